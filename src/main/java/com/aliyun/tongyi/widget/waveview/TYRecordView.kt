/*
 * A press-and-hold voice input button that runs speech recognition and shows its progress through
 * four display modes. Pressing down checks the audio permission, starts recognition through
 * NuiManager with a 60-second countdown, and switches to LISTENING. Releasing switches to THINKING
 * and stops recognition 200 ms later; a press shorter than 500 ms stops at once and returns to
 * NORMAL. Recognized text comes back through the ASR callback and is passed to the listener on the
 * main thread. The host supplies the wave view, tip view and listener through setters and calls
 * release when done.
 */
package com.aliyun.tongyi.widget.waveview

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.os.Looper
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.alibaba.idst.nui.AsrResult
import com.aliyun.iicbaselib.utils.OpenSharePanelEvent
import com.aliyun.iicbaselib.utils.SharedPreferencesUtils
import com.aliyun.midware.nui.AsrCallback
import com.aliyun.midware.nui.NuiError
import com.aliyun.midware.nui.NuiManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.init.AppInitializer
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.LogUtils
import com.aliyun.tongyi.utils.MainThreadHelper
import com.aliyun.tongyi.utils.PermissionUtils
import com.aliyun.tongyi.widget.dialog.MessageDialogHelper

import org.greenrobot.eventbus.EventBus

import java.util.HashMap
import java.util.regex.Pattern

class TYRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    /**
     * Host callbacks. isNoneNetwork is asked on every release, and a true answer stops recording
     * and returns to NORMAL without the THINKING step.
     */
    interface RecordVoiceListener {
        fun onPressDown()
        fun onPressTooShort()
        fun isNoneNetwork(): Boolean
        fun onFinishedRecord(content: String?, taskId: String?)
        fun onStopAnswering()
    }

    /**
     * The mode decides which indicator is visible: LISTENING shows the record background
     * animation, and THINKING hides the button and shows the loading animation.
     */
    enum class Mode(val value: Int) {
        NORMAL(0), LISTENING(1), THINKING(2), ANSWERING(3)
    }

    private var mVoiceWave: TYVoiceWave? = null
    private var mTipView: VoiceTipView? = null
    private val mBgCircle:TYCircleView by lazy { findViewById(R.id.bg_circle) }
    private var recordVoiceListener: RecordVoiceListener? = null
    private val mStateTV by lazy { findViewById<TextView>(R.id.tv_record_tip) }
    private var mTimerCount: CountDownTimer? = null
    /**
     * Changed only inside switchRecordBtnMode, which also updates every view to match.
     */
    private var globalMode = Mode.NORMAL
    private val mRecordBtn by lazy { findViewById<ImageView>(R.id.btn_record) }
    private val mLottieLoading by lazy { findViewById<LottieAnimationView>(R.id.lottie_loading) }
    private val mRecordBg by lazy { findViewById<LottieAnimationView>(R.id.lottie_record_bg) }
    /**
     * Set true only after startRecord succeeds on a press, and cleared in finishRecord; while
     * true, a second press cannot start another recording.
     */
    private var isRecoding = false
    private var downY = 0f
    private var moveY = 0
    /**
     * Time of the last ACTION_DOWN, compared on release against MIN_INTERVAL_TIME.
     */
    private var downTimestamp: Long = 0

    /**
     * Set true when the button is released before MIN_INTERVAL_TIME has passed, and false when a
     * new recording starts.
     */
    @Volatile
    private var isPressTimeShort = false

    /**
     * Reset to true in stopCounting and cleared by the first countdown tick that falls in the last
     * ten seconds.
     */
    @Volatile
    private var firstNotice = true

    /**
     * Drives the background circle's alpha between 0 and 0.03, so the pulse stays very faint.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 0.03f)

    /**
     * The listener is copied to a local first, so the null check and the posted call use the same
     * object; with no listener set, the result is only logged.
     */
    private val mAsrCallback: AsrCallback = object : AsrCallback {
        override fun onAsrResult(taskId: String, content: String, asrResult: AsrResult) {
            LogUtils.d(TAG, "onAsrResult: " + JSON.toJSONString(content))
            val listener = recordVoiceListener
            if (listener != null) {
                MainThreadHelper.runOnMainThread(Runnable { listener.onFinishedRecord(content, taskId) })
            }
        }
    }

    /**
     * The layout must be inflated before initView, because the lazy findViewById lookups need
     * these child views to exist.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.record_view_ty, this)
        initView()
    }

    private fun initView() {
        switchRecordBtnMode(Mode.NORMAL)
        mRecordBtn.setOnTouchListener(makeRecordTouchListener())
        // In ANSWERING the touch listener returns false, so the view's own click handling runs and
        // this handler can stop the answer.
        mRecordBtn.setOnClickListener { v: View? ->
            if (globalMode == Mode.ANSWERING) {
                switchRecordBtnMode(Mode.NORMAL)
                recordVoiceListener?.onStopAnswering()
            }
        }
        registerVoiceCallback()
        showBgCircle()
    }

    /**
     * 创建录音按钮的触摸监听
     */
    private fun makeRecordTouchListener(): OnTouchListener {
        return OnTouchListener { view: View?, event: MotionEvent ->
            LogUtils.d(TAG, "onTouch: $event")
            // Returning false here lets the click listener above handle the tap; in the other
            // modes every event is consumed.
            if (globalMode == Mode.ANSWERING) return@OnTouchListener false
            // Worked out from the downY of the previous press, before ACTION_DOWN updates it.
            moveY = (event.y - downY).toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.y
                    downTimestamp = System.currentTimeMillis()
                    // Without the permission, a request event is posted and no recording starts,
                    // but the press is still tracked below.
                    if (PermissionUtils.lacksPermission(Manifest.permission.RECORD_AUDIO)) {
                        EventBus.getDefault().post(OpenSharePanelEvent("event_request_permission", Manifest.permission.RECORD_AUDIO))
                    } else if (!isRecoding && globalMode != Mode.LISTENING) {
                        if (startRecord()) {
                            isRecoding = true
                            isPressTimeShort = false
                            switchRecordBtnMode(Mode.LISTENING)
                            recordVoiceListener?.onPressDown()
                        }
                    }
                    utTrackVoiceBtn("clkVoiceInputBegin")
                }

                // A cancelled gesture is handled like a lift, so recording cannot be left running.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    utTrackVoiceBtn("clkVoiceInputEnd")
                    if (recordVoiceListener?.isNoneNetwork() == true) {
                        finishRecord() //stop record
                        switchRecordBtnMode(Mode.NORMAL)
                        return@OnTouchListener true
                    } else if (isRecoding && globalMode != Mode.THINKING) {
                        switchRecordBtnMode(Mode.THINKING)
                        //make sure the press down time is long enough
                        if ((System.currentTimeMillis() - downTimestamp) < MIN_INTERVAL_TIME) {
                            isPressTimeShort = true
                            recordVoiceListener?.onPressTooShort()
                            finishRecord()
                            // if press time too short, return to normal mode
                            switchRecordBtnMode(Mode.NORMAL)
                        } else {
                            //stop record after a short delay
                            MainThreadHelper.getMainHandler().postDelayed({ finishRecord() }, 200)
                        }
                    }
                }
            }
            true
        }
    }

    /**
     * Public so the host can set the mode directly, for example ANSWERING while a reply plays, or
     * NORMAL when it ends.
     */
    fun switchRecordBtnMode(mode: Mode) {
        LogUtils.d(TAG, "switchRecordBtnMode: $mode")
        globalMode = mode
        //bg
        mRecordBg.visibility = if (mode == Mode.LISTENING) View.VISIBLE else View.INVISIBLE
        //btn icon
        mRecordBtn.visibility = if (mode == Mode.THINKING) View.INVISIBLE else View.VISIBLE
        //loading
        mLottieLoading.visibility = if (mode == Mode.THINKING) View.VISIBLE else View.INVISIBLE
        when (globalMode) {
            Mode.NORMAL -> {
                mVoiceWave?.apply {
                    changeInputStyle(TYVoiceWave.MODE.INPUT_BOT)
                    changeWaveMode(TYVoiceWave.MODE.WAVE_CHECK)
                }
                mLottieLoading.cancelAnimation()
                mRecordBg.cancelAnimation()
                mRecordBtn.setImageResource(R.drawable.ic_record_micro_blue)
                mRecordBtn.setBackgroundResource(R.drawable.bg_voice_wave_inner_white)

                mStateTV.text = context.getString(R.string.record_long_press_to_ask)
                mTipView?.showTip(context.getString(R.string.voice_state_4))
                // Restarts the faint pulse that is hidden while listening.
                showBgCircle()
            }

            Mode.LISTENING -> {
                mVoiceWave?.apply {
                    changeInputStyle(TYVoiceWave.MODE.INPUT_USER)
                    changeWaveMode(TYVoiceWave.MODE.WAVE_INPUT)
                }

                mLottieLoading.cancelAnimation()
                mRecordBg.playAnimation()

                mRecordBtn.setImageResource(R.drawable.ic_record_micro_white)
                mRecordBtn.setBackgroundResource(R.drawable.bg_voice_wave_inner)

                mStateTV.text = context.getString(R.string.record_loose_stop_ask)
                mTipView?.showTip(context.getString(R.string.voice_state_1))
                // Stops the pulse so the circle stays invisible while the user speaks.
                hideBgCircle()
            }

            Mode.THINKING -> {
                mVoiceWave?.apply {
                    changeInputStyle(TYVoiceWave.MODE.INPUT_BOT)
                    changeWaveMode(TYVoiceWave.MODE.WAVE_CHECK)
                }

                mLottieLoading.playAnimation()
                mRecordBg.cancelAnimation()
                mRecordBtn.setImageResource(R.drawable.ic_record_micro_blue)
                mRecordBtn.setBackgroundResource(R.drawable.bg_voice_wave_inner_white)

                // The countdown text is cleared because recording has ended.
                mStateTV.text = ""
                mTipView?.showTip(context.getString(R.string.voice_state_2))
            }

            Mode.ANSWERING -> {
                mVoiceWave?.apply {
                    changeInputStyle(TYVoiceWave.MODE.INPUT_BOT)
                    changeWaveMode(TYVoiceWave.MODE.WAVE_INPUT)
                }
                mLottieLoading.cancelAnimation()
                mRecordBg.cancelAnimation()

                mRecordBtn.setImageResource(R.drawable.ic_record_stop)
                mRecordBtn.setBackgroundResource(R.drawable.bg_voice_wave_inner)
                mStateTV.text = context.getString(R.string.record_click_stop_answer)
                mTipView?.showTip(context.getString(R.string.voice_state_3))
            }
        }
    }


    fun setVoiceWaveView(view: TYVoiceWave) {
        mVoiceWave = view
    }

    fun setTipView(view: VoiceTipView) {
        mTipView = view
    }

    /**
     * Old update listeners are removed first, so repeated calls do not stack up. Each pass runs
     * 1.5 s up and 1.5 s back down, repeating until hidden or cancelled.
     */
    private fun showBgCircle() {
        animator.duration = 1500L
        animator.removeAllUpdateListeners()
        animator.addUpdateListener { valueAnimator: ValueAnimator? ->
            val value = valueAnimator?.animatedValue as Float
            mBgCircle.alpha= value
        }
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
    }

    /**
     * The animator is paused and alpha is forced to 0; the next showBgCircle calls start, which
     * restarts it from the beginning.
     */
    private fun hideBgCircle(){
        animator.pause()
        mBgCircle.alpha = 0f
    }

    /**
     * Returns true whenever NuiManager reports it is initialized, before the async start has
     * succeeded or failed. A failed start only triggers re-initialization and a message for token
     * or init errors. When the manager is not initialized, it starts initialization, shows a
     * message and returns false, so the button stays in NORMAL.
     */
    private fun startRecord(): Boolean {
        val voiceWave = mVoiceWave
        val tipView = mTipView
        mStateTV.visibility = VISIBLE
        val nm = NuiManager.getInstance()
        if (nm.isInitialized()) {
            NuiManager.getInstance().start(object : NuiManager.StartResultListener {
                override fun onSuccess() {
                }

                override fun onFail(errorCode: Int, msg: String) {
                    //error check
                    val type = NuiError.getErrorType(errorCode)
                    if (type === NuiError.ErrorType.ERR_TOKEN_INVALID || type === NuiError.ErrorType.ERR_INIT) {
                        AppInitializer.initNui()
                        MessageDialogHelper.showMessage(this@TYRecordView.context.getString(R.string.main_input_voice_init))
                    }
                }
            })
            return startCounting()
        }
        AppInitializer.initNui()
        MessageDialogHelper.showMessage(context.getString(R.string.main_input_voice_init))
        return false
    }

    private fun finishRecord() {
        // If called off the main thread, it reposts itself with View.post and returns, so the body
        // always runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post { finishRecord() }
            return
        }
        // Exceptions are caught and printed; if stop throws, isRecoding is not cleared.
        try {
            stopCounting()
            NuiManager.getInstance().stop()
            isRecoding = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startCounting(): Boolean {
        // Each recording gets a new timer that ticks every second up to MAX_INTERVAL_TIME.
        mTimerCount = RecordCountTimer(MAX_INTERVAL_TIME, 1000L)
        mTimerCount?.start()
        return true
    }

    /**
     * Resets the ten-second notice flag and drops the timer reference, so a later start begins
     * fresh.
     */
    private fun stopCounting() {
        firstNotice = true
        mTimerCount?.cancel()
        LogUtils.d(TAG, "stopCounting: release counting $mTimerCount")
        mTimerCount = null
    }


    /**
     * Tags the event with the voice session id stored in shared preferences, under the key c1.
     */
    private fun utTrackVoiceBtn(eventName: String) {
        val args: MutableMap<String, String> = HashMap()
        val current_voice_session_id =
            SharedPreferencesUtils.getString("current_voice_session_id")
        args["c1"] = current_voice_session_id
        UtTracker.trackEvent(context, "Qwen-App-Page-Voice-Chat", eventName, args)
    }

    /**
     * Called from initView and public for the host; release clears the callback again with null.
     */
    fun registerVoiceCallback() {
        NuiManager.getInstance().setAsrCallback(mAsrCallback)
    }

    private inner class RecordCountTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Writes the remaining-time sentence into the TextView and colors its first run of digits.
         * For "8", the span covers just that one character.
         */
        private fun showRemainingText(view: TextView, remain: String) {
            val remaining = "还有 $remain 秒对话将结束"
            val pattern = Pattern.compile("[0-9]+")
            val matcher = pattern.matcher(remaining)
            view.setText(remaining, TextView.BufferType.SPANNABLE)
            val spannableText = view.text as Spannable
            if (matcher.find()) {
                spannableText.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context,R.color.general_color)), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down: 9500 ms gives 9, so the text appears for the final ten
            // or so seconds of the limit.
            val seconds = millisUntilFinished / 1000
            LogUtils.d(TAG, "$this onTick: $seconds")
            if (seconds <= 10) {
                showRemainingText(mStateTV, seconds.toString() + "")
                if (firstNotice) {
                    firstNotice = false
                }
            }
        }

        /**
         * When the time limit runs out, this ends the recording the same way as a normal long
         * release: THINKING, then stop.
         */
        override fun onFinish() {
            LogUtils.d(TAG, "$this onFinish: ")
            switchRecordBtnMode(Mode.THINKING)
            finishRecord()
        }
    }

    fun setRecordListener(listener: RecordVoiceListener) {
        recordVoiceListener = listener
    }


    /**
     * Stops any open recording, cancels the pulse and detaches the ASR callback, so results are no
     * longer sent to this view.
     */
    fun release() {
        finishRecord()
        animator.cancel()
        NuiManager.getInstance().setAsrCallback(null)
    }

    companion object {
        const val TAG = "TYRecordView"
        /**
         * Longest recording in milliseconds, enforced by RecordCountTimer.
         */
        private const val MAX_INTERVAL_TIME = 60000L
        /**
         * Presses shorter than this many milliseconds are reported through onPressTooShort and
         * discarded.
         */
        private const val MIN_INTERVAL_TIME = 500L
        private const val LESS_REMIND_TIME = 10000L
    }
}
