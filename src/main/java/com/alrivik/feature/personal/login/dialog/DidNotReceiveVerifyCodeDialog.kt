/*
 * Builds a dialog that guides a user who received no verification code through possible causes.
 * The init block adds rows in a fixed order: title, weighted scrollable guide, close button,
 * spacer, feedback link and bottom spacer. The first guide line is filled with the phone number
 * and partly highlighted. Portrait gives a full-width dialog with wrapped height; landscape gives
 * a 335dp full-height panel anchored right with a side animation. The feedback link closes the
 * parent dialog, this dialog and the personal login window before opening online feedback.
 */
package com.alrivik.feature.personal.login.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.bririlin.browser.R
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.personal.login.PersonalLoginHelper
import com.alrivik.ui.prodialog.BaseProDialog
import com.alrivik.ui.prodialog.IProDialog
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * parentDialog may be null; when given, it is dismissed together with this dialog from the
 * feedback link.
 */
class DidNotReceiveVerifyCodeDialog(context: Context, private val parentDialog: Dialog?, val phoneNumber: String) : BaseProDialog(
    context
) {
    init {
        addNewRow().addTitle("请根据以下指引排查原因")
        val scrollView = NestedScrollView(context)
        val replayLayout = LayoutInflater.from(context).inflate(R.layout.layout_didnot_receive_verify_code, null)
        scrollView.addView(replayLayout)
        // 滚动区域占据剩余空间，内容过长时可在内部滚动
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
        lp.weight = 1f
        addNewRow(Gravity.CENTER_VERTICAL, lp).addView(scrollView)
        // The five title views use Text_Black and the subtitle uses Text_Grey2.
        val title1TextView: TextView = replayLayout.findViewById(R.id.title1_textView)
        title1TextView.setTextColor(ResHelper.getColor("Text_Black"))
        val title2TextView: TextView = replayLayout.findViewById(R.id.title2_textView)
        title2TextView.setTextColor(ResHelper.getColor("Text_Black"))
        val title3TextView: TextView = replayLayout.findViewById(R.id.title3_textView)
        title3TextView.setTextColor(ResHelper.getColor("Text_Black"))
        val title4TextView: TextView = replayLayout.findViewById(R.id.title4_textView)
        title4TextView.setTextColor(ResHelper.getColor("Text_Black"))
        val title5TextView: TextView = replayLayout.findViewById(R.id.title5_textView)
        title5TextView.setTextColor(ResHelper.getColor("Text_Black"))
        val subTitleTextView: TextView = replayLayout.findViewById(R.id.subtitle_textView)
        subTitleTextView.setTextColor(ResHelper.getColor("Text_Grey2"))
        val content = ResHelper.getString(R.string.text_ensure_phone_number_correct)
        // The string resource carries a format placeholder that receives phoneNumber.
        val formatContent = String.format(content, phoneNumber)
        val spannableString = SpannableString(formatContent)
        // Color and bold both cover the fixed index range 9 until 20, eleven characters, of the
        // formatted text.
        spannableString.setSpan(ForegroundColorSpan(ResHelper.getColorWithAlpha("Button_Blue", 1f)), 9, 9 + 11, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 9, 9 + 11, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
        title1TextView.text = spannableString
        // Left and right margins use buttonMarginWithDialog, and the other two sides use 10dp.
        addNewRow().addButton(
            "关闭", IProDialog.ID_BUTTON_YES,
            getButtonLayoutParams(
                buttonMarginWithDialog, buttonMarginWithDialog,
                ResHelper.dpToPxI(10f), ResHelper.dpToPxI(10f)
            )
        )
        addNewRow().addView(Space(context), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(10F)))
        val feedback = TextView(context)
        // The size is given in raw pixels converted from 12dp, so the user's font scale is not
        // applied.
        feedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12F))
        feedback.text = "无法解决？联系人工客服"
        feedback.setTextColor(ResHelper.getColor("Text_Grey2"))
        feedback.setOnClickListener {
            parentDialog?.dismiss()
            dismiss()
            // 先关闭个人登录窗口，再打开在线反馈页面
            MsgDispatcher.getInstance().dispatchMessage(MessageDef.MSG_DISMISS_PERSONAL_LOGIN_WINDOW)
            PersonalLoginHelper.onLoginWindowDismissed()
            MsgDispatcher.getInstance().sendMessage(MessageDef.OPEN_ONLINE_FEEDBACK_LINK_IN_CUR_STACK)
        }
        val linkLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        addNewRow(Gravity.CENTER).addView(feedback, linkLp)
        addNewRow().addView(Space(context), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(30F)))
        // mContext is cast to Activity here and in both size getters, so the dialog needs an
        // Activity context.
        if (!SystemInfo.isScreenPortrait(mContext as Activity)) {
            initDialogAttribute()
        }
    }


    /**
     * Runs only in landscape, after all rows are built; it moves the window to the right edge and
     * swaps in the right-side push/pop animation.
     */
    private fun initDialogAttribute() {
        val params = window?.attributes
        params?.gravity = Gravity.RIGHT
        window?.attributes = params
        window?.setWindowAnimations(R.style.dialog_pushpop_right)
    }

    override fun getDialogHeight(): Int {
        // Orientation is read on each call: portrait gives WRAP_CONTENT and landscape gives
        // MATCH_PARENT, a full-height column.
        return if (SystemInfo.isScreenPortrait(mContext as Activity)) ViewGroup.LayoutParams.WRAP_CONTENT
        else ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogWidth(): Int {
        // Portrait fills the width, while landscape uses 335dp, matching the right-anchored
        // gravity set in initDialogAttribute.
        return if (SystemInfo.isScreenPortrait(mContext as Activity)) ViewGroup.LayoutParams.MATCH_PARENT
        else ResHelper.dpToPxI(335F)
    }
}
