/*
 * Hosts the mood chat agent page on top of the shared agent-chat base fragment. Arguments read in
 * initArguments decide whether a launch transition plays: with a video URL, observeData hides the
 * chat, shows an optional cover image and plays the video in an ExoPlayer until it ends, fails or
 * the skip button is tapped, and each of these fades the chat in through setChatVisible. The base
 * class's config callbacks then theme the window, background image and gradient masks, and toggle
 * nav-bar buttons from the configured button list. Share mode swaps the top bar for a share bar,
 * and the player is released on skip and in onDestroy.
 */
package com.aliyun.tongyi.chatcard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.taobao.windvane.util.DPUtil
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.chatcard.bean.NavBar
import com.aliyun.tongyi.chatcard.viewmodel.TYMoodTreeHoleViewModel
import com.aliyun.tongyi.databinding.FragmentTyMoodTreeHoleBinding
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.bumptech.glide.Glide

class TYMoodTreeHoleFragment : TYAgentChatAbstractFragment<TYMoodTreeHoleViewModel, FragmentTyMoodTreeHoleBinding>() {
    /**
     * An empty string means absent; configVideo skips the whole transition when launchVideoUrl is
     * empty and shows no cover when launchImageUrl is empty.
     */
    private var launchVideoUrl = ""
    private var launchImageUrl = ""

    companion object {
        private const val AGENT_ID = "S-PRIVATE-MOOD"
        private const val DEFAULT_IMG_URL = "https://img.alicdn.com/imgextra/i3/O1CN016CwMiU1TDtL0nJqGe_!!6000000002349-0-tps-1125-2436.jpg"
        private const val DEFAULT_VIDEO_URL =
            "https://cloud.video.taobao.com/vod/drcGvwmJ42Am1itxL6qK_aJkbD3Tev2ueXZY8s0I00Q.mp4"
    }

    override fun initArguments() {
        // Nothing here is assigned when arguments are null, so both launch URLs stay empty and no
        // transition plays.
        arguments?.let {
            agentId = AGENT_ID
            agentType = "MOOD_CHAT"
            pageFrom = it.getString("backPage") ?: ""
            // A null answerId becomes empty, and only a non-empty one is queued as JS args for
            // after the page is ready.
            answerId = it.getString("answerId")?.trim()?.toString() ?: ""
            if (answerId.isNotEmpty()) {
                // set answerId init data
                jsArgsAfterPageReady = mapOf("answerId" to answerId)
            }
            launchVideoUrl = it.getString("launchVideoUrl")?.trim()?.toString() ?: ""
            launchImageUrl = it.getString("launchImageUrl")?.trim()?.toString() ?: ""
        }
    }

    override fun initView() {
        super.initView()
        binding.transitionSkipTv.setOnClickListener {
            // Releases the player before the fade so playback stops at once, then shows the chat.
            binding.transitionVideoPlayer.getPlayer()?.release()
            setChatVisible(true, true)
        }
    }

    override fun getPhaUrl(): String {
        return "${ChatConst.URL_AGENT_CHAT}&agentId=${AGENT_ID}"
    }

    override fun initStatusBar() {
        super.initStatusBar()
        makeTopBarImmersive(binding.flTop)
        StatusBarTool.initStatusBarStyle(requireActivity(), true)

    }

    override fun observeData() {
        // configVideo runs first, so chat or transition visibility is set before the base class's
        // observeData runs.
        configVideo()
        observeSpeech()
        super.observeData()
    }

    private fun configVideo() {
        if (launchVideoUrl.isEmpty()) {
            // No video: show the chat at once, without animation.
            setChatVisible(true)
            return
        }
        setChatVisible(false)
        // Without a cover image the player and skip button show at once; with one, the image hides
        // the player and skip stays hidden until STATE_READY swaps them.
        if (launchImageUrl.isEmpty()) {
            binding.transitionVideoIv.isVisible = false
            binding.transitionVideoPlayer.isVisible = true
            binding.transitionSkipTv.isVisible = true
        } else {
            binding.transitionVideoIv.isVisible = true
            binding.transitionVideoPlayer.isVisible = false
            binding.transitionSkipTv.isVisible = false
            Glide.with(this).load(launchImageUrl).into(binding.transitionVideoIv)
        }

        val previewView: PlayerView = binding.transitionVideoPlayer
        // A new player is built per call and is kept only through previewView.player, which is
        // where skip and onDestroy find it to release it.
        val player: ExoPlayer = ExoPlayer.Builder(requireContext())
            .build()
            .also {
                it.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        when (playbackState) {
                            // Playback is ready, so the cover image gives way to the player and
                            // the skip button.
                            Player.STATE_READY -> {
                                binding.transitionVideoPlayer.visibility = View.VISIBLE
                                binding.transitionSkipTv.visibility = View.VISIBLE
                                binding.transitionVideoIv.visibility = View.GONE
                            }

                            // Natural end and playback errors both lead to the animated chat
                            // reveal, so a failing video URL does not leave the chat hidden.
                            Player.STATE_ENDED -> {
                                setChatVisible(true, true)
                            }
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        setChatVisible(true, true)
                    }
                })
            }
        val mediaItem = MediaItem.fromUri(launchVideoUrl)
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()
        previewView.player = player
    }

    /**
     * The default anim=false switches instantly. With anim, the transition root fades 1→0 over 500
     * ms and becomes GONE only at animation end, while the chat is made VISIBLE first so its 0→1
     * fade over the same 500 ms is seen.
     */
    private fun setChatVisible(isVisible: Boolean, anim: Boolean = false) {
        if (isVisible) {
            if (anim) {
                ObjectAnimator.ofFloat(binding.transitionRoot, "alpha", 1f, 0f).setDuration(500)
                    .apply {
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                binding.transitionRoot.visibility = View.GONE
                            }
                        })
                        start()
                    }
                binding.chatRoot.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(binding.chatRoot, "alpha", 0f, 1f).setDuration(500)
                    .also {
                        it.start()
                    }
            } else {
                binding.transitionRoot.visibility = View.GONE
                binding.chatRoot.visibility = View.VISIBLE
            }
        } else {
            binding.chatRoot.visibility = View.GONE
            binding.transitionRoot.isVisible = true
        }
    }

    private fun observeSpeech() {
        // A null speech state is passed through unchanged; getSpeechButtonDrawable picks the icon
        // for it.
        fun invokeSpeech(isOpen: Boolean?) {
            binding.ivSpeech.setImageResource(getSpeechButtonDrawable(isOpen))
        }

        viewModel.isSpeechOpen.observe(viewLifecycleOwner) {
            invokeSpeech(it)
        }
    }

    override fun initHeader() {
        val hideNavBar = arguments?.getString("hideNavBar");
        val inFullScreen = arguments?.getString("inFullScreen");

        // The nav bar hides when hideNavBar is the string "true" or inFullScreen is "1";
        // TextUtils.equals treats a missing argument as no match.
        val isNavHide = TextUtils.equals(hideNavBar, "true") || TextUtils.equals(inFullScreen, "1")
        binding.clTop.isVisible = !isNavHide

        binding.ivBack.setOnClickListener {
            sendClickNavBarBack()
        }
        binding.ivShare.setOnClickListener {
            sendClickNavBarEvent(Btn.Share)
        }
        binding.ivCancelShare.setOnClickListener {
            sendClickNavBarEvent(Btn.Cancel)
        }
        binding.ivSpeech.setOnClickListener {
            // Sends the current speech state, 1 when open and 0 when off or still null.
            sendClickNavBarEvent(Btn.Speech, if (viewModel.isSpeechOpen.value == true) 1 else 0)
        }
        binding.ivCalendar.setOnClickListener {
            sendClickNavBarEvent(Btn.Calendar)
        }
    }

    override fun configGlobalTheme(global: Global?) {
        super.configGlobalTheme(global)
        // A missing theme color and an unparseable one both end up as #424554, since parseColor
        // throws on bad input.
        val color = try {
            Color.parseColor(global?.theme?.themeColor ?: "#424554")
        } catch (e: Exception) {
            Color.parseColor("#424554")
        }
        val colorDrawable = ColorDrawable(color)
        // The channels feed the gradient below; for #424554 they are 66, 69 and 84.
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        this.requireActivity().window.setBackgroundDrawable(colorDrawable)
        requireActivity().window.navigationBarColor = Color.TRANSPARENT

        // BgImageTarget sets the scale type itself: centered for placeholder or failure, cropped
        // once the image is loaded.
        Glide.with(binding.ivBgImage)
            .load(global?.theme?.bgImg ?: "")
            .placeholder(R.drawable.ic_agent_chat_placeholder_bg)
            .centerCrop()
            .into(BgImageTarget(binding.ivBgImage))

        binding.ivBgImage.visibility = View.VISIBLE


        binding.maskCurrentThemeGradient.visibility = View.VISIBLE
        // Top-to-bottom fade of the theme color from alpha 0 to 243 to 255, masking the area
        // behind the input; adjustInputViewBgMask sets its height and margin.
        binding.maskCurrentThemeGradient.setBackground(GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            colors = intArrayOf(
                Color.argb(0, red, green, blue),
                Color.argb(243, red, green, blue),
                Color.argb(255, red, green, blue)
            )
        })
        binding.maskGradientTop.visibility = View.VISIBLE
        binding.maskGradientBottom.visibility = View.VISIBLE
        // The root is made transparent so the window color and background image behind it show
        // through.
        binding.rootView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun isDark(): Boolean {
        // Always reports a dark page, whatever theme color the config supplies.
        return true
    }

    override fun configNavBar(navBar: NavBar?) {
        super.configNavBar(navBar)
        // All three flags are reset first so buttons missing from the new list are hidden; unknown
        // names are ignored and duplicates are harmless.
        needShowShareBtn = false
        needShowSpeechBtn = false
        needShowCalendarBtn = false
        navBar?.btns?.forEach {
            when (it) {
                "share" -> {
                    needShowShareBtn = true
                }

                "speech" -> {
                    needShowSpeechBtn = true
                }

                "calendar" -> {
                    needShowCalendarBtn = true
                }
            }
        }
        binding.ivShare.isVisible = needShowShareBtn
        binding.ivCalendar.isVisible = needShowCalendarBtn
        binding.ivSpeech.isVisible = needShowSpeechBtn
        // The icon is also refreshed here from the current value, besides the observer in
        // observeSpeech.
        binding.ivSpeech.setImageResource(getSpeechButtonDrawable(viewModel.isSpeechOpen.value))
    }

    override fun updateNavBarHidden(hidden: Boolean) {
        binding.clTop.isVisible = !hidden
    }

    override fun updateNavBarButtonsHidden(hiddenOrNull: Boolean?) {
        // Only share and speech are toggled, and only when they appear in the configured list;
        // calendar is untouched. A null config changes nothing, and a null hiddenOrNull shows the
        // buttons, the same as false.
        viewModel.chatConfig.value?.data?.navBar?.btns?.forEach {
            if (it == "share") {
                if (hiddenOrNull == true) {
                    binding.ivShare.isVisible = false
                } else {
                    binding.ivShare.isVisible = true
                }
            } else if (it == "speech") {
                if (hiddenOrNull == true) {
                    binding.ivSpeech.isVisible = false
                } else {
                    binding.ivSpeech.isVisible = true
                }
            }
        }
    }

    override fun enterShareMode(isChat: Boolean) {
        super.enterShareMode(isChat)
        // In chat share mode the top bar is swapped for the share bar; otherwise the top bar stays
        // and vShadow is sized to the status bar height plus 60 dp in px.
        if (isChat) {
            binding.clTop.isVisible = false
            binding.clShare.isVisible = true
        } else {
            binding.clTop.isVisible = true
            binding.clShare.isVisible = false
            binding.vShadow.layoutParams?.apply {
                height = ScreenUtils.getStatusBarHeight(context) + DPUtil.dip2px(60f)
            }
            binding.vShadow.isVisible = true
            // swallow clicks so they don't reach the views below the shadow
            binding.vShadow.setOnClickListener() {}
        }
    }

    override fun exitShareMode() {
        super.exitShareMode()
        // Restores the non-share layout after either enterShareMode branch.
        binding.clTop.isVisible = true
        binding.clShare.isVisible = false
        binding.vShadow.isVisible = false
    }


    override fun adjustInputViewBgMask(marginBottom: Int, keyboardShow: Boolean) {
        // Both masks get the input view's height plus 80 dp and sit marginBottom up from the
        // bottom, e.g. a 150 px input at 3x density gives 150 + 240 = 390 px. Reassigning
        // layoutParams makes the views lay out again.
        val maskHeight = tyInputView.height + UiKitUtils.dp2px(requireContext(), 80f)
        (binding.maskCurrentThemeGradient.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.height = maskHeight
            it.bottomMargin = marginBottom
            binding.maskCurrentThemeGradient.layoutParams = it
        }
        (binding.maskGradientBottom.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.height = maskHeight
            it.bottomMargin = marginBottom
            binding.maskGradientBottom.layoutParams = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the launch video player if one was attached; with no video configured getPlayer()
        // is null and nothing happens.
        binding.transitionVideoPlayer.getPlayer()?.release()
    }
}
