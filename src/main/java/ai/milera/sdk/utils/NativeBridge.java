/*
 * Declares a single native DNS latency query; the native library that implements it must be loaded
 * before the method is called.
 */
package ai.milera.sdk.utils;

public abstract class NativeBridge {

    public static native float getDnsLatency(String host, String dns);
}
