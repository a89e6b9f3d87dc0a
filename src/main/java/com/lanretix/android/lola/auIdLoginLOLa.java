/*
 * Public entry point for a login flow. Every instance method delegates unchanged to one shared
 * internal object and returns its Result, boolean, string or object as-is. Nested types carry
 * request parameters, callback contracts, numeric result codes and a stored string paired with its
 * Result. ImageButton is the one nested type with logic of its own: it loads button images from
 * app assets or the app files directory and builds a pressed-state drawable from a normal and a
 * dark image.
 */
package com.lanretix.android.lola;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.lola.client.auIdLoginLOLaInternal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class auIdLoginLOLa {
    /**
     * Fetched once when the class is initialized, so all instances of this facade share the same
     * internal object and whatever state it holds.
     */
    private static final auIdLoginLOLaInternal internal = auIdLoginLOLaInternal.getInstance();

    public static class OidcParam {
        public String prompt = null;

        public String cocoaParam = null;

        public String scope = null;
        public String redirectUri = null;
        public String nonce = null;

        /**
         * Unlike the other fields, which start as null, loginHint starts as true, so callers must
         * clear it explicitly to send false.
         */
        public boolean loginHint = true;

        public String maxAge = null;
    }

    public static class AuthTokenParam {
        public String code;

        public String redirectUri;

        public String codeVerifier;
    }

    /**
     * A pathType equal to PATH_TYPE_ASSETS reads from the assets tree. Any other value, including
     * PATH_TYPE_DATA and the default 0 of an unset field, reads from under the app files
     * directory.
     */
    public static class ImageButton {
        public static final int PATH_TYPE_ASSETS = 1;
        public static final int PATH_TYPE_DATA = 2;
        public String path = null;
        public int pathType;
        public String version;

        @Nullable
        public Bitmap getButtonBitmap(@NonNull Context context, @NonNull String fileName) {
            if (context == null) {
                return null;
            } else if (fileName == null || fileName.equals("")) {
                return null;
            }

            InputStream inputStream = null;
            if (pathType == PATH_TYPE_ASSETS) {
                try {
                    inputStream = context.getAssets().open(path + "/" + fileName);
                } catch (IOException e) {
                }
            } else {
                // The relative name path/fileName is resolved against the files directory, e.g.
                // path "buttons" and "ok.png" become buttons/ok.png inside it.
                File file = new File(context.getFilesDir(), path + "/" + fileName);
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                }
            }

            if (inputStream == null) {
                return null;
            }

            // BitmapFactory.decodeStream returns null rather than throwing when the stream does
            // not hold a decodable image.
            return BitmapFactory.decodeStream(inputStream);
        }

        /**
         * Returns the entry names under path, or an empty list when context is null, listing
         * throws, or the data path is not a directory.
         */
        public List<String> getButtonList(@NonNull Context context) {
            List<String> arrayList;
            String[] array = null;
            if (context != null) {
                if (pathType == PATH_TYPE_ASSETS) {
                    try {
                        array = context.getAssets().list(path);
                    } catch (IOException e) {
                    }
                } else {
                    File file = new File(context.getFilesDir(), path);
                    // File.list can still return null on an I/O error, which the later null check
                    // turns into an empty list.
                    if (file.isDirectory()) {
                        array = file.list();
                    }
                }
            }

            // Arrays.asList gives a fixed-size list backed by the array, so add or remove on a
            // successful result throws UnsupportedOperationException, while the empty fallback is
            // a mutable ArrayList.
            if (array != null) {
                arrayList = Arrays.asList(array);
            } else {
                arrayList = new ArrayList<>();
            }

            return arrayList;
        }

        @Nullable
        public Drawable getButtonStateDrawable(@NonNull Context context, @NonNull String fileName) {
            if (context == null) {
                return null;
            } else if (fileName == null || fileName.equals("")) {
                return null;
            }

            StateListDrawable stateListDrawable = null;

            // The dark name keeps everything before the last dot and always appends _dark.png,
            // e.g. "login.png" gives "login_dark.png" and "a.b.jpg" gives "a.b_dark.png". fileName
            // must contain a dot, because lastIndexOf then returns -1 and substring throws
            // StringIndexOutOfBoundsException.
            String darkFileName = fileName.substring(0, fileName.lastIndexOf('.')) + "_dark.png";
            Bitmap normalButtonBitmap = getButtonBitmap(context, fileName);
            Bitmap darkButtonBitmap = getButtonBitmap(context, darkFileName);
            if (normalButtonBitmap != null && darkButtonBitmap != null) {
                stateListDrawable = new StateListDrawable();
                BitmapDrawable normalBitmapDrawable = new BitmapDrawable(context.getResources(),
                        normalButtonBitmap);
                BitmapDrawable pressBitmapDrawable = new BitmapDrawable(context.getResources(),
                        darkButtonBitmap);
                // StateListDrawable uses the first state set that matches. The empty set added
                // next matches every state, so the pressed entry must be added before it or the
                // dark image would never show.
                stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                        pressBitmapDrawable);
                stateListDrawable.addState(new int[] {  }, normalBitmapDrawable);
            }

            return stateListDrawable;
        }
    }

    /**
     * Pairs a retrieved string with the Result of retrieving it, so callers should check getResult
     * before trusting getData.
     */
    public static class SecureString {
        String data;
        Result result;

        public SecureString(String data, Result result) {
            this.data = data;
            this.result = result;
        }

        public String getData() {
            return data;
        }

        public Result getResult() {
            return result;
        }
    }

    /**
     * Codes 0 to 10 and 51 to 58 are separate ranges, and LOLA_RESULT_NO_ERROR (0) is the only
     * success value. LOLA_RESULT_ERR_NEED_DELETE_DATA (10) and LOLA_ERR_NEED_DELETE_DATA (55) are
     * different numbers, so compare against the constant the returning call actually uses.
     */
    public static class Result {
        public static final int LOLA_RESULT_NO_ERROR = 0;
        public static final int LOLA_RESULT_ERR_PARAM = 1;
        public static final int LOLA_RESULT_ERR_SETTING = 2;
        public static final int LOLA_RESULT_ERR_OTHER = 3;
        public static final int LOLA_RESULT_ERR_ILLEGAL_FUNCTION_CALL = 4;
        public static final int LOLA_RESULT_ERR_ALREADY_STARTED = 5;
        public static final int LOLA_RESULT_ERR_NO_SUPPORT_ABI = 6;
        public static final int LOLA_RESULT_ERR_OTHER2 = 7;
        public static final int LOLA_RESULT_ERR_LINK = 8;
        public static final int LOLA_RESULT_ERR_STORE_OR_GET_STRING = 9;
        public static final int LOLA_RESULT_ERR_NEED_DELETE_DATA = 10;
        public static final int LOLA_ERR_DISPLAY_TEXT = 51;
        public static final int LOLA_ERR_NEED_RELOGIN = 52;
        public static final int LOLA_ERR_CONNECTION = 53;
        public static final int LOLA_USER_CANCEL = 54;
        public static final int LOLA_ERR_NEED_DELETE_DATA = 55;
        public static final int LOLA_ERR_REFRESH_TOKEN_DOES_NOT_EXIST = 56;
        public static final int LOLA_APP_CANCEL = 57;
        public static final int LOLA_ERR_CONFIG_ONFOREGROUNDCALLBACK_FAILED = 58;
        private final int code;
        private final String message;

        public Result(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static interface PrepareCallback {
        void onFinish(String state);
    }

    public static interface OnForegroundCallback {
        void onChangeStatus(boolean inForeground);
    }

    public static interface OidcCallback {
        void onSuccess(Uri intentData);
        void onFailure(Result result);
    }

    public static interface AuthTokenCallback {
        void onSuccess(
            String accessToken,
            long accessTokenExpiresIn,
            String refreshToken,
            String idToken,
            String scope
        );
        void onFailure(Result result);
    }

    public Result init(@NonNull Context context, @NonNull String incomingScheme) {
        return internal.init(context, incomingScheme);
    }

    /**
     * Same as the four-argument overload with no foreground callback.
     */
    public Result requestAuthentication(@NonNull final Activity context, @Nullable OidcParam oidcParam, @NonNull final OidcCallback callback) {
        return this.requestAuthentication(context, oidcParam, callback, (OnForegroundCallback)null);
    }

    public Result requestAuthentication(@NonNull final Activity context, @Nullable OidcParam oidcParam, @NonNull final OidcCallback callback, @Nullable OnForegroundCallback foregroundCallback) {
        return internal.requestAuthentication(context, oidcParam, callback, foregroundCallback);
    }

    /**
     * Same as the five-argument overload with no foreground callback.
     */
    public Result requestAuthenticationWithCustomUrl(@NonNull Activity context, @Nullable OidcParam oidcParam, @NonNull String customUrl, @NonNull OidcCallback callback) {
        return this.requestAuthenticationWithCustomUrl(context, oidcParam, customUrl, callback, (OnForegroundCallback)null);
    }

    public Result requestAuthenticationWithCustomUrl(@NonNull Activity context, @Nullable OidcParam oidcParam, @NonNull String customUrl, @NonNull OidcCallback callback, @Nullable OnForegroundCallback foregroundCallback) {
        return internal.requestAuthenticationWithCustomUrl(context, oidcParam, customUrl, callback, foregroundCallback);
    }

    public Result cancelInForeground() {
        return internal.cancelInForeground();
    }

    public Result getAuthToken(@Nullable AuthTokenParam authTokenParam, @NonNull AuthTokenCallback callback) {
        return internal.getAuthToken(authTokenParam, callback);
    }

    public Result refreshAuthToken(@NonNull AuthTokenCallback callback) {
        return internal.refreshAuthToken(callback);
    }

    /**
     * timeoutMillis and the callback are passed through without checks here, so any range rules on
     * them are left to the internal object.
     */
    public Result prepareForAuthentication(
            @Nullable OidcParam oidcParam, int timeoutMillis, @NonNull PrepareCallback callback) {
        return internal.prepareForAuthentication(oidcParam, timeoutMillis, callback);
    }

    public Result deleteData() {
        return internal.deleteData();
    }

    public boolean refreshTokenExists() {
        return internal.refreshTokenExists();
    }

    public ImageButton getImageButton() {
        return internal.getImageButton();
    }

    public Result storeSecureString(@NonNull String value) {
        return internal.storeSecureString(value);
    }

    public SecureString getSecureString() {
        return internal.getSecureString();
    }

    public String getVersion() {
        return internal.getVersion();
    }
}
