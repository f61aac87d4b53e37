/*
 * Reads and writes app settings as key-value pairs through one shared instance. Each call reopens
 * the same private preferences file from the given context, and writes are applied without waiting
 * for the disk.
 */
package com.solrazo.royaltv.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings live in one preferences file.
 */
public class PrefHelper {

    private static PrefHelper instance;

    /**
     * Creates the single instance lazily on first use and returns that same object afterwards.
     */
    public static PrefHelper getInstance() {
        if (instance == null) {
            instance = new PrefHelper();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        // Every helper method goes through here, so all keys share the "royal_prefs" file.
        return context.getSharedPreferences("royal_prefs", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        // Returns defValue when the key is absent.
        return preferences(context).getString(key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public void clear(Context context) {
        // Removes every key in the file, including the activation code and theme.
        preferences(context).edit().clear().apply();
    }
}
