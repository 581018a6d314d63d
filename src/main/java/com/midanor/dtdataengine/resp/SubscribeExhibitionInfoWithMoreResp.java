package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.SubscribeExhibitionInfoWithMore;

/**
 * 展示架含更多
 */

public class SubscribeExhibitionInfoWithMoreResp extends BaseResp<SubscribeExhibitionInfoWithMore> {

}
