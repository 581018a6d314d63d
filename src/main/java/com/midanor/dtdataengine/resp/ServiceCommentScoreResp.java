/*
 * Response whose data payload is a ServiceCommentScoreInfo.
 */
package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.ServiceCommentScoreInfo;

public class ServiceCommentScoreResp extends BaseResp<ServiceCommentScoreInfo> {
}
