package testing

import android.content.Context
import android.os.Build
import app.analytics2.AnalyticsManager
import app.device.DeviceInfo
import app.json.decode.AppComponent
import app.json.decode.ModelJsonDecoder
import app.json.decode.NetworkingEnvironment
import app.json.decode.ResponseSerializer
import app.json.decode.UserDataStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import parsing.MoshiProvider

/** The app's networking component as TitanApp builds it, with the analytics logger, for the page's scheme map. */
internal fun networkComponent(app: Context): AppComponent {
    val moshi = MoshiProvider(Moshi.Builder().build())
    val userData = UserDataStore(app)
    val logger = AnalyticsManager(DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, "7.1(155)", "unknown"),
        FirebaseAnalytics.getInstance(app), userData)
    return AppComponent(NetworkingEnvironment.defaultServices, userData, logger,
        ResponseSerializer(moshi, 15), ModelJsonDecoder(moshi, 19), ModelJsonDecoder(moshi, 4))
}
