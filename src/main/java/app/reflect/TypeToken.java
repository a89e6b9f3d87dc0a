/*
 * Stores a type after TypeUtils canonicalizes it, along with its raw class and a hash computed
 * once; equality and the text form both delegate to TypeUtils.
 */
package app.reflect;

import app.types.TypeUtils;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Wraps a [Type] in canonical form together with its raw class and a cached hash code.
 */
public final class TypeToken {
    public final Type type;
    public final Class rawType;
    public final int typeHash;

    public TypeToken(Type type) {
        Objects.requireNonNull(type);
        // Canonicalizing first means rawType and typeHash below come from the canonical form, not
        // from the argument as passed.
        this.type = TypeUtils.canonicalize(type);
        this.rawType = TypeUtils.getRawType(this.type);
        this.typeHash = this.type.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof TypeToken) {
            // Equality compares the canonical types through TypeUtils.typesEqual rather than by
            // reference.
            if (TypeUtils.typesEqual(this.type, ((TypeToken)other).type)) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.typeHash;
    }

    @Override
    public String toString() {
        return TypeUtils.typeToString(this.type);
    }
}
