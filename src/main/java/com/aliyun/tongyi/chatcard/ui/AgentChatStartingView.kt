/*
 * Shows a full-screen welcome overlay for an agent: a cached or downloaded animated image, with
 * optional sound, that plays once and then fades the view out. Call initView first, because
 * agentId keys the per-agent preferences. Then configData fetches both resources at the same time,
 * and onPageReady marks the host page as loaded. Both of these funnel into playOrRemoveSelf, which
 * starts playback only when the page is ready and both resource flags are set. The view removes
 * itself after the image animation ends and the audio completes, or at once when skipped, already
 * shown or missing an image.
 */
package com.aliyun.tongyi.chatcard.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.databinding.LayoutAgentChatStartingBinding
import com.aliyun.tongyi.imageload.ImageLoadHelper
import com.aliyun.tongyi.uikit.extension.fadeHide
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.resourcecache.ResourceCacheManager
import com.aliyun.ut.tracker.UTTrackerHelper
import java.io.File
import java.io.IOException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AgentChatStartingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Prefixes only; welcomeShownKey and audioKey append agentId, so each agent keeps its own
     * shown flag and mute choice.
     */
    private val KEY_WELCOME_SHOWN = "agent_welcome_shown"
    private val KEY_ENABLE_AUDIO = "agent_welcome_enable_audio"

    internal val TAG = AgentChatStartingView::class.java.simpleName

    /**
     * The init block reads binding, so the layout is inflated into this view during construction.
     */
    private val binding by lazy { LayoutAgentChatStartingBinding.inflate(LayoutInflater.from(context), this) }

    val flTop: FrameLayout by lazy { binding.flTop }

    private var global: Global? = null

    private var resourceImage: File? = null
    private var resourceAudio: File? = null
    private var isImagePrepared: Boolean = false
    internal var isAudioPrepared: Boolean = false
    private var isPageReady: Boolean = false

    /**
     * These two flags let removeSelfAfterAnimation wait until both the image animation and the
     * audio have finished.
     */
    private var isImageAnimating = false
    private var isAudioPlaying = false

    private var mediaPlayer: MediaPlayer? = null

    private var agentId: String = ""
    private var agentName: String? = null

    private val welcomeShownKey get() = "${KEY_WELCOME_SHOWN}_${agentId}"

    private val audioKey get() = "${KEY_ENABLE_AUDIO}_${agentId}"

    private var isAudioOpen: Boolean = false

    init {
        binding.root.setOnClickListener {
            // 事件拦截
        }

        binding.ivBack.setOnClickListener {
            (context as? Activity)?.onBackPressed()
        }

        // Mutes by volume rather than pausing, so playback position keeps advancing. Before any
        // audio has started, mediaPlayer is null and only the saved choice and icon change.
        binding.ivSpeech.setOnClickListener {
            if (isAudioOpen) {
                mediaPlayer?.setVolume(0f, 0f)
            } else {
                mediaPlayer?.setVolume(1.0f, 1.0f)
            }
            setAudioOpen(!isAudioOpen)

            // Runs after setAudioOpen, so c3 reports the state the user just switched to.
            UTTrackerHelper.viewClickReporter(
                "agent_chat", "open_video", "open_video_mute", mapOf(
                    "c1" to agentId,
                    "c2" to (agentName ?: ""),
                    "c3" to if (isAudioOpen) "open" else "close",
                )
            )
        }
        binding.btnSkip.setOnClickListener {
            // 移除
            removeSelf()

            UTTrackerHelper.viewClickReporter(
                "agent_chat", "open_video", "open_video_skip", mapOf(
                    "c1" to agentId,
                    "c2" to (agentName ?: ""),
                )
            )
        }
    }

    /**
     * Persists every change, so the next visit to this agent starts with the same mute state.
     */
    private fun setAudioOpen(value: Boolean) {
        isAudioOpen = value
        saveEnableAudio(isAudioOpen)
        binding.ivSpeech.setImageResource(
            if (isAudioOpen) R.drawable.ic_volume_open
            else R.drawable.ic_volume_close
        )
    }

    /**
     * 初始化界面，设置静态属性
     */
    fun initView(isDark: Boolean, agentId: String) {
        this.agentId = agentId
        // readEnableAudio defaults to true, so sound is on until the user mutes it for this agent.
        setAudioOpen(readEnableAudio())
        if (isDark) {
            configDarkTheme()
        } else {
            setBackgroundColor(context.getColor(R.color.background_primary))
            val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_primary))
            binding.apply {
                ivBack.imageTintList = colorStateList
                ivSpeech.imageTintList = colorStateList
                btnSkip.setTextColor(colorStateList)
                TextViewCompat.setCompoundDrawableTintList(btnSkip, colorStateList)
            }
        }
        visibility = View.VISIBLE
    }

    private fun configDarkTheme() {
        setBackgroundColor(context.getColor(R.color.black))
        val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))


        binding.apply {
            ivBack.imageTintList = colorStateList
            ivSpeech.imageTintList = colorStateList
            btnSkip.setTextColor(colorStateList)
            TextViewCompat.setCompoundDrawableTintList(btnSkip, colorStateList)
        }
    }

    /**
     * 初始化数据，触发下载
     */
    fun configData(lifecycleScope: LifecycleCoroutineScope, global: Global?, agentName: String?) {
        this.global = global
        this.agentName = agentName

        val welcomeUrl = global?.theme?.welcomeUrl
        val imageUrl = welcomeUrl?.let {
            ImageLoadHelper.getAdjustedImageUrl(
                it,
                ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenHeight(context)
            )
        }
        // A null global, theme or welcomeUrl also lands here. With resourceImage left null, the
        // gate removes the view once the page is ready.
        if (imageUrl.isNullOrEmpty()) {
            TLogger.debug(TAG, "welcomeUrl isNullOrEmpty")
            isImagePrepared = true
            isAudioPrepared = true
            playOrRemoveSelf()
            return
        }

        val welcomeAudioUrl = global?.theme?.welcomeAudioUrl
        lifecycleScope.launch {
            // Image and audio are fetched concurrently. A cache hit returns the stored file;
            // otherwise the result of download is used, and a null result means the resource is
            // unavailable.
            val defImage = async {
                val value = ResourceCacheManager.isExistByUrl(imageUrl)?.also {
                    TLogger.debug(TAG, "welcomeUrl 命中缓存")
                } ?: run {
                    TLogger.debug(TAG, "welcomeUrl 开始下载")
                    ResourceCacheManager.download(imageUrl)
                }
                value
            }
            val defAudio = if (!welcomeAudioUrl.isNullOrEmpty()) {
                async {
                    val value = ResourceCacheManager.isExistByUrl(welcomeAudioUrl)?.also {
                        TLogger.debug(TAG, "welcomeAudioUrl 命中缓存")
                    } ?: run {
                        TLogger.debug(TAG, "welcomeAudioUrl 开始下载")
                        ResourceCacheManager.download(welcomeAudioUrl)
                    }
                    value
                }
            } else {
                TLogger.debug(TAG, "welcomeAudioUrl isNullOrEmpty")
                null
            }

            val imageResource = defImage.await()
            TLogger.debug(TAG, "图片资源就绪")
            isImagePrepared = true
            resourceImage = imageResource
            // Without an image, nothing is shown, so the audio result is not awaited and the audio
            // flag is forced to true to let the gate proceed.
            if (imageResource == null) {
                TLogger.debug(TAG, "图片未成功加载")
                isAudioPrepared = true
                playOrRemoveSelf()
                return@launch
            }

            val audioResource = defAudio?.await()
            TLogger.debug(TAG, "音频资源就绪")
            // A null audio result still counts as prepared; the image then plays without sound.
            isAudioPrepared = true
            resourceAudio = audioResource
            playOrRemoveSelf()
        }
    }

    /**
     * 页面加载完成时触发，尝试播放动画或结束自己
     */

    fun onPageReady() {
        isPageReady = true
        TLogger.debug(TAG, "页面ready")
        playOrRemoveSelf()
    }

    /**
     * Both configData and onPageReady call this, so whichever of the two finishes last triggers
     * playback.
     */
    internal fun playOrRemoveSelf() {
        if (!isPageReady) {
            TLogger.debug(TAG, "页面未ready")
            return
        }
        // In firstTime mode, a stored shown flag for this agent removes the view before any
        // resource is used, even if the downloads are still running.
        if (global?.theme?.invokeOpportunity == "firstTime") {
            TLogger.debug(TAG, "仅第一次进入展示")
            if (readWelcomeShown()) {
                TLogger.debug(TAG, "已经展示过，跳过")
                removeSelf()
                return
            } else {
                TLogger.debug(TAG, "还未展示过")
            }
        }
        // Written once both resources have settled, after the page-ready and first-time checks.
        if (isImagePrepared && isAudioPrepared) {
            saveWelcomeShown()
            // Posting defers playback to the view's message queue, so it runs on the UI thread
            // even when the gate opens from a coroutine.
            post {
                if (resourceImage != null) {
                    binding.loadingView.visibility = View.GONE
                    playAnimation(resourceImage!!)
                    if (resourceAudio != null) {
                        playAudio(resourceAudio!!)
                    } else {
                        TLogger.debug(TAG, "音频未成功加载")
                    }
                } else {
                    TLogger.debug(TAG, "没有图片")
                    removeSelf()
                }
            }
        } else {
            TLogger.debug(TAG, "资源未准备就绪")
        }
    }

    /**
     * 在GIF加载/销毁时记得清除上一帧的bitmap缓存
     */
    override fun onDetachedFromWindow() {
        // Playback is stopped and released here too, so leaving the screen mid-welcome does not
        // leave audio playing.
        super.onDetachedFromWindow()
        binding.ivStartBg.clearLastAnimatedImage()
        stopAudio()
    }

    /**
     * Forces the dark look during playback whatever theme initView chose. The skip button only
     * becomes visible once the animation starts.
     */
    private fun playAnimation(imgFile: File) {
        configDarkTheme()
        TLogger.debug(TAG, "播放动画")

        binding.btnSkip.visibility = View.VISIBLE

        binding.ivStartBg.loadAnimatedImage(
            imgFile,
            onAnimationStart = {
                TLogger.debug(TAG, "播放动画 onAnimationStart")
                isImageAnimating = true
            },
            onAnimationEnd = {
                TLogger.debug(TAG, "播放动画 onAnimationEnd")
                isImageAnimating = false
                removeSelfAfterAnimation()
            },
        )
    }

    /**
     * The icon is refreshed here because playback can start with the saved muted state.
     */
    private fun playAudio(audioFile: File) {
        binding.ivSpeech.setImageResource(
            if (isAudioOpen) R.drawable.ic_volume_open
            else R.drawable.ic_volume_close
        )
        binding.ivSpeech.visibility = View.VISIBLE

        mediaPlayer = MediaPlayer()
        try {
            TLogger.debug(TAG, "播放音频")
            mediaPlayer?.apply {
                setDataSource(audioFile.absolutePath)
                // prepare() is synchronous and reads the local file before start().
                prepare()
                // Starting at zero volume rather than skipping playback lets a later unmute resume
                // sound mid-clip.
                if (!isAudioOpen) {
                    setVolume(0.0f, 0.0f)
                }
                start()
                isAudioPlaying = true
                setOnCompletionListener {
                    TLogger.debug(TAG, "播放音频结束")
                    isAudioPlaying = false
                    removeSelfAfterAnimation()
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    /**
     * For example, if the animation ends at 3 s and the audio at 5 s, the first call returns
     * because audio is still playing, and the completion call at 5 s removes the view.
     */
    private fun removeSelfAfterAnimation() {
        if (isImageAnimating) {
            TLogger.debug(TAG, "图片动画未结束")
            return
        }
        if (isAudioPlaying) {
            TLogger.debug(TAG, "音频动画未结束")
            return
        }
        removeSelf()
    }

    /**
     * Nulling the field makes repeated calls no-ops; removeSelf followed by detachment calls this
     * twice.
     */
    private fun stopAudio() {
        TLogger.debug(TAG, "停止音频")
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun removeSelf() {
        TLogger.debug(TAG, "移除StartingView")

        // Skip, animation end and the gate can each reach here, so this may run more than once.
        fadeHide(duration = 1000)
        binding.ivStartBg.clearLastAnimatedImage()
        stopAudio()
    }

    private fun saveWelcomeShown() {
        SharedPreferencesUtils.setBoolean(welcomeShownKey, true)
    }

    private fun readWelcomeShown(): Boolean {
        return SharedPreferencesUtils.getBoolean(welcomeShownKey, false)
    }

    /**
     * The default of true means an agent with no stored choice plays sound.
     */
    private fun readEnableAudio(): Boolean {
        return SharedPreferencesUtils.getBoolean(
            audioKey,
            true
        )
    }

    private fun saveEnableAudio(enable: Boolean) {
        SharedPreferencesUtils.setBoolean(
            audioKey,
            enable
        )
    }
}
