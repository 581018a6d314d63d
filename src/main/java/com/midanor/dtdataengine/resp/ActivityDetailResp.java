package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.ActivityDetailInfo;

/**
 * 活动详情
 */

public class ActivityDetailResp extends BaseResp<ActivityDetailInfo> {
}
