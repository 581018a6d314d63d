/*
 * Specializes BaseResp with Object as its payload type and adds nothing else.
 */
package com.midanor.dtdataengine.bean;

import com.midanor.dtdataengine.resp.BaseResp;

public class WeatherInfo extends BaseResp<Object> {
}
