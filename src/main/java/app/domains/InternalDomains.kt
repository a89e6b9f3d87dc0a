/*
 * Holds a list of domain strings whose entries may be null.
 */
package app.domains

class InternalDomains(val internalDomains: List<String?>)
