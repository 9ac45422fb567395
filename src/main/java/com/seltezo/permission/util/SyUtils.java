/*
 * Small persistence and parsing helpers: strings kept in a private SharedPreferences file, and
 * lenient JSON parsing.
 */
package com.seltezo.permission.util;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SyUtils {

    /**
     * Every key shares this one file, so key names must be unique across callers.
     */
    private static final String PREFS_NAME = "sy_cookie_info";

    /**
     * The string kept under the key, or an empty string when none was kept.
     */
    public static String getCookieInfo(Activity activity, String key) {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Keeps the string under the key across launches.
     */
    public static void setCookieInfo(Activity activity, String key, String value) {
        // commit writes synchronously before returning, and its success flag is dropped.
        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(key, value)
            .commit();
    }

    /**
     * Parses a JSON object; an empty one when the text does not parse.
     */
    public static JSONObject strToJson(String str) {
        // Null and unparsable text both give an empty object, so callers cannot tell them apart
        // from the text {}.
        if (str == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
