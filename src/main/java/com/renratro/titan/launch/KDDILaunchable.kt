/*
 * Models launch targets as a sealed hierarchy, so a when over it can be checked for
 * exhaustiveness: parameterless targets are singleton objects, while chat, phone, browser and
 * intent are data classes carrying the topic, service, Uri or Intent they need.
 */
package com.renratro.titan.launch

import android.content.Intent
import android.net.Uri
import com.renratro.titan.chat.ChannelTopic

sealed class KDDILaunchable {
    object touchScreenDiagnostic : KDDILaunchable()

    data class chat(val topic: ChannelTopic, val service: String) : KDDILaunchable()

    object audatastorage : KDDILaunchable()

    object kosapo : KDDILaunchable()

    object photocloud : KDDILaunchable()

    object cacheClear : KDDILaunchable()

    object store : KDDILaunchable()

    data class phone(val url: Uri) : KDDILaunchable()

    data class browser(val url: Uri) : KDDILaunchable()

    object review : KDDILaunchable()

    object askToEnableBluetooth : KDDILaunchable()

    data class intent(val intent: Intent) : KDDILaunchable()
}
