package notifications

import flows.LogFlows

/**
 * A push whose image address does not parse, with the parse error.
 */
data class InvalidUri(val url: String, val error: Exception) : LogFlows()
