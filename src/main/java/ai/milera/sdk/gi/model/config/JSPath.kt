package ai.milera.sdk.gi.model.config

/**
 * Has no fields, so content under "jspaths" is dropped.
 */
class JSPath
