// Stand-in for Blankj utilcode: the application context the other utilities need.
package com.blankj.utilcode.util;

import android.app.Application;

/** Finds the running Application once, through android.app.ActivityThread.currentApplication(). */
final class Utils {

    private static Application app;

    private Utils() {
    }

    static Application getApp() {
        if (app == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                app = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no current application", e);
            }
        }
        return app;
    }
}
