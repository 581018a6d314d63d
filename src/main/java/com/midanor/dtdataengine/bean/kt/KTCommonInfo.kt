package com.midanor.dtdataengine.bean.kt

/**
 * 接口返回通用数据类
 */
data class KTCommonInfo<Any>(
    val errorDetail: String, //错误详情
    val failed: Boolean, //是否错误
    val resultCode: Int, //请求状态码
    val success: Boolean, //请求是否成功
    val data: Any //对应接口返回的数据实体类，但是数据直接是一个的时候可以这样泛型

)
