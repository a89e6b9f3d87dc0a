/*
 * Static helpers that decide whether Chrome can serve the OIDC flow and that open the
 * authorization URL in a Chrome Custom Tab. Three checks query the PackageManager: whether
 * Chrome's version handles App Links (tested only on Android 12), whether Chrome exposes the
 * Custom Tabs service, and whether Chrome is currently enabled. The version and enabled checks
 * turn lookup errors into false instead of throwing. launchCustomTabs builds a CustomTabsIntent
 * pinned to Chrome and reports a failed launch as false. The methods keep no shared state.
 */
package com.lanretix.android.lola.client.oidc;

import compat.PackageCompat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;

import com.lanretix.android.lola.client.util.LogUtil;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CustomTabsHelper {

    /**
     * Service action resolved against Chrome's package to tell whether Chrome offers Custom Tabs.
     */
    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
    private static final String CHROME_PACKAGE = "com.android.chrome";

    /**
     * Appリンク処理に対する最低要件を満しているか判定する。
     *
     * @param context コンテキスト
     * @return Appリンクに対するChromeのサポート状況（true=サポートしている、false=サポートしていないあるいはエラー）
     */
    public static boolean canChromeUseForApplinks(Context context) {
        LogUtil.methodStart("");
        // Only Android 12 (API S) is version-checked; every other SDK level returns true without
        // looking at Chrome.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.S) {
            LogUtil.methodEnd("true");
            return true;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogUtil.methodEnd("false");
            return false;
        }
        try {
            PackageInfo info = packageManager.getPackageInfo(CHROME_PACKAGE, 0);
            String chromeVer = info.versionName;
            LogUtil.i("Chrome var = " + chromeVer);
            // versionName is split on literal dots, since Pattern.quote stops "." from matching
            // any character. Four numeric parts are required. For example, "92.0.4515" throws
            // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException;
            // both end in false.
            String[] vars = chromeVer.split(Pattern.quote("."));
            int chromeMajor = Integer.parseInt(vars[0]);
            int chromeMinor = Integer.parseInt(vars[1]);
            int chromeBuild = Integer.parseInt(vars[2]);
            int chromePatch = Integer.parseInt(vars[3]);

            // Every 91.x release is rejected.
            if (91 == chromeMajor) {
                LogUtil.methodEnd("false");
                return false;
            }

            // For 92.0, builds below 4515 are rejected, and build 4515 needs patch 115 or more. So
            // 92.0.4515.107 returns false, while 92.0.4515.131, 92.1.x and 93+ return true.
            if (92 == chromeMajor &&
                    0 == chromeMinor) {
                if (4515 > chromeBuild) {
                    LogUtil.methodEnd("false");
                    return false;
                } else if (4515 == chromeBuild &&
                        115 > chromePatch) {
                    LogUtil.methodEnd("false");
                    return false;
                }
            }

            LogUtil.methodEnd("true");
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.e(e.getMessage());
        } catch (PatternSyntaxException e) {
            LogUtil.e(e.getMessage());
        } catch (NullPointerException e) {
            LogUtil.e(e.getMessage());
        } catch (NumberFormatException e) {
            LogUtil.e(e.getMessage());
        }
        // Reached only after one of the caught exceptions.
        LogUtil.methodEnd("false");
        return false;
    }

    /**
     * Custom Tabs処理に対するChromeの対応状況を判定する。
     *
     * @param context コンテキスト
     * @return Custom TabsへのChromeのサポート状況（true=サポートしている、false=サポートしていないあるいはエラー）
     */
    public static boolean canChromeUseForCustomTabs(Context context) {
        LogUtil.methodStart("");

        PackageManager packageManager = context.getPackageManager();
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(ACTION_CUSTOM_TABS_CONNECTION);
        serviceIntent.setPackage(CHROME_PACKAGE);

        // Only API 33 passes the flags from PackageCompat; other levels use 0. A null result means
        // Chrome does not offer the service.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            if (null != packageManager.resolveService(serviceIntent, PackageCompat.getResolveServiceFlags())) {
                LogUtil.methodEnd("true");
                return true;
            }
        } else {
            if (null != packageManager.resolveService(serviceIntent, 0)) {
                LogUtil.methodEnd("true");
                return true;
            }
        }
        LogUtil.methodEnd("false");
        return false;
    }

    /**
     * 問い合わせを行う時点でのChromeの有効／無効の状態を調べる。
     *
     * @param context コンテキスト
     * @return Chrome有効状態（true:有効、false:無効）
     */
    public static boolean isChromeEnabled(Context context) {
        LogUtil.methodStart("");

        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo;
            // On API 33 the lookup goes through PackageCompat; other levels query Chrome's package
            // directly with flags 0.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                applicationInfo = PackageCompat.getApplicationInfo(packageManager,
                        PackageCompat.getApplicationInfoFlags());
            } else {
                applicationInfo = packageManager.getApplicationInfo(CHROME_PACKAGE, 0);
            }
            LogUtil.methodEnd("" + applicationInfo.enabled);
            // Returns the enabled flag recorded for the package. A missing package is logged and
            // yields false below.
            return applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.printStackTrace(e);
            LogUtil.e(e.getMessage());
        }
        LogUtil.methodEnd("false");
        return false;
    }

    /**
     * @param OIDCAuthenticationUrl OIDC認証用のURL
     * @param activity  アクティビティオブジェクト
     * @param builder   builderオブジェクト実体
     * @return 起動処理結果（true=処理成功／false=処理失敗）
     */
    public static boolean launchCustomTabs(String OIDCAuthenticationUrl,
                                    Activity activity,
                                    CustomTabsIntent.Builder builder) {
        LogUtil.methodStart(OIDCAuthenticationUrl);

        try {
            // A null builder gives a plain intent with no session, which is how the path without a
            // foreground callback in OidcCustomTabsActivity launches.
            if (null == builder) {
                builder = new CustomTabsIntent.Builder();
            }

            CustomTabsIntent intent = builder.build();
            // Pinning the package forces Chrome even if another browser is the default. If Chrome
            // cannot take the intent, launchUrl throws ActivityNotFoundException, which is turned
            // into false.
            intent.intent.setPackage(CHROME_PACKAGE);

            intent.launchUrl(activity, Uri.parse(OIDCAuthenticationUrl));

        } catch (ActivityNotFoundException | NullPointerException e) {
            // A launch that finds no activity, or a NullPointerException during build or launch,
            // ends here with false.
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("false");
            return false;
        }
        LogUtil.methodEnd("true");
        return true;
    }
}
