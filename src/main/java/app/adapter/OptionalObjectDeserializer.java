/*
 * Gson deserializer for OptionalObject. A JSON object is read field by field by a separate default
 * Gson instance. Any other element, such as an array or a string, yields a new empty
 * OptionalObject instead of an error.
 */
package app.adapter;

import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import app.model.OptionalObject;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public final class OptionalObjectDeserializer implements JsonDeserializer<OptionalObject>{


    @Override
    public final OptionalObject deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        OptionalObject list;
        if((element instanceof JsonObject)) {
            // The new Gson has no adapter registered for OptionalObject, so it reads the tree by
            // reflection and does not call back into this method. Primitives.wrap leaves a
            // non-primitive class unchanged.
            list=(OptionalObject) Primitives.wrap(OptionalObject.class).cast(new Gson().fromJson(new JsonTreeReader(element), OptionalObject.class));
        } else {
            // A non-object input gives a default-constructed instance.
            list = new OptionalObject();
        }

        return list;
    }
}
