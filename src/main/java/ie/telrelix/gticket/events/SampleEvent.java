/*
 * Event carrying one final name string, set in the constructor and returned by getFirstName.
 */
package ie.telrelix.gticket.events;

public class SampleEvent {
    private final String mFirstName;

    public SampleEvent(String newName) {
        mFirstName = newName;
    }
    public String getFirstName() {
        return mFirstName;
    }
}
