/*
 * Sets the JVM facade class name and holds a private tag and a 30-second enrollment timeout.
 */
@file:JvmName("WixiSnapKt")

package ai.milera.sdk.wixicore

private const val TAG = "WixiSnap"

private const val ENROLLMENT_TIMEOUT_S = 30L
