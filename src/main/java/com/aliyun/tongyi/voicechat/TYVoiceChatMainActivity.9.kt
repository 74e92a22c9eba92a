/*
 * Runs the main voice chat screen, built on the shared voice chat activity base. It starts a
 * foreground service with notification data and sets up one of two GL surfaces with a native
 * renderer. On the agent path it loads two bitmaps with Glide and uploads them to the renderer by
 * index. It also handles mute and subtitle toggles, sticky JS events and an error state that
 * disables controls. The render callbacks and the mute toggle share state through enterComplete,
 * is_mute and mRecorder.
 */
package com.aliyun.tongyi.voicechat

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.opengl.GLSurfaceView
import android.taobao.windvane.util.DPUtil
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.alibaba.ty.conv.ConvConstants
import com.aliyun.aem.AEM
import com.aliyun.alirtc.TYRtcManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.guide.mainchatguide.GuideTopicManager
import com.aliyun.tongyi.kit.utils.BitmapUtils
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.startForegroundServiceCompat
import com.aliyun.tongyi.render.CustomGLSurfaceView
import com.aliyun.tongyi.render.CustomNativeRenderer
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.tongyi.voicechat2.uitls.BlurBitmapUtil
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.nio.ByteBuffer

/**
 * The page string here is also passed as the page name in the mic click report in switchMute.
 */
@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class TYVoiceChatMainActivity :
    AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel>() {

    companion object {
        private const val TAG = "TYVoiceChatMainActivity"
    }

    /**
     * Only one of agentRenderer and mainRenderer is created by each initRenderExtensions call,
     * chosen by its renderAsAgent argument.
     */
    private var agentRenderer: CustomNativeRenderer? = null
    private var mainRenderer: CustomNativeRenderer? = null
    private var renderAsAgent = false
    private val webStickyEventHelper = WebStickyEventHelper()

    /**
     * Set to true by either surface's onRenderEnterComplete callback unless the activity is
     * finishing; nothing in this class sets it back to false.
     */
    private var enterComplete = false

    var allZeros = false

    /**
     * Passes the avatar URL, notification name, page name "main" and the mute state at this moment
     * to the service. Later mute changes reach other components through the broadcast at the end
     * of switchMute.
     */
    private fun initForegroundService() {
        val intent = Intent(this, VoiceChatForegroundService::class.java)
        intent.putExtra("notification_image_url", GuideTopicManager.getNetDefaultAvatar())
        intent.putExtra("notification_name", "\u901a\u4e49\u901a\u8bdd\u4e2d")
        intent.putExtra("notification_page_name", "main")
        intent.putExtra("is_mute", isMute())
        startForegroundServiceCompat(intent)
    }

    /**
     * The agent branch draws on glsvVoiceChatAgent and feeds it an avatar and a background image.
     * The other branch draws on glsvVoiceChatMain with only a clear colour and no images.
     */
    private fun initRenderExtensions(picUrl: String?, renderAsAgent: Boolean) {
        this.renderAsAgent = renderAsAgent
        if (renderAsAgent) {
            agentRenderer = CustomNativeRenderer(this, renderAsAgent)
            binding.glsvVoiceChatAgent.init(agentRenderer, 3, renderAsAgent)
            // Continuous mode redraws every frame, so the following requestRender only asks for
            // the first frame sooner.
            binding.glsvVoiceChatAgent.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
            binding.glsvVoiceChatAgent.setZOrderOnTop(false)
            binding.glsvVoiceChatAgent.requestRender()
            if (agentRenderer != null) {
                agentRenderer!!.setLocationOffset(1.0f, 1.28f)
            }
            binding.glsvVoiceChatAgent.setOnRenderCallback(object : CustomGLSurfaceView.OnRenderCallback {
                override fun onRenderEnterComplete() {
                    TLogger.debug(TAG, "glSurfaceView onRenderEnterComplete")
                    // The callback can arrive after finish() has been called, so it is ignored
                    // then and enterComplete stays unchanged.
                    if (isFinishing) {
                        TLogger.debug(TAG, "glSurfaceView onRenderEnterComplete callback abandoned")
                        return
                    }
                    enterComplete = true
                }

                override fun onHotRegionTouched() {
                    TLogger.debug(TAG, "glSurfaceView onHotRegionTouched")
                    // A touch on the renderer's hot region interrupts through toInterruptGL, the
                    // same entry point for both surfaces.
                    toInterruptGL()
                }
            })
            binding.glsvVoiceChatAgent.setVisibility(View.VISIBLE)
            // Asks for a 300dp × 300dp image; at a density of 3 this is 900 × 900 pixels.
            val useCdn =
                RegexUtils.useAlicdnCustomImage(picUrl, DPUtil.dip2px(300f), DPUtil.dip2px(300f))
            TLogger.debug(TAG, "agentUrl:$useCdn")
            // Stops before starting Glide loads, because Glide ties each request to the activity's
            // lifecycle.
            if (isFinishing) return
            Glide.with(this)
                .asBitmap()
                .load(useCdn)
                .placeholder(R.drawable.ic_header_default) //占位符
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Android bitmaps store rows from the top while GL textures are read from
                        // the bottom, so the avatar is flipped before upload.
                        val y_inverted_Buffer = BlurBitmapUtil.instance().flipVertically(resource)
                        // Transparent pixels are filled with the theme's background_primary
                        // colour, so no alpha holes show against the screen.
                        val replaceTransparent = BitmapUtils.replaceTransparentColor(
                            y_inverted_Buffer,
                            ContextCompat.getColor(
                                this@TYVoiceChatMainActivity,
                                com.aliyun.tongyi.voicechat.R.color.background_primary
                            )
                        )
                        // byteCount is rowBytes × height, so a 900 × 900 ARGB_8888 bitmap needs
                        // 3,240,000 bytes. allocate() gives a heap buffer, so array() returns its
                        // backing array.
                        val buffer = ByteBuffer.allocate(replaceTransparent.byteCount)
                        replaceTransparent.copyPixelsToBuffer(buffer)
                        if (agentRenderer != null) {
                            // Slot 0 takes the avatar and slot 1 takes the background below, and
                            // both calls pass 1 as the second argument.
                            agentRenderer!!.setImageDataWithIndex(0, 1, replaceTransparent.width, replaceTransparent.height, buffer.array())
                        }
                    }

                    // Nothing is done when the load is cleared, so the renderer keeps the pixels
                    // it was last given.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            // The value is a drawable resource id, not a URL, chosen by dark mode.
            val defaultUrl =
                if (DarkThemeManager.isDarkMode()) R.drawable.icon_video_chat_bg_dark else R.drawable.icon_video_chat_bg
            Glide.with(this)
                .asBitmap()
                .load(defaultUrl)
                .placeholder(R.drawable.ic_header_default) //占位符
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Copies the full bitmap before reading its pixels. Unlike the avatar, the
                        // background is neither flipped nor recoloured.
                        val `val` = Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height)
                        val buffer = ByteBuffer.allocate(`val`.byteCount)
                        `val`.copyPixelsToBuffer(buffer)
                        if (agentRenderer != null) {
                            agentRenderer!!.setImageDataWithIndex(1, 1, `val`.width, `val`.height, buffer.array())
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } else {
            // Clear colours are RGBA values in 0..1: opaque black in dark mode and opaque white
            // otherwise.
            mainRenderer = CustomNativeRenderer(this, false)
            if (DarkThemeManager.isDarkMode()) {
                mainRenderer!!.setBackgroundColor(0.0f, 0.0f, 0.0f, 1.0f)
            } else {
                mainRenderer!!.setBackgroundColor(1.0f, 1.0f, 1.0f, 1.0f)
            }
            binding.glsvVoiceChatMain.init(mainRenderer, 3, false)
            binding.glsvVoiceChatMain.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
            binding.glsvVoiceChatMain.setZOrderOnTop(false)
            binding.glsvVoiceChatMain.requestRender()
            if (mainRenderer != null) {
                mainRenderer!!.setLocationOffset(1.0f, 1.28f)
            }
            binding.glsvVoiceChatMain.setOnRenderCallback(object : CustomGLSurfaceView.OnRenderCallback {
                override fun onRenderEnterComplete() {
                    TLogger.debug(TAG, "glSurfaceView onRenderEnterComplete")
                    if (isFinishing) {
                        TLogger.debug(TAG, "glSurfaceView onRenderEnterComplete callback abandoned")
                        return
                    }
                    enterComplete = true
                }

                override fun onHotRegionTouched() {
                    TLogger.debug(TAG, "glSurfaceView onHotRegionTouched")
                    toInterruptGL()
                }
            })
            binding.glsvVoiceChatMain.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The error state is detected only from ivNetWork4G being visible, which
     * showAvatarIllegalStateUI sets.
     */
    private fun illegalStateUIShows(): Boolean {
        return binding.ivNetWork4G.getVisibility() == View.VISIBLE
    }

    private fun postStickyJSEvent(eventName: String?, eventData: String?) {
        webStickyEventHelper.postJSEvent(eventName, eventData)
    }

    /**
     * Updates the icon and mask and saves the choice under "show_video_setting_subtitle_mainchat".
     * It then tells the web layer through a sticky JS event.
     */
    private fun setShowSubtitles(isShowSubtitles: Boolean) {
        binding.ivSubtitle.setImageResource(if (isShowSubtitles) R.drawable.icon_voicechat_subtitle_on else R.drawable.icon_voicechat_subtitle_off)
        binding.maskSubtitleV.setVisibility(if (isShowSubtitles) View.VISIBLE else View.GONE)
        SharedPreferencesUtils.setBoolean("show_video_setting_subtitle_mainchat", isShowSubtitles)
        postSubtitleEvent(isShowSubtitles)
    }

    /**
     * Turning subtitles on posts {"btnType":"subtitle","btnState":1} under
     * "TYVoiceChatEvent.onClickFuncBtn".
     */
    private fun postSubtitleEvent(isShowSubtitles: Boolean) {
        val data = JSONObject()
        data["btnType"] = "subtitle"
        data["btnState"] = if (isShowSubtitles) 1 else 0
        val dataStr = data.toJSONString()
        postStickyJSEvent("TYVoiceChatEvent.onClickFuncBtn", dataStr)
    }

    /**
     * Does nothing while isErrorSDK is set. Otherwise it flips is_mute, swaps both mic icons and
     * pauses or resumes mRecorder when one exists.
     */
    private fun switchMute() {
        if (isErrorSDK) return
        if (is_mute.get()) {
            is_mute.set(false)
            binding.ivMic.setImageResource(R.drawable.icon_mic)
            binding.cameraIvMic.setImageResource(R.drawable.icon_camera_mic)
            if (mRecorder != null) {
                mRecorder!!.resume()
            }
        } else {
            is_mute.set(true)
            binding.ivMic.setImageResource(R.drawable.icon_mic_mute)
            binding.cameraIvMic.setImageResource(R.drawable.icon_camera_mic_mute)
            if (mRecorder != null) {
                mRecorder!!.pause()
            }
        }
        val map = HashMap<String, String>()
        // The state after the toggle is reported, so muting sends "close".
        map["c1"] = if (is_mute.get()) "close" else "open"
        UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat", "mikeClk", map)
        val propertiesMap = mapOf(
            "c1" to textSessionId,
            "c2" to sessionId,
            "c3" to if (is_mute.get()) "false" else "true" // 是否开麦(true：开麦；false：没开麦)
        )
        AEM.sendEvent("voice_chat_mic_btn", propertiesMap)
        // is_mute is read when the task runs on the worker thread, so several quick toggles send
        // the latest state.
        ThreadPoolUtil.runOnSubThread { setConvAction(if (is_mute.get()) ConvConstants.ConvAppAction.VOICE_MUTE else ConvConstants.ConvAppAction.VOICE_UNMUTE) }
        MainLooper.runOnUiThread { updateMessageContentUIByMuteStatus() }

        // 发送广播消息
        val intent = Intent("update_mute_value_action")
        // isMute() here gives the new state, which receivers of "update_mute_value_action" get.
        intent.putExtra("is_mute", isMute())
        sendBroadcast(intent)
    }

    /**
     * Clearing FLAG_KEEP_SCREEN_ON lets the screen sleep while the error shows. The no-wifi icon
     * and tip text replace the listening circle, and upload, camera, sub-scene and settings are
     * disabled.
     */
    private fun showAvatarIllegalStateUI(tips: String?) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.ivNetWork4G.setVisibility(View.VISIBLE)
        binding.ivNetWork4G.setImageResource(R.drawable.icon_no_wifi_line)
        binding.listeningCircle.setVisibility(View.GONE)
        VoiceChatUtils.fadeInTextView(binding.tvMsg, tips)
        toggleUploadAndCamera(enable = false)
        binding.subSceneCommon.llVoiceChatSubScene.setEnabled(false)
        binding.ivVoiceChatSetting.setEnabled(false)
    }

    /**
     * Sets both the container and its icon, so neither stays clickable when disabled.
     */
    private fun toggleUploadAndCamera(enable: Boolean) {
        binding.flUpload.isEnabled = enable
        binding.ivUpload.isEnabled = enable
        binding.flCamera.isEnabled = enable
        binding.ivCamera.isEnabled = enable
    }

    private var lastAvatarStatus : Long = 0
    private var lastSEISequenialID : Long = 0
    /**
     * Sets the avatar status to 2 and the SEI sequence id to -1.
     */
    private fun resetSEIStatus() {
        this.lastAvatarStatus = 2
        this.lastSEISequenialID = -1
    }

    /**
     * Default playout volume passed to the RTC manager.
     */
    private val rtcVolumeDefault: Int = 100

    /**
     * Without conv_instance it logs an error and leaves the volume unchanged. Otherwise it sets
     * playout volume to 100 through the TYRtcManager singleton.
     */
    private fun resumeRtcVolumeIfNeed() {
        if (conv_instance == null) {
            TLogger.error(TAG, "resumeRtcVolumeIfNeed abandon without rtcAgent or empty instance")
            return
        }
        TYRtcManager.getInstance().setPlayoutVolume(rtcVolumeDefault)
    }

}
