package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.SubscribeServiceInfo;

import java.util.List;

/**
 * 服务排行榜
 */

public class ServiceRankResp extends BaseResp<List<SubscribeServiceInfo>> {
}
