/*
 * Thin wrapper over a private SharedPreferences file named "qdMetroSpace". Getters without a
 * default argument fall back to the class constants, and every write uses apply(). Reading a key
 * stored under another type throws ClassCastException from SharedPreferences.
 */
package lorlelin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @描述 qdMetroSpace 共享首选项存储
 */
public class MetroSpacePrefs {

    private SharedPreferences prefs;

    /**
     * Read only by the constructor to open the file.
     */
    private String PREF_NAME = "qdMetroSpace";

    public static final int DEFAULT_INT      = 0;
    public static final float DEFAULT_FLOAT  = 0.0f;
    /**
     * A null default lets getStringOrNull tell an absent key from a stored value.
     */
    public static final String DEFAULT_STRING = null;
    public static final boolean DEFAULT_BOOLEAN = false;

    public MetroSpacePrefs(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取首选项配置项
     *
     * @param key
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so no success
        // result is returned.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, DEFAULT_INT);
    }

    public String getStringOrNull(String key) {
        return prefs.getString(key, DEFAULT_STRING);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, DEFAULT_BOOLEAN);
    }

    /**
     * Despite its name, defValue is the value that gets stored.
     */
    public void putBoolean(String key, boolean defValue) {
        prefs.edit().putBoolean(key, defValue).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int defValue) {
        prefs.edit().putInt(key, defValue).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putFloat(String key, float defValue) {
        prefs.edit().putFloat(key, defValue).apply();
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    /**
     * An absent key reads as 0L.
     */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public float getFloat(String key){
        return getFloat(key, DEFAULT_FLOAT);
    }
}
