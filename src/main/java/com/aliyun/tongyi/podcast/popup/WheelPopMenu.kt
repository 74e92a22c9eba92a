/*
 * Shows a small popup with two wheels, hours "00" to "23" and minutes "00" or "30", preset from
 * the bean's "HH:MM" remind time. Whenever either wheel settles on an item, a new entity with both
 * current values joined by a colon and enable set true goes to the listener. The secondary
 * constructor also takes a menu callback, told true in show and false on dismiss. show places the
 * popup a fixed distance from the screen's right edge, just below the anchor.
 */
package com.aliyun.tongyi.podcast.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.wheelview.contract.OnWheelChangedListener
import com.aliyun.tongyi.camerax.wheelview.widget.WheelView
import com.aliyun.tongyi.databinding.PopWheelViewLayoutBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.podcast.entity.RemindSettingRespEntity

class WheelPopMenu(
    private val context: Context,
    bean: RemindSettingRespEntity,
    typeFace: Int?,
    listener: PopupListener?
) : PopupWindow(context) {

    companion object {
        private val TAG = WheelPopMenu::class.java.toString()
    }

    init {
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // Size is fixed in dp (126 wide, 148 tall) rather than wrapping content, so show can place
        // the window without measuring it.
        width = context.dp2px(126f)
        elevation = context.dp2px(8f).toFloat()
        height = context.dp2px(148f)
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rectangle_solid_background_pop_24))
        val binding: PopWheelViewLayoutBinding =
            PopWheelViewLayoutBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root

        // Post-increment adds index, then raises it, so the loop stops after "23": 24 entries,
        // zero-padded by %02d.
        val list1 = mutableListOf<String>()
        var index = 0
        do {
            list1.add(String.format("%02d", index++))
        } while (index <= 23)
        val list2 = mutableListOf("00", "30")
        binding.wheelFirst.setData(list1)
        binding.wheelFirst.setSelected(true)
        binding.wheelSecond.setData(list2)
        binding.wheelSecond.setSelected(true)
        binding.wheelFirst.setClickable(true)
        binding.wheelSecond.setClickable(true)
        // Expects remindTime to be null or to contain a colon: "07:30" presets "07" and "30",
        // while null passes null to both wheels.
        binding.wheelFirst.setDefaultValue(bean.remindTime?.split(":")?.get(0))
        binding.wheelSecond.setDefaultValue(bean.remindTime?.split(":")?.get(1))

        typeFace?.let {
            binding.wheelFirst.setTypeface(ResourcesCompat.getFont(context, typeFace))
            binding.wheelSecond.setTypeface(ResourcesCompat.getFont(context, typeFace))
            binding.wheelColon.setTypeface(ResourcesCompat.getFont(context, typeFace))
        }

        // Shared by both listeners below and overwritten on each selection.
        var firstTime: String? = null
        var secondTime: String? = null

        binding.wheelFirst.setOnWheelChangedListener(object : OnWheelChangedListener {
            override fun onWheelSelected(view: WheelView?, position: Int) {
                // Reads both wheels whichever one moved, so a minute change still pairs with the
                // current hour; the String cast holds because both data lists are strings.
                firstTime = binding.wheelFirst.getCurrentItem() as String
                secondTime = binding.wheelSecond.getCurrentItem() as String
                // A new entity is built on every selection, so fields other than remindTime and
                // enable keep their defaults rather than the bean's values.
                val mReminderTime = RemindSettingRespEntity()
                mReminderTime.remindTime = "${firstTime}:${secondTime}"
                mReminderTime.enable = true
                listener?.addChangeSelected(mReminderTime)
            }

            override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {
            }

            override fun onWheelLoopFinished(view: WheelView?) {
            }

            override fun onWheelScrolled(view: WheelView?, offset: Int) {

            }
        })

        // Same handling as the hour wheel, so either wheel reports the full time.
        binding.wheelSecond.setOnWheelChangedListener(object : OnWheelChangedListener {
            override fun onWheelSelected(view: WheelView?, position: Int) {
                firstTime = binding.wheelFirst.getCurrentItem() as String
                secondTime = binding.wheelSecond.getCurrentItem() as String
                val mReminderTime = RemindSettingRespEntity()
                mReminderTime.remindTime = "${firstTime}:${secondTime}"
                mReminderTime.enable = true
                listener?.addChangeSelected(mReminderTime)
            }

            override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {

            }

            override fun onWheelLoopFinished(view: WheelView?) {

            }

            override fun onWheelScrolled(view: WheelView?, offset: Int) {

            }
        })

    }

    interface PopupListener {
        fun addChangeSelected(bean: RemindSettingRespEntity?)
    }

    /** Told true when the wheel shows and false when it closes, so the anchor can look selected. */
    interface OnMenuCallback {
        fun onMenuCallback(flag: Boolean)
    }

    /**
     * The primary constructor, including the init block, runs before this body.
     */
    constructor(context: Context, bean: RemindSettingRespEntity, typeFace: Int?, callback: OnMenuCallback,
        listener: PopupListener? = null) :
        this(context, bean, typeFace, listener) {
        menuCallback = callback
        // Any dismissal, by outside touch or otherwise, reports false.
        setOnDismissListener { callback.onMenuCallback(false) }
    }

    /**
     * The null initializer runs inside the primary constructor, before the secondary body assigns
     * it. Without a callback it stays null, and show skips the notification.
     */
    private var menuCallback: OnMenuCallback? = null

    /**
     * 显示 PopupWindow
     */
    fun show(anchorView: View) {
        val locations = IntArray(2)
        anchorView.getLocationOnScreen(locations)
        // Zero means UNSPECIFIED for both dimensions, so the content sizes itself freely.
        contentView.measure(0,0)
        menuCallback?.onMenuCallback(true)

        // x is display width minus 142dp; with the 126dp width, that leaves about 16dp at the
        // right. y is the anchor bottom plus a quarter of its height: top 400, height 40 gives
        // 450.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, UiKitUtils.getDisplayWidth(context) - UiKitUtils.dp2px(context, 142f),
            locations[1] + anchorView.height + anchorView.height / 4)
    }

}
