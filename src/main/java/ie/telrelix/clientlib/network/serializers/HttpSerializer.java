package ie.telrelix.clientlib.network.serializers;

/**
 * Turns objects into body text and back, for a single content type.
 */
public interface HttpSerializer {
    String serialize(Object object);

    Object deserialize(String content, Class type);

    String getContentType();
}
