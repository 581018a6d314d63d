/*
 * Main-looper Handler singleton that runs HTTP response handling on the shared thread pool.
 * executeRequest calls onStart on the caller's thread. A pool thread then obtains the response,
 * reads its body and status code, and calls handleResponse on that same pool thread.
 * postToMainThread is the route back to the UI thread. Constructing this handler also creates the
 * ThreadPoolManager singleton, so the pool exists before the first request.
 */
package lorlelin;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Response;

/**
 * 消息回调的Handler
 */
public class CallbackHandler extends Handler {

    private CallbackHandler() {
        // Binding to the main looper makes post() run on the UI thread whichever thread first
        // calls getInstance.
        super(Looper.getMainLooper());
        //当未使用过ThreadPoolManager时，显示的初始化一下，不让该单例为懒加载的模式
        ThreadPoolManager.getInstance();
    }

    public static CallbackHandler getInstance(){
        return CallbackHandlerHolder.getInstance();
    }

    public void postToMainThread(Runnable runnable) {
        this.post(runnable);
    }

    public void executeRequest(final HttpResponseHandler httpResponseHandler){
        httpResponseHandler.onStart();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                // With no response, body stays null and code stays 0. If only the body read fails,
                // body is null but the real status code is still passed on.
                int code = 0;
                Response response = httpResponseHandler.getResponse();
                if (response != null) {
                    try {
                        body = response.body().string();
                    } catch (final IOException exp) {
                        // The IOException trace is printed on the main thread; the pool task still
                        // continues to handleResponse.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                exp.printStackTrace();
                            }
                        });
                    }
                    code = response.code();
                }
                httpResponseHandler.handleResponse(body, code);
            }
        });
    }

    /**
     * 按标签交给HttpClient处理
     *
     * @param tag 请求标签
     */
    public void logMessage(String tag) {
        // Cancels the HttpClient requests carrying this tag.
        HttpClient.cancelByTag(tag);
    }

    /**
     * 清理所有未执行的任务
     */
    public void clearPendingTasks() {
        // Drops queued tasks that have not started; tasks already running continue.
        ThreadPoolManager.getInstance().clearQueue();
    }

    public static class CallbackHandlerHolder{
        /**
         * Created once when the holder class is first loaded, i.e. on the first getInstance call.
         */
        private static final CallbackHandler instance = new CallbackHandler();

        private CallbackHandlerHolder() {
        }

        public static CallbackHandler getInstance() {
            return instance;
        }
    }
}
