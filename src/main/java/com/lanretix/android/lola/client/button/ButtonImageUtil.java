/*
 * Provides static file and network helpers for button image data. It fetches a stream over HTTP
 * with retries, extracts a zip stream into a directory while rejecting entries that resolve
 * outside it, writes or reads single files, parses a UTF-8 JSON stream, deletes file trees and
 * computes a SHA-256 hex digest of a file. The methods share no state, and each call logs its
 * start and end through LogUtil. Callers own and must close the streams returned by downloadUrl
 * and readFile. writeFile, readJson and unzipAndStoreFile close the stream they are given once
 * they get past their argument checks.
 */
package com.lanretix.android.lola.client.button;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonImageUtil {

    /**
     * ファイルの SHA-256 ハッシュ値を算出する。
     * @param fileName 読み取り元となるファイル
     * @return ハッシュ値。ファイルが存在しない、読み込み権限がないなど、処理が継続できない場合は nullを返す。
     */
    public static String getFileHash(String fileName) {
        LogUtil.methodStart("fileName:" + fileName);
        if (!Util.isStringValid(fileName)) {
            LogUtil.methodEnd("null");
            return null;
        }
        String hash = null;
        InputStream inputStream = null;
        try {
            // readFile returns null when the file cannot be opened, which leads to the early null
            // return below.
            inputStream = ButtonImageUtil.readFile(fileName);
            if (inputStream != null) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                byte[] buffer = new byte[8192];
                int len;
                // The digest is fed in 8192-byte chunks, so a file of any size is hashed without
                // being loaded whole into memory.
                while ((len = inputStream.read(buffer)) > 0) {
                    messageDigest.update(buffer, 0, len);
                }
                byte[] shaBytes = messageDigest.digest();
                // BigInteger drops leading zero digits, so a digest whose first byte is 0x0a
                // yields 63 hex characters; "%64s" left-pads it with one space to the full 64 (32
                // bytes times 2), and the loop below turns that space into '0'.
                StringBuilder sb = new StringBuilder(String.format("%64s", new BigInteger(1, shaBytes).toString(16)));
                for (int i = 0; i < sb.length(); i++) {
                    if (sb.charAt(i) == ' ') sb.setCharAt(i, '0');
                }
                hash = sb.toString();
            }
            else {
                LogUtil.methodEnd("null");
                return null;
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            LogUtil.e(e.getMessage());
        } finally {
            closeQuietly(inputStream);
        }
        LogUtil.methodEnd("hash:" + hash);
        return hash;
    }

    /**
     * Closeable を閉じる。閉じる際の例外は無視する。
     * @param closeable 閉じる対象
     */
    public static void closeQuietly(final Closeable closeable) {
        LogUtil.methodStart("");
        try {
            // A null argument is allowed, so callers can pass a stream that was never opened.
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ioe) {
        }
        LogUtil.methodEnd("");
    }

    /**
     * Zip データを展開し、指定ディレクトリへ保存する。
     * @param stream Zip データの InputStream
     * @param saveDir 展開先ディレクトリ
     * @return true：成功/false：失敗
     */
    public static boolean unzipAndStoreFile(InputStream stream, String saveDir) throws IOException, SecurityException {
        LogUtil.methodStart("targetDir:" + saveDir);
        boolean result = true;
        if (stream == null || !Util.isStringValid(saveDir)) {
            LogUtil.methodEnd("false");
            return false;
        }
        ZipInputStream zin = new ZipInputStream(stream);
        try {
            for (ZipEntry ze = zin.getNextEntry(); ze != null; ze = zin.getNextEntry()) {
                // The entry name is joined to saveDir as given, so a name such as "../x.png" can
                // point outside saveDir until it is canonicalized below.
                File file = new File(saveDir + "/" + ze.getName());

                // ZipPathTraversal対応
                File targetDirCanonicalFile = new File(saveDir);
                // Canonical paths resolve ".." and symbolic links, so the comparison is made on
                // the real locations on disk.
                String targetDirCanonicalPath = targetDirCanonicalFile.getCanonicalPath();
                String zipFileEntryCanonicalPath = file.getCanonicalPath();

                // The check runs before directory entries are skipped, so a directory entry that
                // escapes saveDir also aborts the whole extraction with SecurityException after
                // zin is closed.
                if (! checkZipPathTraversal(targetDirCanonicalPath, zipFileEntryCanonicalPath)) {
                    throw new SecurityException();
                }

                // No directory is created for a directory entry; directories on disk come only
                // from the parent step below for file entries.
                if (ze.isDirectory()) {
                    continue;
                }
                String parent = file.getParent();
                if (parent != null) {
                    File p = new File(parent);
                    // A false result leaves any files already extracted in place.
                    if (!p.exists() && !p.mkdirs()) {
                        LogUtil.methodEnd("false");
                        return false;
                    }
                }
                // An existing file at this path is overwritten.
                FileOutputStream fout = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int count;
                try {
                    // zin.read returns -1 at the end of the current entry, not at the end of the
                    // archive, so each loop copies exactly one entry.
                    while ((count = zin.read(buf)) != -1) {
                        fout.write(buf, 0, count);
                    }
                } finally {
                    closeQuietly(fout);
                }
            }
            zin.closeEntry();
        } finally {
            // Closing the ZipInputStream also closes the caller's stream.
            closeQuietly(zin);
        }
        LogUtil.methodEnd("true");
        return result;
    }

    /**
     * Zip エントリの展開先が対象ディレクトリ配下にあるかを確認する。
     * @return true：配下にある/false：配下にない
     */
    public static boolean checkZipPathTraversal(final String targetDirCanonicalPath, final String zipFileEntryCanonicalPath) {
        // The prefix test includes the separator, so a sibling such as "/data/dir2" does not
        // pass for a target of "/data/dir".
        if (!zipFileEntryCanonicalPath.equals(targetDirCanonicalPath)
                && !zipFileEntryCanonicalPath.startsWith(targetDirCanonicalPath.endsWith(File.separator)
                        ? targetDirCanonicalPath : targetDirCanonicalPath + File.separator)) {
            // For a target of "/data/dir", an entry "/data/dir/../x" canonicalizes to "/data/x",
            // which matches neither test and is rejected here.
            LogUtil.e("ZipPathTraversal error. targetDirCanonicalPath:"+targetDirCanonicalPath+", zipFileEntryCanonicalPath:"+zipFileEntryCanonicalPath);
            return false;
        }
        return true;
    }

    /**
     * 入力ストリームからデータを読み取り、ファイルを生成する
     * @param inputStream 読み取り元となる InputStream
     * @param filePath 書き込み先のファイルパス
     * @return true：成功/false：失敗
     */
    public static boolean writeFile(InputStream inputStream, String filePath) {
        LogUtil.methodStart("");
        boolean result = false;
        if (inputStream == null || !Util.isStringValid(filePath)) {
            LogUtil.methodEnd("false");
            return false;
        }
        File file = new File(filePath);
        String filePathStr = file.getParent();
        // A bare name such as "a.png" has no parent, so it is refused rather than written relative
        // to the working directory.
        if (filePathStr == null) {
            LogUtil.methodEnd("false");
            return false;
        }

        File filePathExists = new File(filePathStr);
        // An existing directory at the target path cannot be opened as a file, so it is rejected
        // before any write.
        if (file.isDirectory()) {
            LogUtil.methodEnd("false");
            return false;
        } else if (!filePathExists.exists()) {
            if (!filePathExists.mkdirs()) {
                LogUtil.methodEnd("false");
                return false;
            }
        }

        FileOutputStream fileos = null;
        try {
            fileos = new FileOutputStream(new File(filePath));
            int readsize;
            byte[] buffer = new byte[1024];
            // read returns 0 only for an empty buffer, so with a 1024-byte buffer the loop ends
            // only on -1 at end of stream.
            while ((readsize = inputStream.read(buffer)) >= 0) {
                fileos.write(buffer, 0, readsize);
            }
            fileos.flush();
            // sync forces the written bytes to storage before true is reported, so a completed
            // call survives a sudden power loss.
            fileos.getFD().sync();
            result = true;
        } catch(IOException e) {
            LogUtil.printStackTrace(e);
        } finally {
            closeQuietly(fileos);
            // The input stream is closed on both success and failure from here on, but not on the
            // early false returns above.
            closeQuietly(inputStream);
        }
        LogUtil.methodEnd("" + result);
        return result;
    }

    /**
     * ファイルまたはディレクトリの削除
     * @param path 削除対象のファイル
     */
    public static void deleteFiles(String path){
        LogUtil.methodStart("");
        if (!Util.isStringValid(path)) {
            LogUtil.methodEnd("");
            return;
        }
        File file = new File(path);
        deleteFilesRecursive(file);
        LogUtil.methodEnd("");
    }

    /**
     *再帰的にファイルを削除
     * @param stringFile 削除対象のfile
     */
    private static void deleteFilesRecursive(File stringFile){
        LogUtil.methodStart("");
        // A missing path is treated as already deleted.
        if (!stringFile.exists()){
            LogUtil.methodEnd("");
            return;
        } else if (stringFile.isFile()) {
            stringFile.delete();
        } else if (stringFile.isDirectory()) {
            // listFiles returns null on an I/O error, in which case only the delete of the
            // directory itself is attempted.
            File[] files = stringFile.listFiles();
            if(files != null) {
                for(File file: files) {
                    // Children are removed first because a directory must be empty before delete
                    // can succeed; delete results are ignored throughout.
                    deleteFilesRecursive(file);
                }
            }
            stringFile.delete();
        }
        LogUtil.methodEnd("");
    }

    /**
     * 指定URLのファイルをダウンロードする。
     * @param urlStr ダウンロード対象のURL
     * @return Streamデータ。URLが不正な場合は nullを返す。全ての試行で取得できない場合は IOException を送出する。
     */
    public static InputStream downloadUrl(String urlStr, int connectTimeoutMillis, int readTimeoutMillis, int retryCount) throws IOException {
        LogUtil.methodStart("url:" + urlStr);

        if (!Util.isStringValid(urlStr)) {
            LogUtil.methodEnd("null");
            return null;
        }
        InputStream inputStream = null;

        // With retryCount 3, up to three attempts are made and the loop stops at the first
        // non-null stream; a retryCount of 0 or less makes no attempt and leads straight to the
        // IOException below.
        for (int i = 0; i < retryCount; i++) {
            inputStream = download(urlStr, connectTimeoutMillis, readTimeoutMillis);
            if (inputStream != null) {
                break;
            }
        }
        if (inputStream == null) {
            throw new IOException();
        }
        LogUtil.methodEnd("");
        return inputStream;
    }

    /**
     * 指定URLのファイルリードして、inputStream を返却する。
     * @param urlStr 読み取り対象のURL
     * @return Streamデータ。ファイルが存在しない、接続中にエラーが発生する場合は nullを返す。
     */
    private static InputStream download(String urlStr, int connectTimeoutMillis, int readTimeoutMillis) {
        LogUtil.methodStart("url:" + urlStr);

        if (!Util.isStringValid(urlStr)) {
            LogUtil.methodEnd("null");
            return null;
        }

        HttpURLConnection conn = null;
        InputStream inputStream = null;

        try {
            URL url = new URL(urlStr);
            // The connection is wrapped by Firebase Performance Monitoring so that the request is
            // recorded, then cast back for the HTTP-specific setters.
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setReadTimeout(readTimeoutMillis);
            conn.setConnectTimeout(connectTimeoutMillis);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            // Starts the query
            conn.connect();
            // getInputStream throws IOException for an HTTP error status such as 404, so such
            // responses end up as null and count as a failed attempt.
            inputStream = conn.getInputStream();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            // The connection is dropped only on failure; on success it stays open behind the
            // returned stream until the caller closes that stream.
            if (conn != null) {
                conn.disconnect();
            }
        }
        LogUtil.methodEnd("");
        return inputStream;
    }

    /**
     * 指定パスのファイルを読み取り、inputStream を返却する。
     * @param filePath 読み取り元となるファイルパス
     * @return InputStream。ファイルが存在しない場合は nullを返す。
     */
    public static InputStream readFile(String filePath) {
        LogUtil.methodStart("");
        InputStream inputStream = null;
        if (!Util.isStringValid(filePath)) {
            LogUtil.methodEnd("null");
            return null;
        }

        try {
            // A missing or unreadable file raises FileNotFoundException, an IOException, so null
            // is returned.
            inputStream = new FileInputStream(new File(filePath));
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }
        LogUtil.methodEnd("");
        return inputStream;
    }

    /**
     * Streamデータを読み取り、JSONObject を返却する。
     * @param inputStream JSONデータを読み取り元となる InputStream
     * @return JSONObject。形式が異なるなど、処理が継続できない場合は nullを返す。
     */
    public static JSONObject readJson(InputStream inputStream) {
        LogUtil.methodStart("");
        JSONObject jsonObject = null;
        if (inputStream == null) {
            LogUtil.methodEnd("null");
            return null;
        }
        InputStreamReader inputStreamReader = null;
        try {
            // The stream is decoded as UTF-8 regardless of the platform default charset.
            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            char[] buffer = new char[1024];
            int len;
            StringBuilder sb = new StringBuilder();
            while ((len = inputStreamReader.read(buffer)) > 0) {
                sb.append(buffer, 0, len);
            }
            // The whole text must be one JSON object; a JSON array or malformed text raises
            // JSONException and leaves null as the result.
            jsonObject = new JSONObject(sb.toString());

        } catch (IOException | JSONException e) {
            LogUtil.printStackTrace(e);
        } finally {
            // Both the stream and its reader are closed whatever the outcome, so the caller must
            // not reuse the stream afterwards.
            closeQuietly(inputStream);
            closeQuietly(inputStreamReader);
        }
        LogUtil.methodEnd("jsonObject:" + jsonObject);
        return jsonObject;
    }

}
