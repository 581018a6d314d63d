package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;

/**
 * app申请静态码
 */

public class ApplyStaticCodeListResp extends BaseResp<ApplyStaticCodeListInfo> {
}
