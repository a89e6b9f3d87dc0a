/*
 * Builds one shared DeviceBaseInfo from the running device's manufacturer, model, release version
 * and codename.
 */
package app.provision

import android.os.Build

abstract class DeviceBaseInfoHolder {

    companion object {
        val deviceInfo = DeviceBaseInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.CODENAME)
    }
}
