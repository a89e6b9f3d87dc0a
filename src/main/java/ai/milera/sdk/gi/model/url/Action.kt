/*
 * Empty type with no members; Url.action is declared with it.
 */
package ai.milera.sdk.gi.model.url

class Action
