package ie.telrelix.clientlib.enums;

/*
 * Defines the type of request that may be passed to an activity upon resume
 */
public enum ActivityUpdateRequestType {
    /**
     * Tells a resumed activity whether an item was added or removed.
     */
    ADD,
    REMOVE
}
