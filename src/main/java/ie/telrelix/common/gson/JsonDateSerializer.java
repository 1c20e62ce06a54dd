/*
 * A Gson serializer that turns each Timestamp into a single JSON number.
 */
package ie.telrelix.common.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;

/**
 * Writes a Timestamp as its epoch milliseconds, a short form for JSON kept on NFC cards.
 * JsonDateDeserializer reads it back.
 */
public class JsonDateSerializer implements JsonSerializer<Timestamp> {

    @Override
    public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
        // getTime keeps whole milliseconds only, so a fraction of .123456789 reads back as .123.
        return new JsonPrimitive(src.getTime());
    }
}
