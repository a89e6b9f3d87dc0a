/*
 * Plain mutable holder for the Bluetooth adapter snapshot filled by BtDeviceInfo.
 */
package com.renratro.diag.deviceinfo.bluetooth;

public class BtSettings {
    public boolean discovering;
    public boolean enabled;
    public int state;
    public String stateHumanReadable;
}
