/*
 * Static helpers over the default shared preferences, the JSON server replies stored there, the
 * active network and the build details reported to the server. Writes use apply(), so they reach
 * disk in the background while later reads in the same process already see the new value.
 * getUserDetail and getSkypeUserDetail parse whatever JSON the preference holds on each call, so
 * they reflect the latest stored reply.
 */
package com.selvavio.addmycontact.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.selvavio.addmycontact.model.LoginResponse;
import com.selvavio.addmycontact.model.SkypeLoginResponse;
import com.google.gson.Gson;

/**
 * Stored preferences, the stored server replies, the network state, screen changes and the
 * device details that are sent to the server.
 */
public class CommonFunctions {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setPreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setPreference(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getPreference(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static boolean getPreference(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    // The reply to UpdateUserDetail that SplashActivity stores
    public static LoginResponse getUserDetail(Context context) {
        // Parses the stored text on every call; stored text that is not valid JSON makes Gson
        // throw rather than return a partial object.
        return new Gson().fromJson(getPreference(context, Constants.userdetail, ""), LoginResponse.class);
    }

    // The reply to SkpeDetail that LoginActivity stores
    public static SkypeLoginResponse getSkypeUserDetail(Context context) {
        return new Gson().fromJson(getPreference(context, Constants.skypeLoginDetail, ""), SkypeLoginResponse.class);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, so the method
        // returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkConnection(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Finishes the current activity after starting the next, so Back does not return to it.
     */
    public static void changeactivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    public static String getDeviceMenufacture() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceOEMBuildNumber() {
        return Build.DISPLAY;
    }

    public static String getDeviceSerialNumber() {
        return Build.SERIAL;
    }

    public static String getDeviceType() {
        return "Android";
    }

    public static String ApplicationVersion(Context context) {
        try {
            // versionName of the app's own package; if the lookup fails the caller gets "" instead
            // of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
