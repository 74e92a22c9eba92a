/*
 * Maps meal-type and appetite codes from the health records to Chinese labels and background
 * drawables, and formats times for display. Every function compares the incoming code against the
 * enum type strings in a fixed order and acts on the first match. What an unmatched code does
 * differs per function: a transparent background, an empty string, or no change at all. The object
 * holds no state, so calls can come in any order.
 */
package com.aliyun.tongyi.hybridfeed.util

import android.widget.FrameLayout
import android.widget.TextView

import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.enums.AppetiteType
import com.aliyun.tongyi.hybridfeed.bean.enums.MealType
import com.aliyun.tongyi.hybridfeed.bean.enums.RecordType

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object HealthFootUtil {
    /**
     * set text content for clock-in items
     */
    fun setTextClockIn(type: String, tv: TextView) {
        // When nothing matches, only the background is cleared; the text keeps whatever it held
        // before, so a reused view can show an earlier label.
        if (type == MealType.BREAK_FIRST.type) {
            tv.text = "早餐打卡成功"
            tv.setBackgroundResource(R.drawable.bg_gradient_4_break_first_clock_in)
        } else if (type == MealType.LUNCH.type) {
            tv.text = "午餐打卡成功"
            tv.setBackgroundResource(R.drawable.bg_gradient_4_lunch_clock_in)
        } else if (type == MealType.DINNER.type) {
            tv.text = "晚餐打卡成功"
            tv.setBackgroundResource(R.drawable.bg_gradient_4_dinner_clock_in)
        } else if (type == MealType.SNACK.type) {
            tv.text = "加餐打卡成功"
            tv.setBackgroundResource(R.drawable.bg_gradient_4_clock_in)
        } else {
            tv.setBackgroundResource(R.color.transparent)
        }
    }

    /**
     * recordType picks the label set: before a meal the label describes fullness, after it how
     * much was eaten. For example, AFTER_MEAL with MEDIUM gives "吃了一半", while an unknown
     * recordType or type gives an empty string.
     */
    fun getAppetiteByAppetiteName(recordType: String, type: String): String {
        var text = ""
        if (recordType == RecordType.BEFORE_MEAL.type) {
            if (type == AppetiteType.FEW.type) {
                text = "三分饱"
            } else if (type == AppetiteType.LOT.type) {
                text = "十分饱"
            } else if (type == AppetiteType.MEDIUM.type) {
                text = "五分饱"
            } else if (type == AppetiteType.MORE.type) {
                text = "七分饱"
            }
        } else if (recordType == RecordType.AFTER_MEAL.type) {
            if (type == AppetiteType.FEW.type) {
                text = "吃了很少"
            } else if (type == AppetiteType.LOT.type) {
                text = "全吃完了"
            } else if (type == AppetiteType.MEDIUM.type) {
                text = "吃了一半"
            } else if (type == AppetiteType.MORE.type) {
                text = "少量剩余"
            }
        }
        return text
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe. It reads
     * the timestamp as epoch milliseconds in the device time zone on a 24-hour clock, so 0L on a
     * UTC+8 device gives "08:00".
     */
    fun timestampToHHmm(timestamp: Long): String {
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    /**
     * Uses the same code-to-style mapping as setTextClockIn, but with the bordered shapes, and
     * applies it to a FrameLayout.
     */
    fun setMealTypeBackground(type: String, tv: FrameLayout) {
        if (type == MealType.BREAK_FIRST.type) {
            tv.setBackgroundResource(R.drawable.bg_shape_border_16_break_first_clock_in)
        } else if (type == MealType.LUNCH.type) {
            tv.setBackgroundResource(R.drawable.bg_shape_border_16_lunch_clock_in)
        } else if (type == MealType.DINNER.type) {
            tv.setBackgroundResource(R.drawable.bg_shape_border_16_dinner_clock_in)
        } else if (type == MealType.SNACK.type) {
            tv.setBackgroundResource(R.drawable.bg_shape_border_16_clock_in)
        }else{
            tv.setBackgroundResource(R.color.transparent)

        }
    }

    /**
     * set background for sign items by meal type
     */
    fun setTextSign(type: String, tv: TextView) {
        // This function has no else branch, so an unknown type leaves the existing background in
        // place, unlike the two functions above.
        if (type == MealType.BREAK_FIRST.type) {
            tv.setBackgroundResource(R.drawable.bg_gradient_8_break_first_clock_in)
        } else if (type == MealType.LUNCH.type) {
            tv.setBackgroundResource(R.drawable.bg_gradient_8_lunch_clock_in)
        } else if (type == MealType.DINNER.type) {
            tv.setBackgroundResource(R.drawable.bg_gradient_8_dinner_clock_in)
        } else if (type == MealType.SNACK.type) {
            tv.setBackgroundResource(R.drawable.bg_gradient_8_clock_in)
        }
    }
}
