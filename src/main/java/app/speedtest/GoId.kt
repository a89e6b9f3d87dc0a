/*
 * Speed-test event carrying a goId string; its toString labels the value goID.
 */
package app.speedtest

data class GoId(val goId: String) : SpeedTestEvent() {
    override fun toString(): String {
        return "GoId(goID=$goId)"
    }
}
