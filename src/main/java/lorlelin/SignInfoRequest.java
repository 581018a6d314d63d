/*
 * Sign-info request: the common parameters plus an "id" holding the constructor's request id, sent
 * to the configured base URL plus a fixed path.
 */
package lorlelin;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @描述 获取签名信息请求
 */
public class SignInfoRequest extends BaseRequest2 {

    //获取签名信息的接口
    public static final String SIGN_INFO_PATH = "/thirdParty/requestSignInfo";

    //请求id
    private String requestId;

    /**
     * 初始化请求id
     * @param requestId 请求id
     */
    public SignInfoRequest(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public RequestBody buildBody() {
        JSONObject jsonObject = RequestBuilder2.buildCommonParams();
        try{
            // org.json removes the key when the value is null, so a null requestId sends no "id"
            // field.
            jsonObject.put("id",requestId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return RequestBuilder2.buildRequestBody(getUrl(), jsonObject);
    }

    @Override
    public String getUrl() {
        return AppConfig2.getNetworkUrl() + SIGN_INFO_PATH;
    }
}
