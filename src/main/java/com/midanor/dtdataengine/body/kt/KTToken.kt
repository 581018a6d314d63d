package com.midanor.dtdataengine.body.kt

/**

 @desc:只带 token 的请求体

 */
data class KTToken(val token: String?)
