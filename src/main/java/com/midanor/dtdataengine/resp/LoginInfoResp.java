/*
 * Response wrapper carrying one NewUserInfo object as its payload.
 */
package com.midanor.dtdataengine.resp;

import com.midanor.dtdataengine.bean.NewUserInfo;

public class LoginInfoResp extends BaseResp<NewUserInfo> {
}
