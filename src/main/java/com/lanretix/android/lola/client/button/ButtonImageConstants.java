/*
 * Holds the timeouts, retry counts, directory and file names, and server base URLs used by the
 * button-image updater. A static map links each environment name to its server URL.
 */
package com.lanretix.android.lola.client.button;

import java.util.HashMap;
import java.util.Map;

final class ButtonImageConstants {

    public ButtonImageConstants() {
    }

    /**
     * Number of download-and-verify attempts for the zip in downloadImageButtonZip.
     */
    static final int HASH_RETRY_COUNT = 1; //hash retry count
    /**
     * Passed through to ButtonImageUtil.downloadUrl with each request, along with the two timeouts
     * below.
     */
    static final int RETRY_COUNT = 3; // retry count
    static final int CONNECT_TIMEOUT = 2000;
    static final int READ_TIMEOUT = 2000;

    static final String HASH_SHA_256 = "SHA-256";
    static final String CHARSET_UTF8 = "UTF-8";
    static final String ZIP_EXT = ".zip";
    static final String ZIP_PREFIX = "a";

    /**
     * Version bundled in assets. Versions are compared as strings, so downloaded versions need the
     * same zero-padded six-character form to sort correctly.
     */
    static final String DEFAULT_BUTTON_VERSION = "000001";
    static final String IMAGE_BUTTON_SERVER_URL = "https://assets.example/res/LOLa/resources/Android/";
    static final String IMAGE_BUTTON_SERVER_URL_K1 = "https://test.assets.example/res/LOLa/resources/Android/";
    static final String IMAGE_BUTTON_SERVER_URL_K3 = "https://test.assets.example/res/LOLa/resources/Android/";

    static final int PATH_TYPE_ASSETS = 1;
    static final int PATH_TYPE_DATA = 2;

    /**
     * getImageButton looks this up by environment name through Util.getValueFromServerEnv; a null
     * result falls back to IMAGE_BUTTON_SERVER_URL.
     */
    static final Map<String, Object> IMAGE_BUTTON_SERVER_URL_LIST = new HashMap<>();

    static {
        IMAGE_BUTTON_SERVER_URL_LIST.put("release", ButtonImageConstants.IMAGE_BUTTON_SERVER_URL);//本番用
        IMAGE_BUTTON_SERVER_URL_LIST.put("test_k1", ButtonImageConstants.IMAGE_BUTTON_SERVER_URL_K1);//開発用
        IMAGE_BUTTON_SERVER_URL_LIST.put("test_k3", ButtonImageConstants.IMAGE_BUTTON_SERVER_URL_K3);//開発用
    }

    public static final class LOLA_DIR {
        static final String ROOT = "com_lanretix_android_lola";
        /**
         * Resolved against getFilesDir() and nested inside ROOT.
         */
        static final String DOWNLOAD = "com_lanretix_android_lola/download";
    }

    public static final class LATEST_VERSION_FILE {
        /**
         * Name of both the server manifest and the local version file. The server copy carries
         * both keys below, while the local copy holds only button_version.
         */
        static final String NAME = "latest_version.json";
        static final String KEY_BUTTON_VERSION = "button_version";
        static final String KEY_BUTTON_SHA256 = "button_sha256";
    }
}
