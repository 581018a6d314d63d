/*
 * Response whose data payload is a CredentialsInfo.
 */
package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.CredentialsInfo;

public class CredentialsResp extends BaseResp<CredentialsInfo> {
}
