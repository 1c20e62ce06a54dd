/*
 * Event holding a single disconnected flag that is set in the constructor and only read
 * afterwards.
 */
package ie.telrelix.gticket.events;

public class InternetConnectionLostEvent {
    private boolean disconnected;
    public InternetConnectionLostEvent(boolean disconnected){
        this.disconnected = disconnected;
    }

    public boolean isDisconnected() {
        return disconnected;
    }
}
