/*
 * Wraps one SharedPreferences file behind a static instance that init creates and getInstance
 * returns. The put methods use apply, and the get methods return the given default when the key is
 * absent.
 */
package valleto.valleto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics module's own preferences file, opened once by {@link ValleTo#init}.
 */
public class SharedPreferencesUtil2 {

    private static SharedPreferencesUtil2 sInstance;

    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil2(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * Each call replaces the instance, so a later init with another name points every later
     * getInstance caller at that file.
     */
    public static void init(Context context, String name, int mode) {
        sInstance = new SharedPreferencesUtil2(context.getSharedPreferences(name, mode));
    }

    /** Null until init has run. */
    public static SharedPreferencesUtil2 getInstance() {
        return sInstance;
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value is visible to getString in
        // this process at once.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }
}
