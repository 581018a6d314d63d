/*
 * Response wrapper whose payload is a list of AnnouncementInfo entries.
 */
package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.AnnouncementInfo;

import java.util.List;

public class AnnouncementResp extends BaseResp<List<AnnouncementInfo>> {
}
