/*
 * Thin wrapper over the app's default SharedPreferences for reading and writing int, boolean and
 * string values by key. Each method fetches the preferences afresh from the stored context, and
 * each put writes a single key and commits it before returning.
 */
package com.example.ramin.royal.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    Context context;

    public PrefsHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns defValue when the key is absent; a key stored under a different type throws
     * ClassCastException.
     */
    public int getInt(String key, int defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(key, defValue);
    }


    /**
     * defValue is unboxed for the platform call, so passing null throws NullPointerException; the
     * same holds for the value given to putBoolean.
     */
    public Boolean getBoolean(String key, Boolean defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(key, defValue);
    }


    public String getString(String key, String defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, defValue); // getting String
    }

    public void putInt(String key, int intValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, intValue);
        // commit() writes synchronously on the calling thread, so the value is persisted by the
        // time this method returns.
        editor.commit();
    }

    public void putBoolean(String key, Boolean intValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, intValue);
        editor.commit();
    }

    public void putString(String key, String strValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, strValue);
        editor.commit();
    }
}
