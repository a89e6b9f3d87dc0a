/*
 * Network state for a mobile connection. Its radioTechs value alone decides equality, hash and
 * printed form.
 */
package app.performance

class MobileNetwork(val radioTechs: RadioTechs) : NetworkState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileNetwork) return false

        if (radioTechs != other.radioTechs) return false

        return true
    }

    override fun hashCode(): Int {
        return radioTechs.hashCode()
    }

    override fun toString(): String {
        return "Mobile(radioTechs=$radioTechs)"
    }
}
