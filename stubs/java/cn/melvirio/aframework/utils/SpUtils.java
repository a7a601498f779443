// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// values kept in the app's SharedPreferences.
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("af_data", Context.MODE_PRIVATE);
    }

    /** Stores String, Boolean, Integer, Long and Float values as themselves, any other value as its toString(). */
    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** The stored value, or defaultValue when the key holds none. */
    public static Object getData(Context context, String key, Object defaultValue) {
        Object value = preferences(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void clearData(Context context) {
        preferences(context).edit().clear().apply();
    }
}
