/*
 * Shows a bottom-sheet dialog where the user renames a meeting and picks a summary template, then
 * hands both choices to a DialogActionListener. The dialog has two modes, and the text of the
 * confirm button records which one is active: browse mode ("back to record" / "save") and edit
 * mode ("cancel" / "sure") while the keyboard is up. Keyboard changes arrive from three sources:
 * the KeyboardUtil listener, an inset listener on Android R and newer, and title focus changes.
 * All three feed adjustBottomLayout, which shifts the buttons above the keyboard and swaps the
 * mode. The builder setters are chained before show(), and setTemplateList must come before
 * setMeetingDuration and setSelectedTemplateList, because both of those act on the adapter it
 * creates.
 */
package com.aliyun.tongyi.efficiency.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.efficiency.adapter.RecordTemplateAdapter
import com.aliyun.tongyi.efficiency.idl.TYMeetingConclusionData.TYMeetingTemplate
import com.aliyun.tongyi.extension.getDp
import com.aliyun.tongyi.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.ScreenUtils
import com.aliyun.tongyi.widget.inputview.TYEditText
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil.OnKeyboardShowingListener

import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * The dialog and its listeners are built lazily on first use of bottomDialog, normally in show().
 * The setters that touch views only inflate the layout, so they can run before the dialog exists.
 */
class RecordingConclusionDialog(
    activity: Activity,
    onDismiss: () -> Unit,
) : OnKeyboardShowingListener {

    private val TAG = RecordingConclusionDialog::class.java.simpleName

    /**
     * Last keyboard height seen by the layout listener in adjustBottomLayout, used to act only
     * when the height changes.
     */
    private var lastImeH: Int = 0
    private var templateList: List<TYMeetingTemplate> = listOf()
    private var templateAdapter: RecordTemplateAdapter? = null
    private var meetingName: String? = ""
    /**
     * Template id reported to the listener on save. It starts at 4 until the user picks a
     * template, and setSelectedTemplateList marks the template with this id as selected.
     */
    private var templateSelectId = 4L
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Must be set through setDialogActionListener before either button is pressed in a way that
     * saves, or the lateinit access throws.
     */
    lateinit var dialogActionListener: DialogActionListener
    private val maxLength = 50
    /**
     * True while the icon beside the title shows the close glyph, so a tap on it clears the text
     * instead of starting an edit.
     */
    private var imgShowClose = false
    /**
     * Set by changeBottomLayoutIfTitleSaved so the next keyboard-close pass keeps the edited title
     * instead of reverting to meetingName. That pass then resets it.
     */
    private var isTitleSaved = false
    /**
     * Becomes true once a title save has been requested in this dialog, and is reported as c1 in
     * the confirm click event.
     */
    private var isNameModify = false
    internal val context: Activity = activity

    private val mView: View by lazy(LazyThreadSafetyMode.NONE) {
        LayoutInflater.from(context).inflate(R.layout.dialog_meeting_conclusion_layout, null, false)
    }
    private val rootLayout: ConstraintLayout by lazy(LazyThreadSafetyMode.NONE) {
        mView.findViewById(R.id.root_layout)
    }
    private val title: TextView by lazy(LazyThreadSafetyMode.NONE) {
        mView.findViewById(R.id.summary_title)
    }
    private val etTitle: TYEditText by lazy(LazyThreadSafetyMode.NONE) {
        mView.findViewById(R.id.summary_et)
    }
    private val inputImg: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        mView.findViewById(R.id.input_edit_iv)
    }
    private val bottomLayout: LinearLayout by lazy(LazyThreadSafetyMode.NONE) {
        mView.findViewById(R.id.bottom_layout)
    }
    private val btnConclusion: TextView by lazy(LazyThreadSafetyMode.NONE) {
        mView.findViewById(R.id.btn_conclusion)
    }
    private val btnCancel: TextView by lazy(LazyThreadSafetyMode.NONE) {
        mView.findViewById(R.id.btn_cancel)
    }
    private val meetingTemplateRv: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        mView.findViewById(R.id.meeting_template_rv)
    }
    private val scrollView: NestedScrollView by lazy(LazyThreadSafetyMode.NONE) {
        mView.findViewById(R.id.scrollview)
    }

    /**
     * Cancel and outside touches are disabled, and the back key's ACTION_UP is consumed, so the
     * dialog closes only through dismiss().
     */
    private val bottomDialog: Dialog by lazy(LazyThreadSafetyMode.NONE) {
        Dialog(activity, R.style.CommonBottomSheetStyle).apply {
            setContentView(mView)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
            // Detaches the keyboard listener and the inset listener, so neither can fire on views
            // of a dismissed dialog, then notifies the owner.
            setOnDismissListener {
                KeyboardUtil.detach(this@RecordingConclusionDialog.context, globalLayoutListener)
                globalLayoutListener = null
                window?.decorView?.apply {
                    setOnApplyWindowInsetsListener(null)
                }
                onDismiss.invoke()
            }
            window?.apply {
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.PopupAnimation)
                val params = attributes as WindowManager.LayoutParams
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                // The sheet takes 80% of the real screen height. For example, a 2400 px tall
                // window gives 1920 px.
                params.height = (getRealScreenH(activity) * 0.8).toInt()
                params.dimAmount = 0.5f
                attributes = params
                setBackgroundDrawableResource(R.color.transparent)
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }

            window?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On Android R and newer, window insets give a second keyboard signal. With a
                    // 2400 px screen, an IME inset above 360 px counts as open. The root is also
                    // padded by the navigation bar height so the buttons stay clear of it.
                    decorView?.setOnApplyWindowInsetsListener { v, insets ->
                        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                        val navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                        // 底部留出导航栏高度
                        rootLayout.setPadding(0,0,0,navBarHeight)
                        // 键盘高度超过屏幕高度 15% 视为弹出
                        val isKeyboardVisible = imeInsets.bottom > ScreenUtils.getScreenRealHeight(this@RecordingConclusionDialog.context) * 0.15
                        if (isKeyboardVisible) {
                            adjustBottomLayout(true)
                        }else{
                            adjustBottomLayout(false)
                        }
                        insets
                    }
                }
            }
            // Starts in browse mode with 52dp buttons and registers this object to get
            // onKeyboardShowing callbacks.
            updateBtnHeight(false)
            globalLayoutListener = KeyboardUtil.attach(this@RecordingConclusionDialog.context, null, this@RecordingConclusionDialog)

            // Gaining focus enters edit mode once the keyboard is tall enough, and losing focus
            // returns to browse mode and reverts an unsaved title.
            etTitle.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    etTitle.setBackgroundResource(R.drawable.edittext_focused)
                    adjustBottomLayout(true)
                } else {
                    adjustBottomLayout(false)
                }
            }

            // The filter caps input at 50 characters, so the error background set below appears
            // exactly when the text reaches that cap.
            etTitle.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            etTitle.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let {
                        if (s.length > maxLength - 1) {
                            etTitle.setBackgroundResource(R.drawable.edittext_input_err)
                        } else {
                            etTitle.setBackgroundResource(R.drawable.edittext_focused)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            etTitle.setOnClickListener {
                titleInputEdit()
            }

            // In edit mode the icon clears the title and restores the hint. Otherwise it starts
            // editing and puts the caret at the end.
            inputImg.setOnClickListener {
                if (imgShowClose){
                    etTitle.setText("")
                    etTitle.apply {
                        hint = context.getString(R.string.record_input_meeting_name_hint)
                        setHintTextColor(ContextCompat.getColor(context, R.color.darkest_purple_20))
                    }
                }else{
                    titleInputEdit()
                    etTitle.setSelection(etTitle.length())
                }
            }

            // The button label tells the modes apart. In edit mode, cancel discards the edit by
            // restoring meetingName and hiding the keyboard. In browse mode it closes the dialog.
            btnCancel.setOnClickListener {
                if (btnConclusion.text == this@RecordingConclusionDialog.context.getString(R.string.action_sure)) {
                    etTitle.apply {
                        clearFocus()
                        setText(meetingName)
                        setBackgroundResource(R.drawable.edittext_unfocused)
                    }
                    imgShowClose = false
                    inputImg.setImageResource(R.drawable.icon_input_edit)
                    KeyboardUtil.hideKeyboard(etTitle)
                } else {
                    this@RecordingConclusionDialog.dismiss()
                }
            }

            // In edit mode, a blank or invalid title only turns the field red. A valid one is sent
            // to saveTitle, and the dialog leaves edit mode only when the owner calls
            // changeBottomLayoutIfTitleSaved. In browse mode, the selected template is reported
            // and passed to saveMeetingTemplate.
            btnConclusion.onDebounceClick {
                if (btnConclusion.text == this@RecordingConclusionDialog.context.getString(R.string.action_sure)) {
                    if(etTitle.text.toString().trim().isEmpty()){
                        etTitle.setBackgroundResource(R.drawable.edittext_input_err)
                        return@onDebounceClick
                    }
                    if(!isInputValid(etTitle.text.toString())){
                        etTitle.setBackgroundResource(R.drawable.edittext_input_err)
                        return@onDebounceClick
                    }else{
                        dialogActionListener.saveTitle(etTitle.text.toString())
                        isNameModify = true
                    }
                } else {
                    // c1 is "1" if a title save was requested during this dialog, otherwise "2",
                    // and c2 carries the chosen template id.
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.record_transcription_summary_setting.confirm.clk",
                        "record_transcription_summary_setting",
                        "record_transcription_summary_setting_confirm_clk",
                        mapOf(
                            // 是否修改标题
                            "c1" to (if (isNameModify) "1" else "2"),
                            // 模板id
                            "c2" to "$templateSelectId",
                            "c3" to "",
                            "c4" to "",
                        )
                    )
                    dialogActionListener.saveMeetingTemplate(templateSelectId)
                }
            }
        }
    }

    /**
     * On R and newer this is the height of the activity window's current bounds. Older versions
     * read the display's real metrics, which include system bars.
     */
    internal fun getRealScreenH(activity: Activity): Int{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics: WindowMetrics = activity.windowManager.getCurrentWindowMetrics()
            return metrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }
    }

    /**
     * Focuses the title and opens the keyboard. The mode switch itself happens later, in
     * adjustBottomLayout, once the keyboard has appeared.
     */
    internal fun titleInputEdit() {
        etTitle.requestFocus()
        KeyboardUtil.showKeyboard(etTitle)
        etTitle.apply {
            hint = context.getString(R.string.record_input_meeting_name_hint)
            setHintTextColor(ContextCompat.getColor(context, R.color.darkest_purple_20))
            setBackgroundResource(R.drawable.edittext_focused)
        }
        inputImg.setImageResource(R.drawable.icon_black_close)
    }

    /**
     * Rejects a title containing any listed symbol after trimming. For example, "Weekly #3" fails
     * and "Weekly 3" passes. Letters, digits, spaces and other characters are allowed.
     */
    internal fun isInputValid(input: String): Boolean {
        val regexPattern = Regex("([!@#$%^&*()+={}|\\[\\];\"'<>?~])")
        return !regexPattern.containsMatchIn(input.trim())
    }

    fun show(activity: Activity) {
        // Skips showing when the activity is finishing, since a dialog cannot attach to a window
        // that is going away.
        if (!activity.isFinishing) {
            bottomDialog.show()
        }
    }

    fun dismiss() = bottomDialog.dismiss()

    /**
     * Resetting lastImeH to 0 makes the next layout pass see a height change, so the bottom layout
     * is shifted again even if the keyboard height is the same as last time.
     */
    override fun onKeyboardShowing(isShowing: Boolean) {
        if (isShowing) {
            lastImeH = 0
            adjustBottomLayout(true)
        }else{
            adjustBottomLayout(false)
        }
    }

    /**
     * Opening does not act at once. It registers a layout listener that waits until the keyboard
     * is measured above 15% of screen height, then switches to edit mode and removes itself.
     * Closing acts immediately and restores browse mode.
     */
    private fun adjustBottomLayout(isKeyboardOpen: Boolean) {
        if (isKeyboardOpen) {
            val rootView: View = context.findViewById(android.R.id.content)
            rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val imeH = KeyboardUtil.getKeyboardHeight(context)
                    // A new height above the threshold applies edit mode. A height equal to the
                    // last one but above the threshold means the keyboard is already handled, so
                    // the listener just removes itself.
                    if (imeH != lastImeH) {
                        if (imeH > ScreenUtils.getScreenRealHeight(context) * 0.15) {
                            // Moves the button bar up by the keyboard height, for example 900 px,
                            // so it sits directly above the keyboard.
                            bottomLayout.translationY = -imeH.toFloat()
                            btnCancel.text = context.getString(R.string.action_cancel)
                            btnConclusion.text = context.getString(R.string.action_sure)
                            updateBtnHeight(true)
                            imgShowClose = true
                            inputImg.setImageResource(R.drawable.icon_black_close)

                            bottomLayout.requestLayout()
                            rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    } else if (imeH > ScreenUtils.getScreenRealHeight(context) * 0.15) {
                        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    lastImeH = imeH
                }
            })
        } else {
            bottomLayout.translationY = 0F
            etTitle.clearFocus()
            // An unsaved edit is thrown away here. The saved flag is consumed so that it covers
            // only this one close.
            if (!isTitleSaved) {
                etTitle.setText(meetingName)
            }
            isTitleSaved = false
            etTitle.setBackgroundResource(R.drawable.edittext_unfocused)
            imgShowClose = false
            inputImg.setImageResource(R.drawable.icon_input_edit)
            btnCancel.text = context.getString(R.string.back_to_record)
            btnConclusion.text = context.getString(R.string.action_save)
            updateBtnHeight(false)

            bottomLayout.requestLayout()
        }
    }

    /**
     * Buttons are 40dp in edit mode and 52dp in browse mode. Reassigning the same params object is
     * what makes the view lay out again with the new height.
     */
    private fun updateBtnHeight(isInputting: Boolean){
        btnConclusion.layoutParams.height = if(isInputting) 40.getDp() else 52.getDp()
        btnConclusion.layoutParams = btnConclusion.layoutParams
        btnCancel.layoutParams.height = if(isInputting) 40.getDp() else 52.getDp()
        btnCancel.layoutParams = btnCancel.layoutParams
    }

    fun setDialogActionListener(dialogActionListener: DialogActionListener): RecordingConclusionDialog {
        this.dialogActionListener = dialogActionListener
        return this
    }

    /**
     * Stores the name used to revert unsaved edits, and shows it in the field.
     */
    fun setMeetingTitle(meetingName: String): RecordingConclusionDialog {
        this.meetingName = meetingName
        etTitle.setText(meetingName)
        return this
    }

    fun setMeetingDuration(time: String): RecordingConclusionDialog {
        // Has no effect unless setTemplateList has already created the adapter.
        templateAdapter?.setMeetingTime(time)
        return this
    }

    /**
     * Called by the owner after a saveTitle attempt. On success the current text becomes the new
     * meetingName and the field leaves edit styling. On failure it only clears isTitleSaved, so
     * the next close reverts the text.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun changeBottomLayoutIfTitleSaved(success: Boolean) {
        this.isTitleSaved = success
        if (success) {
            etTitle.apply {
                clearFocus()
                setText(getText().toString())
                setBackgroundResource(R.drawable.edittext_unfocused)
            }
            meetingName = etTitle.text.toString()
            imgShowClose = false
            inputImg.setImageResource(R.drawable.icon_input_edit)
            KeyboardUtil.hideKeyboard(etTitle)
        }
    }

    fun setTemplateList(templateRemoteList: List<TYMeetingTemplate>): RecordingConclusionDialog {
        templateList = templateRemoteList
        // Adds 20dp side margins and 6dp above and below each item, giving a 12dp gap between
        // neighbours. The first item gets no top offset and the last no bottom offset, judged by
        // the current templateList size.
        meetingTemplateRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION) {
                    return
                }
                outRect.left = 20.getDp()
                outRect.right = 20.getDp()
                outRect.top = if (position == 0) 0 else 6.getDp()
                outRect.bottom = if (position == templateList.size - 1) 0 else 6.getDp()
                log("getItemOffsets: position=$position, templateList.size=${templateList.size}, outRect=$outRect")
            }
        })
        meetingTemplateRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        templateAdapter = RecordTemplateAdapter(context, templateList).apply {
            setOnItemClickListener(object : RecordTemplateAdapter.OnItemClickListener {
                // Stores whatever id the adapter reports for the tapped position and moves the
                // adapter's selection there.
                override fun onItemSelected(position: Int) {
                    templateAdapter?.let {
                        templateSelectId = it.getItemId(position)
                        it.setSelectedTemplatePos(position)
                    }
                }
            })
        }
        meetingTemplateRv.adapter = templateAdapter
        return this
    }

    /**
     * Marks only the template whose id equals templateSelectId as selected and clears all others.
     * If no id matches, nothing is selected and the id is kept. An empty list is left untouched.
     */
    fun setSelectedTemplateList(): RecordingConclusionDialog {
        if (templateList.isNotEmpty()) {
            templateList.size.let {
                for (i in 0 until it) {
                    if (templateList[i].templateId == templateSelectId) {
                        templateList[i].isSelected = true
                        templateSelectId = templateList[i].templateId
                        templateAdapter?.setSelectedTemplatePos(i)
                    } else {
                        templateList[i].isSelected = false
                    }
                }
            }
        }
        return this
    }

    interface DialogActionListener {
        fun saveTitle(meetingName: String)
        fun saveMeetingTemplate(templateId: Long)
    }

    private fun log(msg: String) {
        TLogger.debug("RecordingConclusionDialog", msg)
    }

    companion object {
        const val TEMPLATE_SUB_CARD_FULL_SUMMARY = "fullSummary"
        const val TEMPLATE_SUB_CARD_GENERAL_MEETING_BASIC_INFO = "generalMeetingBasicInfo"
        const val TEMPLATE_TYPE_GENERAL_MEETING = "generalMeeting"
    }
}
