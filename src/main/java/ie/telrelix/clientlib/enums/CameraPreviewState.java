package ie.telrelix.clientlib.enums;

/*
 * Represents the current state of live preview
 */
public enum CameraPreviewState {
    /**
     * States of a camera live preview, from showing through paused to a finished capture.
     */
    PREVIEW,
    PREVIEW_PAUSED,
    SUCCESS,
    DONE;
}
