/*
 * Base activity for the chat toolbar. setupToolbar reads a SessionHelper whose secondary, state
 * and extra fields must hold the Toolbar, a TextView and an ImageButton, or the casts fail. It
 * makes the toolbar the action bar, writes the chat title into the TextView and wires the button
 * to close the activity.
 */
package R;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.renratro.titan.chat.R;

import app.session.SessionHelper;
import app.util2.FirebaseComponentDispatcher;
import app.webview.BaseOfflineActivity;

public abstract class ToolbarActivity extends BaseOfflineActivity {
    public final void setupToolbar(SessionHelper sessionHelper) {
        Toolbar toolbar = (Toolbar) sessionHelper.secondary;
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The action bar's own title is hidden, so only the TextView set below shows a title.
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        ((TextView) sessionHelper.state).setText(getString(R.string.chat_title));
        // Action 0 makes the listener call finish() on this activity.
        ToolbarClickListener toolbarClickListener = new ToolbarClickListener(this, 0);
        ((ImageButton) sessionHelper.extra).setOnClickListener(toolbarClickListener);
        // The insets listener is attached to the toolbar view itself, not to the window root.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new FirebaseComponentDispatcher(18));
    }
}
