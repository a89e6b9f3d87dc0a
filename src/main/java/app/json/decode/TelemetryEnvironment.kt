/*
 * Holds one URI, dropOffURL, as a value with data-class equality and copy.
 */
package app.json.decode

import java.net.URI

data class TelemetryEnvironment(val dropOffURL: URI)
