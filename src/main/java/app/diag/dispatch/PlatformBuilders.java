/*
 * Static helpers, each passing its arguments to a single Android platform call: a permission
 * request, a media URI, StrictMode detection and StaticLayout text direction.
 */
package app.diag.dispatch;

import app.webview.PermissionActivity;

import android.media.MediaDescription;
import android.net.Uri;
import android.os.StrictMode;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public abstract class PlatformBuilders {
    public static void requestPermissions(PermissionActivity permissionActivity, String[] permissions) {
        // Request code 101 is fixed, so the activity's permission result arrives tagged with 101.
        permissionActivity.requestPermissions(permissions, 101);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void allowResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
        // Despite the method name, this turns on resource-mismatch detection in the thread policy
        // being built.
        builder.detectResourceMismatches();
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }
}
