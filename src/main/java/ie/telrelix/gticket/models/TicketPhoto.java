/*
 * Holds a ticket photo's id as a string with a getter only.
 */
package ie.telrelix.gticket.models;

/**
 * A photo taken for a ticket, identified by its photo id.
 */
public class TicketPhoto {

    private String photoId;

    public String getPhotoId() {
        return photoId;
    }
}
