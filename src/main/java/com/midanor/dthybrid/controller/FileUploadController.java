/*
 * Uploads one local file as a multipart POST to the hybrid upload address and reports the outcome
 * to a callback on the main thread. OkHttp runs the request asynchronously. Its background
 * callback parses the JSON reply into an UploadResult, picks a success or failure message, and
 * hands it to a short-lived thread that posts it to mHandler, which calls the callback. Success
 * carries the result's data as the uploaded file's URL.
 */
package com.midanor.dthybrid.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.midanor.dthybridlib.bean.UploadResult;
import com.midanor.dthybridlib.internal.utils.Hybrid;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploadController {

    //上传文件 返回成功标识
    private static final int REQUEST_FLAG_SUCCESS = 0;

    //上传文件 返回失败标识
    private static final int REQUEST_FLAG_FAIL = 1;

    /**
     * One client per controller, reused for every upload it makes.
     */
    private final OkHttpClient mOkHttpClient;

    //文件格式
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("multipart/form-data");

    private onFileUploadCallback mOnFileUploadCallback;

    public FileUploadController(onFileUploadCallback onFileUploadCallback) {

        mOnFileUploadCallback = onFileUploadCallback;

        mOkHttpClient = new OkHttpClient.Builder().build();
    }

    public void uploadFile(String imgPath) {

        String imgName = getFileName(imgPath);

        RequestBody fileBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("imgsfile", imgName, RequestBody.create(MEDIA_TYPE_FILE, new File(imgPath)))
                .build();

        Request request = new Request.Builder()
                .url(Hybrid.UPLOAD_FILE_SITE)
                .post(fileBody)
                .build();

        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Message singin_result_message = new Message();
                        singin_result_message.what = REQUEST_FLAG_FAIL;
                        mHandler.sendMessage(singin_result_message);
                    }
                };
                new Thread(runnable).start();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Failure is the default message. It is replaced only when the HTTP status is
                // successful and the parsed body reports success, so HTTP errors, unparseable JSON
                // and a false success flag all end in onFileUploadFail.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Message singin_result_message = new Message();
                        singin_result_message.what = REQUEST_FLAG_FAIL;
                        mHandler.sendMessage(singin_result_message);
                    }
                };

                if (response.isSuccessful()) {

                    UploadResult parsedResult;
                    try {
                        parsedResult = new Gson().fromJson(
                                response.body().charStream(), UploadResult.class);
                    } catch (JsonParseException e) {
                        parsedResult = null;
                    }
                    final UploadResult uploadFileResult = parsedResult;

                    if (uploadFileResult != null && uploadFileResult.isSuccess()) {

                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Message singin_result_message = new Message();
                                singin_result_message.what = REQUEST_FLAG_SUCCESS;
                                // The data value rides in msg.obj and is cast to String in
                                // handleMessage.
                                singin_result_message.obj = uploadFileResult.getData();
                                mHandler.sendMessage(singin_result_message);
                            }
                        };
                    }
                }
                response.close();
                new Thread(runnable).start();
            }
        });
    }

    private String getFileName(String filePath) {

        String fileName;
        String[] filePaths = filePath.split("/");

        // The test is on the path's length, not the segment count. For example, "/sdcard/a.jpg"
        // yields "a.jpg", while a path of one character or less is named after the current date
        // string.
        if(filePath.length() > 1){
            fileName = filePaths[filePaths.length - 1];
        }else {
            fileName = new Date().toString();
        }
        return fileName;
    }

    /**
     * Bound to the main looper so both callback methods run on the UI thread; as a field
     * initializer, it exists before any upload starts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_FLAG_SUCCESS:
                    //上传文件 成功
                    mOnFileUploadCallback.onFileUploadSuccess((String) msg.obj);
                    break;

                case REQUEST_FLAG_FAIL:
                    //上传文件 失败
                    mOnFileUploadCallback.onFileUploadFail();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public interface onFileUploadCallback {

        void onFileUploadSuccess(String url);

        void onFileUploadFail();
    }
}
