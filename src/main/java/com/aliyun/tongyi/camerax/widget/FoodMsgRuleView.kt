/*
 * Supplies the label a RuleView shows for each item: an EatLevelBean yields its title, and any
 * other item falls back to toString(), giving "null" for null.
 */
package com.aliyun.tongyi.camerax.widget

import android.content.Context
import android.util.AttributeSet

import com.aliyun.tongyi.camerax.bean.EatLevelBean

class FoodMsgRuleView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RuleView<T>(context, attrs, defStyleAttr) {
    override fun getItemValue(item: Any?): String? {
        if (item is EatLevelBean) {
             return item.title
        }
        return item.toString();
    }
}
