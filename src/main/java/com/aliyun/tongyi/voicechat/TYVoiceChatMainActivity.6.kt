/*
 * Drives the voice-chat screen's visual feedback: previews of an attached picture, video frame or
 * uploaded file, the two waveform views and the listening circle, and the reaction to connection
 * results from the voice SDK. Player and microphone levels are divided by 100 before they reach
 * whichever waveform view is visible, and mute forces those views back to zero. An SDK failure
 * with code 9999 starts one reconnect, guarded by isNetworkError, and success starts the timer
 * once, guarded by isStartTimer. When camera chat is active, the connect parameter built by the
 * base class is also passed to the camera fragment.
 */
package com.aliyun.tongyi.voicechat

import android.net.Uri
import android.taobao.windvane.util.DPUtil
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ActivityVoicechatMainBinding
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel
import com.aliyun.tongyi.voicechat2.AudioPlayer
import com.aliyun.tongyi.voicechat2.MainRecorder
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils
import com.aliyun.tongyi.widget.inputview.isVideo
import com.aliyun.ut.tracker.SPM
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class TYVoiceChatMainActivity : AbstractVoiceChatActivity<ActivityVoicechatMainBinding, VoiceChatViewModel>() {

    /**
     * Created together with the activity, but it is only used in createConnectParam, and only
     * while isCameraChat() is true.
     */
    private val tyCameraChatFragment: TYCameraInteractionFragment = TYCameraInteractionFragment()

    /**
     * A positive firstFrameLoad makes Glide decode the frame at that time (Glide's frame option
     * takes microseconds). Otherwise the uri is loaded with memory and disk caching off, so it is
     * decoded again on every call.
     */
    private fun loadPicture(pictureUri: Uri?, firstFrameLoad: Long) {
        // Glide.with on a destroyed activity throws, so no load is started once the activity is
        // going away.
        if (isFinishing || isDestroyed) return

        // The shadow overlay and the duration label are shown only for video uris and hidden for
        // anything else.
        if (isVideo(pictureUri)) {
            binding!!.uploadedMedia.shadowV.visibility = View.VISIBLE
            binding!!.uploadedMedia.videoDurationTv.visibility = View.VISIBLE
        } else {
            binding!!.uploadedMedia.shadowV.visibility = View.GONE
            binding!!.uploadedMedia.videoDurationTv.visibility = View.GONE
        }

        //将dp转换为px
        val pictureWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics)

        if (isFinishing) return
        // Both branches override to three quarters of 100dp. For example, at density 3
        // pictureWidth is 300px, so the image is requested at 225x225.
        if (firstFrameLoad > 0) {
            val options: RequestOptions = RequestOptions()
                .apply {
                    // Center crop runs first, then the corners of the cropped result are rounded
                    // to 4dp.
                    transform(MultiTransformation(CenterCrop(), RoundedCorners(DPUtil.dip2px(4f))))
                }
            Glide.with(this).load(pictureUri).frame(firstFrameLoad)
                .placeholder(R.color.c_e2e2f0)
                .error(R.color.c_e2e2f0)
                .dontAnimate()
                .override((pictureWidth / 4 * 3).toInt(), (pictureWidth / 4 * 3).toInt())
                .apply(options)
                .into(binding!!.uploadedMedia.reviewPicture)
        } else {
            val options: RequestOptions = RequestOptions()
                .apply {
                    transform(MultiTransformation(CenterCrop(), RoundedCorners(DPUtil.dip2px(4f))))
                }
            Glide.with(this).load(pictureUri)
                .placeholder(R.color.c_e2e2f0)
                .error(R.color.c_e2e2f0)
                .skipMemoryCache(true)//禁用内存缓存功能
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override((pictureWidth / 4 * 3).toInt(), (pictureWidth / 4 * 3).toInt())
                .apply(options)
                .into(binding!!.uploadedMedia.reviewPicture)
        }
    }

    /**
     * Only "uploading", "upload_fail" and "parse_success" change the card. Any other state shows
     * the card with its name and icon but leaves the status views as they were, and leaves action
     * empty.
     */
    private fun showUploadedFilePreview(fileBean: FileBean, state: String) {
        binding!!.uploadedFile.rootView.visibility = View.VISIBLE
        binding!!.uploadedFile.tvFileName.text = fileBean.name
        // The ivDel listener below captures this value. It stays empty for a failed upload, so
        // cancelUploadFile then receives "".
        var action = ""
        binding!!.uploadedFile.ivFile.setImageResource(FileTypeUtil.getFileDrawableRes(fileBean.type))
        // Each branch sets the visibility of temp, ivStatus and the loading view explicitly, so
        // one state does not inherit another's indicators.
        when (state) {
            "uploading" -> {
                binding!!.uploadedFile.temp.visibility = View.VISIBLE
                binding!!.uploadedFile.ivStatus.visibility = View.GONE
                binding!!.uploadedFile.fileLoadingView.apply {
                    startAnimation()
                    visibility = View.VISIBLE
                }
                binding!!.uploadedFile.tvState.text =
                    getString(com.aliyun.tongyi.R.string.conversation_file_state_uploading)
                binding!!.uploadedFile.tvState.setTextColor(
                    ContextCompat.getColor(
                        this@TYVoiceChatMainActivity,
                        R.color.general_text_2
                    )
                )
                action = "Canceled"
                VoiceChatUtils.fadeInTextView(
                    binding!!.tvMsg, getString(com.aliyun.tongyi.R.string.voice_uploading)
                )
            }
            "upload_fail" -> {
                binding!!.uploadedFile.temp.visibility = View.VISIBLE
                binding!!.uploadedFile.ivStatus.setImageResource(com.aliyun.tongyi.R.drawable.ic_warning)
                binding!!.uploadedFile.ivStatus.setColorFilter(
                    ContextCompat.getColor(
                        this@TYVoiceChatMainActivity, R.color.upload_file_warn
                    )
                )
                binding!!.uploadedFile.ivStatus.visibility = View.VISIBLE
                binding!!.uploadedFile.fileLoadingView.apply {
                    stopAnimation()
                    visibility = View.GONE
                }
                binding!!.uploadedFile.tvState.text =
                    getString(com.aliyun.tongyi.R.string.conversation_file_state_upload_fail)
                binding!!.uploadedFile.tvState.setTextColor(
                    ContextCompat.getColor(
                        this@TYVoiceChatMainActivity, R.color.upload_file_warn
                    )
                )
                // A failed upload clears the main message text instead of showing a prompt.
                VoiceChatUtils.fadeInTextView(binding!!.tvMsg, "")
            }
            "parse_success" -> {
                binding!!.uploadedFile.temp.visibility = View.GONE
                binding!!.uploadedFile.ivStatus.visibility = View.GONE
                binding!!.uploadedFile.fileLoadingView.apply {
                    stopAnimation()
                    visibility = View.GONE
                }
                // A null size is shown as 0 bytes, next to the upper-case file type.
                binding!!.uploadedFile.tvState.text =
                    "${FileTypeUtil.getFileTypeUpperCase(fileBean.type)} ${
                        SizeUtils.byteCountToDisplaySize(
                            fileBean.size?.toLong() ?: 0
                        )
                    }"
                binding!!.uploadedFile.tvState.setTextColor(
                    ContextCompat.getColor(
                        this@TYVoiceChatMainActivity,
                        R.color.general_text_2
                    )
                )
                action = "Deleted"
                VoiceChatUtils.fadeInTextView(
                    binding!!.tvMsg, getString(
                        com.aliyun.tongyi.R.string.voice_asking_for_uploaded,
                        "文档"
                    )
                )
            }
        }

        // The listener is replaced on every call, so the action from the most recent state is the
        // one that is sent.
        binding!!.uploadedFile.ivDel.setOnClickListener {
            cancelUploadFile(action)
        }
    }

    /**
     * Calls back2VoiceChat after the base handling each time the activity moves from front to
     * back.
     */
    override fun onActivityFrontToBack() {
        super.onActivityFrontToBack()
        back2VoiceChat()
    }

    override fun initData() {
        enableBackgroundConnect = true
        needWaitForChatConfig = true
    }

    /**
     * For example, level 50 sets the volume to 0.5. Waveform views that are not visible are
     * skipped.
     */
    override fun onPlaySoundLevel(level: Int) {
        TLogger.debug("TYVoiceChatMainActivity", "onPlaySoundLevel: 播放器 level=$level")

        if (binding!!.glsvVoiceChatMain.visibility == View.VISIBLE) {
            binding!!.glsvVoiceChatMain.setVoiceVolume(level / 100f)
        }

        if (binding!!.glsvVoiceChatAgent.visibility == View.VISIBLE) {
            binding!!.glsvVoiceChatAgent.setVoiceVolume(level / 100f)
        }
    }

    override fun onPlayStateChanged(state: AudioPlayer.PlayState?) {
        TLogger.debug("TYVoiceChatMainActivity", "onPlayStateChanged:$state")
    }

    override fun onRecordSoundLevel(level: Int) {
        TLogger.debug("TYVoiceChatMainActivity", "onRecordSoundLevel: 麦克风 level=$level")
        // Microphone levels are damped by 1.5 before scaling. For example, level 60 becomes 40,
        // which sets the volume to 0.4 and passes 4 to onRmsChanged.
        val newLevel = (level / 1.5F).toFloat()
        if (binding!!.glsvVoiceChatMain.visibility == View.VISIBLE) {
            binding!!.glsvVoiceChatMain.setVoiceVolume(newLevel / 100f)
        }

        if (binding!!.glsvVoiceChatAgent.visibility == View.VISIBLE) {
            binding!!.glsvVoiceChatAgent.setVoiceVolume(newLevel / 100f)
        }

        // View.post runs this update on the UI thread, after the waveform updates above.
        binding!!.listeningCircle.post {
            binding!!.listeningCircle.onRmsChanged(newLevel / 10)
        }

        // Mute is checked after the volumes are set, so visible waveforms end at 0. The listening
        // circle still receives the posted rms value.
        if (isMute()) {
            if (binding!!.glsvVoiceChatMain.visibility == View.VISIBLE) {
                binding!!.glsvVoiceChatMain.setVoiceVolume(0f)
            }
            if (binding!!.glsvVoiceChatAgent.visibility == View.VISIBLE) {
                binding!!.glsvVoiceChatAgent.setVoiceVolume(0f)
            }
            Log.e("TYVoiceChatMainActivity", "is_mute setVoiceVolume:0")
        }
    }

    override fun onRecordStateChanged(state: MainRecorder.RecordState?) {
        TLogger.debug("TYVoiceChatMainActivity", "onRecordStateChanged:$state")
    }

    /**
     * Any nonzero ret is logged and ends the method. Only 9999 reconnects, and only while
     * isNetworkError is false, so repeated 9999 results start no further reconnects until the flag
     * is reset.
     */
    override fun onSdkInitResult(ret: Int) {
        if (ret != 0) {
            TLogger.error("TYVoiceChatMainActivity", "conv_instance connect failed, result = $ret")
            if (ret == 9999) {
                TLogger.error(
                    "TYVoiceChatMainActivity",
                    "conv_instance connect failed without role info, retry"
                )
                if (!isNetworkError) {
                    isNetworkError = true
                    // The message switches to the connecting text and the tip is hidden before
                    // reConnect(true, false) is called.
                    binding!!.tvMsg.text = getString(com.aliyun.tongyi.R.string.voice_connecting)
                    binding!!.tvMsgTip.visibility = View.GONE
                    reConnect(true, false)
                }
            }
            return
        }

        TLogger.debug("TYVoiceChatMainActivity", "conv_instance connect result = $ret")
        // Success clears isErrorSDK on the UI thread. isStartTimer keeps repeated successes from
        // starting the timer again.
        runOnUiThread {
            isErrorSDK = false
            if (!isStartTimer) {
                startTimer()
                isStartTimer = true
            }
        }
    }

    /**
     * The base class builds the string. The camera fragment receives the same string before it is
     * returned, so both use one connect parameter.
     */
    override fun createConnectParam(keepContext: Boolean, firstVoiceChat: Boolean, reConnectReason: String?): String {
        val creatParam = super.createConnectParam(keepContext, firstVoiceChat, reConnectReason)
        if (isCameraChat()) {
            tyCameraChatFragment.onConnect(creatParam)
        }
        return creatParam
    }

}
