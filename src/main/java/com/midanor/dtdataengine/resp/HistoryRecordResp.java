package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.HistoryRecordInfo;

import java.util.List;

/**
 * 获取记录
 */

public class HistoryRecordResp extends BaseResp<List<HistoryRecordInfo>> {


}
