/*
 * Two speed test directions: download and upload.
 */
package ai.milera.sdk.wixicore

enum class SpeedTestType {
    DOWNLOAD_SPEED,
    UPLOAD_SPEED
}
