/*
 * Gives a replacement only for captured type constructors, because get returns null for every
 * other key.
 */
package typesystem

import capturedtypes.CapturedTypeConstructor
import types.TypeConstructor
import types.TypeConstructorSubstitution
import types.TypeProjection
import types.TypeProjectionImpl
import types.Variance

/**
 * Replaces captured type constructors with their projections; star projections become out-projections.
 */
class ProjectionSubstitution : TypeConstructorSubstitution() {

    override fun get(key: TypeConstructor): TypeProjection? {

        if (key !is CapturedTypeConstructor)
            return null

        // A star projection keeps its type but is given OUT_VARIANCE, so a captured star over T
        // becomes out T; other projections are returned as they are.
        if (key.projection().isStarProjection())
            return TypeProjectionImpl(
                    key.projection().type(),
                    Variance.OUT_VARIANCE
            )

        return key.projection()
    }
}
