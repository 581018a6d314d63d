package com.midanor.dthybridlib.bean;

import com.midanor.dtdataengine.resp.BaseResp;

/**
 * The upload service's answer; data is the uploaded file's URL.
 */
public class UploadResult extends BaseResp<String> {
}
