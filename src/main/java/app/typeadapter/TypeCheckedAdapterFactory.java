package app.typeadapter;

import v3.y_2;
import v3.z;

/**
 * A {@link z} which enforces type information on an object
 * contained within a Json during deserialization.
 */
public final class TypeCheckedAdapterFactory implements z {

    /**
     * The hierarchy root this factory accepts; a requested type must be baseType or one of its
     * subtypes.
     */
    public final Class<?> baseType;
    public final y_2 delegate;

    public TypeCheckedAdapterFactory(Class<?> baseType, y_2 delegate) {
        this.baseType = baseType;
        this.delegate = delegate;
    }

    @Override public <T2> y_2<T2> a(v3.i_2 jsonMapper, c4.a_2<T2> typeToken) {
        final Class<? super T2> rawType = typeToken.a;
        // A requested type outside baseType's hierarchy gets null, meaning this factory declines
        // it.
        if(!baseType.isAssignableFrom(rawType)) {
            return null;
        }
        return (y_2<T2>) new y_2<Object>() {
            @Override
            public Object a(d4.a_2 reader) {
                Object value = delegate.a(reader);
                // The delegate can return any subtype of baseType, so a value that is not the
                // requested rawType fails here rather than at a later cast. Null passes through
                // unchecked.
                if(value != null && !rawType.isInstance(value)) {
                    throw new v3.o("Expected a " + rawType.getName()
                            + " but was " + value.getClass().getName());
                }
                return value;
            }
            @Override
            public void b(d4.b_2 writer, Object value) {
                // Writing is not type-checked; the value goes to the delegate as is.
                delegate.b(writer, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + delegate + "]";
    }
}
