package app.provision

import app.serial.EnumCoder
import app.serial.layout.ElementDescriptor
import app.serial.layout.EnumElementDescriptor

// SwitchTask2's library kind: kind 13 is kotlinx.serialization's enum descriptor (an enum's
// serial descriptor built from its constant names), merged into SwitchTask2 by the obfuscator.
// It is library code, not the app's; nothing built constructs this kind. The branch, verbatim:
class SwitchTask2Library(val index: Int, val first: Any?, val second: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when(index) {
            13 -> {
                val coder = first as EnumCoder<*>
                val enumValues = coder.values
                val string = second as String
                // The descriptor is sized to the enum count, then filled with the constant names
                // in the coder's order.
                val descriptor: ElementDescriptor = EnumElementDescriptor(string, enumValues.size)
                enumValues.forEach { e ->
                    descriptor.addElement(e.name)
                }

                return descriptor
            }
            else -> null
        }
    }
}
