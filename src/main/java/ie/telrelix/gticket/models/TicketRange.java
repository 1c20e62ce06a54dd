/*
 * Describes one block of ticket numbers under a prefix, with an active flag. The prefix and both
 * bounds can be read back, while the id and the flag have only setters.
 */
package ie.telrelix.gticket.models;

/**
 * A block of ticket numbers allocated to a handheld, from startNumber to endNumber inclusive, under
 * one ticket prefix.
 */
public class TicketRange {

    private int ticketRangeID;
    private String ticketPrefix;
    /**
     * The bounds are inclusive, so the block holds endNumber - startNumber + 1 numbers. For
     * example, 100 to 149 is 50 tickets. Nothing here checks that the start does not exceed the
     * end.
     */
    private int startNumber;
    private int endNumber;
    private boolean active;

    public void setTicketRangeID(int ticketRangeID) {
        this.ticketRangeID = ticketRangeID;
    }

    public String getTicketPrefix() {
        return ticketPrefix;
    }

    public void setTicketPrefix(String ticketPrefix) {
        this.ticketPrefix = ticketPrefix;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
