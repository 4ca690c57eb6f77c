package cn.com.talrenor.esplatformparent;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.talrenor.esplatformparentdebug";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meetyun";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "00.00.04";

  public static final int ENV_TYPE = 1;
}
