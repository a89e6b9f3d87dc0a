/*
 * A request part that sets one header, replacing any earlier value of that name.
 */
package network

internal data class HeaderReplacement(val name: String, val value: String) : RequestPart() {
    override fun toString() = "Replace(name=$name, value=$value)"
}
