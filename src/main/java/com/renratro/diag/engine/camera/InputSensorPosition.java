/*
 * Which side of the device a camera faces, used to filter discovered cameras.
 */
package com.renratro.diag.engine.camera;

public enum InputSensorPosition {
    FRONT,
    REAR
}
