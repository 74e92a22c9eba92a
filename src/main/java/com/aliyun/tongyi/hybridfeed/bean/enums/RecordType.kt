/*
 * Names meal record timing, before or after a meal, by string type.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class RecordType(var type: String) {
    BEFORE_MEAL("beforeMeal"), //餐前记录
    AFTER_MEAL("afterMeal"); //餐后记录
}
