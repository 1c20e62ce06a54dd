package ie.telrelix.clientlib.webservices.oath;

/**
 * Base response for oath requests. IMPORTANT: Derive from thisClass when returning OAUTH responses.
 */
public abstract class BaseResponse {
    /*************************************************************************
     * Private data.
     *************************************************************************/
    // Returned error.
    private String error = null;

    /**
     * Stays null unless a subclass or a deserializer fills it; callers should treat a non-null
     * value as the request having failed.
     */
    public String getError() { return error; }
}
