/*
 * Supplies the label a RuleView shows for each item: a WeightTypeBean yields its weightValue as
 * text, and any other item falls back to toString(), giving "null" for null.
 */
package com.aliyun.tongyi.camerax.widget

import android.content.Context
import android.util.AttributeSet

import com.aliyun.tongyi.widget.inputview.scene.data.bean.WeightTypeBean

class HealthWeightRuleView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RuleView<T>(context, attrs, defStyleAttr) {

    override fun getItemValue(item: Any?): String? {
        if (item is WeightTypeBean) {
           return item.weightValue.toString()
        }
        return item.toString()
    }
}
