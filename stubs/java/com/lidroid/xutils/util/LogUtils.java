// Stand-in for xUtils 2 LogUtils: android.util.Log with a tag naming the caller, each level behind its allow flag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;

    private LogUtils() {
    }

    public static void d(String content) {
        if (!allowD) return;
        Log.d(generateTag(), content);
    }

    public static void e(String content) {
        if (!allowE) return;
        Log.e(generateTag(), content);
    }

    public static void i(String content) {
        if (!allowI) return;
        Log.i(generateTag(), content);
    }

    public static void v(String content) {
        if (!allowV) return;
        Log.v(generateTag(), content);
    }

    // "Class.method(L:line)" of the code that called d/e/i/v.
    private static String generateTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
