/*
 * Request to change the ticket's QR code mode: the body carries only RequestBuilder2's common
 * parameters and goes to the configured base URL plus a fixed path.
 */
package lorlelin;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @描述 切换二维码码制
 */
public class ChangeTicketModeRequest extends BaseRequest2 {

    //切换二维码类型接口
    public static final String CHANGE_TICKET_MODE_PATH = "/thirdParty/changeTicketMode";

    public ChangeTicketModeRequest() {
    }

    @Override
    public RequestBody buildBody() {
        JSONObject jsonObject = RequestBuilder2.buildCommonParams();
        // The target URL is passed so the builder can build the body for that endpoint.
        return RequestBuilder2.buildRequestBody(getUrl(), jsonObject);
    }

    @Override
    public String getUrl() {
        return AppConfig2.getNetworkUrl() + CHANGE_TICKET_MODE_PATH;
    }
}
