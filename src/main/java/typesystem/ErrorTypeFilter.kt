package typesystem

import capturedtypes.CapturedTypeConstructor
import types.UnwrappedType

// True when the type's constructor is a captured one.
object ErrorTypeFilter : (UnwrappedType) -> Boolean {

    /**
     * Matches only captured constructors; every other constructor yields false.
     */
    override fun invoke(type: UnwrappedType): Boolean {
        return type.typeConstructor() is CapturedTypeConstructor
    }
}
