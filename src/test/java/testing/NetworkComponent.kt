package testing

import android.content.Context
import android.os.Build
import app.device.DeviceInfo
import app.json.decode.AppComponent
import app.json.decode.ModelJsonDecoder
import app.json.decode.NetworkingEnvironment
import app.json.decode.ResponseSerializer
import app.json.decode.UserDataStore
import app.logging.LogBridge
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import parsing.MoshiProvider

private val moshi = MoshiProvider(Moshi.Builder().build())

/** The app's log subsystem as TitanApp builds it (its logger goes to the Firebase Analytics stand-in). */
internal fun logModule(app: Context) = LogBridge(DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, "7.1(155)", "unknown"),
    FirebaseAnalytics.getInstance(app), UserDataStore(app), ModelJsonDecoder(moshi, 17))

/** The app's networking component as TitanApp builds it, with the app logger, for the page's scheme map. */
internal fun networkComponent(app: Context, log: LogBridge): AppComponent =
    AppComponent(NetworkingEnvironment.defaultServices, UserDataStore(app), log.logger,
        ResponseSerializer(moshi, 15), ModelJsonDecoder(moshi, 19), ModelJsonDecoder(moshi, 4))
