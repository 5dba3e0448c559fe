/*
 * Reads and writes ints in a private preferences file named by the caller. A missing key yields
 * the given default, and apply stores the value without waiting for the disk write.
 */
package com.pelrifen.tvserialvideostatus.utils;

import android.content.Context;

/**
 * Reads and writes ints in the named shared preferences file.
 */
public class PreferenceUtils {

    public static int getInt(Context context, String prefName, String key, int defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void saveInt(Context context, String prefName, String key, int value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
