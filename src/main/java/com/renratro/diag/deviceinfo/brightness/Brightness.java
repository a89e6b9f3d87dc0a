/*
 * Package-private holder for the screen brightness level and mode from system settings.
 */
package com.renratro.diag.deviceinfo.brightness;

public class Brightness {
    int brightnessLevel;
    int brightnessMode;
}
