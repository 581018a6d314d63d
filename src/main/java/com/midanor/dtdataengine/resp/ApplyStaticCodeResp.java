package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.ApplyStaticCodeInfo;

/**
 * app申请静态码
 */

public class ApplyStaticCodeResp extends BaseResp<ApplyStaticCodeInfo> {
}
