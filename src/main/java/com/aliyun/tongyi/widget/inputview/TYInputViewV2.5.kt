/*
 * Builds a chat input bar inside a FrameLayout with a hold-to-talk voice handler, a quick function
 * button, a more button, a top toolbar of function buttons and a bottom panel of items. The voice
 * handler shows the voice bar and starts recording on press. It tracks whether the finger stays
 * within 40 pixels of the button's vertical bounds. On release it cancels the recording when the
 * finger left that band or the press lasted under one second. Quick button and bottom panel clicks
 * pass checkItemCanExecute, which reads the isAnswering and isBlock flags, before reaching the
 * InputListener.
 */
package com.aliyun.tongyi.widget.inputview

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.floating.FloatTask
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper

class TYInputViewV2 : FrameLayout, ITYInputViewAction {

    /**
     * Supplies the input config that initTopToolBar reads to choose its button source.
     */
    private val viewModel = TYInputFieldViewModel()

    private val binding: InputViewNewTyBinding

    private var agentId: String = ""

    /**
     * The deep research task still running. Together with isDeepResearchOpen it decides whether a
     * tap on the deep research toolbar item is intercepted.
     */
    private var runningResearchTask: FloatTask.TaskDeepResearch? = null

    private var isDeepResearchOpen = false

    private var topToolBar: TYInputFieldTopToolBar? = null

    private var listener: InputListener? = null

    /**
     * Set on release when the recording should be discarded, because the finger moved out or the
     * press was too short. It is reset to false on release only when record permission is held.
     */
    private var mCancelCurrentVoiceAst = false

    /**
     * The pending 60-second auto-stop for the current recording, kept so a new press can remove
     * the previous one before posting its own.
     */
    private var voiceTimeoutRunnable: Runnable? = null

    //是否正在回复中
    private var isAnswering = false

    /**
     * When true, items that TYInputFunction.isAnsweringBanFunc reports are refused and blockMsg is
     * shown as the warning.
     */
    private var isBlock = false
    private var blockMsg = ""


    /**
     * These hold the binding's buttons only once the matching init branch made them visible;
     * otherwise they stay null.
     */
    private var btnToggleVoice: ImageView? = null
    private var btnFastFunction: ImageView? = null
    private var btnMoreFunction: ImageView? = null

    companion object

    @SuppressLint("ClickableViewAccessibility")
    private fun getVoiceTouchListener(supportClick: Boolean): OnTouchListener {
        return CustomVoiceTouchListener(
            supportClick,
            onDown@{ view, event ->
                if (checkTouchIntercept(this, view, event)) {
                    return@onDown true
                }
                setVoiceBarShow(true)
                startRecordVoice()
                // Drops the timeout left from an earlier press, so only one auto-stop is pending
                // at a time.
                voiceTimeoutRunnable?.let { binding.voiceBar.removeCallbacks(it) }
                // 录音最长 60 秒，超时自动结束
                val timeout = Runnable {
                    // A hidden bar means a release has already ended this recording, so the
                    // timeout does nothing.
                    if (binding.voiceBar.visibility == VISIBLE) {
                        TLogger.debug("TYInputViewV2", "录音时长超时，结束录音并发送")
                        voicePressedTimeOut()
                    } else {
                        TLogger.debug("TYInputViewV2", "录音时长超时，但是录音条已经隐藏")
                    }
                }
                voiceTimeoutRunnable = timeout
                binding.voiceBar.postDelayed(timeout, 60 * 1000L)
                true
            }, onMove@{ view, event ->
                if (checkTouchIntercept(this, view, event)) {
                    return@onMove true
                }
                // The inside band reaches 40 pixels above and below the view. For a 100-pixel-tall
                // button, y from -40 to 140 counts as inside.
                if (event.y <= view.height + 40f && event.y >= -40f) {
                    binding.voiceBar.pressedInside(isImmersive(), DarkThemeManager.isDarkMode())
                } else {
                    binding.voiceBar.pressedOutside(isImmersive(), DarkThemeManager.isDarkMode())
                }
                true
            }, onUp@{ view, event, downTime ->
                if (checkTouchIntercept(this, view, event)) {
                    return@onUp true
                }

                // Without record permission the bar is hidden early, and the cancel flag keeps
                // whatever value it had.
                if (PermissionHelper.hasRecordAudioPermission()) {
                    mCancelCurrentVoiceAst = false
                } else {
                    setVoiceBarShow(false)
                }


                // Uses the same 40-pixel band as onMove, so releasing where the bar showed the
                // outside state cancels the recording.
                if (event.y > view.height + 40f || event.y < -40f) {
                    mCancelCurrentVoiceAst = true
                }

                // A press shorter than 1000 ms is cancelled even inside the band. For example, a
                // release 600 ms after down sets the cancel flag and shows the too-short warning.
                if (System.currentTimeMillis() - downTime < 1000) {
                    mCancelCurrentVoiceAst = true
                    setVoiceBarShow(false)
                    KAliyunUI.showSnackBar(
                        context,
                        resources.getString(R.string.conversation_input_voice_too_short),
                        KAliyunUI.ToastType.WARNING,
                        isImmersive() || DarkThemeManager.isDarkMode()
                    )
                }

                // Runs on every release that checkTouchIntercept does not swallow, after the
                // cancel flag has been decided.
                stopInputVoice()
                setVoiceBarShow(false)
                true
            })
    }


    /**
     * Only the first entry of funcList becomes the quick button. The more button appears only when
     * at least two entries exist, and the voice toggle follows isAsrDisabled.
     */
    private fun initFastFunction(config: TYInputConfig) {

        val popItemList = config.funcList ?: emptyList()

        // 1. 快捷功能
        // 1.1 取第一个
        val firstItem = popItemList.firstOrNull()

        if (firstItem != null) {
            binding.btnFastFunction.apply {
                setImageResource(TYInputFunction.getIconResource(firstItem))
                contentDescription = TYInputFunction.getItemName(firstItem)
                visibility = VISIBLE

                // On click, functionBtnPreCheck can abort first. Next, the click is reported when
                // the context's page name is non-empty. Last, checkItemCanExecute gates the
                // listener call and the keyboard hide.
                onDebounceClick {
                    // 判断功能合法性
                    if (functionBtnPreCheck()) return@onDebounceClick
                    (this@TYInputViewV2.context as SpmHost).pageName?.let {
                        if (it.isNotEmpty()) {
                            UTTrackerHelper.viewClickReporter(
                                it,
                                "input",
                                "quick_access_clk",
                                null
                            )
                        }
                    }
                    if (checkItemCanExecute(firstItem)) {
                        listener?.onItemViewClick("fastFunction", firstItem)
                        KeyboardUtil.hideKeyBoard(this@TYInputViewV2.context)
                    }
                }

                btnFastFunction = this
            }
        }
        if (popItemList.size > 1) {
            binding.btnMore.visibility = VISIBLE
            btnMoreFunction = binding.btnMore
        } else {
            binding.btnMore.visibility = GONE
        }

        if (config.isAsrDisabled) {
            binding.btnToggleVoice.visibility = GONE
        } else {
            binding.btnToggleVoice.visibility = VISIBLE
            btnToggleVoice = binding.btnToggleVoice
        }
    }

    /**
     * Buttons come from the cached sticky nav bar data when the config asks for the main toolbar,
     * else from the config's inputBean. Entries with aboveVisible explicitly false are dropped,
     * while null keeps them.
     */
    private fun initTopToolBar() {
        val data =
            (if (viewModel.getInputConfig()?.useMainTopToolBar == true) {
                InputViewSceneDataCenter.inputNavBarDataFromCacheWithSticky?.funButtons
            } else {
                viewModel.getInputConfig()?.inputBean?.funButtons
            })?.filter { it.aboveVisible != false }

        if (data != null && data.isNotEmpty()) {
            binding.topToolBar.config(agentId, data, object :
                TYInputFieldTopToolBar.OnItemClickListener {
                override fun onInterceptClick(item: InputFunButton, position: Int): Boolean {
                    // Applies when deep research is tapped while closed and a research task is
                    // running. If that task belongs to the current session the tap proceeds;
                    // otherwise the task's detail page opens and the tap is consumed.
                    if (item.code == InputViewNavBarEnum.DEEP_RESEARCH.code && !isDeepResearchOpen && runningResearchTask != null) {
                        return if (listener?.getCurrentSessionId() == runningResearchTask?.sessionId) {
                            false
                        } else {
                            RouterUtils.routerNavigator(context, runningResearchTask?.detailUrl)
                            true
                        }
                    }
                    return false
                }

                override fun onItemClick(item: InputFunButton, position: Int, itemView: View) {
                    // showToolBarPlugin runs only when a listener exists and does not intercept
                    // the item. With no listener the click does nothing.
                    if (null != listener && !listener!!.interceptToolBarItemClick(item)) {
                        showToolBarPlugin(item, itemView = itemView)
                    }
                }
            }, {})

            closeDeepThink()

            binding.topToolBar.visibility = VISIBLE
            topToolBar = binding.topToolBar
        } else {
            binding.topToolBar.visibility = GONE
            topToolBar = null
        }
    }


    /**
     * A null or empty list leaves the existing panel untouched; otherwise the old views are
     * removed before the panel is rebuilt.
     */
    private fun initBottomPanel(items: List<String>? = null) {
        if (items.isNullOrEmpty()) return
        binding.bottomPanel.removeAllViews()
        binding.bottomPanel.config(
            items = items,
            isImmersive = isImmersive(),
            onItemClickCallBack = { itemName, itemView ->
                UTTrackerHelper.viewClickReporter(
                    getPageName(),
                    "panel",
                    "function_button_clk",
                    mapOf("c1" to itemName)
                )
                listener?.onItemViewClick("secondMenu", itemName, itemView)
                KeyboardUtil.hideKeyBoard(context)
            },
            isItemCanExecuteCallBack = { itemName ->
                checkItemCanExecute(itemName)
            },
        )


    }

    /**
     * Returns false and shows a warning when the item is refused. The answering check comes first,
     * so an item banned by both rules shows the building message rather than blockMsg.
     */
    private fun checkItemCanExecute(itemType: String): Boolean {
        //回复过程中不能执行的功能
        if (isAnswering && TYInputFunction.isChatType(itemType)) {
            KAliyunUI.showSnackBar(
                context,
                context.getString(R.string.conversation_building),
                KAliyunUI.ToastType.WARNING
            )
            return false
        }

        //回复过程中不能执行的功能
        if (isBlock && TYInputFunction.isAnsweringBanFunc(itemType)) {
            KAliyunUI.showSnackBar(
                context, blockMsg, KAliyunUI.ToastType.WARNING
            )
            return false
        }
        return true
    }
}
