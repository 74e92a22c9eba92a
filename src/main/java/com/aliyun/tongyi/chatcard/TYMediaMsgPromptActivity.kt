/*
 * Previews one picked image or video and lets the user attach a question to it before returning to
 * the chat. The question can be a tapped recommendation, typed text or voice input. The activity
 * is started with launch(), which passes the media uri, url, thumb url and mime type as extras. A
 * prompt is chosen and sendMsg echoes those values back with the prompt and its type under the
 * output_ keys, then finishes. Recommended prompts come from the view model, fetched by mime type
 * and pushed into MediaPromptAdapter. Videos play through an ExoPlayer whose state drives the play
 * icon and cover image. Audio permission requests arrive as EventBus messages.
 */
package com.aliyun.tongyi.chatcard

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.chatcard.adapter.MediaPromptAdapter
import com.aliyun.tongyi.chatcard.viewmodel.TYMediaMsgPromptViewModel
import com.aliyun.tongyi.databinding.ActivityTyMediaMsgPromptBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.bumptech.glide.Glide
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.optThumbUrl
import com.luck.picture.lib.entity.optUri
import com.luck.picture.lib.entity.optUrl
import org.greenrobot.eventbus.EventBus

/**
 * intent的result，提示词Key
 */
const val RESULT_OUTPUT_PROMPT: String = "output_prompt"

/**
 * intent的result，提示词类型Key
 */
const val RESULT_OUTPUT_PROMPT_TYPE: String = "output_prompt_type"

/**
 * These are the four prompt-type values: send button or recommended prompt, for images or for
 * videos. initPromptView and inputContent write the same strings as literals.
 */
const val RESULT_OUTPUT_PROMPT_TYPE_IMAGE_SEDNBTN: String = "image_sendbtn"

const val RESULT_OUTPUT_PROMPT_TYPE_IMAGE_RECOMMENDSEDN: String = "image_recommendsend"

const val RESULT_OUTPUT_PROMPT_TYPE_VIDEO_SEDNBTN: String = "video_sendbtn"

const val RESULT_OUTPUT_PROMPT_TYPE_VIDEO_RECOMMENDSEDN: String = "video_recommendsend"

/**
 * intent的result，媒体地址
 */
const val RESULT_OUTPUT_URL: String = "output_url"

/**
 * intent的result，缩略图
 */
const val RESULT_OUTPUT_THUMB_URL: String = "output_thumb_url"

/**
 * intent的result，文档uri
 */
const val RESULT_OUTPUT_URI: String = "output_uri"

/**
 * intent的result，mimetype
 */
const val RESULT_OUTPUT_MIME_TYPE: String = "output_mime_type"

class TYMediaMsgPromptActivity : TYBaseVMActivity<ActivityTyMediaMsgPromptBinding, TYMediaMsgPromptViewModel>() {

    /**
     * The adapter is null until initPromptView runs, so the prompts observer uses a safe call.
     */
    private var promptsAdapter: MediaPromptAdapter? = null

    /**
     * These fields are assigned at the very start of onCreate. Missing extras become empty
     * strings, never null.
     */
    private lateinit var uri: Uri
    private lateinit var url: String
    private lateinit var thumbUrl: String
    private lateinit var mimeType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate so they are available to observeData()
        uri = (intent.extras?.getString("media_uri") ?: "").run { Uri.parse(this) }
        url = intent.extras?.getString("media_url") ?: ""
        thumbUrl = intent.extras?.getString("media_thumb_url") ?: ""
        mimeType = intent.extras?.getString("media_mime_type") ?: ""
        super.onCreate(savedInstanceState)

        // Returning here skips EventBus registration and initView. setResultERR sets no result, so
        // the caller receives RESULT_CANCELED.
        if (uri.toString().isEmpty() || mimeType.isEmpty()) {
            setResultERR()
            return
        }

        // Registration lets onMessageEvent receive the permission-request events handled below.
        EventBus.getDefault().register(this)

        initView()
    }

    override fun observeData() {
        viewModel.promptsLiveData.observe(this) { prompts ->
            promptsAdapter?.setData(prompts)
        }
        // Fetching happens after the observer is attached, so the loaded list reaches the adapter.
        viewModel.fetchPrompts(mimeType)
    }

    private fun initView() {
        initStatusBar()
        initTitleBar()
        initPreview()
        initPromptView()
        initInputView()
    }

    private fun initTitleBar() {
        binding.backIv.setOnClickListener {
            onBack()
        }
        // PictureMimeType.isHasVideo on the mime type picks the video or image title; the preview,
        // play button and prompt types below use the same check.
        if (PictureMimeType.isHasVideo(mimeType)) {
            binding.titleTv.setText(R.string.ask_video)
        } else {
            binding.titleTv.setText(R.string.ask_image)
        }
    }

    private fun initStatusBar() {
        window.setBackgroundDrawableResource(R.color.black)
        window.navigationBarColor = Color.TRANSPARENT
        StatusBarTool.initStatusBarStyle(this, true)

    }

    private fun initPreview() {
        // The uri is loaded into the preview image for both kinds. For video it acts as a cover
        // over the player until playback changes it.
        Glide.with(this)
            .load(uri)
            .into(binding.previewIv)

        if (PictureMimeType.isHasVideo(mimeType)) {
            binding.previewIv.visibility = View.VISIBLE
            // The play/pause toggle is called only while the play button would be hidden, that is,
            // while playing, so tapping the video only pauses it; starting goes through playIv.
            // The tap also hides the keyboard.
            binding.videoPlayer.setOnClickListener {
                if (!Util.shouldShowPlayButton(binding.videoPlayer.player)) {
                    Util.handlePlayPauseButtonAction(binding.videoPlayer.player)
                }
                KeyboardUtil.hideKeyboard(binding.inputView.getEditView())
            }

            val player = ExoPlayer.Builder(this).build().also { exoPlayer ->
                exoPlayer.addListener(object : Player.Listener {
                    override fun onEvents(player: Player, events: Player.Events) {
                        super.onEvents(player, events)
                        // These three events are the ones that change Util.shouldShowPlayButton,
                        // so the icon and cover are refreshed only then.
                        if (events.containsAny(Player.EVENT_PLAY_WHEN_READY_CHANGED, Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAYBACK_SUPPRESSION_REASON_CHANGED)) {
                            updatePlayButton()
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        // Playback errors are only logged; the screen and result flow are
                        // unaffected.
                        Log.e(TAG, "onPlayerError: ${error.message}/${error.errorCode}/${error.errorCodeName}/${error.cause}")
                    }
                })
            }
            val mediaItem = MediaItem.fromUri(uri)
            player.setMediaItem(mediaItem)
            // The player is prepared but not started, so the first updatePlayButton sees it
            // paused.
            player.prepare()
            binding.videoPlayer.player = player

            binding.playIv.visibility = View.VISIBLE
            binding.playIv.setOnClickListener {
                Util.handlePlayPauseButtonAction(binding.videoPlayer.player)
            }
        } else {
            // Images get no player, so binding.videoPlayer.player stays null and its release in
            // onDestroy does nothing.
            binding.playIv.visibility = View.GONE
            binding.previewIv.visibility = View.VISIBLE
        }

    }

    private fun initPromptView() {
        binding.promptRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first item gets a 12 dp left inset, and every item gets an 8 dp right inset.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = UiKitUtils.dp2px(this@TYMediaMsgPromptActivity, 12f)
                }
                outRect.right = UiKitUtils.dp2px(this@TYMediaMsgPromptActivity, 8f)
            }
        })
        // Tapping a recommendation sends its text with the matching recommendsend type.
        promptsAdapter = MediaPromptAdapter { prompt, _ ->
            val promptType = if (PictureMimeType.isHasVideo(mimeType)) "video_recommendsend" else "image_recommendsend"
            sendMsg(prompt.prompt, promptType)
        }
        binding.promptRv.adapter = promptsAdapter
        binding.promptRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun initInputView() {
        // The input is immersive and has an empty function list.
        val config = TYInputConfig.Builder()
            .setImmersive(true)
            .addFuncList(emptyList())
            .build()
        binding.inputView.setConfig(config)
        binding.inputView.setVoiceListener(object: TYInputViewV2.InputVoiceListener {
            override fun inputVoiceContent(content: String, action: String?, formParam: String?, asrTaskId: String?, asrRequestId: String?, bizExtInfo: JSONObject?) {
                TLogger.info(TAG, "inputVoiceContent: $content")
                // Voice input sends only the text, with the default empty prompt type; action,
                // form and ASR fields are dropped.
                sendMsg(content)
            }
        })
        binding.inputView.setListener(object: TYInputViewV2.InputListener {

            // No media listener and no session id are supplied, and the other callbacks are
            // no-ops; this input view only produces text or voice.
            override fun getMediaListener(): TYMediaUsController.MediaUsListener? {
                return null
            }

            override fun stopAnswer() {

            }

            override fun inputContent(content: String, action: String?, formParam: String?, bizExtInfo: JSONObject?) {
                TLogger.info(TAG, "inputContent: $content")
                val promptType = if (PictureMimeType.isHasVideo(mimeType)) "video_sendbtn" else "image_sendbtn"
                sendMsg(content, promptType)
            }

            override fun afterTextChanged(lineCount: Int, isChange: Boolean) {

            }

            override fun onViewChange(event: String) {

            }


            override fun getCurrentSessionId(): String? {
                return null
            }

            override fun clearInput() {

            }

        })
        // Tapping the root layout hides the keyboard.
        binding.rootStateReadyCl.setOnClickListener {
            KeyboardUtil.hideKeyboard(binding.inputView.getEditView())
        }

        handleKeyboardEvent()

        // The keyboard request is posted 300 ms later on the main looper instead of being made
        // during initView.
        MainLooper.getInstance().postDelayed({
            binding.inputView.triggerKeyboardShow()
        }, 300)
    }

    private fun handleKeyboardEvent() {
        // Each layout change is posted to the main looper before comparing the old and new bottom.
        // For example, a bottom that moves from 2000 to 1200 gives dh 800 and onKeyboardShow.
        // Moving back gives a rise of 800 and onKeyboardHide. Shifts of 600 px or less are only
        // logged.
        binding.inputView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            MainLooper.getInstance().post {
                // A height change above 600px is treated as the keyboard opening or closing
                val dh = oldBottom - bottom
                if (dh > 600) {
                    binding.inputView.onKeyboardShow()
                } else if ((bottom - oldBottom) > 600) {
                    binding.inputView.onKeyboardHide()
                }
                TLogger.info(TAG, "handleKeyboardEvent: $dh")
            }
        }
    }

    /**
     * This flag keeps the cover visible the first time the play button appears, while the video is
     * prepared but not yet played. Later pauses hide the cover so the paused frame shows, and
     * playing always hides it.
     */
    private var firstShouldShowPlayButton = true
    private fun updatePlayButton() {
        val shouldShowPlayButton = Util.shouldShowPlayButton(binding.videoPlayer.player)
        binding.playIv.visibility = if (shouldShowPlayButton) View.VISIBLE else View.GONE
        if (shouldShowPlayButton) {
            if (firstShouldShowPlayButton) {
                firstShouldShowPlayButton = false
                binding.previewIv.visibility = View.VISIBLE
            } else {
                binding.previewIv.visibility = View.GONE
            }
        } else {
            binding.previewIv.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The PlayerView is told of resume and pause for both images and videos.
        binding.videoPlayer.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ExoPlayer after destruction; for an image the player is null and nothing
        // happens.
        binding.videoPlayer.player?.release()
    }

    private fun onBack() {
        finish()
    }

    /**
     * Every exit with a prompt returns all four media fields together. A null prompt becomes "",
     * and voice input leaves the prompt type empty.
     */
    private fun sendMsg(prompt: String?, promptType: String = "") {
        val result = Intent()
        result.putExtra("output_uri", uri.toString())
        result.putExtra("output_url", url)
        result.putExtra("output_thumb_url", thumbUrl)
        result.putExtra("output_mime_type", mimeType)
        result.putExtra("output_prompt", prompt.orEmpty())
        result.putExtra("output_prompt_type", promptType)
        setResultOk(result)
    }

    private fun setResultOk(successIntent: Intent) {
        setResult(RESULT_OK, successIntent)
        finish()
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED.
     */
    private fun setResultERR() {
        finish()
    }

    /**
     * Used only for the audio permission request triggered by EventBus.
     */
    private val AUDIO_REQUEST_CODE = 0x6001

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // Only the top activity acts on the event, so other registered screens do not also raise
        // the system dialog. event.data is the permission name. The statement explaining audio use
        // is shown together with the request.
        if (event.type == "event_request_permission") {
            if (this == QianWenApplication.getInstance().topActivity) {
                requestPermissions(arrayOf(event.data), AUDIO_REQUEST_CODE)
                val title = getString(R.string.permission_audio_title)
                val content = getString(R.string.permission_audio_content)
                PermissionUtil.showPermissionStatement(this, title, content)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for this request code are handled, and only the first grant result is
        // checked. A grant hides the statement; a denial opens the guide dialog.
        if (AUDIO_REQUEST_CODE == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.hidePermissionStatement()
            } else {
                PermissionUtil.showPermissionGuideDialog(this, permissions)
            }
        }
    }

    companion object {
        const val TAG = "MediaMsg"
        /**
         * Starts the prompt screen for a result from a fragment, filling the extras from the
         * LocalMedia opt* accessors. The outcome comes back to the fragment under requestCode.
         */
        fun launch(fragment: Fragment, localMedia: LocalMedia, requestCode: Int) {
            // A fragment that is not attached has no context, so the method returns without
            // launching.
            val context: Context? = fragment.context ?: return
            val intent = Intent()
            intent.setClass(context!!, TYMediaMsgPromptActivity::class.java)
            intent.putExtra("media_uri", localMedia.optUri)
            intent.putExtra("media_mime_type", localMedia.mimeType)
            intent.putExtra("media_url", localMedia.optUrl)
            intent.putExtra("media_thumb_url", localMedia.optThumbUrl)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
