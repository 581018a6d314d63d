/*
 * Declares no members and only sets BaseResp's type argument to Object.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class EmailVerificationCodeInfo extends BaseResp<Object> {
}
