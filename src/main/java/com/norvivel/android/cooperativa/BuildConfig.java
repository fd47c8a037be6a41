package com.norvivel.android.cooperativa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norvivel.android.movilcoop.coop108";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "villalba";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "3.7";
  public static final String baseCoopNum = "108";
  public static final String baseURL = "https://h5.banking.example";
}
