package ie.telrelix.clientlib.enums;

/*
* Defines common types for image scaling
 */
public enum ImageScaling {
    /**
     * How an image is fitted to its target area.
     */
    CROP,
    FIT
}
