package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * 吃啥基础信息details实体
 */
class NativeHealthFootBaseInfoEntity: Serializable {

    //餐食信息
    var mealInfo: MealInfo = MealInfo()

    //分析prompt
    var healthAnalyzePrompt: String? = null

    //回答部分的markdown内容
    var content: String? = null
}
