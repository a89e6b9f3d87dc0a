package validation

import android.net.Uri
import app.channel.ActionContext
import app.json.decode.ModelJsonDecoder
import app.launch.errors.DecodeLaunchError
import app.launch.errors.InvalidLaunchError
import app.retry.Failure
import app.retry.Result2
import app.retry.Success
import com.renratro.titan.activity.BrowserUrl
import com.renratro.titan.activity.PhoneNumber
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.ChatFrontendParameters
import com.renratro.titan.launch.KDDILaunchable
import com.renratro.titan.serialization.DecoderError
import launch.LaunchableMapper

/**
 * What the page's launch request asks to launch (LaunchHandlers kind 2): the URI's host names it;
 * `browser` ({"url"}), `phone` ({"number"}) and `chat` ({"keywords","metadata","service"}) take
 * their parameters through decoders 9, 20 and 10, the others are named alone ([LaunchableMapper]).
 * The mappings are those of app/json/decode/IndexedFunction kinds 17-26, called around until that
 * file is in the build.
 */
class LaunchRequestParser(
    private val browser: ModelJsonDecoder,
    private val phone: ModelJsonDecoder,
    private val chat: ModelJsonDecoder,
    private val mapper: LaunchableMapper,
) : (ActionContext) -> Result2 {

    override fun invoke(request: ActionContext): Result2 = when (request.uri.host) {
        "browser" -> browser(request.parameters).mapError { DecodeLaunchError(it as DecoderError) }
            .flatMap { uri { Uri.parse((it as BrowserUrl).url) } }
            .map { KDDILaunchable.browser(it as Uri) }
        "phone" -> phone(request.parameters).mapError { DecodeLaunchError(it as DecoderError) }
            // Uri.encode keeps characters such as '+' and spaces in the tel: URI ("+1 555" gives
            // "%2B1%20555").
            .flatMap { uri { Uri.parse("tel:" + Uri.encode((it as PhoneNumber).number)) } }
            .map { KDDILaunchable.phone(it as Uri) }
        "chat" -> chat(request.parameters).mapError { DecodeLaunchError(it as DecoderError) }
            .map { (it as ChatFrontendParameters).let { p -> KDDILaunchable.chat(ChannelTopic(p.keywords, p.metadata), p.service) } }
        else -> mapper(request.uri.host)
    }

    private fun uri(parse: () -> Uri): Result2 = try {
        Success(parse())
    } catch (e: Exception) {
        Failure(InvalidLaunchError)
    }
}
