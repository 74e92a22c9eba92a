/*
 * Implements a chat input panel as a FrameLayout that swallows touches while the chat is blocked,
 * shows the top tool bar from configured function buttons, tears down an open scene plugin, stops
 * sending while an upload error tip exists, and starts push-to-talk speech recognition after a
 * record-audio permission check. Nearly every method first asks InstrumentAPI whether the shared
 * companion surgeonFlag supports its id. If it does, the method hands this and its arguments to
 * surgeonFlag's dispatch and returns that result instead of running its own body. Shared state
 * lives in viewModel (inputConfig and stateModel.sceneEnum), isBlock and the two message strings,
 * which the touch interceptor, blockOrDisabled and the new-chat dialog all read. The voice path
 * runs from startRecordVoice to startAsr, and falls back to onAsrSDKNotInit when the push-to-talk
 * manager is not ready.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.DialogInterface
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.player.api.IPlayerService
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.scene.builder.InputViewSceneBuilderFactory
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus

/**
 * binding is lateinit, so every method that reaches binding must run only after it has been
 * assigned, or Kotlin throws UninitializedPropertyAccessException.
 */
class TYInputViewV2 : FrameLayout, ITYInputViewAction {
    private lateinit var binding: InputViewNewTyBinding
    /**
     * One view model per view; its inputConfig picks the tool bar source and the blocked
     * behaviour, and stateModel.sceneEnum records which scene plugin is open.
     */
    private val viewModel: TYInputFieldViewModel = TYInputFieldViewModel()
    private var  listener: InputListener? = null
    /**
     * closeScenePlugin hides the keyboard only while this flag is true.
     */
    private var isKeyboardShow = false


    private var topToolBar: TYInputFieldTopToolBar? = null

    /**
     * Both messages are lateinit and are read by snack bars and the new-chat dialog, so they must
     * be set before the view is blocked, disabled or touched.
     */
    private lateinit var disableMsg: String
    private lateinit var blockMsg: String
    /**
     * While true, onInterceptTouchEvent consumes touches, so child views such as the edit text and
     * buttons never receive them.
     */
    private var isBlock: Boolean = false
    private var fileUsController : TYFileUsController? = null
    private var mediaUsController : TYMediaUsController? = null
    /**
     * When this listener is null or returns an empty string, uploads never stop a send.
     */
    private var mGetUploadFileErrorTipsListener: GetUploadFileErrorTipsListener? = null
    /**
     * The callback is built on first access through getAsrKitCallback and the same instance is
     * reused afterwards.
     */
    private val asrKitCallbackDelegate: Lazy<AsrKitCallback>

    companion object {
        // A single companion field shared by all instances, consulted at the start of every
        // dispatching method; @Transient keeps it out of Java serialization.
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }



    /**
     * A non-empty string from getTips means an upload problem should stop sending, and that string
     * is shown to the user.
     */
    interface GetUploadFileErrorTipsListener {
        fun getTips(): String
    }




    /**
     * Returning true takes the touch away from the children. A guest is sent to login first. A
     * signed-in user gets the new-chat dialog if inputConfig.showNewSessionIfBlocked is set, and
     * otherwise a warning snack bar with blockMsg.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "525223835")) {
            return surgeon!!.`surgeon$dispatch`("525223835", arrayOf(this, ev)) as Boolean
        } else {
            if (isBlock) {
                // Guest mode is checked before the blocked prompt, so guests never see the dialog
                // or the snack bar.
                if (LoginManager.isGuestMode()) {
                    LoginManager.openHavanaLogin(true)
                    return true
                }

                val config: TYInputConfig? = viewModel.inputConfig
                if (config != null && config.showNewSessionIfBlocked) {
                    showCreateNewChatWarnDialog()
                } else {
                    KAliyunUI.showSnackBar(getContext(), blockMsg, KAliyunUI.ToastType.WARNING)
                }

                return true
            } else {
                // When not blocked, touches follow normal FrameLayout interception.
                return super.onInterceptTouchEvent(ev)
            }
        }
    }


    /**
     * Showing only takes effect when at least one button survives the filter. For example, buttons
     * with aboveVisible true, false and null keep two, so the bar turns VISIBLE; if every button
     * is false, the bar keeps whatever visibility it had. Hiding uses INVISIBLE, which keeps the
     * bar's layout space.
     */
    private fun updateToolBarContainerVisibility(isVisible: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1861169579")) {
            surgeon!!.`surgeon$dispatch`(
                "1861169579",
                arrayOf<Any>(this as Any, isVisible as java.lang.Boolean)
            )
        } else {
            if (isVisible) {
                var list: List<InputFunButton?>? = null
                // useMainTopToolBar takes the cached navigation bar buttons; otherwise the buttons
                // come from the config's inputBean, and with no config the list stays null.
                if (viewModel.inputConfig != null && viewModel.inputConfig!!.useMainTopToolBar) {
                    list = InputViewSceneDataCenter.getInputNavBarDataFromCacheWithSticky()
                        ?.funButtons
                } else if (viewModel.inputConfig != null && viewModel.inputConfig!!.inputBean != null) {
                    list = viewModel.inputConfig!!.inputBean.funButtons
                }

                var resultList: MutableList<InputFunButton?>? = null
                if (list != null) {
                    resultList = ArrayList()
                    val it: Iterator<*> = list.iterator()

                    while (it.hasNext()) {
                        // A null element throws here because of the non-null assertion.
                        val item = it.next() as InputFunButton?
                        // only buttons explicitly marked as not visible above are skipped
                        if (item!!.aboveVisible != false) {
                            resultList!!.add(item)
                        }
                    }
                }

                if (resultList != null && !resultList.isEmpty()) {
                    binding.topToolBar.setVisibility(View.VISIBLE)
                }
            } else if (binding.topToolBar.getVisibility() == View.VISIBLE) {
                binding.topToolBar.setVisibility(View.INVISIBLE)
            }
        }
    }


    /**
     * 关闭场景插件
     */
    override fun closeScenePlugin(hideKeyboard: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1749251151")) {
            surgeon!!.`surgeon$dispatch`(
                "-1749251151",
                arrayOf<Any>(this as Any, hideKeyboard as java.lang.Boolean)
            )
        } else {
            // With no scene open the method returns at once, so repeated calls do nothing.
            if (viewModel.stateModel.sceneEnum == InputViewNavBarEnum.NONE) {
                return
            }

            // The factory receives the scene that is still current, so this runs before sceneEnum
            // is reset below.
            InputViewSceneBuilderFactory.onRemoveSceneView(
                context,
                viewModel.stateModel.sceneEnum
            )
            binding.sceneHeader.setVisibility(View.GONE)
            binding.sceneContainer.removeAllViews()
            // The controllers are hidden before sceneEnum becomes NONE.
            if (fileUsController != null){
                fileUsController!!.hide(this.getScene())
            }
            if (mediaUsController != null){
                mediaUsController!!.hide(this.getScene())
            }

            // The reset must come before the check calls below, so that each one re-evaluates
            // visibility and enablement with no scene open. The placeholder is cleared to empty
            // text at normal priority.
            viewModel.stateModel.sceneEnum = InputViewNavBarEnum.NONE
            this.setPlaceHolder(TYChatInputPlaceholder("", "", TYChatInputPlaceholder.Priority.normal))
            this.checkFileUnderstandListVisible()
            this.checkMediaUnderstandListVisible()
            this.checkBtnMoreFunctionVisible()
            this.checkBtnFastFunctionVisible()
            this.checkTopToolBarVisible()
            this.checkSceneUploadButtonVisible()
            this.checkSendButtonEnable()
            this.updateBtnPressToSpeakColor()
            this.checkContainerDividerVisible()
            binding.sceneContainer.setVisibility(View.GONE)
            // The keyboard is hidden only when it is showing and the caller asked for it.
            if (isKeyboardShow && hideKeyboard) {
                KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
            }

            checkAIWaterVisibility()
            // Header and container sizes changed, so the parent is asked to lay out again and this
            // view is redrawn.
            parent.requestLayout()
            invalidate()
        }
    }

    override fun getScrollView(): NestedScrollView? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "777650527")) {
            surgeon!!.`surgeon$dispatch`(
                "777650527",
                arrayOf<Any>(this as Any)
            ) as NestedScrollView?
        } else {
            // Returns the scroll view that hosts plugin content.
            binding.pluginScrollView
        }
    }

    override fun getContainerHeadDividerHeight(): Int? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "2034407314")) {
            surgeon!!.`surgeon$dispatch`("2034407314", arrayOf<Any>(this as Any)) as Int?
        } else {
            // View height is 0 until the divider has been laid out.
            binding.containerHeadDivider.height
        }
    }

    /**
     * Returns true when the caller should stop the action. When not blocked and send is enabled,
     * the result is true only if the upload listener gives a non-empty tip, and the tip is shown
     * only for "sendBtn" (an "editText" click fails silently). When send is disabled it shows
     * disableMsg and returns true; when blocked it shows blockMsg and returns true.
     */
    private fun blockOrDisabled(clickWhere: String = "editText"): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1671561474")) {
            return surgeon!!.`surgeon$dispatch`(
                "1671561474",
                arrayOf<Any>(this as Any, clickWhere)
            ) as Boolean
        } else if (!isBlock) {
            return if (binding.btnSend.isEnabled) {
                var errorTips: String? = ""
                if (mGetUploadFileErrorTipsListener != null) {
                    errorTips = mGetUploadFileErrorTipsListener!!.getTips()
                }
                if (mGetUploadFileErrorTipsListener == null || errorTips!!.isEmpty()) {
                    return false
                }
                if (clickWhere != "editText") {
                    if (clickWhere == "sendBtn") {
                        KAliyunUI.showSnackBar(context, errorTips, KAliyunUI.ToastType.WARNING)
                    }
                }
                true
            } else {
                KAliyunUI.showSnackBar(getContext(), disableMsg, KAliyunUI.ToastType.WARNING)
                true
            }
        } else if (isBlock) {
            KAliyunUI.showSnackBar(getContext(), blockMsg, KAliyunUI.ToastType.WARNING)
            return true
        } else {
            EventBus.getDefault().post(MessageEvent("motion_to_small", ""))
            return false
        }
    }


    /**
     * Uses the same tip check as blockOrDisabled, but always shows a non-empty tip before
     * returning true.
     */
    private fun disableSendByUploadFile(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1697489568")) {
            return surgeon!!.`surgeon$dispatch`(
                "1697489568",
                arrayOf<Any>(this as Any)
            ) as Boolean
        } else {
            var errorTips: String? = ""
            if (mGetUploadFileErrorTipsListener != null) {
                errorTips = mGetUploadFileErrorTipsListener!!.getTips()
            }

            if (mGetUploadFileErrorTipsListener == null || errorTips!!.isEmpty()) {
                return false
            } else {
                KAliyunUI.showSnackBar(context, errorTips, KAliyunUI.ToastType.WARNING)
                return true
            }
        }
    }

    /**
     * Uses the application's top activity instead of this view's context. The dialog is shown only
     * for an AppCompatActivity that is not finishing, and an empty blockMsg falls back to the
     * chat_another_point string.
     */
    private fun showCreateNewChatWarnDialog() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1983081293")) {
            surgeon!!.`surgeon$dispatch`("-1983081293", arrayOf<Any>(this as Any))
        } else {
            val activity = QianWenApplication.getInstance().getTopActivity()
            if (activity != null && !activity.isFinishing()) {
                if (activity is AppCompatActivity) {
                    val dialog = TYGeneralCommonDialog.Instance
                        .create(
                            activity,
                            if (blockMsg.isEmpty()) ContextUtil.getString(R.string.chat_another_point) else blockMsg,
                            TYGeneralCommonDialog.ContentViewType.HYPERTEXT.ordinal,
                            "",
                            ContextUtil.getString(R.string.action_cancel),
                            "",
                            ContextUtil.getString(R.string.new_conversation),
                            object : TYGeneralCommonDialog.DialogListener() {
                                // The right button runs the base handling, then asks the view's
                                // listener to start a new conversation; this anonymous listener
                                // has its own dispatch id and passes itself, not the view.
                                override fun buttonRClick(dialog: DialogInterface?) {
                                    val listenerSurgeon = surgeonFlag
                                    if (InstrumentAPI.support(listenerSurgeon, "-1839803333")) {
                                        listenerSurgeon!!.`surgeon$dispatch`(
                                            "-1839803333",
                                            arrayOf(this, dialog)
                                        )
                                    } else {
                                        super.buttonRClick(dialog)
                                        listener?.onClickCreateNewConversation()
                                    }
                                }
                            }
                        )
                    dialog.setContentAlign(Gravity.CENTER)
                    dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
                    dialog.showNow(activity.supportFragmentManager, "create_new_chat_warn")
                }
            }
        }
    }

    private fun showDisableMsgToast() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "60172559")) {
            surgeon!!.`surgeon$dispatch`("60172559", arrayOf<Any>(this as Any))
        } else {
            // Shows disableMsg as a warning snack bar.
            KAliyunUI.showSnackBar(context, this.disableMsg, KAliyunUI.ToastType.WARNING)
        }
    }

    /**
     * With permission, ongoing speech is stopped and the player service is told other media is
     * playing before ASR starts. Without it, permission is requested with no callback and the
     * voice bar is hidden, so the user must press again after granting. The click is reported in
     * both cases.
     */
    private fun startRecordVoice() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1533698219")) {
            surgeon!!.`surgeon$dispatch`("1533698219", arrayOf<Any>(this as Any))
        } else {
            val hasPermission = PermissionHelper.hasRecordAudioPermission()
            if (hasPermission) {
                IntentActionHelper.stopSpeech(context)
                val playerService =
                    ARouter.getInstance().navigation(IPlayerService::class.java) as IPlayerService
                playerService.otherMediaPlayed(true)
                this.startAsr()
            } else {
                PermissionHelper.requestRecordAudioPermission(context, null)
                this.setVoiceBarShow(false)
            }
            UTTrackerHelper.viewClickReporter(
                context, "Qwen-App-Page-Chat",
                "voiceInput",
                mapOf(Pair("c1", "press"))
            )
        }
    }

    private fun getAsrKitCallback(): AsrKitCallback {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "860541407")) {
            surgeon!!.`surgeon$dispatch`(
                "860541407",
                arrayOf<Any>(this as Any)
            ) as AsrKitCallback
        } else {
            // Reading value creates the callback the first time and returns the cached one after
            // that.
            asrKitCallbackDelegate.value
        }
    }

    private fun startAsr() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1288711124")) {
            surgeon!!.`surgeon$dispatch`("-1288711124", arrayOf<Any>(this as Any))
        } else {
            // Recognition starts only when the push-to-talk manager reports it is ready.
            if (getPush2talkManager().ensureReady()) {
                getPush2talkManager().startAsr()
            } else {
                // A no-op action is passed, so only the toast and the voice bar reset happen.
                this.onAsrSDKNotInit { }
            }
        }
    }


    /**
     * Runs initAction synchronously on the caller's thread, then shows the voice-init toast, and
     * hides the voice bar on the UI thread through MainLooper.
     */
    private fun onAsrSDKNotInit(initAction: () -> Unit) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "626784989")) {
            surgeon!!.`surgeon$dispatch`(
                "626784989",
                arrayOf<Any>(this as Any, initAction)
            )
        } else {
            initAction.invoke()
            showToast(R.string.main_input_voice_init)
            MainLooper.runOnUiThread {
                val lambdaSurgeon = surgeonFlag
                if (InstrumentAPI.support(lambdaSurgeon, "-1536989775")) {
                    lambdaSurgeon!!.`surgeon$dispatch`("-1536989775", arrayOf<Any>(this as Any))
                } else {
                    setVoiceBarShow(false)
                }
            }
        }
    }

    /**
     * The wave animation is posted to this view's message queue, while the vibration and the
     * "event_invoice_input_start" event fire right away on the calling thread.
     */
    internal fun onStartAsrSuccess() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1366573466")) {
            surgeon!!.`surgeon$dispatch`("1366573466", arrayOf<Any>(this as Any))
        } else {
            post {
                val lambdaSurgeon = surgeonFlag
                if (InstrumentAPI.support(lambdaSurgeon, "689421940")) {
                    lambdaSurgeon!!.`surgeon$dispatch`("689421940", arrayOf<Any>(this as Any))
                } else {
                    binding.voiceBar.startWave()
                }
            }
            VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
            EventBus.getDefault().post(MessageEvent("event_invoice_input_start", ""))
        }
    }
}
