/*
 * Four appetite levels, each carrying the lowercase string held in type.
 */
package com.aliyun.tongyi.camerax.data.model.food

enum class FoodAppetite(val type: String) {
    FEW("few"),
    MEDIUM("medium"),
    MORE("more"),
    LOT("lot")
}
