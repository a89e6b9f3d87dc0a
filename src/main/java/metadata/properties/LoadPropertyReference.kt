/*
 * Callable reference to MemberLoader.loadProperty that takes two arguments. Invoking it with a
 * loader and a property proto calls loadProperty on that loader and returns the result.
 */
package metadata.properties

import deserialization.MemberLoader
import kotlin.jvm.internal.FunctionReferenceImpl
import protobuf.PropertyProto

object LoadPropertyReference : FunctionReferenceImpl(
	2, MemberLoader::class.java, "loadProperty",
	"loadProperty(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Property;)Lorg/jetbrains/kotlin/descriptors/PropertyDescriptor;",
	0
), (MemberLoader, PropertyProto) -> Any? {
	override fun invoke(p1: MemberLoader, p2: PropertyProto): Any? = p1.loadProperty(p2)
}
