/**
 * Written as the Android Gradle build would generate it (this project builds with Maven).
 */
package com.melbelix.fatcoupon;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melbelix.fatcoupon";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
