package com.renratro.diag.hardware.sensors;

/**
 * Represents a binary reading interpreted from the hardware proximity sensor.
 */
public enum SensorDistance {
    /**
     * Something has been detected close to the device.
     */
    NEAR,
    /**
     * Nothing appears near the device, or it is too far from the device to be detected.
     */
    FAR
}
