/*
 * Holds a type parameter together with the in and out types recorded for it.
 */
package typesystem

import descriptors.TypeParameterDescriptor

import types.KotlinType

class TypeParameterProjections(
        val typeParameter: TypeParameterDescriptor,
        val inProjection: KotlinType,
        val outProjection: KotlinType
)
