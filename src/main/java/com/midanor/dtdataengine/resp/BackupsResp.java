/*
 * Response with an untyped payload: data is parsed as a plain Object.
 */
package com.midanor.dtdataengine.resp;

public class BackupsResp extends BaseResp<Object> {
}
