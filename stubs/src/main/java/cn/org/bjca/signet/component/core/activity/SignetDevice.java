// Part of the stand-in for the BJCA Signet signing component: what the component keeps on this
// device, in the app's own storage (SharedPreferences) so that it outlasts a restart. It holds the
// signing certificates (users) it registered, each under the userQrCode the app's backend issued
// for it, with the signature image set for it, and the id of this device. A user it does not hold
// gets the component's "no certificate for the user" code.
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

public final class SignetDevice {

    public static final String OK = "0x00000000";
    public static final String NO_CERTIFICATE = "0x81200003";
    public static final String NO_CERTIFICATE_MSG = "本机没有签名证书";

    private static final String USER = "user:";
    private static final String DEVICE_ID = "device_id";

    private final SharedPreferences mStore;

    public SignetDevice(Context context) {
        mStore = context.getApplicationContext().getSharedPreferences("bjca_signet_component", Context.MODE_PRIVATE);
    }

    public boolean holds(String userId) {
        return userId != null && mStore.contains(USER + userId);
    }

    /** A new certificate for the user: any signature image of an earlier one is gone. */
    public void register(String userId) {
        mStore.edit().putString(USER + userId, "").apply();
    }

    /** The held users, each by its id. */
    public HashMap<String, String> users() {
        HashMap<String, String> users = new HashMap<>();
        for (String key : mStore.getAll().keySet()) {
            if (key.startsWith(USER)) {
                users.put(key.substring(USER.length()), key.substring(USER.length()));
            }
        }
        return users;
    }

    /** The held user's signature image (Base64), "" when none is set. */
    public String signImage(String userId) {
        return mStore.getString(USER + userId, "");
    }

    public void setSignImage(String userId, String image) {
        mStore.edit().putString(USER + userId, image).apply();
    }

    /** The id certificates are registered under on this device, made once. */
    public String deviceId() {
        String id = mStore.getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            mStore.edit().putString(DEVICE_ID, id).apply();
        }
        return id;
    }
}
