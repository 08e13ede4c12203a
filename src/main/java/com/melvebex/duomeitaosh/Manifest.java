/*
 * Declares the custom permission name used for push messages, prefixed with the app's package.
 */
package com.melvebex.duomeitaosh;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.melvebex.duomeitaosh.permission.JPUSH_MESSAGE";
    }
}
