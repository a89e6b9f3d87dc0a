/*
 * Holds the accepted server environment names and app links prefixes that init checks the
 * context's settings against.
 */
package com.lanretix.android.lola.client;

import java.util.Arrays;
import java.util.List;

public class Constants {

    // server env
    public static final String SERVER_ENV_RELEASE = "release";
    public static final String SERVER_ENV_K1 = "test_k1";
    public static final String SERVER_ENV_K3 = "test_k3";
    public static final List<String> SERVER_ENV_LIST =
            Arrays.asList(SERVER_ENV_RELEASE, SERVER_ENV_K1, SERVER_ENV_K3);

    // app links prefix
    public static final String APP_LINKS_PREFIX_RELEASE = "";
    public static final String APP_LINKS_PREFIX_K1_K3 = "test.";
    /**
     * The release prefix pairs only with release, and the shared test prefix with both test
     * environments.
     */
    public static final List<String> APP_LINKS_PREFIX_LIST =
            Arrays.asList(APP_LINKS_PREFIX_RELEASE, APP_LINKS_PREFIX_K1_K3);
}
