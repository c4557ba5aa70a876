/*
 * Compile-time constants describing this build: a release build with debugging turned off.
 */
package rh;

/**
 * Build configuration constants.
 */
public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.google.firebase.ktx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "unspecified";
}
