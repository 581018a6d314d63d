package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.NewsAnnoInfo;

import java.util.List;

/**
 * 首页banner
 */
public class NewsBannerResp extends BaseResp<List<NewsAnnoInfo>> {
}
