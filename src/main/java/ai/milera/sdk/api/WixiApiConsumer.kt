package ai.milera.sdk.api

/**
 * Log tag for this file only; the processor file declares its own private TAG.
 */
private const val TAG = "WixiApiConsumer"
