/*
 * Fetches the marketing pop-window list, chooses which entries to show, and shows each as an image
 * dialog. asyncGetMarketingPopWindow reuses a prefetched request future if one exists, otherwise
 * starts a new one, and filters the result before calling showNovicePopWindow. That method loads
 * the image with Coil off the main thread, builds the dialog on the UI thread, and records a
 * per-user "already shown" flag keyed by popupCode. The filter reads the same SharedPreferences
 * flag, so an entry is not offered again once its dialog is created.
 */
package com.aliyun.tongyi.marketing

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MarketingPopWindow
import com.aliyun.tongyi.beans.MarketingPopWindowBean
import com.aliyun.tongyi.beans.MarketingPopWindowNewBean
import com.aliyun.tongyi.browser.pha.TyPhaThreadHandler
import com.aliyun.tongyi.kit.utils.CFMapUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.beans.RequestResult
import com.aliyun.tongyi.request.RequestEntry
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.dialog.TYMarketingDialog
import com.aliyun.ut.tracker.UTTrackerHelper
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CompletableFuture

/**
 * 营销弹窗
 */

object MarketingDialogHelper {

    private const val TAG = "MarketingDialogHelper"

    /**
     * 异步获取营销弹窗
     */
    fun asyncGetMarketingPopWindow(activity: FragmentActivity) {
        // Looks up a future stored under "marketingPopWindow". If nothing is stored there, or the
        // stored object is not a CompletableFuture, the safe cast yields null and a fresh request
        // is started below.
        var function: CompletableFuture<RequestResult<MarketingPopWindowBean?>?>? = CFMapUtils.getInstance().getCF("marketingPopWindow") as? CompletableFuture<RequestResult<MarketingPopWindowBean?>?>
        //尝试拼接上个请求的cf，如果没有则自己独立工作
        if (function == null) {
            TLogger.debug("BBCCDD", "---handle marketingPopWindow null, restart")
            val executor = TyPhaThreadHandler.getInstance().executor
            function = RequestEntry.startMarketingPopWindowRequest(executor);
        }
        // The callback runs when the future completes, and its result is discarded. An exception
        // thrown in the request or in this callback reaches the exceptionally handler.
        function.thenApply {
            TLogger.debug("BBCCDD","***** finish marketingPopWindow, it = {$it.code}")
            // Only code 1 is handled. Any other code, or a null result, ends here without a log
            // entry.
            if (it?.code == 1) {
                val marketingPopWindowBean = it?.result
                if (marketingPopWindowBean?.success == true) {
                    val userId = UserManager.getInstance().userId
                    // A user id is required because the shown flags are stored per user.
                    if (userId.isNullOrEmpty() ){
                        return@thenApply
                    }
                    val popWindowList = marketingPopWindowBean?.data
                    if (popWindowList.isNullOrEmpty()) {
                        return@thenApply
                    }
                     // For the new bean type, every entry is passed on with no shown-flag or
                     // bizType check, so several dialogs can be shown in turn.
                     if (marketingPopWindowBean is MarketingPopWindowNewBean){
                         for (popWindow in popWindowList) {
                             showNovicePopWindow(activity, popWindow)
                         }
                    }else{
                        for (popWindow in popWindowList) {
                            // Reads the flag that showNovicePopWindow writes under this userId and
                            // popupCode, with false as the default.
                            val alreadyShow = SharedPreferencesUtils.getBoolean(activity,userId,popWindow.popupCode,false)
                            // An entry is eligible only if it was never shown and its bizType is
                            // the empty string. Example: for [A already shown, B with bizType "x",
                            // C new], only C is shown.
                            if (alreadyShow || popWindow.bizType != ""){
                                continue
                            }
                            showNovicePopWindow(activity, popWindow)
                            // The loop stops after the first eligible entry even if
                            // showNovicePopWindow returns early, so at most one dialog is
                            // attempted.
                            break
                        }
                    }
                } else {
                    TLogger.debug(TAG, "marketingPopWindow接口请求失败")
                }
            }
        }.exceptionally {
            // Writes the stack trace into a string so it fits in one debug log line. The handler
            // returns Unit, so the resulting future completes normally.
            val writer = StringWriter()
            val printWriter = PrintWriter(writer)
            it.printStackTrace(printWriter)
            val stackTrace = writer.toString()
            TLogger.debug("BBCCDD", "stack trace: $stackTrace")
        }
    }

    private fun showNovicePopWindow(activity: FragmentActivity, marketingPopWindow: MarketingPopWindow) {
        val params = marketingPopWindow.params ?: return
        val imageUrl = params.stillImage
        val jumpUrl = params.jumpUrl
        // A missing size falls back to 420 by 300. A non-positive size from the server is rejected
        // by the check below.
        val height = params.height ?: 420.0f
        val width = params.width ?: 300.0f
        // Index 0 labels the left (skip) button and index 1 the right (jump) button. A one-element
        // list keeps its title for skip and uses the default text for jump.
        val cancelText = params.actionBtnTitles?.getOrNull(0) ?: activity.getString(R.string.pop_window_skip)
        val confirmText = params.actionBtnTitles?.getOrNull(1) ?: activity.getString(R.string.pop_window_jump_to)

        if (imageUrl.isNullOrEmpty() || height <= 0.0f || width <= 0.0f) {
            return  // 图片信息不完整，直接跳过
        }

        // 使用Coil异步加载网络图片
        Thread {
            // The thread only builds and enqueues the request, and Coil's enqueue runs the load
            // itself asynchronously.
            val request = ImageRequest.Builder(activity)
                .data(imageUrl)
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {
                        // 开始加载时回调
                    }

                    override fun onSuccess(result: Drawable) {
                        // 图片加载成功，在UI线程中创建对话框
                        try {
                            // The try block covers only the posting of this lambda. The lambda
                            // runs later on the UI thread, outside the try.
                            activity.runOnUiThread {
                                val dialog = TYMarketingDialog.Instance.create(
                                    activity, "", contentViewType = TYGeneralCommonDialog.ContentViewType.HYPERTEXT.ordinal, "",
                                    cancel = cancelText, "", ok = confirmText, width = width, height = height,
                                    drawable = result, dialogListener = object : TYGeneralCommonDialog.DialogListener() {
                                        override fun buttonLClick(dialog: DialogInterface?) {
                                            super.buttonLClick(dialog)
                                            // Reporting happens only when the host is
                                            // ConversationActivity. onUTTrackEvent repeats this
                                            // check, so the right button and the close button
                                            // behave the same way.
                                            if (activity is ConversationActivity) {
                                               onUTTrackEvent(activity, "guideGiftPackCancelClk")
                                            }
                                        }

                                        override fun buttonRClick(dialog: DialogInterface?) {
                                            super.buttonRClick(dialog)
                                            // 跳转的地址
                                            RouterUtils.routerNavigator(activity, Uri.parse(jumpUrl))
                                            onUTTrackEvent(activity, "guideGiftPackConfirmClk")
                                        }
                                    }, marketingDialogListener = object : TYMarketingDialog.MarketingDialogListener(){
                                        override fun onCloseFlClick() {
                                            super.onCloseFlClick()
                                            onUTTrackEvent(activity, "guideGiftPackCancelClk")
                                        }

                                        override fun onDialogDismiss() {
                                            super.onDialogDismiss()
                                        }
                                    }
                                )
                                // The flag is set once the dialog is created, before it is shown.
                                // A dialog closed without any click still counts as shown. The
                                // flag uses the user id at that moment.
                                SharedPreferencesUtils.setBoolean(activity, UserManager.getInstance().userId,marketingPopWindow.popupCode,true)
                                dialog.setTitleAlign(Gravity.CENTER)
                                dialog.setBtnLTextBackGroundResource(
                                    TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal
                                )
                                dialog.setBtnRTextBackGroundResource(
                                    TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal
                                )
                                // popupCode serves as the fragment tag, and showNow adds the
                                // fragment synchronously.
                                dialog.showNow(activity.supportFragmentManager, marketingPopWindow.popupCode)
                            }
                        } catch (e: Exception) {
                            TLogger.error(TAG, "新手弹窗失败: ${e.message}")
                        }
                    }

                    // On a failed load no dialog appears and no flag is written, so the entry
                    // stays eligible on the next call.
                    override fun onError(error: Drawable?) {
                        // 图片加载失败处理
                        TLogger.error(TAG, "新手弹窗图片加载失败: $imageUrl")
                    }
                }).build()

            // 执行图片加载
            Coil.imageLoader(activity).enqueue(request)
        }.start()
    }

    /**
     * Reports a click with the activity's current spm and page. Hosts other than
     * ConversationActivity report nothing.
     */
    private fun onUTTrackEvent(activity: FragmentActivity, spmCode: String) {
        if (activity is ConversationActivity) {
            UTTrackerHelper.viewClickReporterSpm(activity.getCurSpm(), activity.getCurPage(), spmCode, null)
        }
    }
}
