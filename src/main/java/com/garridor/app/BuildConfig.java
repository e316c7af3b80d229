package com.garridor.app;

public final class BuildConfig {
  public static final boolean AIRBRIDGE_QA_ENABLED = false;
  public static final String AIRBRIDGE_TOKEN = "";
  public static final String APPLICATION_ID = "com.garridor.app";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "beta";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
}
