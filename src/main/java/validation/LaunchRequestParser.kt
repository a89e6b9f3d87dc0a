package validation

import app.channel.ActionContext
import app.json.decode.IndexedFunction
import app.json.decode.ModelJsonDecoder
import app.retry.Result2
import launch.LaunchableMapper

/**
 * What the page's launch request asks to launch (LaunchHandlers kind 2): the URI's host names it;
 * `browser` ({"url"}), `phone` ({"number"}) and `chat` ({"keywords","metadata","service"}) take
 * their parameters through decoders 9, 20 and 10, the others are named alone ([LaunchableMapper]).
 * The mappings are app/json/decode/IndexedFunction kinds 17-26.
 */
class LaunchRequestParser(
    private val browser: ModelJsonDecoder,
    private val phone: ModelJsonDecoder,
    private val chat: ModelJsonDecoder,
    private val mapper: LaunchableMapper,
) : (ActionContext) -> Result2 {

    override fun invoke(request: ActionContext): Result2 = when (request.uri.host) {
        "browser" -> browser(request.parameters).mapError(IndexedFunction(22))
            .flatMap(IndexedFunction(23))
            .map(IndexedFunction(24))
        "phone" -> phone(request.parameters).mapError(IndexedFunction(19))
            .flatMap(IndexedFunction(20))
            .map(IndexedFunction(21))
        "chat" -> chat(request.parameters).mapError(IndexedFunction(17))
            .flatMap(IndexedFunction(18))
        else -> mapper(request.uri.host)
    }
}
