/*
 * Lets one Gson adapter serve every type assignable to baseType, while checking on each read that
 * the decoded object really is an instance of the type Gson asked for. create returns null for
 * unrelated types, so Gson moves on to its other factories. Otherwise it wraps the delegate,
 * passing writes straight through and rejecting mismatched reads with JsonSyntaxException.
 */
package app.typeadapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A {@link TypeAdapterFactory} which enforces type information on an object
 * contained within a Json during deserialization.
 */
public final class TypeCheckedAdapterFactory implements TypeAdapterFactory {

    public final Class<?> baseType;
    public final TypeAdapter delegate;

    public TypeCheckedAdapterFactory(Class<?> baseType, TypeAdapter delegate) {
        this.baseType = baseType;
        this.delegate = delegate;
    }

    @Override public <T2> TypeAdapter<T2> create(Gson jsonMapper, TypeToken<T2> typeToken) {
        final Class<? super T2> rawType = typeToken.getRawType();
        if(!baseType.isAssignableFrom(rawType)) {
            return null;
        }
        // The unchecked cast to the requested type is backed by the instance check in read.
        return (TypeAdapter<T2>) new TypeAdapter<Object>() {
            @Override
            public Object read(JsonReader reader) throws IOException {
                Object value = delegate.read(reader);
                // A null result passes unchecked. With baseType Number and Integer requested, a
                // delegate that returns a Double throws "Expected a java.lang.Integer but was
                // java.lang.Double".
                if(value != null && !rawType.isInstance(value)) {
                    throw new JsonSyntaxException("Expected a " + rawType.getName()
                            + " but was " + value.getClass().getName());
                }
                return value;
            }
            @Override
            public void write(JsonWriter writer, Object value) throws IOException {
                delegate.write(writer, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + delegate + "]";
    }
}
