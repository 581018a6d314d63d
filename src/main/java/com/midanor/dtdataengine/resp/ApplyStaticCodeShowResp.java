package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.ApplyStaticCodeShowInfo;

/**
 * app申请静态码
 */

public class ApplyStaticCodeShowResp extends BaseResp<ApplyStaticCodeShowInfo> {
}
