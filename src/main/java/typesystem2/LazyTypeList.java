/*
 * Hands AuthClient the delegate list plus an IndexedFunction built from the resolver and 19, and
 * keeps the resolver.
 */
package typesystem2;

import functions.IndexedFunction;

import java.util.List;

import types.KotlinType;

public final class LazyTypeList extends AuthClient {

    public final KotlinType resolver;

    public LazyTypeList(List delegate, KotlinType resolver) {
        super(new IndexedFunction(resolver, 19), delegate);
        this.resolver = resolver;
    }
}
