/*
 * Builds immutable history records that pair an integer type code with a title, url, city id and
 * an optional record id. Each companion factory fixes one type code and passes its last argument
 * through as recordId.
 */
package com.midanor.dtdataengine.body

import kotlin.jvm.JvmStatic

class RecordHistoryBody(val recordType: Int,
                        val title: String,
                        val url: String,
                        val cityId: String,
                        val recordId: String?) {

    companion object {
        @JvmStatic
        fun createServiceRecord(serviceName: String,url: String,cityId: String,serviceId: String): RecordHistoryBody{
            return RecordHistoryBody(1,serviceName, url, cityId, serviceId)
        }

        @JvmStatic
        fun createOneCodeRecord(serviceName: String,url: String,cityId: String,serviceId: String): RecordHistoryBody{
            return RecordHistoryBody(8,serviceName, url, cityId, serviceId)
        }

        @JvmStatic
        fun createBannerRecord(serviceName: String,url: String,cityId: String,serviceId: String): RecordHistoryBody{
            return RecordHistoryBody(7,serviceName, url, cityId, serviceId)
        }

        @JvmStatic
        fun createSpecialRecord(serviceName: String,url: String,cityId: String,serviceId: String): RecordHistoryBody{
            return RecordHistoryBody(6,serviceName,url,cityId,serviceId)
        }

        @JvmStatic
        fun createNewsRecord(title: String,url: String,cityId: String,recordId: String): RecordHistoryBody{
            return RecordHistoryBody(2,title,url,cityId,recordId)
        }

        @JvmStatic
        fun createActRecord(title: String,url: String,cityId: String,actId: String): RecordHistoryBody{
            return RecordHistoryBody(3,title,url,cityId,actId)
        }

        /**
         * This factory takes no id argument, so recordId is always null for vote records.
         * createSurveyRecord does the same with type 5.
         */
        @JvmStatic
        fun createVoteRecord(title: String,url: String,cityId: String): RecordHistoryBody{
            return RecordHistoryBody(4,title,url,cityId,null)
        }

        @JvmStatic
        fun createSurveyRecord(title: String,url: String,cityId: String): RecordHistoryBody{
            return RecordHistoryBody(5,title,url,cityId,null)
        }
    }
}
