// Stand-in for Blankj utilcode: LogUtils.d, written to the Android log under the calling class's name.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /** Logs the values, separated by spaces, at debug level. */
    public static void d(Object... contents) {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                message.append(' ');
            }
            message.append(contents[i]);
        }
        String className = new Throwable().getStackTrace()[1].getClassName();
        String tag = className.substring(className.lastIndexOf('.') + 1);
        Log.d(tag, message.toString());
    }
}
