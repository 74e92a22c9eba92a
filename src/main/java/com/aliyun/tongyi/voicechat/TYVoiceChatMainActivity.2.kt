/*
 * Runs the voice chat screen, reacting to chat config results from the view model. On the first
 * successful config it adds the chat and camera fragments. When the character code first arrives
 * or later changes, it drops the current session, hides both GL avatar surfaces and calls
 * commonInit, which picks an avatar and starts the SDK after a delay. The lifecycle methods pause,
 * resume and tear down the surfaces, renderers and foreground service. Every method first asks
 * InstrumentAPI whether the hook handles its key; if so, it dispatches there and skips its own
 * body.
 */
package com.aliyun.tongyi.voicechat

import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.alirtc.TYRtcManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.render.CustomNativeRenderer
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils
import com.aliyun.ut.tracker.SPM

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class TYVoiceChatMainActivity :
    AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel>() {

    companion object {
        // Hot-patch hook, set by name by the Surgeon framework
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    private var renderView: SurfaceView? = null
    private val webStickyEventHelper = WebStickyEventHelper()

    private var mainRenderer: CustomNativeRenderer? = null
    private var agentRenderer: CustomNativeRenderer? = null
    /**
     * Becomes true only inside the delayed block in commonInit, after initSDK has run.
     */
    private var enterComplete = false
    /**
     * While true, onResume and onPause return right after the super call, so the GL surfaces are
     * neither resumed nor paused.
     */
    private var requestingCameraxPermission = false
    /**
     * Both fragments are built with the activity, but observeData adds them only when the fragment
     * manager holds no fragments.
     */
    private val tyVoiceChatFragment = TYVoiceChatFragment()
    private val tyCameraChatFragment = TYCameraInteractionFragment()

    /**
     * These two fields together decide whether a config result restarts the conversation. Example:
     * first code "A" takes the restart branch; a later "A" does not; a later null differs from "A"
     * and restarts again.
     */
    private var cachedCharacterCode: String? = null
    private var characterConfigApplied = false
    private var subSceneListData: ArrayList<VoiceChatSubSceneItemBean> = arrayListOf()
    /**
     * Set to "2" directly when openVideoChat is not false; otherwise it takes the function config
     * value, or "" on failure.
     */
    private var videoChatReserveStatus = "" // 2可以

    override fun onResume() {
        if (InstrumentAPI.support(`$surgeonFlag`, "1532643724")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "1532643724",
                arrayOf<Any?>(this)
            );
            return
        }
        super.onResume()
        if (requestingCameraxPermission) return

        // Only visible surfaces are resumed, matching onPause, which pauses only visible ones.
        if (binding.glsvVoiceChatMain.visibility == View.VISIBLE) {
            binding.glsvVoiceChatMain.onResume()
        }
        if (binding.glsvVoiceChatAgent.visibility == View.VISIBLE) {
            binding.glsvVoiceChatAgent.onResume()
        }

        // A render view still showing on return is hidden together with the video chat background.
        if (renderView?.visibility == View.VISIBLE) {
            renderView?.visibility = View.GONE
            binding.ivVideoChatBg.visibility = View.GONE
        }

        // Later resumes refetch the config so the observer runs again and can show the network
        // error text. The first resume only clears the flag and disables the upload/camera
        // controls and the sub-scene entry.
        if (!isFirstResume) {
            viewModel.fetchConfig("", "VOICE_CHAT", "main_chat")
            if (isNetworkError) {
                VoiceChatUtils.fadeInTextView(
                    binding.tvMsg,
                    getString(R.string.network_error_please_close_retry)
                )
            }
        } else {
            isFirstResume = false
            toggleUploadAndCamera(false)
            binding.subSceneCommon.llVoiceChatSubScene.isEnabled = false
        }
    }

    override fun onPause() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1943376933")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "-1943376933",
                arrayOf<Any?>(this)
            );
            return
        }
        super.onPause()
        if (requestingCameraxPermission) return

        if (binding.glsvVoiceChatMain.visibility == View.VISIBLE) {
            binding.glsvVoiceChatMain.onPause()
        }
        if (binding.glsvVoiceChatAgent.visibility == View.VISIBLE) {
            binding.glsvVoiceChatAgent.onPause()
        }

        // Teardown happens only when finishing; an ordinary pause keeps messages, renderers and
        // the foreground service alive.
        if (isFinishing) {
            clearFutureMessages()
            mainRenderer?.onDestroy()
            agentRenderer?.onDestroy()
            stopService(Intent(this, VoiceChatForegroundService::class.java))
        }
    }

    override fun onDestroy() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-2009174953")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "-2009174953",
                arrayOf<Any?>(this)
            );
            return
        }
        super.onDestroy()

        // Receivers learn whether this destroy is a real finish; isFinishing is false when the
        // system destroys the activity for other reasons.
        val broadcastIntent = Intent("activity_is_finish_action")
        broadcastIntent.putExtra("is_finish", isFinishing)
        sendBroadcast(broadcastIntent)


        // Animations are cancelled before each visible surface is made invisible.
        if (binding.glsvVoiceChatMain.visibility == View.VISIBLE) {
            binding.glsvVoiceChatMain.cancelAnim()
            binding.glsvVoiceChatMain.visibility = View.INVISIBLE
        }
        if (binding.glsvVoiceChatAgent.visibility == View.VISIBLE) {
            binding.glsvVoiceChatAgent.cancelAnim()
            binding.glsvVoiceChatAgent.visibility = View.INVISIBLE
        }

        webStickyEventHelper.onDestroy()
    }

    override fun observeData() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1807389844")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "-1807389844",
                arrayOf<Any?>(this)
            );
            return
        }
        viewModel.voiceConfig.observe(this) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1943656646")) {
                `$surgeonFlag`?.`surgeon$dispatch`(
                    "1943656646",
                    arrayOf<Any?>(this, it)
                )
                return@observe
            }
            if (it.success) {
                // Later config results find the manager non-empty, so the fragments are never
                // added twice.
                if (supportFragmentManager.fragments.isEmpty()) {
                    addHybridChatFragment()
                    addVideoChatFragment()
                }
                val code = it.data?.global?.userConfig?.characterConfig?.code
                // A missing autoInterrupted value counts as false.
                updateDuplexState(it.data?.global?.userConfig?.autoInterrupted ?: false)
                // External AEC is switched off only when it was on, and the RTC manager is told of
                // the change.
                if (enable_external_aec) {
                    enable_external_aec = false
                    TYRtcManager.getInstance().changeEnableRtcAes(enable_external_aec)
                }
                val entryItemBeans = it.data?.global?.userConfig?.subSceneList
                // The list is emptied first; with no sub-scene list in the config it stays empty
                // and the titles are not refreshed.
                subSceneListData.clear()
                if (entryItemBeans != null)
                    refreshSceneTitle(entryItemBeans)
                // Only an explicit false triggers the extra function config fetch; null or true
                // marks video chat available as "2" at once.
                if (it.data?.global?.userConfig?.openVideoChat == false) {
                    viewModel.fetchFuncConfig("videoChatReserve")
                } else {
                    videoChatReserveStatus = "2"
                }
                // The first successful config always takes this branch, even when its code is
                // null, so commonInit runs.
                if (!characterConfigApplied || cachedCharacterCode != code) {
                    // 角色变化，需要重新连接对话
                    characterConfigApplied = true
                    cachedCharacterCode = code
                    // Both the activity's session id and the agent parameters are cleared,
                    // creating the agent parameters if needed, so the new character starts a fresh
                    // conversation.
                    sessionId = ""
                    if (agentParamBean == null) {
                        agentParamBean = VoiceAgentParamBean()
                    }
                    agentParamBean.sessionId = ""
                    agentParamBean.parentMsgId = ""
                    TLogger.debug("TYVoiceChatMainActivity", "code has changed")
                    // The old conversation is disconnected before the surfaces are hidden and
                    // commonInit rebuilds the avatar and SDK.
                    disconnectConv(true)
                    if (binding.glsvVoiceChatMain.visibility == View.VISIBLE) {
                        binding.glsvVoiceChatMain.onPause()
                    }
                    binding.glsvVoiceChatMain.visibility = View.GONE
                    if (binding.glsvVoiceChatAgent.visibility == View.VISIBLE) {
                        binding.glsvVoiceChatAgent.onPause()
                    }
                    binding.glsvVoiceChatAgent.visibility = View.GONE
                    commonInit(it.data)
                } else {
                    // With the same character, the session restarts only if background connect is
                    // off. Because it is set true after each result, this needs something else to
                    // have cleared it.
                    if (!enableBackgroundConnect) {
                        reConnectReason = ""
                        sessionId = ""
                        if (agentParamBean == null) {
                            agentParamBean = VoiceAgentParamBean()
                        }
                        agentParamBean.sessionId = ""
                        agentParamBean.parentMsgId = ""
                        binding.tvMsg.text = getString(R.string.voice_connecting)
                        binding.tvMsgTip.visibility = View.GONE
                        // 如果不需要后台连接，则需要关闭后重连
                        reConnect(true, false)
                    }
                }
            } else {
                // On failure the error UI is shown and the connection state is left as it is.
                val errorMsg = getString(R.string.network_error_please_close_retry)
                showAvatarIllegalStateUI(errorMsg)
                TLogger.error(
                    "TYVoiceChatMainActivity",
                    "chat config请求失败 ${it.errorCode} ${it.errorMsg}"
                )
            }
            // Runs after each config result, success or failure.
            enableBackgroundConnect = true
        }

        viewModel.funcConfig.observe(this) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1935897287")) {
                `$surgeonFlag`?.`surgeon$dispatch`(
                    "1935897287",
                    arrayOf<Any?>(this, it)
                );
                return@observe
            }
            if (it.success) {
                //videoChatReserve
                if (videoChatReserveStatus != "2") {
                    videoChatReserveStatus = it.data?.configValue ?: ""
                }
            } else {
                // A failed fetch clears the status, even a previous "2".
                videoChatReserveStatus = ""
            }
        }
    }

    private fun commonInit(voiceChatConfig: VoiceChatConfig?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1262621540")) {
            `$surgeonFlag`?.`surgeon$dispatch`("-1262621540", arrayOf<Any?>(this, voiceChatConfig));
            return
        }
        // 角色初始化
        voiceChatConfig?.global?.userConfig?.characterConfig?.apply {
            // The character value is preferred over avatarUrl, and each is used only when it
            // starts with "http". The agent renderer is created once; later calls just show the
            // agent surface and request a new frame.
            if (this.value.isNotEmpty() && this.value.startsWith("http")) {
                if (agentRenderer == null) {
                    initRenderExtensions(this.value, true)
                } else {
                    binding.glsvVoiceChatAgent.visibility = View.VISIBLE
                    binding.glsvVoiceChatAgent.requestRender()
                }
            } else if (avatarUrl.isNotEmpty() && avatarUrl.startsWith("http")) {
                if (agentRenderer == null) {
                    initRenderExtensions(this.avatarUrl, true)
                } else {
                    binding.glsvVoiceChatAgent.visibility = View.VISIBLE
                    binding.glsvVoiceChatAgent.requestRender()
                }
            } else {
                // Neither URL is usable, so the default avatar is shown; a null character config
                // also leads to useDefaultAvatar below.
                useDefaultAvatar()
            }
            // 角色变了，重新设置录音/放音
            enable_external_aec = false
        } ?: useDefaultAvatar()

        // The RTC channel is left before the SDK is initialised again in the delayed block.
        TYRtcManager.getInstance().leaveRTCChannel()
        binding.tvMsg.text = getString(R.string.voice_connecting)
        binding.tvMsgTip.visibility = View.GONE
        // After a 500 ms delay on the UI thread, the SDK is initialised, entry is marked complete
        // and the foreground service is started; onPause stops that service when finishing.
        ThreadPoolUtil.runOnUiThread({
            if (InstrumentAPI.support(`$surgeonFlag`, "-1189498843")) {
                `$surgeonFlag`?.`surgeon$dispatch`(
                    "-1189498843",
                    arrayOf<Any?>(this)
                );
                return@runOnUiThread
            }
            initSDK()
            enterComplete = true
            initForegroundService()
        }, 500)
    }

    private fun addHybridChatFragment() {
        if (InstrumentAPI.support(`$surgeonFlag`, "906010957")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "906010957",
                arrayOf<Any?>(this)
            );
            return
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // The fragment gets an empty argument bundle.
        val bundle = Bundle()
        tyVoiceChatFragment.arguments = bundle
        ft.add(binding.chatContent.id, tyVoiceChatFragment)
        // Putting the transaction on the back stack means back navigation can remove this fragment
        // before the activity closes.
        ft.addToBackStack(null)
        ft.commit()
    }

    private fun addVideoChatFragment() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1568682762")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "-1568682762",
                arrayOf<Any?>(this)
            );
            return
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // The listener is registered before the fragment is added, and each frame upload reports
        // the client timestamp.
        tyCameraChatFragment.listenFrameUpload {
            if (InstrumentAPI.support(`$surgeonFlag`, "-649295232")) {
                `$surgeonFlag`?.`surgeon$dispatch`(
                    "-649295232",
                    arrayOf<Any?>(this, it),
                )
                return@listenFrameUpload
            }
            uploadClientTimeStamp()
        }
        ft.add(binding.videoChatContent.id, tyCameraChatFragment)
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // unlike the plain commit used for the chat fragment.
        ft.commitAllowingStateLoss()
    }


}
