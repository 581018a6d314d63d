/*
 * Response whose data payload is a list of ServiceTagsInfo.
 */
package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.ServiceTagsInfo;

import java.util.List;

public class ServiceTagsResp extends BaseResp<List<ServiceTagsInfo>> {
}
