/*
 * Certification request: the body carries only RequestBuilder2's common parameters and goes to the
 * configured base URL plus a fixed path.
 */
package lorlelin;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @描述 引用方数字证书请求
 */
public class CertificationRequest extends BaseRequest2 {

    //数字证书申请接口
    public static final String CERTIFICATION_PATH = "/thirdParty/certification";

    public CertificationRequest() {
    }

    @Override
    public RequestBody buildBody() {
        JSONObject jsonObject = RequestBuilder2.buildCommonParams();
        // The target URL is passed so the builder can build the body for that endpoint.
        return RequestBuilder2.buildRequestBody(getUrl(), jsonObject);
    }

    @Override
    public String getUrl() {
        return AppConfig2.getNetworkUrl() + CERTIFICATION_PATH;
    }
}
