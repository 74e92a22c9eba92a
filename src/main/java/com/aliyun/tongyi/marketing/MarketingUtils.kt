/*
 * Decides whether to show a first-time marketing popup in an activity, and then shows it.
 * asyncGetMarketingPopWindow reuses a popup request already cached under a key, or starts a new
 * one. When that request completes, it scans the returned popups for one the current account has
 * not yet seen. showNovicePopWindow then loads that popup's image with Coil and, once the image is
 * loaded, opens a dialog on the UI thread. A per-account SharedPreferences flag keyed by popupCode
 * is set when the dialog is built, so a popup whose flag is set is skipped on later calls.
 */
package com.aliyun.tongyi.marketing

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
import com.aliyun.tongyi.browser.pha.TyPhaThreadHandler
import com.aliyun.tongyi.init.CFMapUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.request.RequestEntry
import com.aliyun.tongyi.request.RequestResult
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.ut.UTTrackerHelper
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.dialog.TYMarketingDialog
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CompletableFuture

object MarketingUtils {
    private const val TAG = "MarketingUtils"

    fun asyncGetMarketingPopWindow(activity: FragmentActivity) {
        // The safe cast yields null both when no future is cached under this key and when the
        // cached value is not a CompletableFuture. Either case starts a fresh request on the
        // TyPhaThreadHandler executor, and that request's future is used instead.
        val cf =  CFMapUtils.getInstance().getCF("marketingPopWindow") as? CompletableFuture<RequestResult>
            ?: run {
                TLogger.debug("BBCCDD", "---handle marketingPopWindow null, restart")
                RequestEntry.startMarketingPopWindowRequest(TyPhaThreadHandler.getInstance().getExecutor())
            }

        // thenApply runs once the request completes, on the thread that completes it. If the
        // future is already done, it runs at once on this thread.
        val future = cf.thenApply { it ->
            TLogger.debug("BBCCDD", "***** finish marketingPopWindow, it = {$it.code}")
            // Only a result with code 1 whose bean reports success is scanned; other codes are
            // dropped without a log entry.
            if (it != null && it.code == 1) {
                val res = (it.result as MarketingPopWindowBean?)
                if (res?.success == true) {
                    var data = (it.result as MarketingPopWindowBean?)?.data
                    for (marketingPopWindow in data.orEmpty()) {
                        val accountId = UserManager.getInstance().userId
                        // A missing or empty user id ends the whole callback, not just this entry,
                        // since the seen flags are stored per account.
                        if (accountId.isNullOrEmpty()) return@thenApply
                        // The flag defaults to false, so a popupCode never recorded for this
                        // account counts as unseen.
                        val flag = SharedPreferencesUtils.getBoolean(
                            activity,
                            accountId,
                            marketingPopWindow.popupCode,
                            false
                        )
                        if (!flag) {
                            if (marketingPopWindow.bizType == "") {
                                // 新手弹窗
                                showNovicePopWindow(activity, marketingPopWindow)
                                // Stopping after the first match shows at most one popup per call,
                                // even if several entries qualify.
                                break
                            }
                        }
                    }
                } else {
                    TLogger.debug(TAG, "marketingPopWindow接口请求失败")
                }
            }
        }
        //处理发生异常的情况,t异常对象
        future?.handle({ _, t ->
            if (t != null) {
                val sw = StringWriter()
                t.printStackTrace(PrintWriter(sw))
                TLogger.debug("BBCCDD", "crash t= $t, stack trace: $sw");
            }
            // Returning Unit makes the handled future complete normally, so a failure in the
            // request or in the callback above ends here as a log entry.
            Unit
        })
    }

    private fun showNovicePopWindow(
        activity: FragmentActivity,
        marketingPopWindow: MarketingPopWindow
    ) {
        // 新手弹窗展示逻辑
        val stillImage = marketingPopWindow.params.stillImage
        val jumpUrl = marketingPopWindow.params.jumpUrl
        // An empty image URL skips the popup entirely, and its flag stays unset.
        if (stillImage.isNotEmpty()) {
            // The image request is built and enqueued from a new thread; Coil loads the image
            // asynchronously and reports through the target below.
            Thread(Runnable {
                val request: ImageRequest = ImageRequest.Builder(activity).data(stillImage).target(
                    object : Target {
                        override fun onStart(placeholder: Drawable?) {
                        }

                        override fun onSuccess(result: Drawable) {
                            try {
                                // The dialog is a fragment, so it is created and shown on the UI
                                // thread whichever thread delivered the image.
                                activity.runOnUiThread(Runnable {
                                    // The left button carries the skip label and the right button
                                    // the jump label; the loaded drawable is passed to the dialog.
                                    val newDialog = TYMarketingDialog.Instance.create(
                                        activity,
                                        "",
                                        TYGeneralCommonDialog.ContentViewType.HYPERTEXT.ordinal,
                                        "",
                                        activity.getString(R.string.pop_window_skip),
                                        "",
                                        activity.getString(R.string.pop_window_jump_to),
                                        result,
                                        object: TYGeneralCommonDialog.DialogListener(){
                                            override fun buttonLClick() {
                                                super.buttonLClick()
                                                // Click reports need the page and spm values that
                                                // ConversationActivity provides, so other activities
                                                // record nothing.
                                                if (activity is ConversationActivity) {
                                                    UTTrackerHelper.viewClickReporter(
                                                        activity.getPreSpm(),
                                                        activity.getPrePage(),
                                                        "guideGiftPackCancelClk",
                                                        null
                                                    )
                                                }
                                            }

                                            override fun buttonRClick() {
                                                super.buttonRClick()
                                                // The right button opens jumpUrl through the app
                                                // router before the click is reported.
                                                RouterUtils.routerNavigator(
                                                    activity,
                                                    Uri.parse(jumpUrl)
                                                )
                                                if (activity is ConversationActivity) {
                                                    UTTrackerHelper.viewClickReporter(
                                                        activity.getPreSpm(),
                                                        activity.getPrePage(),
                                                        "guideGiftPackConfirmClk",
                                                        null
                                                    )
                                                }
                                            }
                                        },
                                        0,
                                        object: TYMarketingDialog.MarketingDialogListener(){
                                            override fun onCloseFlClick() {
                                                super.onCloseFlClick()
                                                if (activity is ConversationActivity) {
                                                    UTTrackerHelper.viewClickReporter(
                                                        activity.getPreSpm(),
                                                        activity.getPrePage(),
                                                        "guideGiftPackCancelClk",
                                                        null
                                                    )
                                                }
                                            }

                                            override fun onDialogDismiss() {
                                                super.onDialogDismiss()
                                                if (activity is ConversationActivity) {
                                                    // After dismissal, a ConversationActivity shows an
                                                    // avatar message.
                                                    activity.showAvatarInternalMsg("新手任务进度这里！")
                                                }
                                            }
                                        }
                                    )
                                    // The seen flag is written before showNow, so the popup counts
                                    // as shown for this account even if showing it then fails.
                                    SharedPreferencesUtils.setBoolean(
                                        activity, UserManager.getInstance().userId,
                                        marketingPopWindow.popupCode, true
                                    )
                                    newDialog.setTitleAlign(Gravity.CENTER)
                                    newDialog.setBtnLTextBackGroundResource(
                                        TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_BORDER_GRAY.ordinal
                                    )
                                    newDialog.setBtnRTextBackGroundResource(
                                        TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal
                                    )
                                    // showNow adds the dialog fragment synchronously, tagged with
                                    // popupCode.
                                    newDialog.showNow(
                                        activity.supportFragmentManager,
                                        marketingPopWindow.popupCode
                                    )
                                })
                            } catch (e: Exception) {
                                TLogger.error(TAG, "新手弹窗失败: " + e.message)
                            }
                        }

                        override fun onError(error: Drawable?) {
                            // A failed image load leaves the flag unset, so the popup can be
                            // offered again on a later call.
                            TLogger.error(TAG, "新手弹窗图片加载失败: " + stillImage)
                        }
                    }
                ).build()
                val imageLoader = Coil.imageLoader(activity)
                imageLoader.enqueue(request)
            }).start()
        }
    }
}
