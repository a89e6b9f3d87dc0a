/*
 * Supplies the path of the image-button resources and refreshes them from a server in the
 * background. getImageButton resolves the directories and server URL, then reads the local version
 * file to choose between the bundled assets version and a newer downloaded one. It then starts an
 * update thread unless one is already running. The update fetches latest_version.json, and if the
 * server version sorts above the local one, it downloads the zip, checks its SHA-256, unzips it
 * and rewrites the local version file. The worker thread reads fields set by prepareEnv and
 * getLatestButtonImagePath, so both must run before it starts.
 */
package com.lanretix.android.lola.client.button;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.lanretix.android.lola.auIdLoginLOLa.ImageButton;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonImage {

    /**
     * Guards mIsUpdateRunning so that only one update thread runs at a time.
     */
    private final Object updateRunningLock = new Object();
    /**
     * Serialises reads and writes of the local version file between callers and the update thread.
     */
    private final Object latestVersionJsonLock = new Object();
    /**
     * Eagerly created single instance; its fields are shared by every caller.
     */
    private static final ButtonImage instance = new ButtonImage();
    private boolean mIsUpdateRunning;
    private String mDataRootDir; //Context.getFilesDir().getAbsolutePath()+"/com_lanretix_android_lola"
    private String mDataDownloadDir; //DataRootDir+"/download"
    private String mDataLatestVersionJson; //DataRootDir+"/latest_version.json"
    private String mLocalButtonVersion; //local button version
    private String mServerButtonVersion; //server button version
    private String mServerButtonSha256; //server zip sha256
    private String mImageButtonServerUrl; //server button zip file url

    @Nullable
    public ImageButton getImageButton(@Nullable Context context, @Nullable String envName) {
        LogUtil.methodStart("");

        ImageButton returnObject;

        // With no context or no valid environment name, the bundled default is returned and no
        // update starts.
        if (context == null || Util.isStringValid(envName) == false) {
            LogUtil.methodEnd("error");
            return createReturnObject(ButtonImageConstants.PATH_TYPE_ASSETS, ButtonImageConstants.ZIP_PREFIX + ButtonImageConstants.DEFAULT_BUTTON_VERSION, ButtonImageConstants.DEFAULT_BUTTON_VERSION);
        }

        // The order matters: prepareEnv sets the paths and URL, getLatestButtonImagePath sets
        // mLocalButtonVersion, and the update thread reads both. The path returned reflects the
        // state before this update, so a download only shows on a later call.
        prepareEnv(context, envName);
        returnObject = getLatestButtonImagePath();
        updateImageButton();

        LogUtil.methodEnd("");
        return returnObject;
    }

    @WorkerThread
    private static void runUpdateImageButton(ButtonImage object) {
        object.doUpdateImageButton();
    }

    private ImageButton createReturnObject(int pathtype, String path, String version) {
        LogUtil.methodStart("");

        ImageButton returnObject = new ImageButton();
        // The path is relative to the lola root; for example, PATH_TYPE_DATA with version 000002
        // gives com_lanretix_android_lola/a000002.
        returnObject.path = ButtonImageConstants.LOLA_DIR.ROOT + "/" + path;
        returnObject.pathType = pathtype;
        returnObject.version = version;

        LogUtil.methodEnd("imageButtonPath:" + returnObject.path + ", pathType:" + returnObject.pathType);
        return returnObject;
    }

    private void prepareEnv(@NonNull Context context, @NonNull String envName) {
        LogUtil.methodStart("");
        final String dataPathDir = context.getFilesDir().getAbsolutePath();
        mDataRootDir = dataPathDir + "/" + ButtonImageConstants.LOLA_DIR.ROOT;
        // DOWNLOAD already contains ROOT, so downloads land in
        // <filesDir>/com_lanretix_android_lola/download, inside the data root.
        mDataDownloadDir = dataPathDir + "/" + ButtonImageConstants.LOLA_DIR.DOWNLOAD;
        mDataLatestVersionJson = mDataRootDir + "/" + ButtonImageConstants.LATEST_VERSION_FILE.NAME;

        // A null lookup result falls back to the release URL. File names are appended to the URL
        // without a separator, so each base URL ends in a slash.
        Object value = Util.getValueFromServerEnv(ButtonImageConstants.IMAGE_BUTTON_SERVER_URL_LIST, envName);
        if (value == null) {
            mImageButtonServerUrl = ButtonImageConstants.IMAGE_BUTTON_SERVER_URL;
        } else {
            mImageButtonServerUrl = String.valueOf(value);
        }
        LogUtil.methodEnd("");
    }

    private ImageButton getLatestButtonImagePath() {
        LogUtil.methodStart("");
        String strFileVersion;
        synchronized (latestVersionJsonLock) {
            strFileVersion = readButtonVersion();
        }

        ImageButton returnObject;
        // Versions compare as strings, so they must share a fixed width. For example, "000002"
        // against "000001" picks the data copy, while an empty result from a missing file keeps
        // the assets default.
        if (!strFileVersion.equals("") && strFileVersion.compareTo(ButtonImageConstants.DEFAULT_BUTTON_VERSION) > 0) {
            LogUtil.methodEnd("[DATA] assets/version:" + ButtonImageConstants.DEFAULT_BUTTON_VERSION + ", data/version:" + strFileVersion);
            mLocalButtonVersion = strFileVersion;
            returnObject = createReturnObject(ButtonImageConstants.PATH_TYPE_DATA, ButtonImageConstants.ZIP_PREFIX + mLocalButtonVersion, mLocalButtonVersion);
        } else {
            LogUtil.methodEnd("[ASSETS] assets/version:" + ButtonImageConstants.DEFAULT_BUTTON_VERSION + ", data/version:" + strFileVersion);
            mLocalButtonVersion = ButtonImageConstants.DEFAULT_BUTTON_VERSION;
            returnObject = createReturnObject(ButtonImageConstants.PATH_TYPE_ASSETS, ButtonImageConstants.ZIP_PREFIX + mLocalButtonVersion, mLocalButtonVersion);
        }
        return returnObject;
    }

    private void updateImageButton() {
        LogUtil.methodStart("");

        // Check and set happen under one lock, so two concurrent callers cannot both start an
        // update.
        synchronized (updateRunningLock) {
            if (mIsUpdateRunning) {
                LogUtil.methodEnd("RESULT_ALREADY_STARTED");
                return ;
            }
            mIsUpdateRunning = true;
        }

        // The download runs off the caller's thread, and getImageButton returns without waiting
        // for it.
        Thread updateThread = new Thread(() -> runUpdateImageButton(this));
        updateThread.start();

        LogUtil.methodEnd("");
    }

    @WorkerThread
    private void doUpdateImageButton() {
        // Removes leftovers from any earlier download before starting.
        ButtonImageUtil.deleteFiles(mDataDownloadDir);

        if (!downloadLatestVersionJson()) {
            LogUtil.i("downloadLatestVersionJson failed");
            finishUpdateButtonImage();
            return;
        }

        //local version >= latest version
        if (mServerButtonVersion.compareTo(mLocalButtonVersion) <= 0) {
            LogUtil.i("localVersion >= serverVersion");
            finishUpdateButtonImage();
            return;
        }

        downloadImageButtonZip();
        finishUpdateButtonImage();
    }

    private void finishUpdateButtonImage() {
        LogUtil.methodStart("");
        // Each return path of doUpdateImageButton ends here, which removes the downloaded zip and
        // lets the next getImageButton start a new update.
        ButtonImageUtil.deleteFiles(mDataDownloadDir);
        synchronized (updateRunningLock) {
            mIsUpdateRunning = false;
        }
        LogUtil.methodEnd("");
    }

    private boolean downloadLatestVersionJson() {
        LogUtil.methodStart("");

        // For example, the release base URL plus latest_version.json.
        String latestVersionJsonUrl = mImageButtonServerUrl + ButtonImageConstants.LATEST_VERSION_FILE.NAME;
        boolean isSuccessful = false;
        InputStream inputStream = null;

        try {
            inputStream = ButtonImageUtil.downloadUrl(latestVersionJsonUrl, ButtonImageConstants.CONNECT_TIMEOUT, ButtonImageConstants.READ_TIMEOUT, ButtonImageConstants.RETRY_COUNT);
            if (inputStream == null) {
                LogUtil.methodEnd("false");
                return false;
            }
            JSONObject latestVersionJson = ButtonImageUtil.readJson(inputStream);
            if (latestVersionJson == null) {
                LogUtil.methodEnd("false");
                return false;
            }
            //Save the version and sha256 of server
            mServerButtonVersion = latestVersionJson.getString(ButtonImageConstants.LATEST_VERSION_FILE.KEY_BUTTON_VERSION);
            mServerButtonSha256 = latestVersionJson.getString(ButtonImageConstants.LATEST_VERSION_FILE.KEY_BUTTON_SHA256);
            isSuccessful = true;
        } catch (IOException | JSONException e) {
            LogUtil.printStackTrace(e);
        } finally {
            ButtonImageUtil.closeQuietly(inputStream);
        }

        LogUtil.methodEnd(isSuccessful + "");
        return isSuccessful;
    }

    private void downloadImageButtonZip() {
        LogUtil.methodStart("");

        // For example, server version 000002 gives <serverUrl>a000002.zip, saved under the
        // download directory; a000002 under the data root is removed if the version cannot be
        // recorded.
        String imageButtonZipUrl = mImageButtonServerUrl + ButtonImageConstants.ZIP_PREFIX + mServerButtonVersion + ButtonImageConstants.ZIP_EXT;
        String imageButtonZipDownloadPath = mDataDownloadDir + "/" + ButtonImageConstants.ZIP_PREFIX + mServerButtonVersion + ButtonImageConstants.ZIP_EXT;
        String imageButtonDataPath = mDataRootDir + "/" + ButtonImageConstants.ZIP_PREFIX + mServerButtonVersion;
        String calcFileHash = "";
        InputStream inputStream = null;

        // With HASH_RETRY_COUNT at 1 there is a single attempt. A mismatched file is deleted and
        // retried only if the count is raised.
        for (int i = 0; i < ButtonImageConstants.HASH_RETRY_COUNT; i++) {
            try {
                inputStream = ButtonImageUtil.downloadUrl(imageButtonZipUrl, ButtonImageConstants.CONNECT_TIMEOUT, ButtonImageConstants.READ_TIMEOUT, ButtonImageConstants.RETRY_COUNT);
                // A failed write ends the update and leaves the installed version untouched.
                if (!ButtonImageUtil.writeFile(inputStream, imageButtonZipDownloadPath)) {
                    LogUtil.methodEnd("false");
                    ButtonImageUtil.closeQuietly(inputStream);
                    return;
                }
                //calc sha and compare
                calcFileHash = ButtonImageUtil.getFileHash(imageButtonZipDownloadPath);

                if (calcFileHash == null || !calcFileHash.equals(mServerButtonSha256)) {
                    LogUtil.methodEnd("hash unmatched: server hash=" + mServerButtonSha256 + ", calc hash=" + calcFileHash);
                    ButtonImageUtil.deleteFiles(imageButtonZipDownloadPath);
                } else {
                    //hash matched
                    break;
                }
            } catch (IOException | SecurityException e) {
                LogUtil.printStackTrace(e);
                ButtonImageUtil.closeQuietly(inputStream);
                LogUtil.methodEnd("");
                return;
            }
        }

        //hash unmatched
        if (calcFileHash == null || !calcFileHash.equals(mServerButtonSha256)) {
            ButtonImageUtil.closeQuietly(inputStream);
            return;
        }

        try {
            inputStream = ButtonImageUtil.readFile(imageButtonZipDownloadPath);
            if (inputStream == null) {
                LogUtil.methodEnd("");
                return;
            }

            //unzip
            if (!ButtonImageUtil.unzipAndStoreFile(inputStream, mDataRootDir)) {
                LogUtil.methodEnd("");
                return;
            }

            //update the version
            boolean curVersionStatus;
            // A failed write may leave a partial file, so it is deleted and rewritten with the
            // previous local version. If that also fails, the file is removed, and the next read
            // falls back to the assets default.
            synchronized (latestVersionJsonLock) {
                curVersionStatus = writeButtonVersion(mServerButtonVersion, mDataLatestVersionJson);
                if (!curVersionStatus) { //replace the old version file
                    ButtonImageUtil.deleteFiles(mDataLatestVersionJson);
                    boolean lastBackUpStatus = writeButtonVersion(mLocalButtonVersion, mDataLatestVersionJson);
                    if (!lastBackUpStatus) {
                        ButtonImageUtil.deleteFiles(mDataLatestVersionJson);
                    }
                }
            }

            // The new version was not recorded, so its extracted directory is removed.
            if (!curVersionStatus) {
                ButtonImageUtil.deleteFiles(imageButtonDataPath);
                LogUtil.methodEnd("false");
            }
            return;

        } catch (IOException | SecurityException e) {
            LogUtil.printStackTrace(e);
        } finally {
            ButtonImageUtil.closeQuietly(inputStream);
        }

        LogUtil.methodEnd("");
    }

    private String readButtonVersion() {
        LogUtil.methodStart("");
        String strVersion = "";
        // A missing file, unreadable JSON or a missing key all yield an empty string, which
        // getLatestButtonImagePath treats as having no downloaded version.
        InputStream inputStream = ButtonImageUtil.readFile(mDataLatestVersionJson);
        if (inputStream == null) {
            LogUtil.methodEnd("");
            return strVersion;
        }

        JSONObject versionJson = ButtonImageUtil.readJson(inputStream);
        if (versionJson == null) {
            LogUtil.methodEnd("");
            return strVersion;
        }

        try {
            strVersion = versionJson.getString(ButtonImageConstants.LATEST_VERSION_FILE.KEY_BUTTON_VERSION);
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        } finally {
            ButtonImageUtil.closeQuietly(inputStream);
        }

        LogUtil.methodEnd("version:" + strVersion);
        return strVersion;
    }

    private boolean writeButtonVersion(@Nullable String strVersion, @Nullable String imageButtonPath) {
        LogUtil.methodStart("");
        if (!Util.isStringValid(strVersion) || !Util.isStringValid(imageButtonPath)) {
            LogUtil.methodEnd("false");
            return false;
        }

        boolean isSuccessful = false;
        // The content is a one-key object such as {"button_version":"000002"}, the key
        // readButtonVersion looks up.
        JSONObject versionJson = new JSONObject();
        InputStream inputStream = null;
        try {
            versionJson.put(ButtonImageConstants.LATEST_VERSION_FILE.KEY_BUTTON_VERSION, strVersion);
            inputStream = new ByteArrayInputStream(versionJson.toString().getBytes(StandardCharsets.UTF_8));
            isSuccessful = ButtonImageUtil.writeFile(inputStream, imageButtonPath);
            if (!isSuccessful) {
                LogUtil.methodEnd("false");
                return false;
            }
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
            return false;
        } finally {
            ButtonImageUtil.closeQuietly(inputStream);
        }

        LogUtil.methodEnd("true");
        return isSuccessful;
    }

    public static synchronized ButtonImage getInstance() {
        return instance;
    }
}
