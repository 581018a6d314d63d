package com.midanor.dthybridlib.bottom.net;

import com.midanor.dtdataengine.resp.BaseResp;

/**
 * The backend's answer to a bottom bar call (success, resultCode, errorDetail, data). A call that
 * got no such answer is reported as unsuccessful, with the reason in errorDetail.
 */
public class Response<T> extends BaseResp<T> {

    static <T> Response<T> failure(String errorDetail) {
        Response<T> response = new Response<>();
        response.setSuccess(false);
        response.setErrorDetail(errorDetail);
        return response;
    }
}
