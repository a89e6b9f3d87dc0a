/*
 * Static helpers that read string entries from the app's manifest meta-data and build the user
 * agent from device fields. They also pick a server environment value from a map with a fallback,
 * test strings for null or empty, and detect x86 ABIs. SecureWrapper relies on
 * getValueFromServerEnv for environment lookup and on isStringValid for its parameter checks. No
 * method keeps any state between calls.
 */
package com.lanretix.android.lola.client.util;

import helpers.StringFormatter;

import compat.PackageFlags;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class Util {
    private static final String ABI_x86 = "x86";

    /**
     * 認可完了リダイレクト用のスキームを取得する
     *
     * @param context コンテキスト
     * @return スキーム
     */
    @Nullable
    public static String getAppLinksPrefix(@NonNull Context context) {
        LogUtil.methodStart("");
        // The result is an empty string when the key is absent and null when the package cannot be
        // found, so callers must handle both.
        String prefix = Util.getMetaInfo(context, Constants.META_DATA_APP_LINKS_PREFIX, "");
        LogUtil.methodEnd(prefix);
        return prefix;
    }

    @Nullable
    private static String getMetaInfo(@NonNull Context context, @NonNull String key, @NonNull String defaultStr) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        ApplicationInfo ai = null;
        try {
            // Only API level 33 exactly takes its flags from PackageFlags; every other level,
            // older or newer, uses GET_META_DATA.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                ai = pm.getApplicationInfo(packageName, PackageFlags.getMetaDataFlags());
            } else {
                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
            Bundle meta = ai.metaData;
            // An app without any meta-data reads as the default, so init reports its setting error.
            return meta == null ? defaultStr : meta.getString(key, defaultStr);

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.getMessage());
            LogUtil.printStackTrace(e);
        }
        // Reached only after NameNotFoundException, so null here means the lookup failed, which is
        // distinct from the default returned for a missing key.
        return null;

    }

    /**
     * サーバ環境を取得する
     *
     * @param context コンテキスト
     * @return サーバ環境
     */
    @Nullable
    public static String getServerEnv(@NonNull Context context) {
        LogUtil.methodStart("");
        String env = Util.getMetaInfo(context, Constants.META_DATA_SERVER_ENV_KEY, "");
        LogUtil.methodEnd(env);
        return env;
    }

    /**
     * UserAgent を取得する
     * @return UserAgent
     */
    public static String getUserAgent(@NonNull String version) {
        LogUtil.methodStart("");
        // [UserAgent]LOLa-KDDI ( v04.00.00a-Android; {端末Model}; {OSバージョン}; {version} )
        String deviceName = Build.MODEL;
        // The model falls back to the product and then to a fixed name, so the device slot is
        // never empty. The OS release below falls back the same way.
        if (!Util.isStringValid(deviceName)) {
            deviceName = Build.PRODUCT;
            if (!Util.isStringValid(deviceName)) {
                deviceName = "ISSeries";
            }
        }
        String release = Build.VERSION.RELEASE;
        if (!Util.isStringValid(release)) {
            release = "Android";
        }
        // The pieces are handed over in order: prefix, model, separator, release, separator.
        // version and the closing " )" are then appended; version is expected non-null, since
        // StringBuilder would write a null as "null".
        StringBuilder ua = StringFormatter.appendParts("LOLa-KDDI ( v04.00.00a-Android; ",
                                                       deviceName, // 端末Model
                                                       "; ",
                                                       release, // OSバージョン
                                                       "; ")
                .append(version)
                .append(" )");
        String userAgent = ua.toString();
        LogUtil.methodEnd(userAgent);
        return userAgent;
    }

    public static Object getValueFromServerEnv(@NonNull Map<String, Object> serverEnvList,
                                               @NonNull String env) {
        LogUtil.methodStart("");
        // A missing key falls back to the "release" entry. For example, with a map holding
        // "release" and env "test_x", the release value is returned. Null comes back only when
        // neither key is present.
        Object serverEnvValue = serverEnvList.get(env);
        if (serverEnvValue == null) {
            serverEnvValue = serverEnvList.get("release");
        }
        if (serverEnvValue == null) {
            LogUtil.e("map does't have key:SERVER_ENV_RELEASE");
        }
        LogUtil.methodEnd("");
        return serverEnvValue;
    }

    /**
     * StringがNullもしくは空文字かどうか
     *
     * @param str 入力String
     * @return true Nullでも空文字でもない
     */
    public static boolean isStringValid(@Nullable String str) {
        // Only null and length zero count as invalid; whitespace such as " " passes.
        return str != null && str.length() != 0;
    }

    /**
     * X86Abi Check
     *
     * @return true: X86
     */
    public static boolean isX86Abi() {
        LogUtil.methodStart("");

        String[] supportApis = Build.SUPPORTED_ABIS;
        // startsWith matches both "x86" and "x86_64"; an empty ABI list returns false.
        for (String api : supportApis) {
            if (api.startsWith(ABI_x86)) {
                LogUtil.methodEnd(">= LOLLIPOP true");
                return true;
            }
        }
        LogUtil.methodEnd(">= LOLLIPOP false");
        return false;
    }
}
