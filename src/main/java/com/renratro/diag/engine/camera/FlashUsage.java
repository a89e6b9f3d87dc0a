/*
 * Options for when the flash fires: during preview and capture, only during capture, or never.
 */
package com.renratro.diag.engine.camera;

public enum FlashUsage {
    previewAndCapture,
    onlyCapture,
    never
}
