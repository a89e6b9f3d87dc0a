/*
 * Runs the web-based host activity and, while it is in the foreground, acts as the app's launcher
 * and login handler. onCreate takes its dependencies from the application component and assigns
 * them to host fields before the base class starts. onResume registers this activity with the
 * launcher and the forwarding login manager, and onPause removes it. launch turns each
 * KDDILaunchable case into a promise of an Outcome, mostly by starting an intent. The cache-clear
 * and Bluetooth requests stay pending until onActivityResult completes them through stored
 * callbacks.
 */
package com.renratro.titan.activity

import account.AccountService
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen
import auth.LoginFlow
import auth.LoginStep
import auth.SessionCheck
import com.renratro.titan.R
import com.renratro.titan.TitanApp
import com.renratro.titan.chat.ui.ChatActivity
import com.renratro.titan.launch.KDDILaunchable
import di.ActivityBinding
import di.ActivityScope
import di.LoginRequest
import di.ModuleProvider
import diagnostics.TouchScreenDiagnosticFragment
import app.webview.BaseWebActivity as HostActivity
import host.RequestRejectedException
import java.io.File
import launcher.LaunchHandler
import launcher.Launcher
import logging.Breadcrumbs
import login.ForwardingLoginManager
import login.LoginAction
import login.LoginRequestHandler
import app.provision.ResultMapper
import navigation.Navigator
import outcome.Failure
import outcome.Immediate
import outcome.Outcome
import outcome.Promise
import app.retry.Success
import promises.then
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import webloader.ContentLoader

class KDDIMainActivity : HostActivity(), LaunchHandler<KDDILaunchable>, LoginRequestHandler {

  /**
   * Completion function of the pending cache-clear promise; launch sets it and onActivityResult
   * invokes it once and then clears it.
   */
  var cacheClearCallback: ((Outcome<Unit>) -> Unit)? = null
  /**
   * Completion function of the pending enable-Bluetooth promise, with the same lifecycle as
   * cacheClearCallback.
   */
  var bluetoothCallback: ((Outcome<Unit>) -> Unit)? = null
  lateinit var launcher: Launcher
  lateinit var forwardingLoginManager: ForwardingLoginManager
  lateinit var navigator: Navigator
  /**
   * The two request codes must differ so that onActivityResult can send each result to the right
   * callback.
   */
  val cacheClearRequestCode = 231
  val bluetoothRequestCode = 232

  /**
   * Each branch returns a promise; the branches that go through launchIntent resolve immediately
   * with Success or Failure.
   */
  override fun launch(what: KDDILaunchable) = when (what) {
    is KDDILaunchable.browser -> launchIntent(Intent(Intent.ACTION_VIEW, what.url))
    is KDDILaunchable.phone -> launchIntent(Intent(Intent.ACTION_DIAL, what.url))
    is KDDILaunchable.intent -> launchIntent(what.intent)
    is KDDILaunchable.kosapo -> {
      val packageManager: PackageManager = applicationContext.packageManager
      val packageName = "com.lanretix.android.repairreceipt"
      // getLaunchIntentForPackage returns null when the package is not installed, and that case
      // becomes a Failure that names the package; the then step passes a found intent to
      // launchIntent.
      val outcome = when (val intent = packageManager.getLaunchIntentForPackage(packageName)) {
        null -> {
          val exception = kotlin.Exception("Cannot launch kosapo: no package called $packageName found.")
          Failure(exception)
        }
        else -> {
          Success(intent)
        }
      }
      Promise(Immediate { outcome }).then { launchIntent(it as Intent) }
    }
    is KDDILaunchable.cacheClear -> try {
      // If building or starting the clear-cache intent throws, for example because no activity
      // handles it, the promise resolves with that Failure instead of rethrowing.
      val intent = Intent(android.os.storage.StorageManager.ACTION_CLEAR_APP_CACHE)
      startActivityForResult(intent, cacheClearRequestCode)
      // Completed from onActivityResult.
      Promise { cacheClearCallback = it }
    } catch (e: kotlin.Exception) {
      Promise(Immediate { Failure(e) })
    }
    is KDDILaunchable.chat -> {
      val extras = Bundle()
      // The topic parcelable is nested in a Bundle stored under the "topic" extra, so the receiver
      // has to unpack the Bundle before it can read the topic.
      extras.putParcelable("topic", what.topic)
      val intent = Intent(this, ChatActivity::class.java)
      intent.putExtra("topic", extras)
      intent.putExtra("service", what.service)
      launchIntent(intent)
    }
    is KDDILaunchable.audatastorage -> {
      val datatransferUri = "audatatransfer://top"
      val storeUri = "market://details?id=com.lanretix.android.datatransfer"

      val datatransferIntent = Intent(Intent.ACTION_VIEW, Uri.parse(datatransferUri))
      datatransferIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

      val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(storeUri))
      // resolveActivity is null when no installed app handles the custom scheme, and then the
      // store page opens instead.
      val resolvedActivity = datatransferIntent.resolveActivity(packageManager)

      launchIntent(resolvedActivity?.let { datatransferIntent } ?: storeIntent)
    }
    is KDDILaunchable.photocloud -> {
      val photocloudPackageName = "com.lanretix.photo"
      val photocloudIntent = packageManager.getLaunchIntentForPackage(photocloudPackageName)
      val photocloudStoreUri = "market://details?id=${photocloudPackageName}"
      val photocloudStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse(photocloudStoreUri))
      // When the app is not installed the launch intent is null, so this is null too and the store
      // intent is used.
      val photocloudResolvedIntent = photocloudIntent?.resolveActivity(packageManager)
      launchIntent(photocloudResolvedIntent?.let { photocloudIntent } ?: photocloudStoreIntent)
    }
    is KDDILaunchable.store -> {
      // packageName here is this app's own, so store and review both open this app's store
      // listing.
      val uri = "market://details?id=${packageName}"
      launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }
    is KDDILaunchable.touchScreenDiagnostic -> {
      // The "touchscreen" tag must match the lookup in onBackPressed. Commit only schedules the
      // transaction, so the promise succeeds before the fragment is shown.
      navigator.fragmentManager.beginTransaction()
        .add(R.id.overlayContainer, TouchScreenDiagnosticFragment(), "touchscreen")
        .addToBackStack("touchscreen")
        .commit()
      Promise(Immediate { Success(Unit) })
    }
    is KDDILaunchable.askToEnableBluetooth -> try {
      val permissions = mutableListOf(
        Manifest.permission.BLUETOOTH_CONNECT
      )

      // BLUETOOTH_CONNECT required on Android 12 and up (S).
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        permissions
      } else {
        emptyList()
      }.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
      }.let {
        // With nothing missing, the system enable-Bluetooth dialog opens and the promise waits for
        // onActivityResult.
        if (it.isEmpty()) {
          Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).let {
            startActivityForResult(it, bluetoothRequestCode)
            // Completed from onActivityResult.
            Promise { bluetoothCallback = it }
          }
        } else {
          RuntimeException("This request was meant to be rejected by the subsystem. Missing permissions: $it.").let {
            Promise(Immediate { Failure(it) })
          }
        }
      }
    } catch (e: kotlin.Exception) {
      Promise(Immediate { Failure(e) })
    }
    is KDDILaunchable.review -> {
      val uri = "market://details?id=${packageName}"
      launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }
  }

  /**
   * startActivity throws, for example ActivityNotFoundException when no app handles the intent,
   * and that exception becomes a Failure outcome.
   */
  fun launchIntent(intent: Intent) = try {
    startActivity(intent)
    Promise(Immediate { Success(Unit) })
  } catch (e: kotlin.Exception) {
    Promise(Immediate { Failure(e) })
  }


  override fun handleLoginRequest(request: LoginRequest) = run {
    Breadcrumbs.record("User Login Request Start")
    (request.payload as LoginFlow).run {
      // The payload must be a LoginFlow or the cast throws ClassCastException. The chain runs a
      // session check, then the login action, then two login steps, and maps the final result.
      AccountService.defer(SessionCheck(accountService, 2))
        .then(LoginAction(21, accountService, this@KDDIMainActivity))
        .onSuccess(LoginStep(this, 12))
        .then(LoginStep(this, 13))
        .map(ResultMapper(5))
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Any result code other than RESULT_CANCELED counts as success, including RESULT_OK and custom
    // codes; only cancellation becomes a RequestRejectedException Failure.
    if (requestCode == cacheClearRequestCode) {
      cacheClearCallback?.invoke(
        if (resultCode != Activity.RESULT_CANCELED) Success(Unit) else Failure(RequestRejectedException(0))
      )

      // Don't hold cacheClearCallback in memory.
      cacheClearCallback = null
    }
    // Same handling for the Bluetooth request, with its callback cleared after one use.
    if (requestCode == bluetoothRequestCode) {
      bluetoothCallback?.invoke(
        if (resultCode != Activity.RESULT_CANCELED) Success(Unit) else Failure(RequestRejectedException(1))
      )
      bluetoothCallback = null
    }
  }

  override fun onBackPressed() {
    // We will disallow backwards navigation while the touchscreen diagnostic is shown.
    if (navigator.fragmentManager.findFragmentByTag("touchscreen") != null) return

    super.onBackPressed()
  }

  /**
   * Every host field is assigned from the application component before super.onCreate runs.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    (application as TitanApp).component.also { component ->
      val core = component.core
      moduleProvider = ModuleProvider(core, 0)
      settings = core.settings.value
      tracker = component.tracking.tracker
      sender = component.telemetry.reporter.value
      messageOrigin = "NATIVE"
      // Prefer a downloaded index.html, then the bundled www copy, else the fallback URL.
      component.webContent.also { util ->
        wwwSourceURL = ContextCompat.getExternalFilesDirs(util.context, null)[0].run {
          File(this, "index.html").run {
            when (exists()) {
              true -> toURI().toString()
              false ->
                when ("index.html" in (util.context.assets.list("www") ?: emptyArray())) {
                  true -> util.bundledUrl
                  false -> util.fallbackUrl
                }

            }
          }
        }
        webappUnpacker = ContentLoader(util, 18)
      }
      activityScope = ActivityScope(ActivityBinding(this, 6))
      scheduler = AndroidSchedulers.mainThread()
      deepLinkHandler = component.deepLinks as bridge.SerialDispatcher?
      notificationSender = component.messaging.pushSender
      launcher = component.launching.launcher()
      val accounts = component.accounts
      accountService = accounts.accountService
      environment = component.environment
      stateStore = accounts.stateStore.value
      forwardingLoginManager = component.login.forwardingLoginManager
      component.permissions.also { permissions ->
        askedPermissionsStorage = permissions
        permissionsAdapter = permissions.requester
        permissionState = permissions.requester.checker
      }
    }

    navigator = Navigator(
      supportFragmentManager,
      5
    )
    // installSplashScreen has to run before super.onCreate, as the AndroidX splash screen library
    // requires.
    SplashScreen.run { installSplashScreen() }
    super.onCreate(savedInstanceState)
  }

  override fun onPause() {
    // Unregisters this activity before the base pause runs; onResume registers it again after the
    // base resume.
    launcher.current.set(null)
    forwardingLoginManager.current.set(null)

    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    forwardingLoginManager.current.set(this)
    launcher.current.set(this)
  }

  override fun onStart() {
    super.onStart()
    // Dismisses every notification this app has shown each time the activity becomes visible.
    NotificationManagerCompat.from(this).cancelAll()
    // The navigator is reset on both start and stop.
    navigator.reset()
  }

  override fun onStop() {
    super.onStop()
    navigator.reset()
  }
}
