package com.midanor.dtdataengine.body.kt

/**

 @desc:法人注册最后一步

 */
data class LegalRegisterFinal(val mobile: String,
                              val passwd: String,
                              val transactionId: String?,
                              val smsTransactionId: String?,
                              val source: String = "2")
