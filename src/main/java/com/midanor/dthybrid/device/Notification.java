/*
 * Bridges two web-page calls to native screens of the hosting activity: a file-source chooser and
 * electronic signature. Both methods cast the stored context to the activity types they call into,
 * so the context given to the constructor has to be an instance of them. A failure while setting
 * up either call is reported as a fail result through the given callback, while the outcome of the
 * screen itself is left to the activity.
 */
package com.midanor.dthybrid.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.midanor.dthybrid.BridgeActivity;
import com.midanor.dthybridlib.HybridActivity;
import com.midanor.dthybridlib.internal.result.CallbackProvider;
import com.midanor.dthybridlib.internal.result.FailResult;
import com.midanor.dthybridlib.internal.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notification {

    private Context mContext;

    public Notification(Context context) {
        mContext = context;
    }


    /**
     * 弹出选择文件菜单：拍照、相册或文件
     *
     * @param data     String类型，未使用
     * @param callback 调用失败时回调
     */
    public void qdChooseFile(String data, final CallbackProvider callback) {
        ((HybridActivity) mContext).checkPermission();
        // Only exceptions thrown while building or showing the sheet reach the fail callback;
        // choices made later in the listener report nothing back through it.
        try {
            AlertView alertView = new AlertView("选择文件", null, "取消", null,
                    new String[]{"拍照", "相册", "文件"},
                    mContext, AlertView.Style.ActionSheet,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // A position of -1 is treated as no menu item chosen (the cancel
                            // button), so the sheet closes with no action.
                            if (position == -1) {
                                return;
                            }
                            switch (position) {
                                case 0:
                                    // Camera permission is checked again at tap time, because the
                                    // request made by checkPermission may still be pending or may
                                    // have been denied; in that case a toast explains why nothing
                                    // opens.
                                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        ToastUtil.showToast(mContext, "需要授权相关权限才能进行拍照");
                                    } else {
                                        ((HybridActivity) mContext).capture(true);
                                    }
                                    break;
                                case 1:
                                    // The gallery and file items show the toast only when both
                                    // camera and storage permissions are missing; with either one
                                    // granted, the picker opens.
                                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ToastUtil.showToast(mContext, "需要授权相关权限才能进行选择图片");
                                    } else {
                                        ((HybridActivity) mContext).chooseImage(true);
                                    }
                                    break;
                                case 2:
                                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ToastUtil.showToast(mContext, "需要授权相关权限才能进行选择文件");
                                    } else {
                                        ((BridgeActivity) mContext).chooseFile(true);
                                    }
                                    break;
                            }
                        }
                    });
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
            callback.emitFailResult(new FailResult().toJson());
        }
    }

    /**
     * 调用电子签名功能
     *
     * @param data     String类型，传递给电子签名接口的数据
     * @param callback 调用失败时回调
     */
    public void qdElectronicSignature(String data, final CallbackProvider callback) {
        Log.e("sign", "the data is: " + data);
        try {
            List<String> imageUrls = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            // getJSONArray throws when imageUrlList is missing or is not an array, which lands in
            // the catch and emits a fail result; an empty array passes an empty list on to
            // startSignTask.
            JSONArray jsonArray = jsonObject.getJSONArray("imageUrlList");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-string entry makes this cast throw, so one bad element fails the whole
                    // call rather than being skipped: for example ["a.png", 3] emits a fail result
                    // and starts no signing.
                    String imageUrl = (String) jsonArray.get(i);
                    imageUrls.add(imageUrl);
                }
            }
            ((BridgeActivity) mContext).startSignTask(imageUrls);
        } catch (Exception e) {
            e.printStackTrace();
            callback.emitFailResult(new FailResult().toJson());
        }
    }
}
