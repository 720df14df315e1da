/*
 * Build-time constants: a package name string, the release build type, and debug switched off.
 */
package app.security;

public final class SecLibConfig {
    public static final String SECLIB_PACKAGE = "com.xs.top.seclib";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
