/*
 * Compile-time build constants: debugging off, release build type, application id, version code
 * and display version name.
 */
package app.config2;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.photocollagemaker";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.1.3";
}
