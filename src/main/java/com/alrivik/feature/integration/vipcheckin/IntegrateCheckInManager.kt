/*
 * Shows a home-page check-in dialog at most once per CMS item, lets the user claim a reward
 * (logging in first if needed), and then offers a link to the granted benefit. runCheckInTask
 * registers a callback and requests CMS data. checkHasCheckInTask filters that data and asks
 * whether the home window is current, and only then are the dialogs built on the UI thread. Two
 * volatile flags, dialogShowing and loginPending, are shared across threads and callbacks to
 * suppress new dialogs. The mid of the last shown item is kept in process-safe shared preferences
 * so the same item is not shown twice.
 */
package com.alrivik.feature.integration.vipcheckin

import android.webkit.ValueCallback
import android.widget.Toast
import com.alrivik.business.stat.ut.AccountDefine
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.integration.feedback.IntegrateCardConsumeFeedback
import com.alrivik.feature.integration.feedback.IntegrateConsumeType
import com.alrivik.feature.integration.vipcheckin.checkin.CheckInRequest
import com.alrivik.feature.integration.vipcheckin.checkin.CheckInResponseData
import com.alrivik.feature.integration.vipcheckin.cms.CheckInCmsData
import com.alrivik.feature.integration.vipcheckin.cms.CheckInCmsModel
import com.alrivik.feature.integration.vipcheckin.dialog.CheckInDialog
import com.alrivik.feature.personal.mianpage.PersonalLoginParams
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.ui.prodialog.IDialogOnClickListener
import com.alrivik.ui.prodialog.IProDialog
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.thread.ThreadManager

object IntegrateCheckInManager {
    /**
     * Set to true right after show() and cleared by each dialog's dismiss listener. Besides
     * blocking new dialogs, it decides in the claim callback whether to update the open dialog or
     * open a follow-up one.
     */
    @Volatile
    private var dialogShowing = false
    /**
     * Set by startLoginForCheckIn and cleared by the login success or cancel runnables, or by the
     * 10-second timer, whichever runs first.
     */
    @Volatile
    private var loginPending = false
    /**
     * Holds the mid of the last CMS item whose claim dialog was shown.
     */
    const val SP_LAST_CHECK_FLAG = "sp_last_check_flag"
    const val TAG = "IntegrateCheckInManager"
    fun runCheckInTask() {
        // The callback is installed before the request is issued, and every data change is routed
        // to checkHasCheckInTask.
        CheckInCmsModel.setCheckInCallback(object : CheckInCmsModel.CheckInCallback {
            override fun onMultiDataChanged(data: CheckInCmsData?) {
                checkHasCheckInTask(data)
            }
        })
        CheckInCmsModel.requestCheckInData()
    }
    private fun checkHasCheckInTask(data: CheckInCmsData?) {
        if (dialogShowing) {
            CheckInULog.logInfo(TAG, "checkHasCheckInTask: isShowing")
            return
        }
        if (loginPending) {
            CheckInULog.logInfo(TAG, "checkHasCheckInTask: isLogin")
            return
        }
        // The empty default means nothing has been shown yet. The non-empty test below keeps a
        // null or empty stored value from matching, so stored "a1" against data.mid "a1" returns
        // early, while stored "" never does.
        val lastCheckedTaskMid = ProcessSafeSPUtil.getString(SP_LAST_CHECK_FLAG, "")
        if (!lastCheckedTaskMid.isNullOrEmpty() && lastCheckedTaskMid == data?.mid) {
            CheckInULog.logInfo(TAG, "checkHasCheckInTask: has checked")
            return
        }
        // A taskId of 0 counts as "no task", and so does a missing or empty title or date.
        // subTitle, btnText and claimedDates are not required.
        if (data == null || data.taskId == 0L
            || data.title.isNullOrEmpty() || data.startDate.isNullOrEmpty()
            || data.endDate.isNullOrEmpty() || data.currentDate.isNullOrEmpty()) {
            CheckInULog.logInfo(TAG, "checkHasCheckInTask: no check in task")
            return
        }
        CheckInULog.logInfo(TAG, "checkHasCheckInTask: has check in task")
        // The dialog is shown only when the callback receives true. A false or null answer drops
        // this data without saving its mid, so a later data change can try again.
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.CURRENT_WINDOW_IS_IN_HOME, ValueCallback<Boolean> {
            CheckInULog.logInfo(TAG, "checkHasCheckInTask: is in home: $it")
            if (it == true) {
                showCheckInDialog(data)
            }
        })
    }
    private fun resetLoginPending() {
        loginPending = false
    }
    private fun showCheckInDialog(data: CheckInCmsData) {
        CheckInULog.logInfo(TAG, "showCheckInDialog: show check in dialog")
        // Dialog construction and show() must run on the UI thread, and the CMS callback's thread
        // is not known here.
        ThreadManager.runOnUiThread { showCheckInDialogOnUi(data) }
    }
    private fun showCheckInDialogOnUi(data: CheckInCmsData) {
        val checkInDialog = CheckInDialog(ContextManager.getContext())
        checkInDialog.setTitle(data.title)
        checkInDialog.setSubtitle(data.subTitle)
        // startDate was checked non-empty before reaching here. Appending "" only turns the
        // nullable value into a non-null String.
        checkInDialog.setWeekStartDate(data.startDate + "")
        val allDates = DateUtils.getDatesBetween(data.startDate + "", data.endDate + "")
        // A null claimed list becomes empty, so no date is marked as claimed.
        val claimedData = data.claimedDates ?: ArrayList()
        checkInDialog.setCheckInDates(allDates, claimedData, data.currentDate + "")
        checkInDialog.setButtonText((data.btnText))
        checkInDialog.setOnClickListener(IDialogOnClickListener { proDialog, btnId, extra ->
            if (IProDialog.ID_BUTTON_YES == btnId) {
                // While jumpEnabled is false, the yes button claims the reward. Once it is true,
                // the button opens checkInDialog.jumpUrl instead.
                if (!checkInDialog.jumpEnabled) {
                    // The same batchNo is passed to the consume report and to claimReward, so both
                    // carry one timestamp for this click.
                    val batchNo = System.currentTimeMillis()
                    IntegrateCheckInStat.reportClick("sign")
                    IntegrateCardConsumeFeedback.reportConsume(
                        IntegrateConsumeType.COMMON_RES_CLICK.desc,
                        "homepage_task_dialog",
                        data.taskId.toString() + "",
                        batchNo,
                        0
                    )
                    // A logged-in user claims at once. Otherwise login runs first and the claim is
                    // sent from its success runnable.
                    if (AccountManager.getInstance().isLogin) {
                        CheckInRequest.claimReward(
                            data.taskId.toString() + "",
                            batchNo,
                            ValueCallback {
                                if (it != null && it.success == true) {
                                    ThreadManager.runOnUiThread {
                                        // If the claim dialog is still open, it is switched into
                                        // jump mode in place. If it was dismissed while the
                                        // request ran, a separate follow-up dialog is opened.
                                        if (dialogShowing) {
                                            val jumpUrl = it.data?.jumpUrl ?: ""
                                            checkInDialog.setJumpInfo("立即体验", jumpUrl)
                                        } else {
                                            showTasteDialog(data, it)
                                        }
                                    }
                                    ToastManager.getInstance().showToast("会员权益已到账", Toast.LENGTH_SHORT)
                                    IntegrateCheckInStat.reportExposure(true)
                                } else {
                                    ToastManager.getInstance().showToast("服务异常，领取失败", Toast.LENGTH_SHORT)
                                }
                            })
                        // This logged-in claim path is the only one that returns true. Every other
                        // path, including the login path and the jump branch, falls through to
                        // false.
                        return@IDialogOnClickListener true
                    } else {
                        // On login success the flag is cleared and the claim is sent with the
                        // original batchNo. The result always opens a new follow-up dialog rather
                        // than reusing this one.
                        startLoginForCheckIn({
                            loginPending = false
                            CheckInRequest.claimReward(
                                data.taskId.toString() + "",
                                batchNo,
                                ValueCallback {
                                    if (it != null && it.success == true) {
                                        ThreadManager.runOnUiThread { showTasteDialog(data, it) }
                                        ToastManager.getInstance().showToast("会员权益已到账", Toast.LENGTH_SHORT)
                                        IntegrateCheckInStat.reportExposure(true)
                                    } else {
                                        ToastManager.getInstance().showToast("服务异常，领取失败", Toast.LENGTH_SHORT)
                                    }
                                })
                        }) {
                            // A cancelled login re-shows the claim dialog directly, which bypasses
                            // the mid and flag checks in checkHasCheckInTask.
                            loginPending = false
                            CheckInULog.logInfo(TAG, "showCheckInDialog because login cancel")
                            showCheckInDialog(data)
                        }
                    }
                } else {
                    val loadUrlParam = UrlLoadParam()
                    loadUrlParam.url = checkInDialog.jumpUrl
                    loadUrlParam.openType = 1
                    MsgDispatcher.getInstance().sendMessageSync(MessageDef.LOAD_URL, loadUrlParam)
                    IntegrateCheckInStat.reportClick("exp")
                }
            }
            false
        })
        // A cancel in claim state is reported as "close" plus a close-consume event. In jump state
        // it is reported only as "close_exp".
        checkInDialog.setOnCancelListener { dialogInterface ->
            if (!checkInDialog.jumpEnabled) {
                IntegrateCheckInStat.reportClick("close")
                IntegrateCardConsumeFeedback.reportConsume(
                    IntegrateConsumeType.COMMON_RES_CLOSE.desc,
                    "homepage_task_dialog",
                    data.taskId.toString() + "",
                    System.currentTimeMillis(),
                    0
                )
            } else {
                IntegrateCheckInStat.reportClick("close_exp")
            }
        }
        checkInDialog.setOnDismissListener { dialogInterface ->
            dialogShowing = false
        }
        checkInDialog.setCancelable(true)
        checkInDialog.show()
        // The flag is set only after show(), and the mid is saved only for a dialog that was
        // actually displayed.
        dialogShowing = true
        ProcessSafeSPUtil.putString(SP_LAST_CHECK_FLAG, data.mid)
        IntegrateCardConsumeFeedback.reportConsume(
            IntegrateConsumeType.COMMON_RES_DISPLAY.desc,
            "homepage_task_dialog",
            data.taskId.toString() + "",
            System.currentTimeMillis(),
            0
        )
        IntegrateCheckInStat.reportExposure(false)
    }
    private fun showTasteDialog(data: CheckInCmsData, responseData: CheckInResponseData?) {
        CheckInULog.logInfo(TAG, "showTasteDialog: show check in dialog")
        ThreadManager.runOnUiThread { showTasteDialogOnUi(data, responseData) }
    }
    private fun showTasteDialogOnUi(data: CheckInCmsData, responseData: CheckInResponseData?) {
        // Builds the same content as the claim dialog but starts in jump mode, with the URL taken
        // from the claim response. A missing URL becomes an empty string.
        val checkInDialog = CheckInDialog(ContextManager.getContext())
        checkInDialog.setTitle(data.title)
        checkInDialog.setSubtitle(data.subTitle)
        checkInDialog.setWeekStartDate(data.startDate + "")
        val allDates = DateUtils.getDatesBetween(data.startDate + "", data.endDate + "")
        val claimedData = data.claimedDates ?: ArrayList()
        checkInDialog.setCheckInDates(allDates, claimedData, data.currentDate + "")
        checkInDialog.setButtonText((data.btnText))
        val jumpUrl = responseData?.data?.jumpUrl ?: ""
        checkInDialog.setJumpInfo("立即体验", jumpUrl)
        // Here the yes button only ever opens the jump URL, because this dialog has no claim step.
        checkInDialog.setOnClickListener(IDialogOnClickListener { proDialog, btnId, extra ->
            if (IProDialog.ID_BUTTON_YES == btnId) {
                val loadUrlParam = UrlLoadParam()
                loadUrlParam.url = checkInDialog.jumpUrl
                loadUrlParam.openType = 1
                MsgDispatcher.getInstance().sendMessageSync(MessageDef.LOAD_URL, loadUrlParam)
                IntegrateCheckInStat.reportClick("exp")
            }
            false
        })
        // Cancelling this dialog is always reported as "close_exp", since it never has a claim
        // state.
        checkInDialog.setOnCancelListener { dialogInterface ->
            IntegrateCheckInStat.reportClick("close_exp")
        }
        checkInDialog.setOnDismissListener { dialogInterface ->
            dialogShowing = false
        }
        checkInDialog.setCancelable(true)
        checkInDialog.show()
        dialogShowing = true
        // Reported with true, as on successful claims, unlike the false used when the first dialog
        // is shown.
        IntegrateCheckInStat.reportExposure(true)
    }
    /**
     * Sets loginPending before opening the login window, so checkHasCheckInTask ignores data
     * changes until the flag is cleared. runnable runs on login success and cancelRunnable on
     * cancel.
     */
    fun startLoginForCheckIn(runnable: Runnable, cancelRunnable: Runnable) {
        loginPending = true
        val loginParams = PersonalLoginParams()
        loginParams.setShowToast(false)
        loginParams.setAccountDefine(
            AccountDefine(
                AccountDefine.Style.DEFAULT,
                AccountDefine.CallMethod.MSG,
                AccountDefine.LoginEntry("check_in_for_vip"),
                AccountDefine.BindEntry("check_in_for_vip")
            )
        )
        loginParams.setLoginType("2")
        loginParams.setLoginSuccessRunnable(runnable)
        loginParams.setLoginCancelRunnable(cancelRunnable)
        // Unlike the home-window check and URL loading, this message is sent with sendMessage
        // rather than sendMessageSync, so this method returns without waiting for the login
        // window.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, loginParams)
        // Clear the pending-login flag after 10 seconds in case no login callback arrives
        ThreadManager.postDelayed({
            resetLoginPending()
        }, 10000)
    }
}
