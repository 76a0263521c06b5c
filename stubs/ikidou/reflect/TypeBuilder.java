// Stand-in for TypeBuilder (ikidou.reflect), not served on Maven Central: called members only.
package ikidou.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TypeBuilder {
    private final TypeBuilder parent;
    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw, TypeBuilder parent) {
        this.raw = raw;
        this.parent = parent;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw, null);
    }

    public TypeBuilder beginSubType(Class<?> raw) {
        return new TypeBuilder(raw, this);
    }

    public TypeBuilder endSubType() {
        if (parent == null) throw new IllegalStateException("endSubType() without beginSubType()");
        parent.args.add(buildType());
        return parent;
    }

    public TypeBuilder addTypeParam(Type type) {
        args.add(type);
        return this;
    }

    public Type build() {
        if (parent != null) throw new IllegalStateException("beginSubType() without endSubType()");
        return buildType();
    }

    private Type buildType() {
        if (args.isEmpty()) return raw;
        Type[] actual = args.toArray(new Type[0]);
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return actual.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public boolean equals(Object o) {
                if (!(o instanceof ParameterizedType)) return false;
                ParameterizedType other = (ParameterizedType) o;
                return raw.equals(other.getRawType()) && other.getOwnerType() == null
                        && Arrays.equals(actual, other.getActualTypeArguments());
            }

            @Override
            public int hashCode() {
                return Arrays.hashCode(actual) ^ raw.hashCode();
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder(raw.getName()).append('<');
                for (int i = 0; i < actual.length; i++) sb.append(i == 0 ? "" : ", ").append(actual[i].getTypeName());
                return sb.append('>').toString();
            }
        };
    }
}
