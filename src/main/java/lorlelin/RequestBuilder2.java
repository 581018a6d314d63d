/*
 * Builds signed JSON request bodies and checks signed responses, using the init data held in
 * SdkConfig. buildCommonParams gathers fixed and configured fields plus a timestamp.
 * buildRequestBody wraps any JSON payload with an MD5 signature and an RSA-encrypted random key.
 * verifyAndDecode decrypts a successful response's data and returns it only when
 * RsaUtil.verifySha256 accepts its signature against the configured public key.
 */
package lorlelin;

import android.text.TextUtils;

import com.sdk.qrcode.entity.SdkInitDataBean;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestBuilder2 {
    /**
     * Captured once when the class loads; because SdkConfig is a singleton, later setInitData
     * calls are still seen through it.
     */
    private static SdkConfig sdkConfig = SdkConfig.getInstance();

    /**
     * 获取请求的公共参数
     */
    public static JSONObject buildCommonParams() {
        SdkInitDataBean sdkInitDataBean = sdkConfig.getInitData();
        JSONObject params = new JSONObject();
        try {
            params.put("version", "2.0");
            params.put("platform", "android");
            params.put("brand", sdkInitDataBean.getBrand());
            params.put("sVersion", sdkInitDataBean.getsVersion());
            params.put("merchant", sdkInitDataBean.getMerchant());
            params.put("deviceCoding", sdkInitDataBean.getDeviceCoding());
            params.put("token", sdkInitDataBean.getToken());
            // The timestamp is wall-clock milliseconds, stored as a string.
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    public static RequestBody buildRequestBody(String url, JSONObject params) {
        try {
            String oriData = params.toString();

            String logs = url + " ：" + oriData;

            String secretKey = AppUtils.randomString(6);

            // signA is md5(md5(data) + key), where key is a fresh six-character random string for
            // each request; signB carries that key RSA-encrypted with the configured public key.
            String signMd5 = Md5Util.md5(Md5Util.md5(oriData) + (secretKey));

            String signSha256 = RsaUtil.encryptByPublicKey(secretKey, sdkConfig.getInitData().getPublicKey());
            JSONObject commonParams = new JSONObject();
            commonParams.put("data", oriData);
            commonParams.put("signA", signMd5);
            commonParams.put("signB", signSha256);
            commonParams.put("appID", SdkConfig.getInstance().getInitData().getMerchant());
            return RequestBody.create(
                    HttpConfig.JSON_MEDIA_TYPE, commonParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including encryption, yields null, so callers receive a null body.
            return null;
        }
    }

    public static String verifyAndDecode(NetResponse response) throws Exception {
        // Returns null for a null response, an unsuccessful one, or empty data. It throws when the
        // signature is missing or does not match, and decryption errors propagate.
        if (response == null) return null;
        if (response.isSuccess()) {
            if (!TextUtils.isEmpty(response.getData())) {
                //解密
                String oriData = new String(Decryptor.getInstance().decrypt(response.getData()));

                String signData = response.getSign();
                String logs = "FinalData: oriData = " + oriData + " - signData = " + signData;

                if (TextUtils.isEmpty(signData)) {
                    throw new Exception("验签失败");
                }
                boolean verifySign = RsaUtil.verifySha256(oriData, signData, sdkConfig.getInitData().getPublicKey());
                if (!verifySign) {
                    throw new Exception("验签失败");
                }
                return oriData;
            }
        }
        return null;
    }
}
