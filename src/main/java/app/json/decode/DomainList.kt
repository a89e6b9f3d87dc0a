package app.json.decode

import app.flow.EventTask
import lazyinit.Flows

/**
 * Holds the internal domain list.
 */
class DomainList(
    val internalDomains: List<String?>
) {
    /**
     * Built on first read, not when the list is constructed.
     */
    val domainMatcher =
        Flows.memoize(EventTask(this, 16))

}
