package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.StaticCodeLogOffInfo;

/**
 * 静态码注销
 */

public class StaticCodeLogOffResp extends BaseResp<StaticCodeLogOffInfo> {

}
