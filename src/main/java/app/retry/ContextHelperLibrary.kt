package app.retry

// Copies of library internals that stood in ContextHelper, kept out of the build: the datatransport
// runtime's Dagger component builder (buildRetrier) and Play services' PackageManagerWrapper
// (application and package info, instant-app check). ContextHelper's context and awaitAdId (the
// advertising id) are built.

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Binder

class ContextHelperLibrary {
  var context: Context? = null

  fun buildRetrier(): N0.l_2 {
    // Fails fast with a message naming Context when no context was provided.
    val appContext = checkNotNull(context) { Context::class.java.canonicalName + " must be set" }
    return N0.l_2().apply {
      l = P0.a_2.a(N0.n_2.a)
      m = O0.f_2(appContext, 3)
      n = P0.a_2.a(O0.h_2(m, O0.f_2(m, 0), 0))
    }.also {
      // Each step below reads a field set earlier on the same object, so the order of assignments
      // must stay as written.
      it.o = O0.f_2(it.m, 2)
      val position = P0.a_2.a(O0.f_2(it.m, 1))
      it.p = position
      val element = O0.h_2(it.o, position, 1)
      it.q = P0.a_2.a(element)
      val delay = N0.o(1)
      val baseDelay = N0.u(it.m, it.q, delay, 1)
      val baseUrl = it.l
      val headersFactory = it.n
      // Built last because it needs l, n, m and q, which are all set by this point.
      it.r = P0.a_2.a(N0.u(S0.b_2(baseUrl, headersFactory, baseDelay, it.q, it.q), T0.i_2(it.m, headersFactory, it.q, baseDelay, baseUrl, it.q, it.q), T0.k_2(baseUrl, it.q, baseDelay, it.q), 0))
    }
  }

  @Throws(PackageManager.NameNotFoundException::class)
  fun getApplicationInfo2(flags: Int, packageName: String): ApplicationInfo {
    // Throws NullPointerException when no context is set, and NameNotFoundException for an unknown
    // package.
    return context!!.packageManager.getApplicationInfo(packageName, flags)
  }

  @Throws(PackageManager.NameNotFoundException::class)
  fun getPackageInfo2(flags: Int, packageName: String): PackageInfo {
    return context!!.packageManager.getPackageInfo(packageName, flags)
  }

  fun isInstantApp2(): Boolean {
    val appContext = context
    // A call from this process itself is checked directly against the app context.
    if(Binder.getCallingUid() == android.os.Process.myUid()){
      return j1.a_2.k(appContext)
    }

    if(h1.b_2.d()){
      // For another caller, the calling UID is resolved to a package name; an unknown UID returns
      // false.
      val packageNameForCallingUid = appContext!!.packageManager.getNameForUid(Binder.getCallingUid())
      return packageNameForCallingUid?.let {
        return appContext.packageManager.isInstantApp(it)
      } ?:false
    }
    return false
  }
}
