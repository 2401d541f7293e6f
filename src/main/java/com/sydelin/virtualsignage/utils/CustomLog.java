package com.sydelin.virtualsignage.utils;

/**
 * Every method has an empty body, so calls through this class produce no log output.
 */
public class CustomLog {

    public static void v(String tag, String meesage) {
    }

    public static void i(String tag, String meesage) {
    }

    public static void e(String tag, String meesage) {
    }

    public static void d(String tag, String meesage) {
    }
    public static void d(String tag, String meesage, Exception ex) {
    }
    public static void e(String tag, String meesage, Exception ex) {
    }

}
