package com.midanor.dthybridlib.internal.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the bridge, in either direction. A call carries handlerName and data, and a
 * callbackId when it wants an answer; the answer comes back as a message whose responseId is that
 * callbackId, with responseData. The page and this side exchange them as JSON with these keys.
 */
public class Message {

    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(CALLBACK_ID, callbackId);
            json.putOpt(RESPONSE_ID, responseId);
            json.putOpt(RESPONSE_DATA, responseData);
            json.putOpt(DATA, data);
            json.putOpt(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The page's queue: a JSON array of messages. data and responseData may come as JSON values of
     * any kind; they are kept as their JSON text. Anything that is no such array gives no messages.
     */
    public static List<Message> toArrayList(String jsonArray) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Message m = new Message();
                m.callbackId = optText(json, CALLBACK_ID);
                m.responseId = optText(json, RESPONSE_ID);
                m.responseData = optText(json, RESPONSE_DATA);
                m.data = optText(json, DATA);
                m.handlerName = optText(json, HANDLER_NAME);
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String optText(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        return String.valueOf(json.opt(key));
    }
}
