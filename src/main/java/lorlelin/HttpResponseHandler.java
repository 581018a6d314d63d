/*
 * Turns a raw HTTP body and status code into callbacks posted through CallbackHandler. A status
 * other than 200 yields failure "00", and a 200 with an empty or unparsable JSON body yields "05".
 * A parsed NetResponse goes to dispatchResult, which maps its code to success or failure. onFinish
 * is queued after the outcome on every path.
 */
package lorlelin;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Subclasses supply onSuccess, onFailure and getResponse; onStart and onFinish default to empty.
 */
public abstract class HttpResponseHandler implements HttpCallback {

    public static final String LOG_TAG = "HttpLog";

    public HttpResponseHandler() {
    }

    /**
     * May run off the main thread, so every callback is posted rather than called directly.
     * Example: netCode 404 gives onFailure("00", ...) and then onFinish.
     */
    public void handleResponse(final String result, int netCode) {
        String log = "result:" + result + " - netCode:" + netCode;
        if (netCode == HttpURLConnection.HTTP_OK) {
            NetResponse response = null;
            if (!TextUtils.isEmpty(result)) {
                try {
                    // A parse error is caught and leaves response null, which is reported below as
                    // "05".
                    response = new Gson().fromJson(result, NetResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                }
            }
            if (response != null) {
                dispatchResult(response);
            } else {
                CallbackHandler.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onFailure("05", "数据解析出错");
                    }
                });
            }
        } else {
            CallbackHandler.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onFailure("00", "网络不给力~");
                }
            });
        }
        // Posted after the outcome on every path, so it runs last whenever both go to the same
        // queue.
        CallbackHandler.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }

    /**
     * 根据Http返回结果转发不同的消息
     */
    private void dispatchResult(final NetResponse response) {
        // An empty code cannot be matched, so it fails with "00". This check also keeps the switch
        // from receiving null.
        if (response == null || TextUtils.isEmpty(response.getCode())) {
            CallbackHandler.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onFailure("00", "状态码出错");
                }
            });
            return;
        }
        switch (response.getCode()) {
            case "01":
                try {
                    // Only code "01" is verified and decoded, and a null result is delivered as an
                    // empty string. Any exception from verifying or decoding becomes "05".
                    final String decoded = RequestBuilder2.verifyAndDecode(response);
                    CallbackHandler.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(decoded == null ? "" : decoded, response.getMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                    CallbackHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            onFailure("05", "数据解析出错");
                        }
                    });
                }
                break;
            default:
                // Any other code, for example "04", is passed on together with the server's own
                // message.
                CallbackHandler.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(response.getCode(), response.getMessage());
                    }
                });
                break;
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

}
