/*
 * Single shared instance compared by identity; toString gives "kotlin.Unit".
 */
package lazy;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    public final String toString() {
        return "kotlin.Unit";
    }
}
