/*
 * Each method forwards a single call to android.view.ContentInfo.Builder, a platform class that
 * exists only from API level 31, so callers must check the platform version before calling. noop
 * has an empty body.
 */
package R;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public abstract class ContentInfoCompatHelper {
    public static void setFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    /**
     * The int is the content source, passed unchanged to the builder constructor together with the
     * clip.
     */
    public static ContentInfo.Builder newBuilder(ClipData clipData, int i) {
        return new ContentInfo.Builder(clipData, i);
    }

    public static ContentInfo.Builder newBuilderFrom(ContentInfo contentInfo) {
        return new ContentInfo.Builder(contentInfo);
    }

    public static void noop() {
    }

    public static void setSource(ContentInfo.Builder builder, int i) {
        builder.setSource(i);
    }

    public static void setClip(ContentInfo.Builder builder, ClipData clipData) {
        builder.setClip(clipData);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }
}
