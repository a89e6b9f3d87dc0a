/*
 * Every logging entry point has an empty body, so the calls spread through the client produce no
 * output. isLogSettingValid answers true for any key.
 */
package com.lanretix.android.lola.client.util;

public class LogUtil {

    public static void methodStart (String s) {;}
    public static void methodEnd (String s) {;}

    public static void e(String msg) {;}
    public static void i(String msg) {;}
    public static void w(String msg) {;}
    public static void d(String msg) {;}
    public static void printStackTrace(Throwable msg) {;}
    public static boolean isLogSettingValid(String key) {
        return true;
    }
    public static void release_e(String msg) {;}
}
