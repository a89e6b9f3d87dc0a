/*
 * Resolver that resolves nothing: every lookup returns null. DEFAULT and ALTERNATE are two
 * distinct instances, and the package fragment provider uses ALTERNATE.
 */
package app.resolve.java

import app.descriptors.TypeParameterDescriptor
import app.resolve.java.structure.JavaTypeParameter

internal class NoTypeParameterResolver : TypeParameterResolver {

    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): TypeParameterDescriptor? {
        return null
    }

    companion object {
        val DEFAULT: NoTypeParameterResolver = NoTypeParameterResolver()
        val ALTERNATE: NoTypeParameterResolver = NoTypeParameterResolver()
    }

}
