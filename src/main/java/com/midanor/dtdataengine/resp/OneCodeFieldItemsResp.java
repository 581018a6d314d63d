package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.OneCodeFieldItemsInfo;

/**
 * 一证通办场景项目录
 */

public class OneCodeFieldItemsResp extends BaseResp<OneCodeFieldItemsInfo> {
}
