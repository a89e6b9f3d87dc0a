/*
 * Converts a count of seconds, hours or milliseconds to milliseconds as a long; for example
 * hours(2) gives 2*60*60*1000 = 7,200,000.
 */
package com.renratro.diag.engine.config;

public class Duration {

    public static long seconds(long n) {
        return n * 1000L;
    }

    public static long hours(long n) {
        return n * 60L * 60L * 1000L;
    }

    public static long milliseconds(long n) {
        return n;
    }

}
