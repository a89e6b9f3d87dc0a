/*
 * Shows a list dialog of login-bypass options passed in the intent, with a Cancel entry appended,
 * and reports the chosen index when the activity is destroyed. The index starts at the Cancel
 * position, so closing the dialog without a pick reports Cancel. Whatever the outcome, onDestroy
 * offers the index to BypassChoiceResults.queue.
 */
package com.renratro.titan.di.login

import app.lola.auth.AccessibilityListAdapter
import bypass.BypassChoiceResults

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.renratro.titan.R

internal class BypassChoiceAlertActivity : AppCompatActivity() {

    private var selectedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26 exactly, the orientation is left unspecified instead of being forced to
        // portrait.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_empty)
        val options =
            intent.extras?.getStringArray("options")?.plus("Cancel") ?: arrayOf("Cancel")
        val accessibilityIds =
            intent.extras?.getStringArray("accessibilityIds")?.plus("BYPASS_CHOICE_ALERT.CANCEL")
                ?: arrayOf("BYPASS_CHOICE_ALERT.CANCEL")
        // Defaults to Cancel: with two options passed, the array has three entries and the index
        // starts at 2.
        selectedIndex = options.size - 1

        val alertDialog = AlertDialog.Builder(this)
            .setOnCancelListener {
                finish()
            }
            .setAdapter(AccessibilityListAdapter(this, options, accessibilityIds)) { _, i ->
                selectedIndex = i
                finish()
            }
            .create()

        alertDialog.setTitle("Bypass login")
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        BypassChoiceResults.queue.offer(selectedIndex)
        finish()
    }

    companion object {
        const val DEFAULT_RESULT_CODE = 0
    }
}
