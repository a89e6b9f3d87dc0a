/*
 * Fixed set of four internal insight item kinds: Device, Health, Tip, Action.
 */
package ai.milera.sdk.api

internal enum class InsightsItemType {
    Device, Health, Tip, Action
}
