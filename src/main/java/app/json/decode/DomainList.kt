package app.json.decode

import app.domains.InternalDomains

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
        lazy { InternalDomains(internalDomains) }

}
