/*
 * Response type that adds nothing to BaseResp, so its payload stays an untyped Object.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class NestedServiceInfo extends BaseResp<Object> {
}
