/*
 * Builds the model-switch popup menu shown below an anchor view, with one row per chat model. The
 * companion show() returns null for a null or empty list. Otherwise it builds this content view,
 * lets config() inflate the rows, wraps the view in a focusable PopupWindow and wires row clicks
 * to the caller's callbacks, which then dismiss the window. The window is positioned and shown on
 * a runnable posted to the anchor, so onShow runs before it appears. The models list set by
 * config() is what onThemeChanged() uses to rebuild the rows after restyling.
 */
package com.aliyun.tongyi.chat_native.titlebar.switchmodel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.databinding.LayoutChatPopupMenuBinding
import com.aliyun.tongyi.databinding.LayoutChatPopupMenuItem2Binding
import com.aliyun.tongyi.hybridfeed.util.floatDpToPx
import com.aliyun.tongyi.hybridfeed.util.intDpToPx
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.bririlin.browser.R
import com.alrivik.chat_native.switchmodel.QWChatModelItem
import com.alrivik.chat_native.switchmodel.QWChatModelRcmd
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager

/**
 * Content view placed inside the PopupWindow; implementing IThemeChangeable lets onThemeChanged
 * restyle it while it is open.
 */
class QWChatModelsMenuPopupWindow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IThemeChangeable {

    /**
     * Set by show() to forward the choice and dismiss the window; config() attaches it only to
     * rows whose model is not picked.
     */
    var onItemClick: ((QWChatModelItem) -> Unit)? = null
    /**
     * Set by show() to forward the recommendation and dismiss the window.
     */
    var onRcmdItemClick: (() -> Unit)? = null

    /**
     * Inflated with attachToParent true, so the layout is already a child of this FrameLayout;
     * linearLayout holds the model rows.
     */
    private val viewBinding = LayoutChatPopupMenuBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Empty until config() runs; onThemeChanged rebuilds rows from it only when it is non-empty.
     */
    private var models: List<QWChatModelItem> = listOf()

    /**
     * Colours are read from ResHelper once here, so a theme switch needs onThemeChanged to reapply
     * them.
     */
    init {
        val libraryResId = if (ResHelper.isNightMode()) {
            R.drawable.bg_radius_16_background_pop_night
        } else {
            R.drawable.bg_radius_16_background_pop_light
        }
        this.setBackgroundResource(libraryResId)
        // The outline shadow colour setters exist only from API 28, so older devices keep the
        // default shadow colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.setOutlineAmbientShadowColor(ContextCompat.getColor(context, R.color.background_floating))
            this.setOutlineSpotShadowColor(ContextCompat.getColor(context, R.color.background_floating))
        }
        // SHOW_DIVIDER_MIDDLE draws this 0.5dp line only between rows, so three models give two
        // dividers and one model gives none.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ResHelper.getColor("Line"))
        // 宽度传 0
        gradientDrawable.setSize(0, floatDpToPx(0.5f, context))
        viewBinding.linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        viewBinding.linearLayout.dividerDrawable = gradientDrawable
        // The border drawable is used only in light mode; in night mode the root background is
        // cleared by passing 0.
        viewBinding.root.setBackgroundResource(if (!ResHelper.isNightMode()) R.drawable.bg_radius_16_line_border else 0)
    }

    /**
     * Clears linearLayout before adding rows, so repeated calls replace the rows instead of
     * appending to them.
     */
    fun config(models: List<QWChatModelItem>, rcmd: QWChatModelRcmd?) {
        this.models = models
        viewBinding.linearLayout.removeAllViews()
        models.forEach {
            // Inflated against this for layout params but not attached; the row is added to
            // linearLayout explicitly below. This local binding shadows the field, hence
            // this.viewBinding later.
            val viewBinding = LayoutChatPopupMenuItem2Binding.inflate(LayoutInflater.from(context), this, false)
            viewBinding.tvTitle.setText(it.modelCode)
            viewBinding.tvSubtitle.setText(it.describe)
            // A null or empty tagContent hides the tag with GONE, so it takes no space.
            if (it.tagContent?.isNotEmpty() == true) {
                viewBinding.tvNewTag.text = it.tagContent
                val tagTextColor: Int = if (ResHelper.isNightMode()) {
                    Color.parseColor("#426EFF")
                } else {
                    Color.parseColor("#0011FF")
                }
                viewBinding.tvNewTag.setTextColor(tagTextColor)
                val tagBgColor: Int = if (ResHelper.isNightMode()) {
                    // Eight-digit strings are read as ARGB, so the night background is the night
                    // text colour with a partial alpha.
                    Color.parseColor("#3D426EFF")
                } else {
                    Color.parseColor("#E6ECFF")
                }
                val tagBorderColor = ResHelper.getColor("Default_Black10")
                val gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.setColor(tagBgColor)
                // dpToPx truncates, e.g. 0.5dp at density 2.75 gives 1.375 and so a 1px stroke.
                gradientDrawable.setStroke(dpToPx(0.5f, context), tagBorderColor)
                gradientDrawable.cornerRadius = dpToPx(4f, context).toFloat()
                viewBinding.tvNewTag.visibility = View.VISIBLE
                viewBinding.tvNewTag.background = gradientDrawable
            } else {
                viewBinding.tvNewTag.visibility = View.GONE
            }
            // The picked row is highlighted and its click listener is cleared, so tapping the
            // current model does nothing. Other rows keep the check icon INVISIBLE, so it still
            // takes its layout space.
            if (it.picked) {
                viewBinding.tvTitle.setTextColor(ResHelper.getColor("Quark_Blue"))
                viewBinding.tvSubtitle.setTextColor(ResHelper.getColor("Quark_Blue"))
                viewBinding.ivSelect.visibility = View.VISIBLE
                viewBinding.root.setOnClickListener(null)
            } else {
                viewBinding.tvTitle.setTextColor(ResHelper.getColor("Default_Black100"))
                viewBinding.tvSubtitle.setTextColor(ResHelper.getColor("Default_Grey50"))
                viewBinding.ivSelect.visibility = View.INVISIBLE
                // The listener parameter is ignored, so it refers to the forEach model captured
                // for this row.
                viewBinding.root.setOnClickListener { _ ->
                    onItemClick?.invoke(it)
                }
            }
            this.viewBinding.linearLayout.addView(viewBinding.root)
        }
    }

    /**
     * Truncates toward zero: 4dp at density 2.625 is 10.5, which gives 10px.
     */
    fun dpToPx(dp: Float, context: Context): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Repeats the init styling; showDividers was already set in init and stays set. Rows are
     * rebuilt because their text and tag colours were resolved when config() ran.
     */
    override fun onThemeChanged() {
        val libraryResId = if (ResHelper.isNightMode()) {
            R.drawable.bg_radius_16_background_pop_night
        } else {
            R.drawable.bg_radius_16_background_pop_light
        }
        this.setBackgroundResource(libraryResId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.setOutlineAmbientShadowColor(ContextCompat.getColor(context, R.color.background_floating))
            this.setOutlineSpotShadowColor(ContextCompat.getColor(context, R.color.background_floating))
        }
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ResHelper.getColor("Line"))
        // 宽度传 0
        gradientDrawable.setSize(0, floatDpToPx(0.5f, context))
        viewBinding.linearLayout.dividerDrawable = gradientDrawable
        viewBinding.root.setBackgroundResource(if (!ResHelper.isNightMode()) R.drawable.bg_radius_16_line_border else 0)

        if (models.isNotEmpty()) {
            config(models, null)
        }
    }

    companion object {

        /**
         * The window stays open until a row click, an outside touch or another dismissal; each
         * path runs onDismiss through the dismiss listener.
         */
        fun show(
            context: Context,
            anchor: View,
            modelInfos: List<QWChatModelItem>?,
            rcmd: QWChatModelRcmd?,
            onShow: () -> Unit,
            onDismiss: () -> Unit,
            onItemClick: (QWChatModelItem) -> Unit,
            onRcmdClick: (QWChatModelRcmd?) -> Unit
        ): QWChatModelsMenuPopupWindow? {
            // For a null or empty list no window is created and none of the callbacks run.
            if (modelInfos.isNullOrEmpty()) return null
            val popupContent =
                QWChatModelsMenuPopupWindow(context)
            // The rows are built before the PopupWindow wraps the view. The window is created
            // focusable (last argument true), so it takes input focus while shown.
            popupContent.config(modelInfos, rcmd)
            // 创建 popup
            val popupWindow = PopupWindow(
                popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
            )
            popupWindow.isOutsideTouchable = true // 设置点击外面时PopupWindow消失
            popupWindow.isTouchable = true

            // The elevation is in pixels; on API 28+ its shadow uses the outline colours set in
            // init.
            popupWindow.elevation = 24f


            // 设置模型点击
            popupContent.onItemClick = {
                selectModel(onItemClick, popupWindow, it)
            }
            // 设置推荐模型点击
            popupContent.onRcmdItemClick = {
                selectRcmdModel(onRcmdClick, rcmd, popupWindow)
            }

            // 设置消失回调
            popupWindow.setOnDismissListener { invokeOnDismiss(onDismiss) }

            // 显示 popup
            anchor.post { showAtAnchor(context, popupContent, popupWindow, anchor) }
            // 回调显示
            onShow()
            // Returns the content view at once, before the posted runnable has shown the window.
            return popupContent
        }

        private fun invokeOnDismiss(onDismiss: () -> Unit) {
            onDismiss()
        }

        /**
         * The width is min(screen width − 32dp, 400dp), measured EXACTLY; a 360dp screen gives
         * 328dp and a 480dp screen gives 400dp. The height is UNSPECIFIED, so the content reports
         * its full height. The x offset (anchor width − popup width) / 2 centres the window under
         * the anchor; e.g. a 100px anchor and a 900px window give −400.
         */
        private fun showAtAnchor(context: Context, popupContent: QWChatModelsMenuPopupWindow, popupWindow: PopupWindow, anchor: View) {
            // 宽度最大 400、最小边距 16
            val marginStart = intDpToPx(16, context)
            val marginEnd = intDpToPx(16, context)
            popupContent.measure(
                View.MeasureSpec.makeMeasureSpec(
                    (ScreenUtils.getDisplayMetricsWidth(context) - marginStart - marginEnd).coerceAtMost(
                        intDpToPx(400, context)
                    ), View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // The measured height is then capped at 512dp, so a longer list gets a window no
            // taller than that.
            popupWindow.width = popupContent.measuredWidth
            // 高度最大 512
            popupWindow.height = popupContent.measuredHeight.coerceAtMost(intDpToPx(512, context))
            val anchorLocation = IntArray(2)
            anchor.getLocationOnScreen(anchorLocation)
            // 居中显示，这里向左移动窗口宽度的 1/2
            popupWindow.showAsDropDown(anchor, (anchor.width - popupWindow.width) / 2, 0)
        }

        /**
         * Forwards rcmd as given, including null, before dismissing.
         */
        private fun selectRcmdModel(onRcmdClick: (QWChatModelRcmd?) -> Unit,
                                    rcmd: QWChatModelRcmd?, popupWindow: PopupWindow) {
            onRcmdClick(rcmd)
            popupWindow.dismiss()
        }

        /**
         * The caller's callback runs first, then dismiss() fires onDismiss. Last comes the "model
         * switched successfully" toast, shown whatever the callback did.
         */
        private fun selectModel(onItemClick: (QWChatModelItem) -> Unit, popupWindow: PopupWindow, it: QWChatModelItem) {
            onItemClick(it)
            popupWindow.dismiss()
            ToastManager.getInstance().showToast("模型切换成功", 0)
        }
    }
}
