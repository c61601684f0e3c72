package com.android.isometrix;

public final class BuildConfig {

    public final static String APPLICATION_ID = "com.metrix.software.solutions";
    public final static String BUILD_TYPE = "release";
    public final static boolean DEBUG = false;
    public final static int VERSION_CODE = 108;
    public final static String VERSION_NAME = "8.15";
}
