package com.renratro.titan.launch

import android.content.Context
import app.channel.Handler2
import app.json.decode.ModelJsonDecoder
import app.performance.LaunchHandlers
import com.renratro.titan.TitanApp
import com.renratro.titan.chat.ChatCapabilities
import launch.LaunchableMapper
import launcher.Launcher
import validation.LaunchRequestParser

/**
 * The launch subsystem TitanApp builds (the obfuscated graph's `P1.ServiceFactory` with decoders
 * 9 BrowserUrl, 20 PhoneNumber, 10 ChatFrontendParameters): the [Launcher] that hands launches to
 * the resumed activity, and the clients of it that other modules get.
 */
class LaunchModule(
    val context: Context,
    val browserDecoder: ModelJsonDecoder,
    val phoneDecoder: ModelJsonDecoder,
    val chatDecoder: ModelJsonDecoder,
    val capabilities: ChatCapabilities,
) {
    private val current = Launcher()

    fun launcher(): Launcher = current

    /** What a module launches through (Bluetooth's enable request, the cache clear). */
    fun createClient(): Launcher = current

    /** The page's `launch` route (LaunchHandlers kind 2). */
    fun route(): Handler2 = LaunchHandlers(current, LaunchParams(context as TitanApp, capabilities),
        LaunchRequestParser(browserDecoder, phoneDecoder, chatDecoder, LaunchableMapper()))
}
