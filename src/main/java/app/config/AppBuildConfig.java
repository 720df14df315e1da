/*
 * Fixed compile-time constants for the debug flag, package name and build type.
 */
package app.config;

/**
 * file: AppBuildConfig.java
 * desc: 独立自定义的app配置
 */

public final class AppBuildConfig {

    public static final boolean IS_DEBUG = false;

    public static final String PACKAGE_NAME = "com.calvobex.base";

    public static final String BUILD_TYPE = "release";
}
