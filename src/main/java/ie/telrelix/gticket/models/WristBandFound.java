/*
 * Both fields are set only by the constructor and never change; personId is the key a caller reads
 * back, while lastName is reachable only through toString.
 */
package ie.telrelix.gticket.models;

/**
 * A person found by a wrist band (last name) search.
 */
public class WristBandFound {

    private long personId;
    private String lastName;

    public WristBandFound(long personId, String lastName) {
        this.personId = personId;
        this.lastName = lastName;
    }

    public long getPersonId() {
        return personId;
    }

    /**
     * Returns the last name, which is what the search result list shows.
     */
    @Override
    public String toString() {
        return lastName;
    }
}
