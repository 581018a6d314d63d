/*
 * Builds the multipart body on the calling thread and passes it to the business repository
 * together with the token from BaseController. The repository's callback then reports back to the
 * activity with either a fixed success message or the server's error text. Caching is off for this
 * request, because the ParamInfo is built with false.
 */
package com.midanor.dtfeedback.controller;

import com.midanor.dtbase.base.BaseController;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtfeedback.activity.AddFeedbackActivity;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends a new feedback entry for AddFeedbackActivity: one multipart form with the type, the text
 * and every (already compressed) image as an "image" part.
 */
public class FeedbackController extends BaseController {

    private final AddFeedbackActivity mActivity;

    public FeedbackController(AddFeedbackActivity activity) {
        super(activity, false);
        mActivity = activity;
    }

    public void commitFeedback(String type, String content, List<File> files) {
        // The FORM type makes the body multipart/form-data, which carries named parts.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("content", content);
        for (File file : files) {
            // Each file becomes its own part under the same name, image, labeled image/jpeg
            // whatever its contents. An empty list sends only type and content.
            builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        // No cache id is given, so ParamInfo keys this request by the anonymous callback's class
        // name.
        DataRepository.sRemoteBusinessDataRepository.addFeedback(new ParamInfo<>(false, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                mActivity.showResult("提交成功，感谢您的反馈");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // Shows the text the repository put in the ErrorMessage; the expired flag is not
                // checked here.
                mActivity.showErrorResult(errorMessage.getErrorDetail());
            }
        }), builder.build(), getToken());
    }
}
