/*
 * Response wrapper whose payload is a single AccountingTestInfo object.
 */
package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.AccountingTestInfo;

public class AccountingTestResp extends BaseResp<AccountingTestInfo> {
}
