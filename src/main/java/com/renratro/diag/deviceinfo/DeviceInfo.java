/*
 * Marker interface that declares no members for implementers.
 */
package com.renratro.diag.deviceinfo;

public interface DeviceInfo {

}
