package com.midanor.dtdataengine.body.kt

/**

 @desc:法人切换企业

 */
data class LegalSwitch(val token:String,val id:String?)
