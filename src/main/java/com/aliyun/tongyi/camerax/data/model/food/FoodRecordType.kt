/*
 * Separates a record made before a meal from one made after, each with a camelCase string code.
 */
package com.aliyun.tongyi.camerax.data.model.food

enum class FoodRecordType(val type: String) {
    BEFORE_MEAL("beforeMeal"),
    AFTER_MEAL("afterMeal")
}
