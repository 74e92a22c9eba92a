/*
 * Finds a UUID-shaped share code in clipboard text, fetches the share popup config for it, and
 * shows a share dialog whose confirm button either creates an assistant from the share or routes
 * to the config's action URL. Control runs checkTextMatch, then handle, then fetchAnalysisDetail
 * on GlobalScope, which stores the config in customData, clears the clipboard and, 200 ms later,
 * calls showDialog on the currently active FragmentActivity. showDialog and its button listener
 * read customData, so the config must be fetched first. When a guest who is not logged in
 * confirms, the pending action is parked in the companion's dialogChangeData, and
 * tryHandleShareDialog replays it later.
 */
package com.aliyun.tongyi.pasteboardcode.handler

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantSharePopConfigData
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.beans.DialogChangeData
import com.aliyun.tongyi.beans.ShareOtherBean
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.pasteboardcode.constant.ContentViewType
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.widget.dialog.TYGeneralShareCommonDialog
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.regex.Pattern

class SharePassWordAnalysisHandler : IClipBoardHandler {
    /**
     * Holds the popup config from the latest successful fetch. The confirm listener reads it at
     * click time, so a later fetch changes the URL that an already open dialog will use.
     */
    private var customData: AssistantSharePopConfigData? = null

    /**
     * Matches the 8-4-4-4-12 hex layout anywhere in the text, and group 1 is the whole code. For
     * example, "see 123e4567-e89b-12d3-a456-426614174000 now" yields
     * "123e4567-e89b-12d3-a456-426614174000".
     */
    private val UUID_PATTERN: Pattern = Pattern.compile(
        "([0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12})",
        Pattern.CASE_INSENSITIVE
    )


    /**
     * Uses find() rather than matches(), so any text that merely contains a UUID-shaped substring,
     * such as a URL, is claimed by this handler.
     */
    override fun checkTextMatch(clipText: String): Boolean {
        return regexMatch(clipText)
    }

    private fun regexMatch(clipText: String): Boolean {
        val matcher = UUID_PATTERN.matcher(clipText)
        return matcher.find()
    }

    /**
     * Only the first UUID in the text is used. If no UUID is found, nothing happens.
     */
    override fun handle(clipText: String, activity: Activity) {
        val uuid = extractUUIDFromUrl(clipText)
        uuid?.let {
            fetchAnalysisDetail(activity, it)
        }
    }

    /**
     * Returns null for null or empty input, or when there is no match. Otherwise it returns the
     * first match's captured group.
     */
    private fun extractUUIDFromUrl(url: String?): String? {
        if (url == null || url.isEmpty()) return null
        val matcher = UUID_PATTERN.matcher(url)
        return if (matcher.find()) matcher.group(1) else null
    }

    /**
     * A null or empty link is only logged. Any other string is parsed into a Uri and handed to the
     * app router.
     */
    internal fun openAppCapsule(activity: Activity, link: String?) {
        if (link.isNullOrEmpty()) {
            TLogger.debug(TAG, "link is null")
            return
        }
        val uri = Uri.parse(link)
        TLogger.debug(TAG, "openAppCapsule: , uri = $uri")
        RouterUtils.routerNavigator(activity, uri)
    }

    private fun fetchAnalysisDetail(
        activity: Activity,
        shareId: String
    ) {
        // The request runs on GlobalScope, so it is not cancelled when the calling activity goes
        // away.
        GlobalScope.launch {
            val result = AssistantRepo.getSharePopConfigDetail(shareId)
            result.onSuccess {
                TLogger.debug(TAG, "response: $it")
                // If popConfig is null, nothing more happens, and the clipboard is left untouched.
                customData = it.popConfig
                customData?.also {
                    Clipboard.clearClipboard()
                    // After the 200 ms delay, the dialog goes to whatever activity is active at
                    // that moment, not the one passed in. If that activity is not a
                    // FragmentActivity, no dialog is shown, because showNow needs its
                    // supportFragmentManager.
                    MainLooper.getInstance().postDelayed({
                        AppContext.getInstance()?.currentActiveActivity?.let {
                            if (it is FragmentActivity) {
                                showDialog(it,shareId)
                            }
                        }
                    },200)
                }
            }.onFailure {
                // Uses the AppException's errorMsg when it is present and non-empty, and the fixed
                // fallback text otherwise. The failure is only logged, so the user sees nothing.
                val msg = (it as? AppException)?.errorMsg.ifNullOrEmpty { "请求失败" }
                TLogger.debug(TAG, "onFailure: $msg")
            }
        }
    }

    internal fun showDialog(
        activity: FragmentActivity,
        shareId:String
    ) {
        // Nothing is shown when customData or its modelType is null.
        customData?.modelType?.also {
            var type = -1


            // "chat" and any unrecognised modelType both get the capsule layout, and only "helper"
            // gets the assistant layout. This ordinal also decides what the confirm button does.
            type = if (it == ShowType.TY_MAIN_CHAT.value) {
                //AI PPT 样式
                ContentViewType.AI_PPT_REAL_TIME_RECORD_FIXED_IMAGE_CAPSULE.ordinal
            } else if (it == ShowType.TY_MAIN_AGENT_HELP.value) {
                //智能体 样式
                ContentViewType.CUSTOM_IMAGE_ASSISTANT.ordinal
            } else {
                //默认样式
                ContentViewType.AI_PPT_REAL_TIME_RECORD_FIXED_IMAGE_CAPSULE.ordinal
            }

            // The theme picks between icon and darkIcon for the header image.
            val style = if (DarkThemeManager.isLightMode()) {
                ShareLayerStyle.LIGHT
            } else {
                ShareLayerStyle.DARK
            }


            val instance = TYGeneralShareCommonDialog.Instance.create(
                activity,
                title = customData?.title,
                type = type,
                description = customData?.modelDescription,
                avatartitle = customData?.modelName,
                headUrl = if (style == ShareLayerStyle.LIGHT) customData?.icon else customData?.darkIcon,
                topRightImage = null,
                lbuttonText = activity.getString(
                    R.string.action_cancel
                ),
                rbuttonText = "",
                bottomText = customData?.actionButtonName,
                object : TYGeneralShareCommonDialog.DialogListener(){
                    // The cancel click reports c2 = "-1" against the shareId before hiding the
                    // permission statement.
                    override fun buttonLClick() {
                        super.buttonLClick()

                        val map: MutableMap<String, String> = HashMap()
                        map["c1"] = shareId
                        map["c2"] = "-1"
                        UTTrackerHelper.viewClickReporterSpm("5176.main_agent.popup.0","main_agent", "main_agent_popup_click",map)
                        PermissionUtil.hidePermissionStatement()
                    }

                    // The confirm click reports c2 = "1", matching the cancel report's keys so the
                    // two can be told apart.
                    override fun buttonRClick() {
                        super.buttonRClick()
                        PermissionUtil.hidePermissionStatement()

                        val map: MutableMap<String, String> = HashMap()
                        map["c1"] = shareId
                        map["c2"] = "1"
                        UTTrackerHelper.viewClickReporterSpm("5176.main_agent.popup.0","main_agent", "main_agent_popup_click",map)

                        // A guest without a login cannot act yet. Login is opened, and type,
                        // shareId and the action URL are stored in the companion so
                        // tryHandleShareDialog can finish the action afterwards.
                        if (LoginManager.isGuestMode() && !AppEnvModeUtils.isLoginned()) {
                            //游客模式下并且未登录：先登录，登录后再处理弹框动作
                            LoginManager.openHavanaLogin(true)
                            dialogChangeData = DialogChangeData(
                                type,
                                shareId,
                                customData?.actionButtonUrl
                            )
                        } else {
                            //已登录或非游客模式
                            if (type == ContentViewType.CUSTOM_IMAGE_ASSISTANT.ordinal) {
                                saveAssistant(activity,shareId)
                            } else {
                                openAppCapsule(activity,customData?.actionButtonUrl)
                            }
                        }

                    }

                }
            )
            instance.setTitleAlign(Gravity.CENTER)

            // The exposure is reported just before showNow, with only c1 set.
            val map: MutableMap<String, String> = HashMap()
            map["c1"] = shareId
            UTTrackerHelper.viewExposureManualReporterSpm("5176.main_agent.popup.0","main_agent", "main_agent_popup_exposure",map)

            // showNow commits the fragment at once, under a fixed tag.
            instance.showNow(
                activity.supportFragmentManager,
                "sharePassword_dialog"
            )
        }
    }

    /**
     * Creates an assistant from the share. On success it toasts, then 100 ms later posts the
     * character-setting update event and starts ConversationActivity with CLEAR_TOP, so an
     * existing instance in the task is brought forward and the activities above it are finished.
     */
    internal fun saveAssistant(activity: Activity,shareId: String) {
        GlobalScope.launch {
            val result = AssistantRepo.shareHelperCreateV1(shareId)
            result.onSuccess {
               KAliyunUI.showToast("设置成功")

                MainLooper.getInstance().postDelayed({
                    EventBus.getDefault()
                        .post(
                            MessageEvent(
                                "event_update_character_setting",
                                AssistantChangeData(
                                    "",
                                    null,
                                    true
                                )
                            )
                        )

                    val intent = Intent(activity, ConversationActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(intent)
                },100)
            }.onFailure {
                val msg = (it as? AppException)?.errorMsg.ifNullOrEmpty { "请求失败" }
                // Shows the server's error message, or the fallback text, as a toast.
                KAliyunUI.showToast(msg)
            }
        }
    }

    /**
     * Keeps the pending post-login action across handler instances.
     */
    companion object {
        private val TAG: String = SharePassWordAnalysisHandler::class.java.simpleName

        /**
         * 尝试处理分享弹框
         */
        fun tryHandleShareDialog(activity: Activity){
            // Repeats the choice made in buttonRClick. An assistant-type entry with a null shareId
            // does nothing. This method does not reset dialogChangeData, so a second call with the
            // same stored value repeats the action.
            dialogChangeData?.also {
                if (it.type == ContentViewType.CUSTOM_IMAGE_ASSISTANT.ordinal) {
                    it.shareId?.let {
                        saveAssistant(activity,it)
                    }
                }else{
                    openAppCapsule(activity,it.actionButtonUrl)
                }
            }
        }

        /**
         * Does the same as the instance saveAssistant, so that the static replay path can call it
         * without a handler instance.
         */
        private fun saveAssistant(activity: Activity, shareId: String) {
            GlobalScope.launch {
                val result = AssistantRepo.shareHelperCreateV1(shareId)
                result.onSuccess {
                    KAliyunUI.showToast("设置成功")

                    MainLooper.getInstance().postDelayed({
                        EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    "event_update_character_setting",
                                    AssistantChangeData(
                                        "",
                                        null,
                                        true
                                    )
                                )
                            )

                        val intent = Intent(activity, ConversationActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(intent)
                    },100)
                }.onFailure {
                    val msg = (it as? AppException)?.errorMsg.ifNullOrEmpty { "请求失败" }
                    KAliyunUI.showToast(msg)
                }
            }
        }

        /**
         * Does the same as the instance openAppCapsule, for the static replay path.
         */
        private fun openAppCapsule(activity: Activity, link: String?) {
            if (link.isNullOrEmpty()) {
                TLogger.debug(TAG, "link is null")
                return
            }
            val uri = Uri.parse(link)
            TLogger.debug(TAG, "openAppCapsule: , uri = $uri")
            RouterUtils.routerNavigator(activity, uri)
        }

        /**
         * Set only when a not-logged-in guest confirms. Read by tryHandleShareDialog.
         */
        var dialogChangeData: DialogChangeData? = null
    }

    /**
     * Share-other beans are accepted and ignored by this handler.
     */
    override fun handleShareOtherBean(shareOtherBean: ShareOtherBean, activity: Activity) {

    }

    /**
     * The values are compared with the config's modelType string in showDialog.
     */
    enum class ShowType(val value: String) {
        TY_MAIN_CHAT("chat"),
        TY_MAIN_AGENT_HELP("helper"),
    }
}
