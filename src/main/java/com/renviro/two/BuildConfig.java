package com.renviro.two;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "two";
  public static final int VERSION_CODE = 20140122;
  public static final String VERSION_NAME = "1.1";
  public static final String BUILD_TIME = "2014-01-22T10:47Z";
  public static final String GIT_SHA = "a6d98f4a931651154c316edef13858be95101594-dirty";
  public static final String PACKAGE_NAME = "com.renviro.two";
}
