/*
 * Hosts a hybrid chat page whose body is a PHA web app, along with the native input box and the
 * assembly of media and scene messages. initView runs status bar, header, PHA and input setup in
 * that order. initPHA builds the container URL from the page URL plus every fragment argument,
 * then loads it either in a plain TYWebView when debugging or in a child TYPHAFragment otherwise.
 * When the page becomes ready, handleEventPageReady starts collecting buffered JS events, follows
 * any redirectUrl and calls onPageReady, only once per instance.
 */
package com.aliyun.tongyi.chatcard

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.chatcard.ui.TYPhaFrameContainer
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.entity.LocalMedia
import com.taobao.pha.core.ui.fragment.AppFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

// Base fragment for hybrid chat pages: page-ready setup, PHA web container initialization,
// share mode switching, input box state, and assembling media and scene messages.
abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {


    /**
     * Child PHA fragment; it is only assigned on the non-debug path of initPHA.
     */
    private var phaFragment: TYPHAFragment? = null
    /**
     * Must be assigned before handleEventPageReady runs, or reading it throws; it holds an encoded
     * URL that is decoded before routing.
     */
    protected lateinit var redirectUrl: String
    private var isAnswering = false

    /**
     * Only created on the debug path, where it stands in for the PHA fragment.
     */
    private var webView: TYWebView? = null

    /**
     * Keeps the last 6 JS events so events emitted before the page-ready collector starts are
     * still delivered; for example, if 8 arrive first, the 2 oldest are lost.
     */
    private val jsSharedFlow = MutableSharedFlow<Pair<String, String>>(
        replay = 6,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Both flags are volatile so a write made on one thread is seen by reads on another.
     */
    @Volatile
    private var _isPageReady = false

    @Volatile
    private var _isPhaInitialized = false

    private fun handleEventPageReady() {
        // Page-ready handling runs once; later ready events are ignored.
        if (_isPageReady) {
            return
        }
        // Collection is bound to the view lifecycle and stops when the view is destroyed; a shared
        // flow never completes on its own.
        viewLifecycleOwner.lifecycleScope.launch {
            TLogger.info("TYHybridChatBaseFragment", "onPageReady:${this@TYHybridChatBaseFragment.javaClass.simpleName}")

            jsSharedFlow.asSharedFlow().collect(JsEventCollector(this@TYHybridChatBaseFragment))
        }
        _isPageReady = true
        // An empty redirect means no navigation.
        if (redirectUrl.isNotEmpty()) {
            val decodeRedirectUrl = Uri.decode(redirectUrl)
            RouterUtils.routerNavigator(requireActivity(), Uri.parse(decodeRedirectUrl))
        }
        onPageReady()
    }

    open fun onPageReady() {
        callCurrentSessionId { }
    }

    override fun initView() {
        initStatusBar()
        initHeader()
        initPHA()
        initInputView()
    }

    fun onBackPressed(): Boolean {
        val js = getAnsweringMsg()
        // Exit is allowed only when the answering message has canExit set to true; a null message
        // counts as false.
        val contains = js?.getBoolean("canExit") == true
        if (isAnswering && !contains) {
            activity?.let {
                KAliyunUI.showSnackBar(
                    it,
                    it.getString(R.string.current_chat_is_answering),
                    KAliyunUI.ToastType.WARNING
                )
            }
            // Returning true marks the back press as consumed, so the page stays open.
            return true
        }
        // On exit, the media and file understanding panels are closed and false lets default back
        // handling continue.
        closeMediaUnderstand()
        closeFileUnderstand()
        return false
    }

    open fun initPHA(forceInit: Boolean = false) {
        // forceInit bypasses the once-only guard so the container can be rebuilt.
        if (!forceInit && _isPhaInitialized) {
            TLogger.info("TYHybridChatBaseFragment", "initPHA has called ")
            return
        }
        _isPhaInitialized = true
        val phaUrl = getPhaUrl()
        var url = Uri.parse(phaUrl).buildUpon()
        arguments?.also { it ->
            it.keySet()?.forEach { key ->
                TLogger.info("TYHybridChatBaseFragment", "key:${key} -- ${arguments?.getString(key)}")
                // Bundle.getString returns null for non-String values, so such arguments are
                // appended with an empty value.
                val value = arguments?.getString(key) ?: ""
                url.appendQueryParameter(key, value)
            }
        }
        // A tracker spm is added only when the arguments do not already supply one.
        if (arguments?.keySet()?.contains("spm") != true) {
            url.appendQueryParameter("spm", UTTrackerHelper.getSpm(requireActivity()))
        }
        val resultUrl = url.build().toString()
        val finalUrl = replacePhaUrlIfNeed(resultUrl)
        TLogger.info("TYHybridChatBaseFragment", "initPHA(isDebug:${isDebug()}): $finalUrl ")
        // The initialized flag is already set, so a missing container is not retried unless
        // initPHA is forced.
        val container = binding.root.findViewById<ViewGroup>(R.id.pha_app_container) ?: run {
            TLogger.debug("TYHybridChatBaseFragment", "R.id.pha_app_container is null")
            return
        }

        // Any touch-down inside the container hides the input panel and keyboard.
        if (container is TYPhaFrameContainer) {
            container.setTouchListener {
                if (it != null && it.action == MotionEvent.ACTION_DOWN) {
                    implicitHidePanelAndKeyboard()
                }
            }
        }

        if (isDebug()) {
            webView = TYWebView(requireActivity())
            // -1 is MATCH_PARENT in both dimensions, and a background color of 0 makes the web
            // view transparent.
            container.addView(webView, ViewGroup.LayoutParams(-1, -1))
            webView?.setBackgroundColor(0)
            webView?.loadUrl(finalUrl)
            preloadWebView()
        } else {
            // The fragment's own arguments bundle is mutated and passed on, so the child receives
            // the manifest URL and timestamp; with null arguments the child gets null.
            arguments?.putString("manifestUrl", finalUrl)
            arguments?.putLong("pha_timestamp", SystemClock.uptimeMillis())
            val phaFragment1 = createTYPhaFragment(arguments)
            // commitAllowingStateLoss avoids an exception if state was already saved.
            childFragmentManager.beginTransaction()
                .replace(R.id.pha_app_container, phaFragment1, AppFragment::class.java.name)
                .commitAllowingStateLoss()
            this.phaFragment = phaFragment1

            preloadWebView()
        }

    }


    /**
     * Override hook for subclasses that need a specialized PHA fragment; the bundle is attached
     * as-is.
     */
    open fun createTYPhaFragment(bundle: Bundle?): TYPHAFragment {
        val phaFragment = TYPHAFragment()
        phaFragment.arguments = bundle
        return phaFragment
    }


    open fun initInputView() {
        handleKeyboardEvent()
    }


    /*---------------------输入框逻辑---------------------*/

    /**
     * 设置聊天框是否可以输入并设置提示语
     * @param isEnabled Boolean
     * @param tips String?
     */
    fun setInputBoxEnabled(isEnabled: Boolean, tips: String?) {
        val bizScene = viewModel.getCurrentSessionBean()?.bizScene
        // A code_chat session always shows chat_use_pc and ignores tips; other scenes use tips or
        // fall back to chat_another_point.
        val realTips = when (bizScene) {
            "code_chat" -> getString(R.string.chat_use_pc)
            else -> tips ?: getString(R.string.chat_another_point)
        }
        getTyInputView().setBlockInput(!isEnabled, realTips)
    }

    protected open fun enterShareMode(isChat: Boolean = true) {
        getTyInputView().visibility = View.GONE
    }

    protected open fun exitShareMode() {
        getTyInputView().visibility = View.VISIBLE
    }

    /**
     * For example, ("bar", "camera") gives {c2=bar, c3=photo}, "image" gives album and any other
     * type gives an empty c3.
     */
    private fun createParamsForType(clickWhere: String, type: String): Map<String, String> = buildMap {
        put("c2", clickWhere)
        put("c3", when (type) {
            "camera" -> "photo"
            "image" -> "album"
            else -> ""
        })
    }

    override fun assembleMsg(medias: List<LocalMedia>?) {
        // 从语音态转文字态
        if (getTyInputView().getInputModel() == TYInputViewV2.InputMode.VOICE) {
            // Collapsing the bottom panel moves the input from voice mode back to text before the
            // files are attached.
            getTyInputView().closeBottomPanelExpand()
        }
        val files = OSSMediaHelper.buildFileBeans(context, medias)
        // The upload waits until the lifecycle is started; if there is no media controller,
        // nothing happens.
        lifecycleScope.launchWhenStarted {
            getMediaUsController()?.let {
                // The upload source is chosen from the main-chat flag, agent id and input scene
                // before the files start uploading.
                it.setOssSource(
                    getInputScene(),
                    InputViewNavBarEnum.Companion.getOssSourceByParams(
                        isMainChat(),
                        getAgentId(),
                        getInputScene()
                    )
                )
                it.start(getInputScene(), files)
            }
        }
    }

    override fun assembleSceneMsg(scene: String, medias: List<LocalMedia>?) {
        // Only the first media item is used, and scenes other than image translate are ignored.
        val media = medias?.firstOrNull()
        if (scene == InputViewSceneSubEnum.IMAGE_TRANSLATE.code) {
            // A missing image URL or a detached fragment returns before any panel is closed or
            // message sent.
            val imageUrl = media?.optUrl ?: return
            context ?: return
            closeFileUnderstand()
            val sceneMsg =
                InputViewQueryHelper.getScenePromptAndSaveScene(requireContext(), "", scene, getFileUsController())
            // The message carries the scene as its action and, as form data, the scene form with
            // the image URL under img.
            val sendMsgModel = SendMsgModel(sceneMsg).apply {
                action = scene
                formData =
                    InputViewQueryHelper.getSceneFormParam(
                        requireContext(),
                        "",
                        getFileUsController(),
                        scene,
                        JSONObject().fluentPut("img", imageUrl) as JSONObject
                    )
            }
            sendTextMsg(sendMsgModel)
        }
    }
}
