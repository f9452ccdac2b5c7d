package app.adapter;

import app.typeadapter.ValueNodeReader;
import com.google.gson.Gson;
import json.JsonObjectNode;
import json.JsonValueConverter;
import json.JsonValueNode;
import model.OptionalObject;
import com.google.gson.internal.Primitives;

public final class OptionalObjectDeserializer implements JsonValueConverter<OptionalObject>{


    @Override
    public final OptionalObject convert(JsonValueNode element) {
        OptionalObject list;
        // Only object nodes are mapped. A null, an array or a primitive gives an empty
        // OptionalObject instead of failing.
        if((element instanceof JsonObjectNode)) {
            list=(OptionalObject) Primitives.wrap(OptionalObject.class).cast(new Gson().fromJson(new ValueNodeReader(element), OptionalObject.class));
        } else {
            list = new OptionalObject();
        }

        return list;
    }
}
