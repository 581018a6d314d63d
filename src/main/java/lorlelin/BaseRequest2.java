package lorlelin;

import okhttp3.RequestBody;

/**
 * @描述 请求基类：HttpClient.postRequest把body以POST发往url
 */
public abstract class BaseRequest2 {

    /**
     * 请求体，由RequestBuilder2加上公共参数和签名
     */
    public abstract RequestBody buildBody();

    /**
     * 完整的请求地址
     */
    public abstract String getUrl();
}
