/*
 * Pairs a lower and an upper value of one type, with equality on both values, a hash combining
 * them and a readable toString.
 */
package typesystem

class ApproximationBounds<T>(
        val lower: T,
        val upper: T
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ApproximationBounds<*>) return false

        if (lower != other.lower) return false
        if (upper != other.upper) return false

        return true
    }

    override fun hashCode(): Int {
        // Null bounds hash as 0; for example, hashes 3 and 5 give 31 * 3 + 5 = 98.
        var result = lower?.hashCode() ?: 0
        result = 31 * result + (upper?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApproximationBounds(lower=$lower, upper=$upper)"
    }
}
