/*
 * Resolves the Java type parameters declared by one owner into descriptors built on demand. Each
 * parameter is numbered by declaration order plus typeParameterIndexOffset, and one descriptor per
 * parameter is memoized. Parameters the owner doesn't declare go to the resolver held as the
 * context's secondary.
 */
package app.resolve.java

import app.descriptors.DeclarationDescriptor
import app.descriptors.TypeParameterDescriptor
import app.resolve.java.descriptors.LazyJavaTypeParameterDescriptor
import app.resolve.java.owners.TypeParameterOwner
import app.resolve.java.structure.JavaTypeParameter
import app.session.SessionHelper
import app.storage.MemoizedFunction
import java.util.LinkedHashMap

internal class LazyJavaTypeParameterResolver(context: SessionHelper, containerOwner: DeclarationDescriptor, typeParameterOwner: TypeParameterOwner, val typeParameterIndexOffset: Int) :
    TypeParameterResolver {

    private val context: SessionHelper
    private val containerOwner: DeclarationDescriptor
    private val typeParameterIndices: LinkedHashMap<Any, Int>
    /**
     * The lambda reads the fields set in init only when invoked. With owner parameters T, U and
     * offset 2, T gets index 2 and U gets index 3, and an undeclared parameter caches null.
     */
    private val typeParameterCache: MemoizedFunction<JavaTypeParameter, TypeParameterDescriptor?> = context.primary.storageManager.createMemoizedFunctionNullable { javaTypeParameter: JavaTypeParameter ->
        val index = this.typeParameterIndices.get(javaTypeParameter) ?: return@createMemoizedFunctionNullable null
        LazyJavaTypeParameterDescriptor(this.context, javaTypeParameter, this.typeParameterIndexOffset + index, this.containerOwner)
    }

    init {
        this.context = context
        this.containerOwner = containerOwner
        val typeParameters = typeParameterOwner.getTypeParameters()
        val map = LinkedHashMap<Any, Int>()
        var i = 0
        // Indices follow declaration order; if two parameters are equal, the later index
        // overwrites the earlier.
        for (typeParameter in typeParameters) {
            map.put(typeParameter, i)
            i++
        }
        this.typeParameterIndices = map
    }

    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): TypeParameterDescriptor? {
        val descriptor = typeParameterCache.invoke(javaTypeParameter)
        // The fallback cast throws if the context's secondary is not a TypeParameterResolver.
        return if (descriptor != null) descriptor else (context.secondary as TypeParameterResolver).resolveTypeParameter(javaTypeParameter)
    }

}
