/*
 * Callable reference to MemberLoader.loadFunction that takes two arguments. Invoking it with a
 * loader and a function proto calls loadFunction on that loader and returns the result.
 */
package metadata.loaders

import deserialization.MemberLoader
import kotlin.jvm.internal.FunctionReferenceImpl
import protobuf.FunctionProto

object LoadFunctionReference : FunctionReferenceImpl(
	2, MemberLoader::class.java, "loadFunction",
	"loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;",
	0
), (MemberLoader, FunctionProto) -> Any? {
	override fun invoke(p1: MemberLoader, p2: FunctionProto): Any? = p1.loadFunction(p2)
}
