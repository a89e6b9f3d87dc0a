/*
 * Groups the app, the router component, services and a chat message store. At construction it
 * records once whether the device runs API 24 (Nougat) or later.
 */
package app.json.decode

import android.os.Build
import chat.ChatMessageStore
import com.renratro.titan.TitanApp
import logging.Logger

class ChatModule(
    val app: TitanApp, private val routerComponent: RouterComponent,
    @Suppress("unused") val logger: Logger,
    val serviceOne: ModelJsonDecoder,
    @Suppress("unused") val serviceTwo: ResponseSerializer,
    val amazonConnectChatMessages: ChatMessageStore
) {

    val isAndroidNougatOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

}
