/*
 * Adds a sub-scene picker and a switch into camera chat to the voice chat screen. Choosing or
 * clearing a sub-scene writes its code into agentParamBean and updates both title views. It then
 * clears every session and message id and reconnects, and the panel hides after a delay. Switching
 * to camera chat first checks the camera permission, and onRequestPermissionsResult calls
 * switchCameraChat again once the permission is granted. While currentChatMode is Camera,
 * setParamsByConvEvent passes the refreshed session ids to the camera fragment.
 */
package com.aliyun.tongyi.voicechat

import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.ty.conv.ConvEvent
import com.aliyun.aem.AEM
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.render.CustomNativeRenderer
import com.aliyun.tongyi.setting.helper.GridSpacingItemDecoration
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.voicechat.adapter.VoiceChatSubSceneAdapter
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechat.utils.VoiceChatAnimationUtil
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.taobao.pha.core.utils.CommonUtils

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class TYVoiceChatMainActivity : AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel>() {
    /**
     * True while the sub-scene panel is open; a background tap hides the panel only when this is
     * set, and an item tap clears it.
     */
    private var isShowScene = false

    /**
     * Set only through updateDuplexState, which also picks the interrupt icon to match.
     */
    private var isDuplex = false


    private var mainRenderer: CustomNativeRenderer? = null
    private var enterComplete = false
    /**
     * Set to true when the camera permission request is sent.
     */
    private var requestingCameraxPermission = false

    /**
     * Created together with the activity; switchCameraChat calls onShow on it, and
     * setParamsByConvEvent sends it refreshed session ids.
     */
    private val tyCameraChatFragment = TYCameraInteractionFragment()

    /**
     * Filled by refreshSceneTitle and passed to the adapter in initSubScenePanel.
     */
    private var subSceneListData: ArrayList<VoiceChatSubSceneItemBean> = ArrayList()


    /**
     * Lays the scenes out in a four-column grid with 8dp spacing, and wires the item, background
     * and container clicks.
     */
    private fun initSubScenePanel() {
        val chatMainAdapter = VoiceChatSubSceneAdapter(subSceneListData)

        val layoutManager = GridLayoutManager(this, 4)
        binding.voiceChatSubScenePanel.rvSceneList.addItemDecoration(
            GridSpacingItemDecoration(4, CommonUtils.dp2px(8), false)
        )
        binding.voiceChatSubScenePanel.rvSceneList.layoutManager = layoutManager
        binding.voiceChatSubScenePanel.rvSceneList.adapter = chatMainAdapter
        chatMainAdapter.setListener(object : VoiceChatSubSceneAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, bean: VoiceChatSubSceneItemBean) {
                // Drops repeated taps so one selection does not trigger several reconnects.
                if(viewModel.isFastClick()) {
                    return
                }

                // Tracking fields: c1 is the scene code, c2 its title, and c3 is "select" or
                // "cancel".
                val properties = mutableMapOf<String, String>()
                properties["c1"] = bean.code
                properties["c2"] = bean.title
                // Tapping the selected scene again deselects it, stores an empty sub-scene code
                // and puts the generic "choose scene" label back on both title views.
                if(bean.isSelected) {
                    bean.isSelected = false
                    agentParamBean.setSubSceneCode("")
                    binding.voiceChatSubScenePanel.inTitle.tvSceneName.text = getString(com.aliyun.tongyi.R.string.choice_scene)
                    binding.subSceneCommon.tvSceneName.text = getString(com.aliyun.tongyi.R.string.choice_scene)

                    properties["c3"] = "cancel"

                } else {
                    // Keeps one selection at most: every item is cleared before the tapped one is
                    // marked.
                    for(sceneBean in chatMainAdapter.getItems()) {
                        sceneBean.isSelected = false
                    }
                    bean.isSelected = true
                    agentParamBean.setSubSceneCode(bean.code)
                    binding.voiceChatSubScenePanel.inTitle.tvSceneName.text = bean.title
                    binding.subSceneCommon.tvSceneName.text = bean.title

                    properties["c3"] = "select"

                }
                UTTrackerHelper.viewClickReporter(this@TYVoiceChatMainActivity, "Qwen-App-Page-Voice-Chat", "sceneClk", properties)

                binding.tvMsg.text = getString(com.aliyun.tongyi.R.string.voice_connecting)
                binding.tvMsgTip.visibility = View.GONE
                chatMainAdapter.notifyDataSetChanged()

                // The ids are cleared before reConnect so that the reconnect starts a new
                // conversation under the new scene code instead of resuming the old one.
                reConnectReason = ""
                sessionId = ""  // sceneCode切换，创建对话sessionId重置
                qwSessionId = ""
                qwTextSessionId = ""
                qwParentMsgId = ""
                enterComplete = true
                setTextSessionId("", "onItemClick")  // sceneCode切换，创建对话sessionId重置
                textMsgId = ""

                reConnect(false, false)
                isShowScene = false
                // The panel stays open for 500 ms after the tap, showing the updated selection,
                // and then animates out together with the top title.
                MainLooper.getInstance().postDelayed({
                    VoiceChatAnimationUtil.hide(
                        binding.voiceChatSubScenePanel.flBackground,
                        binding.voiceChatSubScenePanel.llContainer,
                        binding.clTopTitle
                    )
                }, 500)

            }
        })
        binding.voiceChatSubScenePanel.flBackground.setOnClickListener {
            if(isShowScene) {
                VoiceChatAnimationUtil.hide(
                    binding.voiceChatSubScenePanel.flBackground,
                    binding.voiceChatSubScenePanel.llContainer,
                    binding.clTopTitle
                )
                isShowScene = false
            }
        }
        // Consumes clicks on the panel so they don't reach the background
        binding.voiceChatSubScenePanel.llContainer.setOnClickListener {
        }
    }

    /**
     * Appends the given scenes to subSceneListData, and marks and shows the one whose code matches
     * the stored sub-scene code. Any exception is logged at debug level and swallowed, so items
     * added before the failure stay in the list.
     */
    private fun refreshSceneTitle(entryItemBeans: ArrayList<VoiceChatSubSceneItemBean>) {
        try {
            // With no stored code, the items are added unchanged; with code "A", only the item
            // whose code is "A" is marked selected and its title shown.
            if(agentParamBean?.getSubSceneCode().isNullOrEmpty()) {
                subSceneListData.addAll(entryItemBeans)
            } else {
                for(sceneBean in entryItemBeans) {
                    if(sceneBean.code == agentParamBean.getSubSceneCode()) {
                        sceneBean.isSelected = true

                        binding.subSceneCommon.tvSceneName.text = sceneBean.title
                        binding.voiceChatSubScenePanel.inTitle.tvSceneName.text = sceneBean.title
                    }
                    subSceneListData.add(sceneBean)
                }
            }
        } catch (e: Exception) {
            TLogger.debug(TAG, "refreshSceneTitle error" + e.message)
        }
    }


    companion object {
        private const val TAG = "TYVoiceChatMainActivity"
        /**
         * Request code for the camera permission, checked again in onRequestPermissionsResult.
         */
        private const val REQCODE_CAMERA = 32769
    }


    /**
     * With no renderer yet, renderer setup starts through initRenderExtensions; otherwise the
     * existing GL view is made visible and asked to draw a frame.
     */
    private fun useDefaultAvatar() {
        if(mainRenderer == null) {
            initRenderExtensions("", false)
        } else {
            binding.glsvVoiceChatMain.visibility = View.VISIBLE
            binding.glsvVoiceChatMain.requestRender()
        }
    }

    private fun updateDuplexState(bool: Boolean) {
        isDuplex = bool
        binding.ivVoiceChatSetting.setImageResource(if (isDuplex) {
            com.aliyun.tongyi.R.drawable.ic_voice_chat_interrupt_enable
        } else {
            com.aliyun.tongyi.R.drawable.ic_voice_chat_interrupt_disable
        })
    }

    /**
     * The super call runs first so that sessionId and qwTextSessionId hold the event's values
     * before they are passed to the camera fragment.
     */
    override fun setParamsByConvEvent(event: ConvEvent?) {
        super.setParamsByConvEvent(event)
        if(currentChatMode == ChatMode.Camera) {
            tyCameraChatFragment.onRefreshSession(sessionId, qwTextSessionId)
        }
    }

    /**
     * Camera chat reports "video_chat"; every other case reports an empty scene.
     */
    override fun getBizScene(): String {
        if (isCameraChat()) {
            return "video_chat"
        }
        return ""
    }

    override fun ignoreAgentDialogParams(): Boolean {
        return isCameraChat()
    }

    /**
     * Sends {"attributes":{"speech_end_timestamp":<now in ms>},"type":"update_info"} through
     * updateConvMessage.
     */
    private fun uploadClientTimeStamp() {
        // Sends the client-side speech end time to the conversation
        val content = JSONObject()
        val attributes = JSONObject()
        attributes["speech_end_timestamp"] = System.currentTimeMillis()
        content["attributes"] = attributes
        content["type"] = "update_info"
        updateConvMessage(content.toJSONString())
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQCODE_CAMERA) {
            // An empty result array, as when the request is cancelled, is handled like a denial
            // and shows the guide dialog.
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                // Runs the switch again now that the permission check inside it will pass.
                switchCameraChat()
                PermissionUtil.hidePermissionStatement()
            } else {
                PermissionUtil.showPermissionGuideDialog(this, permissions)
            }
        }
    }


    /**
     * Camera chat is always "duplex"; voice chat gives "duplex" or "tap2talk" depending on
     * isDuplexMode.
     */
    override fun getChatMode(): String {
        if(isCameraChat()) {
            return "duplex"
        }
        return if(isDuplexMode()) {  "duplex" } else { "tap2talk" }
    }


    enum class ChatMode {
        Voice,
        Camera
    }

    /**
     * Volatile so that the value written in switchCameraChat is seen by code running on other
     * threads.
     */
    @Volatile
    private var currentChatMode: ChatMode = ChatMode.Voice


    /**
     * Lazy, so binding is read on first use rather than when the activity is constructed.
     */
    private val cameraInteractionViews: Array<View> by lazy {
        arrayOf<View>(binding.cameraFlCamera)
    }


    /**
     * Moves from voice chat into camera chat: it resets the session state, reconnects, and swaps
     * the voice views for the camera views.
     */
    private fun switchCameraChat() {
        fun checkPermission() = ContextCompat.checkSelfPermission(
            this, android.Manifest.permission.CAMERA) == androidx.core.content.PermissionChecker.PERMISSION_GRANTED
        // Without the camera permission, the request and an explanation are shown and the method
        // returns early; onRequestPermissionsResult calls it again after a grant.
        if(!checkPermission()) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.CAMERA),
                REQCODE_CAMERA
            )
            PermissionUtil.showPermissionStatement(
                this,
                getString(com.aliyun.tongyi.R.string.permission_camera_title),
                getString(com.aliyun.tongyi.R.string.permission_camera_content)
            )
            requestingCameraxPermission = true
            return
        }
        currentChatMode = ChatMode.Camera

        // The voice-mode ids are captured before the worker thread clears them, so the AEM event
        // at the end still reports them.
        val voiceTextSessionId = textSessionId
        val voiceSessionId = sessionId
        // saveVoiceSession runs before the ids are cleared; reConnect is posted back to the main
        // looper with no delay once the reset is done.
        ThreadPoolUtil.runOnSubThread {
            enableBackgroundConnect = false
            saveVoiceSession()
            reConnectReason = ""
            sessionId = ""
            textMsgId = ""
            setTextSessionId("", "switchCameraChat")
            qwSessionId = ""
            qwTextSessionId = ""
            qwParentMsgId = ""
            MainLooper.getInstance().postDelayed({
                reConnect(true, false)
            }, 0)
        }
        enterComplete = true

        binding.tvMsg.text = ""
        binding.subSceneCommon.llVoiceChatSubScene.visibility = View.GONE
        // Disables the camera button and greys its icon while camera chat starts.
        toggleCameraChat(false)
        binding.tvMsg.text = getString(com.aliyun.tongyi.R.string.voice_connecting)
        binding.tvMsgTip.visibility = View.GONE
        binding.ivNetWork4G.visibility = View.GONE
        binding.ivVoiceChatSetting.visibility = View.GONE
        binding.maskSubtitleV.visibility = View.GONE
        // Each GL view's animation is cancelled only if that view is currently shown, and the view
        // is then hidden.
        if(binding.glsvVoiceChatMain.visibility == View.VISIBLE) {
            binding.glsvVoiceChatMain.cancelAnim()
            binding.glsvVoiceChatMain.visibility = View.GONE
        }
        if(binding.glsvVoiceChatAgent.visibility == View.VISIBLE) {
            binding.glsvVoiceChatAgent.cancelAnim()
            binding.glsvVoiceChatAgent.visibility = View.GONE
        }
        binding.maskBottomV.visibility = View.GONE
        binding.maskSubtitleV.visibility = View.GONE
        binding.listeningCircle.setSingleColor(getColor(com.aliyun.tongyi.voicechat.R.color.white))
        binding.tvMsg.setTextColor(ContextCompat.getColor(this, com.aliyun.tongyi.voicechat.R.color.white))
        binding.cameraInteractionCl.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the voice views keep their space in the layout.
        getVoiceInteractionViews().forEach {
            it.visibility = View.INVISIBLE        }
        tyCameraChatFragment.onShow()

        // Taps on the camera fragment's view call postSlide; resetSlide then sets the starting
        // slide state.
        tyCameraChatFragment.view?.setOnClickListener {
            postSlide()
        }

        resetSlide()
        binding.videoChatContent.visibility  = View.VISIBLE
        binding.chatContent.visibility  = View.GONE

        // c1 and c2 carry the voice text and voice session ids captured above, and c3 marks the
        // switch as on.
        val properties = mapOf(
            "c1" to voiceTextSessionId,
            "c2" to voiceSessionId,
            "c3" to "true"
        )
        AEM.sendEvent("voice_chat_video_btn", properties)
    }

    /**
     * When isOpen is false, the camera button is disabled and its icon is tinted g30 with SRC_IN;
     * true removes the tint and enables the button.
     */
    private fun toggleCameraChat(isOpen: Boolean) {
        binding.cameraFlCamera.isEnabled = isOpen
        if(isOpen) {
            binding.cameraIvImage.clearColorFilter()
        } else {
            binding.cameraIvImage.setColorFilter(getColor(com.aliyun.tongyi.voicechat.R.color.g30), PorterDuff.Mode.SRC_IN)
        }
    }

}
