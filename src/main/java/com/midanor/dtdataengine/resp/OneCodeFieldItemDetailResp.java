package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.OneCodeFieldItemDetailInfo;

/**
 * 一证通办场景项项目事项目录
 */

public class OneCodeFieldItemDetailResp extends BaseResp<OneCodeFieldItemDetailInfo> {
}
