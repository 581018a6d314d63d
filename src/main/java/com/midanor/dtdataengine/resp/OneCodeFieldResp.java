package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.OneCodeFieldInfo;

/**
 * 一证通办场景列表
 */

public class OneCodeFieldResp extends BaseResp<OneCodeFieldInfo> {
}
