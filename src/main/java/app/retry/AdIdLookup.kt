package app.retry

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.renratro.diag.engine.util.Result
import kotlinx.coroutines.CoroutineScope

/**
 * ContextHelper.awaitAdId's block: Play services' advertising id of the helper's context, or the
 * failure that kept it back (no Play services, an error of the service).
 */
class AdIdLookup(private val helper: ContextHelper) {
  fun invoke(scope: CoroutineScope): Result<String> =
    try {
      Result.success(AdvertisingIdClient.getAdvertisingIdInfo(helper.context!!).id ?: "")
    } catch (e: Exception) {
      Result.failure(e)
    }
}
