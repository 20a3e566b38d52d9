package com.lorsarix.accounting;

/**
 * Compile-time constants for the Android client.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorsarix.accounting";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.1.0";
  public static final String DEFAULT_BASE_URL = "https://accounting.example";
  public static final String[] CLEARTEXT_HTTP_HOSTS = new String[] {"10.0.2.2", "localhost"};
}
