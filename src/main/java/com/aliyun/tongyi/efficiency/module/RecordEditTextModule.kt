/*
 * Drives an inline meeting-name editor: it inflates the edit layout, fills it with the stored
 * meeting name from RecordingActivityDataManager, and copies focus changes and typed text into a
 * MutableStateFlow of RecordEditState. A collector on that flow redraws the character counter and
 * switches the counter colour and field background according to the state's validity check. The
 * host calls onCreateView and then onViewCreated, so that the listeners and the collector attach
 * to the inflated view. Pressing Done or Enter on the keyboard calls the host's confirmAction
 * rather than confirm directly.
 */
package com.aliyun.tongyi.efficiency.module

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutRecordEditNameModuleBinding
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.efficiency.viewmodel.ModifyMeetingNameParam
import com.aliyun.tongyi.efficiency.viewmodel.RecordingViewModel
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.DefaultTextWatcher
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class RecordEditTextModule(private val param: RecordEditTextModuleParam) {

    /**
     * Inflated on first access with the param's context. onCreateView returns its root, so all
     * later uses of binding refer to that one inflated layout.
     */
    internal val binding by lazy {
        LayoutRecordEditNameModuleBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Coroutines launched here follow the param's lifecycle owner, and uncaught exceptions in them
     * are only logged, not rethrown.
     */
    private val lifecycleScope by lazy {
        param.minScopeOwner.lifecycleScope + CoroutineExceptionHandler { _, exception ->
            log("CoroutineExceptionHandler: catch throwable, t=${exception.message}")
        }
    }

    companion object {
        /**
         * Used here only as the denominator of the counter label, such as "12/50".
         */
        const val MAX_LENGTH = 50
    }

    private val mutableStateFlow by lazy {
        MutableStateFlow(RecordEditState())
    }

    val stateFlow: StateFlow<RecordEditState> = mutableStateFlow

    internal val context: Context
        get() = param.context

    private val recordingVM by lazy {
        // Scoped to the activity, so the module gets the same RecordingViewModel instance as
        // anything else using that activity's ViewModelProvider.
        ViewModelProvider(param.activity)[RecordingViewModel::class.java]
    }

    private val state: RecordEditState
        get() = stateFlow.value

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    fun onCreateView(): View {
        return binding.root
    }

    fun onViewCreated() {
        initView()
        initObserver()
    }

    fun confirm() {
        val binding = binding
        val state = state
        val newMeetingName = binding.editText.text
        // Nothing is saved when the current state fails its validity check. The text is read from
        // the view before this check.
        if (!state.isInputtingNameValid()) {
            return
        }
        // The rename runs asynchronously, so confirm returns before the save finishes. Only a
        // failed save is reported to the user, as a snackbar.
        lifecycleScope.launch {
            val success = recordingVM.modifyMeetingName(
                ModifyMeetingNameParam(newMeetingName.toString(), RecordingActivityDataManager.recordId, RecordingActivityDataManager.transId)
            )
            if (!success) {
                val text = param.context.resources.getString(R.string.save_failed)
                KAliyunUI.showSnackBar(context, text)
            }
        }
    }

    /**
     * Drops focus and restores the stored meeting name. The text watcher then carries that name
     * back into the state.
     */
    fun cancel() {
        val editText = binding.editText
        editText.clearFocus()
        editText.setText(RecordingActivityDataManager.state.meetingName)
    }

    private fun initView() {
        val binding = binding
        val editText = binding.editText
        // An IME Done action or a hardware Enter key-down counts as confirming. Returning true
        // consumes the event, and any other action is left to the default handling.
        editText.setOnEditorActionListener { v, actionId, event ->
            val doConfirm = if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                true
            } else {
                false
            }
            if (doConfirm) {
                param.confirmAction.invoke()
            }
            return@setOnEditorActionListener doConfirm
        }
        editText.setOnFocusChangeListener { v, focus ->
            // the focus flag is the state's first field
            mutableStateFlow.update {
                it.copy(focus)
            }
        }
        // Each text change replaces inputtingName in the state. A null sequence leaves the state
        // unchanged.
        editText.addTextChangedListener(object : DefaultTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (s == null) {
                    return
                }
                log("onTextChanged: s=$s")
                mutableStateFlow.update {
                    it.copy(inputtingName = s.toString())
                }
            }
        })
        // The name is set after the watcher is attached, so the stored name also reaches the
        // state. The cursor is then placed at the end of the text.
        editText.setText(RecordingActivityDataManager.state.meetingName)
        editText.setSelection(editText.length())
        // The keyboard request is posted to the main looper with a 200 ms delay rather than made
        // immediately.
        mainHandler.postDelayed({
            KeyboardUtil.showKeyboard(editText)
        }, 200)
    }

    @SuppressLint("SetTextI18n")
    private fun initObserver() {
        lifecycleScope.launch {
            // Each distinct state redraws the counter and the field style. This equality filter
            // gives the same result as StateFlow's own conflation of equal values.
            stateFlow.distinctUntilChanged { old, new -> old == new }
                .collect {
                    log("stateFlow observer: state=$it")
                    val validName = it.inputtingName
                    run {
                        val tvTextCounter = binding.textCount
                        // Shows the current length over MAX_LENGTH, so seven typed characters give
                        // "7/50".
                        tvTextCounter.text = "${validName.length}/$MAX_LENGTH"
                        val valid = it.isInputtingNameValid()
                        // A valid name gets the disabled text colour and the normal background. An
                        // invalid name gets red counter text and the warning background.
                        tvTextCounter.setTextColor(ContextCompat.getColor(context, if (valid) R.color.text_disabled else R.color.red))
                        binding.editText.setBackgroundResource(if (valid) R.drawable.bg_record_edit_text else R.drawable.bg_record_edit_text_warning)
                    }
                }
        }
    }

    internal fun log(msg: String) {
        TLogger.debug("RecordEditNameModule", msg)
    }
}
