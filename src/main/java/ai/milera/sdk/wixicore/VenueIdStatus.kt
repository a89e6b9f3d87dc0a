/*
 * Three venue id status values, the first being UNKNOWN.
 */
package ai.milera.sdk.wixicore

enum class VenueIdStatus { UNKNOWN, ERROR_RESTART_HEALTH, SUCCESS }
