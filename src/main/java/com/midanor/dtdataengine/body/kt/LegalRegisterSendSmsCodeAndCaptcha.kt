package com.midanor.dtdataengine.body.kt

/**

 @desc:法人注册发送验证码同时显示图形验证码


 */
data class LegalRegisterSendSmsCodeAndCaptcha(val mobile: String,
                                              val code: String,
                                              val codeId: String)
