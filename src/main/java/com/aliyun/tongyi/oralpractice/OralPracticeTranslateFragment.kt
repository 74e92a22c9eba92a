/*
 * Runs a live speech-to-English translation panel. The controller streams recognition results into
 * the shared translator, and the panel shows the source text as it grows, then reveals the English
 * text with playback and a voice bar for sending. Everything turns on updateTranslateState.
 * Entering the translating phase resets the translator and connects the controller. Leaving it, by
 * the user's tap or by the 15-second timer armed on the first non-empty response, disconnects and
 * shows both texts. Controller callbacks and UI handlers share the translator, the two phase flags
 * and the timer, and results go to the host only through OnOralPracticeListener.
 */
package com.aliyun.tongyi.oralpractice

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.FragmentOralPracticeTranslateBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.extension.setHintWithSize
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.isFragmentActive
import com.aliyun.tongyi.oralpractice.controller.OralPracticeTranslateController
import com.aliyun.tongyi.oralpractice.controller.entity.OralPracticeRespPayload
import com.aliyun.tongyi.oralpractice.controller.entity.OralPracticeTranslateResult
import com.aliyun.tongyi.oralpractice.tracer.OralPracticeTranslateTracer
import com.aliyun.tongyi.oralpractice.uilts.OralPracticeTranslator
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSPlaySource
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputsimpleview.TYVoiceSimpleView
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide

class OralPracticeTranslateFragment : TYBaseFragment() {

    private var listener: OnOralPracticeListener? = null
    private lateinit var binding: FragmentOralPracticeTranslateBinding
    private var translator = OralPracticeTranslator()
    private lateinit var agentId: String
    /**
     * Starts false so the first updateTranslateState(true) from onViewCreated gets past the
     * equality guard and opens the first phase.
     */
    private var isTranslating = false
    /**
     * Marks that the current translating phase has already had a non-empty response, so the
     * countdown is armed only once per phase; each new phase clears it.
     */
    private var isTranslateReceived = false

    /**
     * The controller is built lazily, on first connect or disconnect, so requireActivity is only
     * called once the fragment is attached. This also lets it capture translateCallback, which is
     * declared further down the class.
     */
    private val oralPracticeControllerDelegate = lazy {
        OralPracticeTranslateController(requireActivity(), translateCallback)
    }
    private val oralPracticeController: OralPracticeTranslateController by oralPracticeControllerDelegate
    /**
     * Holds the auto-finish timer so a manual finish, a restarted countdown or onDestroy can
     * cancel it before it fires.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        TLogger.debug(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOralPracticeTranslateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        initView()

        updateTranslateState(true)
    }

    override fun onDestroy() {
        TLogger.debug(TAG, "onDestroy")
        // Stops any playback, cancels the countdown and closes the connection so no callbacks or
        // timer ticks reach a destroyed view.
        VoiceBroadcastUtils.stop(EnumChatTTSStopSource.ELSE)
        countDownTimer?.cancel()
        oralPracticeController.disconnect()
        OralPracticeTranslateTracer.reportTranslatorClose()
        super.onDestroy()
    }

    fun setOnOralPracticeListener(listener: OnOralPracticeListener?) {
        this.listener = listener
    }

    private fun initData() {

        // A missing argument leaves an empty agent id, and that value is what playback passes on.
        agentId = arguments?.getString(EXTRA_AGENT_ID) ?: ""
    }

    private fun initView() {
        (binding.root.parent as? ViewGroup)?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)

        binding.ivClose.onDebounceClick {
            listener?.onClose()
        }

        // Ends the translating phase manually; true records the end as "active", as opposed to the
        // timer's "passive" end.
        binding.llTranslateAction.onDebounceClick {
            updateTranslateState(isTranslate = false)
            reportTranslateClick(true)
        }
        val tip = getString(R.string.oral_practice_tip_translate_to_english)
        binding.tvTranslateOrigin.setHintWithSize(tip, 16)

        binding.ivTranslatePlay.onDebounceClick {
            // The selected state mirrors playback, because TranslatePlayAudioListener sets it
            // through updateTranslatePlayState, so a tap stops playback while it runs and
            // otherwise plays the full English text.
            if (it.isSelected) {
                VoiceBroadcastUtils.stop(EnumChatTTSStopSource.ELSE)
            } else {
                VoiceBroadcastUtils.playText(
                    EnumChatTTSPlaySource.ELSE,
                    translator.getFullSentences("en"),
                    null,
                    agentId,
                    "scene_oral_practice",
                    null,
                    TranslatePlayAudioListener(this)
                )
            }
            TLogger.debug(TAG, "ivTranslatePlay:" + it.isSelected)
            UTTrackerHelper.viewClickReporterSpm(
                "5176.kouyu_chat.trans_form.play",
                "kouyu_chat",
                "kouyu_chat_play_clk"
            )
        }

        binding.ivTranslateRefresh.onDebounceClick {
            TLogger.debug(TAG, "ivTranslateRefresh")
            UTTrackerHelper.viewClickReporterSpm(
                "5176.kouyu_chat.trans_form.again",
                "kouyu_chat",
                "kouyu_chat_again_clk"
            )
            // Starts a fresh phase; the guard in updateTranslateState makes this do nothing while
            // a phase is still running.
            updateTranslateState(true)
        }

        binding.vsvVoiceBar.apply {
            setDefaultText(getString(R.string.oral_practice_translate_voice_button))
            setDefaultTextColor(resources.getColor(R.color.agent_button_text_private))
            setDefaultPressInsideDrawable(resources.getDrawable(R.drawable.bg_radius_16_bg_purple))
            setDarkPressInsideDrawable(resources.getDrawable(R.drawable.bg_radius_16_bg_purple))
            setDefaultPressOutsideDrawable(resources.getDrawable(R.drawable.bg_radius_16_bg_red))
            setDarkPressOutsideDrawable(resources.getDrawable(R.drawable.bg_radius_16_bg_red))
            setListener(object : TYVoiceSimpleView.InputListener {
                override fun onStart() {
                }

                override fun onActionEvent(mv: MotionEvent) {
                    // Any touch on the voice bar stops the translation playback.
                    VoiceBroadcastUtils.stop(EnumChatTTSStopSource.ELSE)
                }

                override fun onInputContent(content: String) {
                    // The recognized voice content goes to the host as a message, and then the
                    // panel asks to be closed.
                    this@OralPracticeTranslateFragment.listener?.onMessage(content)
                    this@OralPracticeTranslateFragment.listener?.onClose()

                    reportSend(false)
                }

                override fun onCancel() {
                    reportSend(true)
                }

                private fun reportSend(isCancel: Boolean) {
                    TLogger.debug(TAG, "vsvVoiceBar:$isCancel")
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.kouyu_chat.trans_form.send", "kouyu_chat", "kouyu_chat_send_clk", mapOf(
                            "c1" to if (isCancel) "cancel" else "success"
                        )
                    )
                }

                override fun getCurrentSessionId(): String? {
                    return null
                }
            })
        }
    }

    internal fun updateTranslatePlayState(isPlay: Boolean) {
        // Skipped when the fragment is detached, since Glide needs a context.
        context?.let {
            binding.ivTranslatePlay.isSelected = isPlay
            Glide.with(it)
                .load(if (isPlay) R.drawable.ic_volume_play_white else R.drawable.ic_startbroadcast_line)
                .dontAnimate()
                .into(binding.ivTranslatePlay)
        }
    }

    private fun updateTranslateState(isTranslate: Boolean) {
        // Repeating the current state is a no-op, so a second connect or disconnect is never
        // issued.
        if (isTranslating == isTranslate) return

        if (isTranslate) {
            // Clears sentences from an earlier phase so the new text does not append to them.
            translator.resetAll()
            isTranslateReceived = false
            // Passing two nulls blanks both texts and disables the finish button until speech
            // arrives.
            updateTranslateText(null, null)
            oralPracticeController.connect()
            binding.vsvVoiceBar.visibility = View.GONE
            binding.llTranslateToolBar.visibility = View.GONE
            binding.llTranslateAction.visibility = View.VISIBLE
            OralPracticeTranslateTracer.reportTranslatorInit(agentId)
        } else {
            // Cancelling first stops a manual finish from being followed by the timer's onFinish
            // running the same transition again.
            countDownTimer?.cancel()
            oralPracticeController.disconnect()
            binding.vsvVoiceBar.visibility = View.VISIBLE
            binding.llTranslateToolBar.visibility = View.VISIBLE
            binding.llTranslateAction.visibility = View.GONE
            binding.tvCountDown.visibility = View.GONE

            // The translator keys the source text by "auto" and the translation by "en"; both are
            // read only after the connection is closed.
            val sourceText = translator.getFullSentences("auto")
            val targetText = translator.getFullSentences("en")
            updateTranslateText(sourceText, targetText)
        }

        isTranslating = isTranslate
    }

    private fun updateTranslateText(sourceText: String?, targetText: String?) {
        // Content counts when either side has non-blank text; e.g. source "hello" with target null
        // is enabled, while two blank strings are not.
        val isContentEnable =
            !(sourceText.isNullOrBlank() && targetText.isNullOrBlank())
        binding.tvTranslateOrigin.text = sourceText
        binding.tvTranslateTarget.text = targetText
        binding.tvTranslateTarget.visibility =
            if (targetText.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.llTranslateAction.apply {
            // A disabled finish button is dimmed to 30% opacity.
            alpha = if (isContentEnable) 1F else 0.3F
            isEnabled = isContentEnable
        }

        if (!isContentEnable) {
            // Scrolls back to the top when cleared, so the next phase does not start at an old
            // scroll offset.
            binding.svTranslateContent.scrollTo(0, 0)
        }
    }

    // Ends the translation automatically after 15 seconds, showing the countdown for the last 5.
    private fun startCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(15000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isFragmentActive) return
                // Integer division floors the remaining time: 5400 ms becomes 5. That tick reveals
                // the label, which stays visible until the phase ends.
                val time = (millisUntilFinished / 1000).toInt()
                binding.tvCountDown.text = getString(R.string.remain_seconds, time)
                if (time == 5) {
                    binding.tvCountDown.visibility = View.VISIBLE
                }
            }

            override fun onFinish() {
                if (!isFragmentActive) return
                // Timer expiry ends the phase the same way a tap does, but it is reported as
                // passive.
                updateTranslateState(false)
                reportTranslateClick(false)
            }
        }.start()
    }

    private val translateCallback = object : OralPracticeTranslateController.OnTranslateCallback {
        override fun onOpen() {
            if (!isFragmentActive) return
            OralPracticeTranslateTracer.reportTranslatorConnected()
        }

        override fun onRespInitialized(message: OralPracticeRespPayload?) {
            if (!isFragmentActive) return
            OralPracticeTranslateTracer.reportTranslateRespSuccess()
        }

        override fun onRespTranslate(entities: List<OralPracticeTranslateResult>?) {
            // Empty or null batches change nothing and do not arm the timer.
            if (entities.isNullOrEmpty()) return
            if (!isFragmentActive) return
            OralPracticeTranslateTracer.reportTranslateRespMsg()

            // The 15 seconds are counted from the first non-empty result of a phase, not from
            // connecting.
            if (isTranslating && !isTranslateReceived) {
                isTranslateReceived = true
                TLogger.debug(TAG, "onRespTranslate: startCountDownTimer")
                startCountDownTimer()
            }

            translator.processData(entities)
            val sourceText = translator.getFullSentences("auto")
            // While translating, only the source text is shown; a null target hides the English
            // line.
            val targetText = if (isTranslating) null else translator.getFullSentences("en")
            updateTranslateText(sourceText, targetText)
            TLogger.debug(TAG, "onRespTranslate:" + JsonUtil.toJson(entities))
        }

        override fun onRespStop(message: OralPracticeRespPayload?) {
            TLogger.debug(TAG, "onRespStop: ")
        }

        override fun onRespError(error: String?) {
            if (!isFragmentActive) return
            OralPracticeTranslateTracer.reportTranslateRespError(error)
            // Any response error closes the panel and shows a network-error snackbar, with the
            // duration value passed straight to KAliyunUI.
            listener?.onClose()
            context?.let {
                KAliyunUI.showSnackBar(
                    it,
                    getString(R.string.network_error_please_retry),
                    KAliyunUI.ToastType.EXCEPTION,
                    duration = -1
                )
            }
        }

        override fun onError(t: Throwable?) {
            if (!isFragmentActive) return
            // A connection failure is reported with the throwable's text and handled like a
            // response error.
            OralPracticeTranslateTracer.reportTranslatorConnectedError(t?.toString())
            listener?.onClose()
            context?.let {
                KAliyunUI.showSnackBar(
                    it,
                    getString(R.string.network_error_please_retry),
                    KAliyunUI.ToastType.EXCEPTION,
                    duration = -1
                )
            }
        }

        override fun onClose() {

        }
    }

    private fun reportTranslateClick(end: Boolean) {
        // Here true means the user finished the phase and false means the timer did.
        OralPracticeTranslateTracer.reportTranslatorEnd(end)

        TLogger.debug(TAG, "reportTranslateClick:" + end)
        UTTrackerHelper.viewClickReporterSpm(
            "5176.kouyu_chat.trans_form.english", "kouyu_chat", "kouyu_chat_english_clk", mapOf(
                "c1" to if (end) "active" else "passive"
            )
        )
    }

    override fun onFirstVisible() {

    }

    /**
     * Implemented by the host; onMessage receives text from the voice bar, and onClose is called
     * after a send or an error, or when the close button is tapped.
     */
    interface OnOralPracticeListener {
        fun onMessage(text: String)
        fun onClose()
    }

    companion object {

        private const val EXTRA_AGENT_ID = "agentId"
        /**
         * The agent id is stored in the fragment arguments, which initData reads when the view is
         * created.
         */
        fun create(agentId: String): OralPracticeTranslateFragment {
            val fragment = OralPracticeTranslateFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_AGENT_ID, agentId)
            fragment.setArguments(bundle)
            return fragment
        }

        private const val TAG = "OralPracticeTranslateFragment"
    }
}
