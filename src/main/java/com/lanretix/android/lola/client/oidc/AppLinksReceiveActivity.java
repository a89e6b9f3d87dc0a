/*
 * Receives the authorization result delivered by an App Link and forwards its URI to
 * OidcCustomTabsActivity, started from the activity held in OidcManager's OidcParam. It then
 * closes itself together with its task. If there is no OidcParam or no stored activity, it exits
 * without forwarding anything.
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
public class AppLinksReceiveActivity extends BaseActivity {
    /**
     * <p>受け取った認証結果のURIをOidcCustomTabsActivityに転送するメソッド。</p>
     *
     * @param uri Appリンクの情報を含むUriクラス
     */
    private void finishAuthentication(Uri uri) {
        Intent oidcResponseForwardIntent = new Intent();
        oidcResponseForwardIntent.setData(uri);
        // With CLEAR_TOP and SINGLE_TOP, a running OidcCustomTabsActivity receives the URI in
        // onNewIntent instead of a second instance being created.
        oidcResponseForwardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // If a new instance is created anyway, its onCreate sees this extra and exits without
        // opening another tab.
        oidcResponseForwardIntent.putExtra(OidcConstants.OIDC_CUSTOM_TABS_FINISH, true);

        oidcResponseForwardIntent.setClassName(this.getPackageName(),
                                                OidcCustomTabsActivity.class.getName());
        try {
            // The intent is started from the stored activity, not this one. A NullPointerException
            // from a missing param or activity is only logged.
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
            // exit() runs whether or not the forward succeeded.
            exit();
        }
        LogUtil.methodEnd("");
    }
}
