/*
 * Shows a new-feature guide as a dialog pinned to the bottom of the screen and records that the
 * guide is done when it closes. show builds the dialog on the first call through createDialog and
 * keeps it in bottomDialog, so later calls show the same instance again. Closing it by the button,
 * an outside tap or back runs the dismiss listener, which writes two preference flags and, in a
 * ConversationActivity, calls onGuideFinished. Only the button path also clears bottomDialog, so
 * the next show builds a fresh dialog.
 */
package com.aliyun.tongyi.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.alrivik.feature.navigation.more.list.operation.TopRoundedCornersTransformation
import com.bumptech.glide.Glide

class NewFeatureBottomDialog : View.OnClickListener {
    /**
     * Null until the first show, and null again after the button dismisses it; it stays set after
     * an outside-tap or back dismissal.
     */
    private var bottomDialog: Dialog? = null
    fun show(activity: Activity) {
        // A finishing activity can no longer host a window, so nothing is built or shown.
        if (activity.isFinishing) {
            return
        }

        if (bottomDialog == null) {
            bottomDialog = createDialog(activity)
            bottomDialog?.let {
                it.show()
            }
        } else {
            bottomDialog?.show()
        }
    }

    private fun createDialog(activity: Activity): Dialog {
        val dialog = Dialog(activity, R.style.CommonBottomSheetStyle)
        val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_new_feature, null)
        val iv_bg = inflate.findViewById<ImageView>(R.id.iv_bg)
        // Only the top corners are rounded, by 25 dp converted to pixels, to suit a sheet that
        // rises from the bottom edge.
        Glide.with(activity)
            .load(R.drawable.bg_new_feature_dialog)
            .transform(TopRoundedCornersTransformation(UiKitUtils.dp2px(activity,25F)))
            .into(iv_bg)
        initView(inflate)
        // Runs for every way the dialog closes, not only the button.
        dialog.setOnDismissListener {
            //弹窗被关闭时，记录引导完成并通知页面
            (activity)?.run {
                onDialogDismissed(this)
            }

        }
        dialog.setContentView(inflate)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val window: Window? = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM) // 设置弹窗显示的位置
            window.setWindowAnimations(R.style.PopupAnimation)

            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.dimAmount = 0.5f // 设置透明度（0.0f 全透明，1.0f 全黑）
            window.attributes = layoutParams
            window.setBackgroundDrawableResource(android.R.color.transparent) // 设置背景透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog
    }

    private fun initView(contentView: View) {
        //知道了
        contentView.findViewById<TextView>(R.id.tv_got).setOnClickListener(this)
    }

    /**
     * Clearing the field makes the next show create a new dialog rather than reuse this one.
     */
    private fun dismiss(){
        bottomDialog?.dismiss()
        bottomDialog = null
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.tv_got -> {
                dismiss()
            }
        }
    }

    private fun onDialogDismissed(activity:Activity) {
        SharedPreferencesUtils.setBoolean("ty_first_new_feature_guideview",false)
        SharedPreferencesUtils.setBoolean("guide_finish",true)
        if(activity is ConversationActivity){
            activity.onGuideFinished()
        }
    }

    /**
     * Calls show only when the dialog already reports showing, so a dismissed or never-built
     * dialog is not brought back.
     */
    fun onActivityResumed(){
        if (bottomDialog != null && bottomDialog!!.isShowing){
            bottomDialog?.show()
        }
    }
}
