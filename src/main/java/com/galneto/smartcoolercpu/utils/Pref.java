/*
 * Wraps one private SharedPreferences file in static helpers, so all callers read and write the
 * same store through the shared settings field. init must run with a Context before any getter or
 * setter, and isNull lets callers check whether it has. Every write goes through commit, which
 * stores the change before returning. Lists are saved as string sets, so their order and
 * duplicates are not kept.
 */
package com.galneto.smartcoolercpu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Pref {

    private static final String PREF_FILE = "PREF";
    static SharedPreferences settings;

    public static boolean isNull() {
        return settings == null;
    }



    public static void init(Context context) {
        // Only the first call opens the file; later calls keep the existing instance, so init can
        // be called from several entry points.
        if (settings == null)
            settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        Log.i("pref", "pref init");

    }


    public static void putString(String key, String value) {
        SharedPreferences.Editor e = settings.edit();
        e.putString(key, value);
        e.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor e = settings.edit();
        e.putInt(key, value);
        e.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor e = settings.edit();
        e.putLong(key, value);
        e.commit();
    }

    public static void clear(String tag) {
        settings.edit().remove(tag).commit();
    }


    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor e = settings.edit();
        e.putBoolean(key, value);
        e.commit();
    }

    public static String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);

    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return settings.getStringSet(key, defaultValue);

    }

    public static void putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor e = settings.edit();
        e.putStringSet(key, value);
        e.commit();
    }

    public static boolean isContains(String key) {
        return settings.contains(key);

    }

    public static int getInt(String key, int defaultValue) {
        return settings.getInt(key, defaultValue);

    }

    public static long getLong(String key, long defaultValue) {
        return settings.getLong(key, defaultValue);

    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);

    }

    public static void clearAll() {
        settings.edit().clear().commit();
    }

    /**
     * Unlike the other members this is an instance method, so it needs a Pref object; each call
     * returns a new editor whose changes need their own commit or apply.
     */
    public SharedPreferences.Editor getEditor() {
        return settings.edit();
    }

    public static void putListString(ArrayList<String> data, String tag) {
        // Copying into a HashSet drops duplicates and order: the list [a, b, a] is stored as the
        // set {a, b}.
        HashSet Hdata = new HashSet();
        Hdata.addAll(data);
        settings.edit().putStringSet(tag, Hdata).commit();
    }

    public static ArrayList<Object> getList(String tag) {
        ArrayList data = new ArrayList();
        // A missing key gives null here, which becomes an empty list rather than null; elements
        // come back in the set's iteration order, not the order they were saved in.
        Set<String> temp = settings.getStringSet(tag, null);
        if (temp == null)
            return data;
        else {
            data = (new ArrayList(Arrays.asList(temp.toArray())));
        }
        return data;
    }
}
