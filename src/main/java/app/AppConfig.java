/*
 * Holds fixed build settings as compile-time constants: debugging off, the application id and the
 * release build type.
 */
package app;

//===================================================================================================================================================
// 构建配置信息
public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calvobex.kyb";
    public static final String BUILD_TYPE = "release";
}
