package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.PublicInfoNewsBean;

import java.util.List;

/**
 * 信息公开新闻动态
 */

public class PublicInfoNewsResp extends BaseResp<List<PublicInfoNewsBean>> {
}
