package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * healthFoodAnalysis插件执行结果 单个item的json字段定义
 */
class NativeHealthFootAnalysisPluginResultItem: Serializable {

    //碳水
    var carbohydrate: String? = null

    //蛋白质
    var protein: String? = null

    //脂肪
    var fat: String? = null
}
