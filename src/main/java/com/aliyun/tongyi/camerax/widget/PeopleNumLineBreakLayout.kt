package com.aliyun.tongyi.camerax.widget

import android.content.Context
import android.util.AttributeSet

/** The rows of people-count labels; they behave as the meal-time labels do. */
class PeopleNumLineBreakLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MealTimeLineBreakLayout(context, attrs, defStyleAttr)
