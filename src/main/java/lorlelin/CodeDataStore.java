/*
 * Process-wide store for one QR content string, persisted under a single key in MetroSpacePrefs.
 * The instance is built with the context from the first getInstance call.
 */
package lorlelin;

import android.content.Context;

/**
 * 二维码数据存取
 */
public class CodeDataStore {

    private static final String KEY_CODE_DATA_SIGN = "qd_metro_code_data_sign";

    private MetroSpacePrefs prefs;

    private static CodeDataStore instance;

    private CodeDataStore() {
    }

    private CodeDataStore(Context context) {
        prefs = new MetroSpacePrefs(context);
    }

    public static CodeDataStore getInstance(Context mContext){
        // Later calls return the first instance and ignore the context they pass.
        if (instance == null) {
            instance = new CodeDataStore(mContext);
        }

        return instance;
    }

    /**
     * 设置二维码数据
     * @param data 二维码内容
     */
    public void setCodeData(String data){
        // Written with apply(), so a read that follows at once sees the new value in memory.
        prefs.putString(KEY_CODE_DATA_SIGN,data);
    }

    /**
     * 获取二维码数据
     * @return  返回二维码内容，未存储时返回null
     */
    public String getCodeData(){
        // Returns null when nothing has been stored yet.
        return prefs.getStringOrNull(KEY_CODE_DATA_SIGN);
    }


}
