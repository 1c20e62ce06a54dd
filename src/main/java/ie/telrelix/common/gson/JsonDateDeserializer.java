/*
 * A Gson deserializer that turns a JSON number of epoch milliseconds into a Timestamp.
 */
package ie.telrelix.common.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.sql.Timestamp;

/**
 * Reads the epoch milliseconds written by JsonDateSerializer back into a Timestamp.
 */
public class JsonDateDeserializer implements JsonDeserializer<Timestamp> {

    @Override
    public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            return new Timestamp(json.getAsLong());
        } catch (RuntimeException e) {
            throw new JsonParseException("Not an epoch time in milliseconds: " + json, e);
        }
    }
}
