package app.http;

import ai.milera.sdk.discovery.utils.SdkLogs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static helpers that return the lowercase hex SHA digest of a UTF-8 string. On failure they log
 * the error and return an empty string.
 */
public abstract class HashUtil {

    public static String sha256Hex(String input) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
            // A null input yields zero bytes, so the result is an empty string, not the hash of an
            // empty input.
            byte[] result = input==null ? new byte[0] : mDigest.digest( input.getBytes("UTF-8") );
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Adding 0x100 forces three hex digits so that dropping the first one keeps a
                // leading zero. For example, 0x0a becomes 0x10a, which prints as "10a" and is cut
                // to "0a".
                int val = b&0xff;
                val += 0x100;
                String str = Integer.toString(val,16);
                sb.append(str.substring(1));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            SdkLogs.Companion.e("EUtil", "encountered exception", ex);
            return "";
        }
    }

    public static String sha512Hex(String input) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA-512");
            byte[] result = input==null ? new byte[0] : mDigest.digest( input.getBytes("UTF-8") );
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                int val = b&0xff;
                val += 0x100;
                String str = Integer.toString(val,16);
                sb.append(str.substring(1));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            SdkLogs.Companion.e("EUtil", "encountered exception", ex);
            return "";
        }
    }
}
