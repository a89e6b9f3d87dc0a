/*
 * Groups three theme style identifiers as compile-time int constants in a nested holder; neither
 * class can be instantiated.
 */
package com.lanretix.android.lola;

public final class R_2 {
    private R_2() {
    }

    public static final class style {
        public static final int Theme_AppCompat_LOLa_a_Translucent = 2131755283;
        public static final int Theme_AppCompat_LOLa_a_White = 2131755284;
        public static final int Theme_AppCompat_LOLa_a = 2131755282;

        private style() {
        }
    }
}
