/*
 * Four meal kinds with string codes; BREAK_FIRST's code is "breakfast".
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

/**
 * 餐型类型
 */
enum class MealType(var type: String) {
    SNACK("snack"), BREAK_FIRST("breakfast"), LUNCH("lunch"), DINNER("dinner");
}
