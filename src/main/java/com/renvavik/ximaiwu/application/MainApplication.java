/*
 * Keeps a process-wide handle to the application and stores the login token, city name and city
 * code in the private preferences file "ximaiwu". onCreate must run before getInstance or any
 * getter is used, because the static instance and the preferences field are both set there.
 */
package com.renvavik.ximaiwu.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Application: keeps the login token and the chosen city across restarts.
 */
public class MainApplication extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null if it is called before that.
     */
    private static MainApplication instance;

    private SharedPreferences preferences;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MODE_PRIVATE keeps the file readable by this app alone.
        preferences = getSharedPreferences("ximaiwu", MODE_PRIVATE);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getToken() {
        // Reads as the empty string when no token has been stored.
        return preferences.getString("token", "");
    }

    public void setToken(String token) {
        // apply writes to disk asynchronously, but getToken sees the new value at once.
        preferences.edit().putString("token", token).apply();
    }

    public String getCity() {
        return preferences.getString("city", "");
    }

    public String getCityCode() {
        return preferences.getString("cityCode", "");
    }

    public void setCity(String city, String cityCode) {
        preferences.edit().putString("city", city).putString("cityCode", cityCode).apply();
    }
}
