/*
 * Shows a bottom-sheet prompt that invites the user to add a home-screen widget, and reports
 * tracking events when it is shown and clicked. The sheet is built lazily the first time it is
 * used, and every dismissal records the guide as finished and notifies ConversationActivity.
 * Tapping tv_add opens a follow-up dialog, requests the widget and closes the sheet. Tapping
 * tv_show_note opens the add-widget page and closes the sheet. The follow-up dialog is kept in a
 * field so dismissPromptWindow can close it later.
 */
package com.aliyun.tongyi.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.appwidget.TYAppWidgetProvider
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper

import kotlin.LazyThreadSafetyMode

class AddWidgetBottomDialog(activity: Activity) : View.OnClickListener {
    val spm: SPM = activity.javaClass.getAnnotation(SPM::class.java)
    private var context: Activity
    private var scoreAlertDialog: TYGeneralCommonDialog? = null

    private val TAG = AddWidgetBottomDialog::class.java.simpleName

    init {
        this.context = activity
    }

    /**
     * NONE mode skips locking, so the first access must happen on a single thread. Any first
     * access builds the dialog, including one from dismissGuideWindow or onActivityResumed.
     */
    private val bottomDialog: Dialog by lazy(LazyThreadSafetyMode.NONE) {
        val dialog = Dialog(activity, R.style.CommonBottomSheetStyle)
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.dialog_add_widget, null)
        val tvAdd = view.findViewById<TextView>(R.id.tv_add)
        tvAdd.setOnClickListener(this)
        val tvNote = view.findViewById<TextView>(R.id.tv_show_note)
        tvNote.setOnClickListener(this)

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Runs on every kind of dismissal: a button tap, the back key or a touch outside the
        // sheet.
        dialog.setOnDismissListener { onDialogDismissed(activity) }
        dialog.window?.apply {
            this.setGravity(Gravity.BOTTOM)
            this.setWindowAnimations(R.style.PopupAnimation)
            val lp: WindowManager.LayoutParams = this.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // A dim of 0.5 half-darkens the content behind the sheet, and it only takes effect
            // with FLAG_DIM_BEHIND, which is added below.
            lp.dimAmount = 0.5f
            this.attributes = lp
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            this.setBackgroundDrawableResource(android.R.color.transparent)
            this.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        dialog
    }

    fun show(activity: Activity) {
        // A finishing activity's window can no longer host the dialog, so neither the show nor the
        // tracking event happens.
        if (activity.isFinishing) {
            return
        }
        bottomDialog.show()
        UTTrackerHelper.viewClickReporter(spm.value(), spm.page(), "Widget_popGuide", null)
    }

    private fun showApprovePopup(fragmentActivity: FragmentActivity) {
        try {
            // Stops a second prompt from stacking on one that is still visible.
            if(scoreAlertDialog?.isVisible == true){
                return
            }
            // This local shadows the field, which is only updated after showNow succeeds, so a
            // failure keeps the earlier reference.
            val scoreAlertDialog = TYGeneralCommonDialog.Instance.create(
                fragmentActivity,
                fragmentActivity.getString(R.string.app_widget_try_adding_title),
                TYGeneralCommonDialog.ContentViewType.HYPERTEXT.ordinal,
                fragmentActivity.getString(R.string.app_widget_try_adding_content),
                fragmentActivity.getString(R.string.got_it),
                "",
                fragmentActivity.getString(R.string.more_details),
                object : TYGeneralCommonDialog.DialogListener() {
                    override fun buttonRClick() {
                        super.buttonRClick()
                        UTTrackerHelper.viewClickReporter(
                            spm.value(),
                            spm.page(),
                            "Widget_guidClk",
                            null
                        )
                        RouterUtils.routerNavigator(fragmentActivity,
                            Uri.parse(Constants.PAGE_ADD_WIDGET_URL)
                        )
                    }
                }
            )
            scoreAlertDialog.titleAlign = Gravity.CENTER
            scoreAlertDialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_BORDER_GRAY.ordinal)
            scoreAlertDialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
            // showNow commits the fragment immediately instead of queueing the transaction.
            scoreAlertDialog.showNow(fragmentActivity.supportFragmentManager, "score_alert_dialog")
            this.scoreAlertDialog = scoreAlertDialog
        }catch (e:Exception){
            TLogger.error(TAG, "showApprovePopup exception:${e.localizedMessage}")
        }
    }

    private fun dismissGuideWindow() {
        bottomDialog.dismiss()
    }

    fun dismissPromptWindow() {
        scoreAlertDialog?.dismiss()
        scoreAlertDialog = null
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_add -> {
                // The context must be a FragmentActivity for this cast. The prompt is shown before
                // the sheet closes, so onDialogDismissed runs while it is on screen.
                showApprovePopup(context as FragmentActivity)
                TYAppWidgetProvider.addWidgetToDesktop(context)
                dismissGuideWindow()
                UTTrackerHelper.viewClickReporter(spm.value(), spm.page(),"Widget_addWidgetClk", null)
            }
            R.id.tv_show_note -> {
                RouterUtils.routerNavigator(context,
                    Uri.parse(Constants.PAGE_ADD_WIDGET_URL)
                )
                dismissGuideWindow()
                UTTrackerHelper.viewClickReporter(spm.value(), spm.page(),"Widget_guidClk", null)
            }
        }
    }


    private fun onDialogDismissed(activity: Activity) {
        // Both flags are written on every dismissal, not only after a successful add.
        SharedPreferencesUtils.setBoolean("ty_first_new_feature_guideview", false)
        SharedPreferencesUtils.setBoolean("guide_finish", true)

        // Only ConversationActivity hears about the finished guide; other hosts just get the
        // preference writes.
        if(activity is ConversationActivity){
            activity.onGuideFinished()
        }
    }

    fun onActivityResumed(){
        // Calls show again only if the sheet is already showing. If the sheet has never been
        // built, this check builds it without showing it.
        if(bottomDialog.isShowing) {
            bottomDialog.show()
        }
    }
}
