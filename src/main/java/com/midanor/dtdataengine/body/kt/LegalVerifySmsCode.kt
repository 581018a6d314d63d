package com.midanor.dtdataengine.body.kt

/**

 @desc:法人校验验证码

 */
data class LegalVerifySmsCode(val mobile: String,
                              val codeType: String,
                              val captcha: String)
