/*
 * Request to an arbitrary URL. The body is RequestBuilder2's common parameters merged with the
 * fields of a caller-supplied JSON object string.
 */
package lorlelin;

import android.text.TextUtils;

import java.util.Iterator;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @描述 通用请求，参数由JSON字符串传入
 */
public class GenericRequest extends BaseRequest2 {

    private String url;
    private String jsonParams;

    public GenericRequest(String url, String jsonParams) {
        // Null URL and parameters become "", so getUrl never returns null and an absent parameter
        // string skips merging.
        this.url = url!=null? url:"";
        this.jsonParams = jsonParams!=null? jsonParams:"";
    }

    @Override
    public RequestBody buildBody() {
        JSONObject jsonObject = RequestBuilder2.buildCommonParams();
        try {
            // Each value is copied as a string via optString, so numbers and nested objects are
            // sent as text. A caller key with the same name as a common parameter overwrites it.
            // Malformed JSON fails before any put, so the body then holds only the common
            // parameters.
            if (!TextUtils.isEmpty(jsonParams)) {
                JSONObject jsonObject1 = new JSONObject(jsonParams);
                Iterator<String> keys = jsonObject1.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    jsonObject.put(key, jsonObject1.optString(key, ""));
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBuilder2.buildRequestBody(getUrl(), jsonObject);
    }

    @Override
    public String getUrl() {
        return url;
    }
}
