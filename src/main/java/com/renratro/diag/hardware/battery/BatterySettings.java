/*
 * Immutable snapshot of one battery broadcast, holding the raw BatteryManager integers without
 * conversion.
 */
package com.renratro.diag.hardware.battery;

public final class BatterySettings {

    /**
     * Placed in any field whose extra was absent from the intent, so -1 means unknown.
     */
    public final static int BATTERY_DEFAULT_VALUE = -1;

    public final int batteryLevel;
    public final int batteryStatus;
    public final int batteryHealth;
    public final int batteryPlugType;
    /**
     * Holds EXTRA_TEMPERATURE as given, in tenths of a degree Celsius, so 305 means 30.5 °C.
     */
    public final int batteryTemperatureInDc;
    public final int batteryVoltageInMv;

    public BatterySettings(int batteryLevel,
                           int batteryStatus,
                           int batteryHealth,
                           int batteryPlugType,
                           int batteryTemperatureInDc,
                           int batteryVoltageInMv) {
        this.batteryLevel = batteryLevel;
        this.batteryStatus = batteryStatus;
        this.batteryHealth = batteryHealth;
        this.batteryPlugType = batteryPlugType;
        this.batteryTemperatureInDc = batteryTemperatureInDc;
        this.batteryVoltageInMv = batteryVoltageInMv;
    }
}
