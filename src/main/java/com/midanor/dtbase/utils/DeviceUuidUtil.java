package com.midanor.dtbase.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable id for this installation, sent with logins and registrations as the phone's device id.
 * Made once from ANDROID_ID (a random UUID where that is missing or the known shared value) and
 * kept in the app's preferences, so it stays the same across launches.
 */
public class DeviceUuidUtil {
    private static final String KEY = "phone_device_uuid";
    /**
     * The ANDROID_ID that many devices of one old model share; it identifies nothing.
     */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private final String mUuid;

    public DeviceUuidUtil(Context context) {
        String stored = SharedPreferencesUtil.getString(KEY, "");
        if (!Tools.isEmpty(stored)) {
            mUuid = stored;
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid;
        if (Tools.isEmpty(androidId) || SHARED_ANDROID_ID.equals(androidId)) {
            uuid = UUID.randomUUID();
        } else {
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
        }
        mUuid = uuid.toString();
        SharedPreferencesUtil.putString(KEY, mUuid);
    }

    public String getUuid() {
        return mUuid;
    }
}
