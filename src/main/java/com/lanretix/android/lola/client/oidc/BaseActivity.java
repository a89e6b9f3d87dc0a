/*
 * Common base for the OIDC activities: exit() logs, then finishes the activity and removes its
 * task in one step with finishAndRemoveTask.
 */
package com.lanretix.android.lola.client.oidc;

import androidx.appcompat.app.AppCompatActivity;

import com.lanretix.android.lola.client.util.LogUtil;

public class BaseActivity extends AppCompatActivity {

    public void exit() {
        LogUtil.methodStart("");
        LogUtil.release_e("execute Activity#finish()");
        finishAndRemoveTask();
        LogUtil.methodEnd("");
    }
}
