/*
 * Builds authentication values for router admin requests and fills placeholders in command
 * strings, reading and writing the shared static SessionStore maps. buildAuthHeader chains SHA-512
 * hashes of the stored admin name, password and nonce, a request counter and a fresh cnonce, and
 * advances the counter on each call. applyUpdateAttr is driven by an UpdateAttrs descriptor: it
 * either generates a value (random hex, auth header, formula hash) or reads a stored one. It
 * caches generated values back into SessionStore.params and then substitutes the value into cmd or
 * records it in updatedParams.
 */
package app.http;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.RouterParameters;
import ai.milera.sdk.gi.model.config.Action;
import ai.milera.sdk.gi.model.config.UpdateAttrs;

import android.util.Base64;

import app.util.SessionStore;

import app.text.StringFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public abstract class RequestUtils {

    /**
     * Map keys for the admin password and name; applyUpdateAttr does not cache generated values
     * under these keys, so stored credentials are kept.
     */
    public static final List loginParams;
    public static final SecureRandom random;

    static
    {
        loginParams = Arrays.asList(RouterParameters.admin_password.name(), RouterParameters.admin_name.name());
        random = new SecureRandom();
    }

    /**
     * Returns the auth value for one JSON request and, as a side effect, advances the request
     * counter in SessionStore.params; the admin name, password and optional nonce come from the
     * same map.
     */
    public static String buildAuthHeader() {
        Map params = SessionStore.params;
        String adminName = (String) params.get(RouterParameters.admin_name.name());
        String adminPassword = (String) params.get(RouterParameters.admin_password.name());

        RouterParameters requestCount = RouterParameters.requestCount;

        // The value uses the counter as read, while the map gets it plus one: stored "4" gives 4
        // here and leaves "5", and a missing counter is used as "0" and leaves "1". A non-numeric
        // value makes parseInt throw NumberFormatException.
        String reqCount = (String) params.get(requestCount.name());
        if (reqCount == null) {
            reqCount = "0";
        }
        int tmpCount = Integer.parseInt(reqCount) + 1;
        params.put(requestCount.name(), String.valueOf(tmpCount));

        // Masking the sign bit keeps the cnonce non-negative, in the range 0 to 2147483647.
        String cnonce = String.valueOf(new Random().nextInt() & 0x7fffffff);

        // The password is hashed first, then hashed again with the admin name and nonce as
        // name:nonce:hash, or as name::hash when no nonce is stored, which is the same as an empty
        // nonce.
        String shaPass = HashUtil.sha512Hex(adminPassword);

        String seperator = ":";
        String nonce = (String) params.get(RouterParameters.nonce.name());
        if (nonce != null) {
            nonce = seperator + nonce + seperator;
            StringBuilder sb = new StringBuilder();
            shaPass = sb.append(adminName).append(nonce).append(shaPass).toString();
            shaPass = HashUtil.sha512Hex(shaPass);
        } else {
            StringBuilder sb = new StringBuilder();
            shaPass = sb.append(adminName).append("::").append(shaPass).toString();
            shaPass = HashUtil.sha512Hex(shaPass);
        }

        // The reqCount and cnonce hashed here are the same ones placed in the returned value
        // beside the digest, so both sides can rebuild this input.
        StringBuilder sb = new StringBuilder();
        String hash = sb.append(shaPass)
                        .append(seperator)
                        .append(reqCount)
                        .append(seperator)
                        .append(cnonce)
                        .append(seperator)
                        .append("JSON:/cgi/json-req")
                        .toString();
        hash = HashUtil.sha512Hex(hash);
        // These are already percent-encoded fragments, placed between the counter, cnonce and
        // digest when StringFormatter joins the parts.
        String id = "id%22%3A";
        String body = "%2C%22cnonce%22%3A";
        String auth = "%2C%22auth-key%22%3A%22";
        String tail = "%22%7D%7D";
        return StringFormatter.assembleAuthValue(StringFormatter.concatAll(id, reqCount, body, cnonce, auth), hash, tail);
    }

    /**
     * Joins each cookie in SessionStore.cookies as key=value in the map's iteration order,
     * skipping any key equal to path ignoring case; an empty map gives an empty string.
     */
    public static String buildCookieHeader() {
        StringBuilder cookieBuilder = new StringBuilder();
        Map cookies = SessionStore.cookies;
        for (String key : (Set<String>)cookies.keySet()) {
            if (key.toLowerCase().equals("path"))
                continue;
            cookieBuilder.append(key).append("=").append((String) cookies.get(key));
        }
        return cookieBuilder.toString();
    }

    /**
     * Encodes name:password from SessionStore.params in the platform default charset; flag 0 is
     * Base64.DEFAULT, whose output is line-wrapped and ends with a newline.
     */
    public static String buildBasicAuth(){
        Map params = SessionStore.params;
        String auth = (String)params.get(RouterParameters.admin_name.name()) + ":" + (String)params.get(RouterParameters.admin_password.name());
        byte[] encode = auth.getBytes();
        return Base64.encodeToString(encode, 0, encode.length, 0);
    }

    /**
     * Resolves the value described by updateAttr and applies it: with updatedParams null it
     * returns cmd with every occurrence of updateAttr.getName() replaced; otherwise it puts name
     * to value into updatedParams and returns null. A null updateAttr returns cmd untouched.
     */
    public static String applyUpdateAttr(Action action, UpdateAttrs updateAttr, String cmd, HashMap updatedParams) {
        // Stays empty when a value cannot be generated
        String value = "";
        if (updateAttr == null)
            return cmd;

        // A value is generated when the attribute asks for one and none is cached under its map
        // key, or when it asks for a fresh one every time; otherwise the cached value is reused.
        if ((updateAttr.isGenerate() && !SessionStore.params.containsKey(updateAttr.getMap())) || updateAttr.isGenerateNew()) {
            String type = updateAttr.getType();
            switch (type) {
                // Normalizes a stored flag: exactly "true" stays "true", any other stored text
                // becomes "false", and no stored entry leaves the value empty.
                case "bool":
                    String temp = (String) SessionStore.params.get(updateAttr.getMap());
                    if (temp != null) {
                        if (temp.equals("true")) {
                            value = "true";
                            break;
                        } else {
                            value = "false";
                            break;
                        }
                    }
                    break;

                // Integer.toHexString drops leading zeros, so each piece has one to eight digits;
                // pieces are appended until there are at least 16 characters, then cut to exactly
                // 16.
                case "hex16":
                    StringBuffer builder = new StringBuffer();
                    while (builder.length() < 16) {
                        builder.append(Integer.toHexString(random.nextInt()));
                    }

                    value = builder.toString().substring(0, 16);
                    break;

                case "authKeySagemcomFast5336TN":
                    value = RequestUtils.buildAuthHeader();
                    break;

                // A mapping on the action overrides the attribute's own formula name; a name
                // matching no case leaves the value empty.
                case "formula":
                    String loginFormularname = updateAttr.getFormulaName();
                    if (action.getMapping() != null)
                        loginFormularname = action.getMapping().getLoginFormulaName();

                    switch (loginFormularname) {

                        // SHA-256 hex of the password is Base64-encoded with newlines stripped,
                        // then SHA-256 is taken over admin name + encoded password + csrf param +
                        // csrf token.
                        case "huwaie_633":
                            String adminName = (String)SessionStore.params.get(RouterParameters.admin_name.name());
                            String password = (String)SessionStore.params.get(RouterParameters.admin_password.name());
                            byte[] encode = HashUtil.sha256Hex(password).getBytes();
                            password = Base64.encodeToString(encode, 0, encode.length, 0);
                            password = password.replace("\n", "");

                            StringBuilder sb = new StringBuilder();
                            sb.append(password);
                            String csrfParam = (String)SessionStore.params.get(RouterParameters.csrf_param.name());
                            String csrfToken = (String)SessionStore.params.get(RouterParameters.csrf_token.name());
                            sb.append(csrfParam).append(csrfToken);
                            value = HashUtil.sha256Hex(adminName + sb.toString());
                            break;

                        case "huwaie_635":
                            String plainPassword = (String)SessionStore.params.get(RouterParameters.admin_password.name());
                            byte[] encode2 = HashUtil.sha256Hex(plainPassword).getBytes();
                            value = Base64.encodeToString(encode2, 0, encode2.length, 0).replace("\n", "");
                            break;

                        // MD5 over the bytes of the joined password and auth key, or over no bytes
                        // when joinPair returns null, written out as lowercase hex.
                        case "vodafone_revolution":
                            String adminPassword = (String)SessionStore.params.get(RouterParameters.admin_password.name());
                            String authKey = (String)SessionStore.params.get(RouterParameters.auth_key.name());
                            String combined = StringFormatter.joinPair(adminPassword, authKey);

                            try {
                                MessageDigest md5 = MessageDigest.getInstance("MD5");
                                if (combined != null) {
                                    md5.update(combined.getBytes());
                                } else {
                                    md5.update(new byte[0]);
                                }
                                byte[] digest = md5.digest();
                                StringBuilder hex = new StringBuilder();
                                // Each byte is masked to 0-255 and left-padded to two digits, so
                                // -1 becomes ff and 10 becomes 0a, giving 32 characters for the
                                // 16-byte digest.
                                for (byte b : digest) {
                                    String hexString = Integer.toHexString(b & 255);
                                    while (hexString.length() < 2) {
                                        hexString = "0" + hexString;
                                    }
                                    hex.append(hexString);
                                }

                                value = hex.toString();
                            } catch (NoSuchAlgorithmException e) {
                                SdkLogs.Companion.e("EUtil", "encountered exception", e);
                            }
                    }
                    break;
            }

            // Caching the generated value lets later calls that generate only when nothing is
            // cached reuse it.
            if (!loginParams.contains(updateAttr.getMap()))
                SessionStore.params.put(updateAttr.getMap(), value);
        } else {
            // For stored values, string-typed attributes are URL-encoded as UTF-8 when the stored
            // gatewayMake contains a particular maker name, ignoring case; other types and makers
            // pass through unchanged.
            value = (String) SessionStore.params.get(updateAttr.getMap());
            String gatewayMake = (String) SessionStore.params.get("gatewayMake");
            if (gatewayMake != null && gatewayMake.toLowerCase().contains("sagemcom")) {
                String type = updateAttr.getType();
                if (type.equals("string")) {
                    try {
                        value = URLEncoder.encode((String) SessionStore.params.get(updateAttr.getMap()), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        SdkLogs.Companion.i("", updateAttr.getMap());
                        value = (String) SessionStore.params.get(updateAttr.getMap());
                    }
                }
            }
        }


        // If the replacement throws, for example on a null value, the map key is logged and the
        // method falls through to return null.
        if (updatedParams == null) {
            try {
                cmd = cmd.replace(updateAttr.getName(), value);
                return cmd;
            } catch (Throwable th) {
                SdkLogs.Companion.i("", updateAttr.getMap());
            }
        } else {
            updatedParams.put(updateAttr.getName(), value);
        }

        return null;
    }

}
