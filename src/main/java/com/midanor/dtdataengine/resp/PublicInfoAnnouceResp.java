package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.PublicInfoAnnounceBean;

import java.util.List;

/**
 * 信息公开公示公告
 */

public class PublicInfoAnnouceResp extends BaseResp<List<PublicInfoAnnounceBean>> {
}
