/*
 * Offers v, i, d and e log methods taking a tag, a message and, for d and e, an optional
 * exception, but every body is empty, so calls produce no output.
 */
package com.sydelin.virtualsignage.utils;

public class CustomLog {

    public static void v(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }
    public static void d(String tag, String message, Exception ex) {
    }
    public static void e(String tag, String message, Exception ex) {
    }

}
