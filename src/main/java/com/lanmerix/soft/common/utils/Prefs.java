/*
 * Wraps one SharedPreferences file behind a static singleton, with typed read and write helpers
 * and -1, false or empty-string defaults. Doubles are stored as raw long bits. Below API 11,
 * string sets are stored as indexed keys. The with overloads create the instance once and reuse
 * it; only the reset variants replace it, so a later call that names a different file still
 * returns the earlier one unless reset is true. Writes use apply, so they reach memory at once and
 * disk asynchronously.
 */
package com.lanmerix.soft.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.LinkedHashSet;
import java.util.Set;

public class Prefs {
    /**
     * Suffix for the count key of an indexed set: key "tags" keeps its size under "tags_length"
     * and its items under "tags[0]", "tags[1]" and so on.
     */
    private static final String LENGTH = "_length";
    private static final String DEFAULT_STRING_VALUE = "";
    private static final int DEFAULT_INT_VALUE = -1;
    private static final double DEFAULT_DOUBLE_VALUE = -1;
    private static final float DEFAULT_FLOAT_VALUE = -1;
    private static final long DEFAULT_LONG_VALUE = -1;
    private static final boolean DEFAULT_BOOLEAN_VALUE = false;
    private static Prefs prefsInstance;
    /**
     * Static and reassigned by each constructor, so every Prefs instance reads whichever file was
     * opened last.
     */
    private static SharedPreferences sharedPreferences;

    private Prefs(Context context) {

        // The name matches the one the platform uses for the default shared preferences file, and
        // the application context avoids holding an Activity in the static field.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private Prefs(Context context, String name) {

        sharedPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {

        if (prefsInstance == null)
            prefsInstance = new Prefs(context);

        return prefsInstance;
    }

    public static Prefs with(Context context, boolean reset) {

        if (reset || prefsInstance == null) prefsInstance = new Prefs(context);

        return prefsInstance;
    }

    public static Prefs with(Context context, String name) {

        // The name is ignored once an instance exists, whichever file that instance opened.
        if (prefsInstance == null)
            prefsInstance = new Prefs(context, name);

        return prefsInstance;
    }

    public static Prefs with(Context context, String name, boolean reset) {

        if (reset || prefsInstance == null) prefsInstance = new Prefs(context, name);

        return prefsInstance;
    }

    public String read(String key) {

        return sharedPreferences.getString(key, DEFAULT_STRING_VALUE);
    }

    public String read(String key, String defaultValue) {

        return sharedPreferences.getString(key, defaultValue);
    }

    public void write(String key, String value) {

        sharedPreferences.edit().putString(key, value).apply();
    }

    public int readInt(String key) {

        return sharedPreferences.getInt(key, DEFAULT_INT_VALUE);
    }

    public int readInt(String key, int defaultValue) {

        return sharedPreferences.getInt(key, defaultValue);
    }

    public void writeInt(String key, int value) {

        sharedPreferences.edit().putInt(key, value).apply();
    }

    public double readDouble(String key) {

        // The contains check matters: without it, readLong's default -1 would decode through
        // longBitsToDouble as NaN, not -1.0.
        if (!contains(key)) {
            return DEFAULT_DOUBLE_VALUE;
        }
        return Double.longBitsToDouble(readLong(key));
    }

    public double readDouble(String key, double defaultValue) {

        if (!contains(key)) {
            return defaultValue;
        }

        return Double.longBitsToDouble(readLong(key));
    }

    public void writeDouble(String key, double value) {

        // Raw bits keep the exact value; 1.5 is stored as the long 4609434218613702656 and reads
        // back as 1.5.
        writeLong(key, Double.doubleToRawLongBits(value));
    }

    public float readFloat(String key) {

        return sharedPreferences.getFloat(key, DEFAULT_FLOAT_VALUE);
    }

    public float readFloat(String key, float defaultValue) {

        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void writeFloat(String key, float value) {

        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public long readLong(String key) {

        return sharedPreferences.getLong(key, DEFAULT_LONG_VALUE);
    }

    public long readLong(String key, long defaultValue) {

        return sharedPreferences.getLong(key, defaultValue);
    }

    public void writeLong(String key, long value) {

        sharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean readBoolean(String key) {

        return sharedPreferences.getBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    public boolean readBoolean(String key, boolean defaultValue) {

        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void writeBoolean(String key, boolean value) {

        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void putStringSet(String key, Set<String> stringSet) {

        // API 11 and up use the native string set; older versions fall back to the indexed-key
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sharedPreferences.edit().putStringSet(key, stringSet).apply();
        } else {
            putOrderedStringSet(key, stringSet);
        }
    }

    public void putOrderedStringSet(String key, Set<String> stringSet) {

        // The old length is read first so that entries past the new size can be removed: writing 2
        // items over a stored 4 overwrites [0] and [1] and removes [2] and [3].
        int stringSetLength = 0;
        if (sharedPreferences.contains(key + LENGTH)) {
            stringSetLength = readInt(key + LENGTH);
        }
        writeInt(key + LENGTH, stringSet.size());
        int i = 0;
        // The set's iteration order decides the indexes, so a LinkedHashSet keeps its insertion
        // order across a round trip.
        for (String value : stringSet) {
            write(key + "[" + i + "]", value);
            i++;
        }
        for (; i < stringSetLength; i++) {
            remove(key + "[" + i + "]");
        }
    }

    public String getString(String key, String defaultValue) {

        return sharedPreferences.getString(key, defaultValue);
    }

    @SuppressLint("NewApi")
    public Set<String> getStringSet(String key, Set<String> defaultReturnValue) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The SharedPreferences contract says the returned set must not be modified.
            return sharedPreferences.getStringSet(key, defaultReturnValue);
        } else {
            return getOrderedStringSet(key, defaultReturnValue);
        }
    }

    public Set<String> getOrderedStringSet(String key, Set<String> defaultReturnValue) {

        if (contains(key + LENGTH)) {

            // Once the length key exists, the caller's default is discarded; a length of 0 or less
            // returns an empty set.
            defaultReturnValue = new LinkedHashSet<>();
            int stringSetLength = readInt(key + LENGTH);
            if (stringSetLength >= 0) {
                for (int i = 0; i < stringSetLength; i++) {
                    // A missing index reads as an empty string through read's default.
                    defaultReturnValue.add(read(key + "[" + i + "]"));
                }
            }
        }
        return defaultReturnValue;
    }

    public void remove(String key) {

        // Also clears the indexed layout, so one call removes both a set written by
        // putOrderedStringSet and a plain value under the same key.
        if (contains(key + LENGTH)) {

            int stringSetLength = readInt(key + LENGTH);
            if (stringSetLength >= 0) {
                sharedPreferences.edit().remove(key + LENGTH).apply();
                for (int i = 0; i < stringSetLength; i++) {
                    sharedPreferences.edit().remove(key + "[" + i + "]").apply();
                }
            }
        }
        sharedPreferences.edit().remove(key).apply();
    }

    public boolean contains(String key) {

        return sharedPreferences.contains(key);
    }

    public void clear() {

        // Removes every key in the file, including keys written by other code that shares this
        // file name.
        sharedPreferences.edit().clear().apply();
    }
}
