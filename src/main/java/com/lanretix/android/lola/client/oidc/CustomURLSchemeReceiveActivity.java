/*
 * Receives the authorization result sent to the app's custom URL scheme and forwards the URI to
 * OidcCustomTabsActivity through the activity stored in OidcManager's OidcParam. It then finishes
 * together with its task. Without an OidcParam or stored activity, it only exits.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanretix.android.lola.client.util.LogUtil;

/**
 * <p>OIDC(OpenID Connect)の認証要求の結果受け取り時に使用するアクティビティクラス。</p>
 * <p>Chrome Custom Tabsフローにおける認証要求の結果を受け取るためのインテントフィルタ設定に設定するクラスとして使用する。</p>
 */
public class CustomURLSchemeReceiveActivity extends BaseActivity {
    /**
     * <p>受け取った認証結果のURIをOidcCustomTabsActivityに転送するメソッド。</p>
     *
     * @param uri カスタムURLスキームのURI
     */
    private void finishAuthentication(Uri uri) {
        Intent oidcResponseForwardIntent = new Intent();
        oidcResponseForwardIntent.setData(uri);
        // These flags deliver the URI to an existing OidcCustomTabsActivity through onNewIntent
        // rather than stacking a new copy.
        oidcResponseForwardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A freshly created OidcCustomTabsActivity checks this extra in onCreate and exits instead
        // of reopening the tab.
        oidcResponseForwardIntent.putExtra(OidcConstants.OIDC_CUSTOM_TABS_FINISH, true);

        oidcResponseForwardIntent.setClassName(this.getPackageName(),
                OidcCustomTabsActivity.class.getName());
        try {
            // Started from the stored activity. A null param or activity surfaces as a
            // NullPointerException, which is logged and dropped.
            OidcManager.getInstance().getOidcParam().activity.startActivity(oidcResponseForwardIntent);
        } catch (NullPointerException e) {
            LogUtil.e("activity is null");
        }

    }

    /**
     * <p>OIDC利用アプリのActivityのonCreateメソッドをオーバライドしたメソッド。<br>
     * リンクを受信したら別のAPPから遷移された（＝認証結果を受け取った）場合は、認証処理を終了する。</p>
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.methodStart("");
        LogUtil.i("CCA OIDC_AUTHZ_AU_RES CustomTabs");

        OidcParam oidcParam = OidcManager.getInstance().getOidcParam();

        if (oidcParam == null || oidcParam.activity == null) {
            exit();
        } else {
//            起動元のActivityへ認証結果を転送する。
            finishAuthentication(getIntent().getData());
            // Closes this activity and its task whether or not the forward reached the stored
            // activity.
            exit();
        }
        LogUtil.methodEnd("");
    }
}
