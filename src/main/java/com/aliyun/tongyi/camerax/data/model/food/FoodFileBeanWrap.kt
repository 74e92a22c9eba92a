/*
 * Wraps a FileBean with an id, a mutable selection flag and an optional analysis result.
 */
package com.aliyun.tongyi.camerax.data.model.food

import com.aliyun.tongyi.beans.FileBean

class FoodFileBeanWrap(val id: String, val fileBean: FileBean) {
    var isSelected = false
    var analyzeResult: FoodAnalyzeResult? = null
}
