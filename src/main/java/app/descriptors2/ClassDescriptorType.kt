/*
 * Wraps a class descriptor as a TypeDescriptor whose type is the descriptor's default type.
 * Equality and hashing depend only on the descriptor.
 */
package app.descriptors2

import app.descriptors.ClassDescriptor
import app.types.KotlinType

class ClassDescriptorType(val descriptor: ClassDescriptor) : TypeDescriptor {

    override val type: KotlinType
        get() = descriptor.defaultType

    override fun equals(other: Any?): Boolean {
        return other is ClassDescriptorType && this.descriptor == other.descriptor
    }

    override fun hashCode(): Int {
        return this.descriptor.hashCode()
    }

    override fun toString(): String {
        // Prints the default type inside Class{…}.
        return "Class{$type}"
    }
}
