/*
 * Build constants: the application ID, the build type name, and a debug flag that is false for
 * this release build.
 */
package app.config;

public final class AppConfig {
    public static final String APPLICATION_ID = "com.example.textsticker";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
