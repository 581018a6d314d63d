/*
 * Two string event IDs for statistics events: app use and service tag.
 */
package com.midanor.dtbase.common;

public interface DtStatisticConstant {

    String EVENT_ID_APP_USE_TIMES = "app_use_times";//APP使用次数
    String EVENT_ID_APP_SERVICE_TAG = "service_tag";
}
