/*
 * Gson model of the server reply, mapping respcod, respmsg, data and sign onto fields.
 * HttpResponseHandler switches on its code.
 */
package lorlelin;

import com.google.gson.annotations.SerializedName;

public class NetResponse {

    /**
     * JSON key respcod. "01" marks success both in isSuccess and in HttpResponseHandler.
     */
    @SerializedName("respcod")
    private String code;
    @SerializedName("respmsg")
    private String message;
    @SerializedName("data")
    private String data;
    @SerializedName("sign")
    private String sign;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Both checks call equals on code, so they throw NullPointerException when the JSON had no
     * respcod.
     */
    public boolean isStatus04() {
        return code.equals("04");
    }

    public boolean isSuccess() {
        return code.equals("01");
    }

    @Override
    public String toString() {
        return "NetResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
