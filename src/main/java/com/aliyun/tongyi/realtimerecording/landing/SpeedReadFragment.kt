/*
 * Runs a bottom-sheet panel where the user picks a local audio or video file or types a web
 * address, chooses a source and target language, and then starts a speed-read transcription
 * request. A picked file goes from the Activity Result launcher through initVariable into
 * uploadData. There an OSSSpeedReadUpdate task uploads it and reports progress and results back
 * through a listener, which drives fileLoadingStatus and the file row. A typed address builds
 * fileMetaData directly in the text watcher. The start button copies the current language choices
 * into fileMetaData's tag and POSTs it as JSON. dismiss reads fileLoadingStatus to decide whether
 * leaving must be confirmed first.
 */
package com.aliyun.tongyi.realtimerecording.landing

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.icu.lang.UCharacter
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.utils.AssistantSelectAudioFileUtil
import com.aliyun.tongyi.databinding.FragmentSpeedReadBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.router.RouterH5Utils
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.uikit.widget.dialog.CommonBottomDialog
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSSpeedReadUpdate
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.io.Serializable

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SpeedReadFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentSpeedReadBinding

    /**
     * The upload that is in flight. It is cancelled before a new upload starts, when the file is
     * deleted, and when the sheet is dismissed.
     */
    private var voiceUploadTask: OSSSpeedReadUpdate? = null
    /**
     * Non-null while the spinner is running. showLoading checks it so a second animator is not
     * stacked on the same view, and hideLoading resets it to null.
     */
    private var rotationAnimator: ObjectAnimator? = null

    /**
     * Pending throttled progress update. Each new progress report cancels the previous job, so
     * only the last report within 100 ms reaches the view.
     */
    private var job: Job? = null

    private var isTimerStart = false
    /**
     * Request body for the start button. Null means the button is faded and its click does
     * nothing. It is set by the address watcher and cleared on delete, on a new upload and on
     * dismiss.
     */
    internal var fileMetaData: FileMetaData? = null
    /**
     * Action deferred until the sheet is really gone, run from onDismiss. The leave-confirmation
     * callbacks that keep the sheet open clear it, so it cannot fire on a later close.
     */
    private var runAfterDismiss: Runnable? = null

    // 数据字段
    private var sourceLang: String = "cn"
    /**
     * "none" means no translation. applyLatestTag turns it into translateSwitch 0 and
     * transTargetValue 0.
     */
    private var targetLang: String = "none"
    /**
     * Only set here, so roleSplitNum is always sent as 0. False would have sent -1.
     */
    private var distinguishSpeaker = true

    // 状态
    private var selectorStatus = SelectorStatus.INITIAL
    /**
     * Read by dismiss to choose between closing at once and asking first. It is written only
     * inside the posted block of handleFileLoadingStatus.
     */
    internal var fileLoadingStatus = FileLoadingStatus.IDLE


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached to the container here because the dialog machinery attaches it.
        binding = FragmentSpeedReadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Transparent, undimmed window. Adjust-resize lets the keyboard for the address field push the
     * sheet up, and outside taps do not cancel it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setDimAmount(0f)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the sheet is expanded and locked again each time it becomes
        // visible.
        resetDialogHeight()
    }

    /**
     * Switches a language chip between the selected style (theme text colour and selected
     * background) and the unselected style.
     */
    private fun handleTextView(textView: TextView, active: Boolean) {
        if (active) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_theme))
            textView.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_ratio_light_selected_v2
            )
        } else {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary))
            textView.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_input_view_scene_button_unselected_v2
            )
        }
    }

    /**
     * Only the look changes here. The start click itself checks fileMetaData. Example: null gives
     * alpha 0.3, non-null gives 1, faded over animationTime.
     */
    internal fun handleFileReady() {
        val enabled = fileMetaData != null
        binding.startBtn.animate().alpha(if (enabled) 1f else 0.3f)
            .setDuration(animationTime).start()
    }

    /**
     * Exactly one of the menu, the address entry and the file row is visible. Entering URL mode
     * clears the field, and through the watcher this also sets fileMetaData to null; it then
     * focuses the field and opens the keyboard.
     */
    private fun handleFileStatus(status: SelectorStatus) {
        when (status) {
            SelectorStatus.INITIAL -> {
                binding.bottomMenu.visibility = View.VISIBLE
                binding.urlSelector.visibility = View.GONE
                binding.fileResult.visibility = View.GONE
            }

            SelectorStatus.URL -> {
                binding.bottomMenu.visibility = View.GONE
                binding.urlSelector.visibility = View.VISIBLE
                binding.fileResult.visibility = View.GONE
                binding.urlUploader.setText("")
                binding.urlUploader.requestFocus()
                KeyboardUtil.showKeyboard(binding.urlUploader)
            }

            SelectorStatus.FILE -> {
                binding.bottomMenu.visibility = View.GONE
                binding.urlSelector.visibility = View.GONE
                binding.fileResult.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Highlights the chosen source chip and shows only the targets allowed for it. Example: "en"
     * keeps none and cn visible and hides ja and en. The source click handlers reset targetLang
     * when its chip becomes hidden, so a hidden target never stays selected. An unknown code
     * leaves the target visibility unchanged.
     */
    private fun handleSourceLanguage(sourceLang: String) {
        handleTextView(binding.langCn, sourceLang == "cn")
        handleTextView(binding.langEn, sourceLang == "en")
        handleTextView(binding.langYue, sourceLang == "yue")
        handleTextView(binding.langJa, sourceLang == "ja")
        handleTextView(binding.langFree, sourceLang == "fspk")

        when (sourceLang) {
            "cn" -> {
                binding.langTargetNone.visibility = View.VISIBLE
                binding.langTargetCn.visibility = View.GONE
                binding.langTargetJa.visibility = View.VISIBLE
                binding.langTargetEn.visibility = View.VISIBLE
            }

            "yue" -> {
                binding.langTargetNone.visibility = View.VISIBLE
                binding.langTargetCn.visibility = View.GONE
                binding.langTargetJa.visibility = View.GONE
                binding.langTargetEn.visibility = View.GONE
            }

            "en" -> {
                binding.langTargetNone.visibility = View.VISIBLE
                binding.langTargetCn.visibility = View.VISIBLE
                binding.langTargetJa.visibility = View.GONE
                binding.langTargetEn.visibility = View.GONE
            }

            "ja" -> {
                binding.langTargetNone.visibility = View.VISIBLE
                binding.langTargetCn.visibility = View.VISIBLE
                binding.langTargetJa.visibility = View.GONE
                binding.langTargetEn.visibility = View.GONE
            }

            "fspk" -> {
                binding.langTargetNone.visibility = View.VISIBLE
                binding.langTargetCn.visibility = View.VISIBLE
                binding.langTargetJa.visibility = View.GONE
                binding.langTargetEn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A value outside the four codes leaves every target chip unselected.
     */
    private fun handleTargetLanguage(targetLang: String) {
        handleTextView(binding.langTargetNone, targetLang == "none")
        handleTextView(binding.langTargetCn, targetLang == "cn")
        handleTextView(binding.langTargetJa, targetLang == "ja")
        handleTextView(binding.langTargetEn, targetLang == "en")
    }

    /**
     * Finds the material sheet container, expands it, sizes it to its content and disables
     * dragging. Together with setCanceledOnTouchOutside(false), this keeps the sheet from being
     * swiped away.
     */
    private fun resetDialogHeight() {
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val bottomSheet = dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = false
                it.requestLayout()
            }
        }
    }

    /**
     * Greys the tip sentence, then styles the phrase found in it as a theme-coloured link without
     * underline. Tapping the link fades in bottomTip and shows the hintHover overlay, but only if
     * the tip is not already visible.
     */
    private fun setupComplianceText(textView: TextView) {
        val font = "一次支持添加1个网址，请确保添加网址符合合规要求"
        val spannableString = SpannableString(font)
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_disabled
                )
            ), 0, font.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val text = "合规要求"
        // The phrase is a literal part of font, so indexOf finds it and the span range is valid.
        val startIndex = font.indexOf(text)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (binding.bottomTip.visibility != View.VISIBLE) {
                    binding.bottomTip.visibility = View.VISIBLE
                    binding.bottomTip.alpha = 0f
                    // Clearing the listener matters because the animator keeps listeners. Without
                    // it, the GONE listener left by hideTint would hide the tip again when this
                    // fade-in ends.
                    binding.bottomTip.animate().alpha(1f).setDuration(animationTime)
                        .setListener(null).start()
                    binding.hintHover.visibility = View.VISIBLE
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(requireContext(), R.color.text_theme)
            }
        }, startIndex, startIndex + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = spannableString
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. The transparent
        // highlight removes the tap flash.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    /**
     * Returns the panel to its initial menu, cancels the upload and resets the status to IDLE. A
     * FAIL reported by the cancelled task after this reset is dropped by the IDLE-to-FAIL guard in
     * handleFileLoadingStatus.
     */
    internal fun realDeleteFile() {
        selectorStatus = SelectorStatus.INITIAL
        handleFileStatus(selectorStatus)
        voiceUploadTask?.cancel()
        handleFileLoadingStatus(FileLoadingStatus.IDLE)
        binding.recordBtnContainer.visibility = View.GONE
        binding.recordBtnContainer.requestLayout()
        fileMetaData = null
        handleFileReady()
    }

    /**
     * Copies the panel's current choices into the tag just before sending, since the tag may have
     * been built before the user changed languages. Example: targetLang "en" gives translateSwitch
     * 1 and transTargetValue 2, while "none" gives 0 and 0.
     */
    private fun applyLatestTag(tag: Tag) {
        tag.lang = sourceLang
        tag.roleSplitNum = if (distinguishSpeaker) 0 else -1
        tag.translateSwitch = if (targetLang == "none") 0 else 1
        tag.transTargetValue = when (targetLang) {
            "ja" -> 5
            "cn" -> 1
            "en" -> 2
            else -> 0
        }
    }

    /**
     * The overlay disappears at once, but the tip only becomes GONE when its fade ends. Until then
     * the link click sees it as visible and does nothing.
     */
    private fun hideTint() {
        binding.hintHover.visibility = View.GONE
        binding.bottomTip.animate().alpha(0f).setDuration(animationTime)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.bottomTip.visibility = View.GONE
                }
            }).start()
    }


    /**
     * When a file has been uploaded or is still uploading, asks before closing. The cancel
     * callback performs the real dismiss. Confirm and closing the popup keep the sheet open and
     * drop runAfterDismiss, so a pending "more" navigation does not fire later. IDLE and FAIL
     * close at once.
     */
    override fun dismiss() {
        val dialogListener = object : CommonBottomDialog.IListener {

            override fun onShowPopup() {
                super.onShowPopup()
            }

            override fun onClickConfirm(dialog: CommonBottomDialog) {
                runAfterDismiss = null
            }

            override fun onClickCancel(dialog: CommonBottomDialog) {
                super@SpeedReadFragment.dismiss()
            }

            override fun onDismissPopup() {
                runAfterDismiss = null
            }
        }
        when (fileLoadingStatus) {
            // 上传完成
            FileLoadingStatus.SUCCESS -> {
                CommonBottomDialog.newInstance(
                    requireContext(),
                    "离开将清除附件，是否要离开？",
                    "离开",
                    "返回",
                    dialogListener,
                ).show()
            }
            // 文档上传中
            FileLoadingStatus.UPLOADING -> {
                CommonBottomDialog.newInstance(
                    requireContext(),
                    "有文档还在上传中，离开上传将终止，是否要离开？",
                    "离开",
                    "再等等",
                    dialogListener,
                ).show()
            }

            else -> super.dismiss()
        }
    }

    /**
     * The initial state is rendered before the listeners are attached, so the chips, the file area
     * and the start button match the field defaults.
     */
    private fun initView() {
        // 父布局背景透明
        (binding.root.parent as? View)?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.transparent
            )
        )

        // 合规提示
        setupComplianceText(binding.tvTip)
        // Both the close icon and a tap on the overlay hide the tip.
        binding.tipClose.onDebounceClick { hideTint() }
        binding.hintHover.onDebounceClick { hideTint() }

        // 初始化语言
        handleSourceLanguage(sourceLang)
        handleTargetLanguage(targetLang)
        handleFileStatus(selectorStatus)

        // 初始化开始按钮状态
        handleFileReady()


        // 关闭当前面板
        binding.closeBtn.setOnClickListener {
            dismiss()
        }

        // 点击更多
        binding.moreRecords.setOnClickListener {
            // 延期执行
            runAfterDismiss = Runnable {
                RouterUtils.routerNavigator(requireContext(), RouterH5Utils.getSpeedReadingUrl())
            }
            dismiss()
        }

        binding.langCn.onDebounceClick {
            sourceLang = "cn"
            // A Chinese source hides the Chinese target, so a Chinese target falls back to "none".
            if (targetLang == "cn") targetLang = "none"
            handleSourceLanguage(sourceLang)
            handleTargetLanguage(targetLang)
        }

        binding.langEn.onDebounceClick {
            sourceLang = "en"
            // Japanese and English targets are hidden for an English source.
            if (targetLang == "ja" || targetLang == "en") targetLang = "none"
            handleSourceLanguage(sourceLang)
            handleTargetLanguage(targetLang)
        }
        binding.langJa.onDebounceClick {
            sourceLang = "ja"
            if (targetLang == "ja" || targetLang == "en") targetLang = "none"
            handleSourceLanguage(sourceLang)
            handleTargetLanguage(targetLang)
        }
        binding.langYue.onDebounceClick {
            sourceLang = "yue"
            // Cantonese allows only "none", so the target is reset unconditionally.
            targetLang = "none"
            handleSourceLanguage(sourceLang)
            handleTargetLanguage(targetLang)
        }
        binding.langFree.onDebounceClick {
            sourceLang = "fspk"
            // Free-speaker mode hides only the Japanese target.
            if (targetLang == "ja") targetLang = "none"
            handleSourceLanguage(sourceLang)
            handleTargetLanguage(targetLang)
        }

        binding.langTargetNone.onDebounceClick {
            targetLang = "none"
            handleTargetLanguage(targetLang)
        }

        binding.langTargetCn.onDebounceClick {
            targetLang = "cn"
            handleTargetLanguage(targetLang)
        }

        binding.langTargetJa.onDebounceClick {
            targetLang = "ja"
            handleTargetLanguage(targetLang)
        }

        binding.langTargetEn.onDebounceClick {
            targetLang = "en"
            handleTargetLanguage(targetLang)
        }

        binding.btnUploadUrl.onDebounceClick {
            selectorStatus = SelectorStatus.URL
            handleFileStatus(selectorStatus)
        }

        binding.btnUploadFile.onDebounceClick {
            // The picker result comes back through pickFileForResult.
            AssistantSelectAudioFileUtil.selectSpeedReadPanelFile(requireContext(), pickFileForResult)
        }

        binding.ivDelete.onDebounceClick {
            CommonBottomDialog.newInstance(
                requireContext(),
                "确定清除附件？",
                "清除",
                "再想想",
                DeleteFileDialogListener(this@SpeedReadFragment)
            ).show()
        }

        // Clearing the field also clears fileMetaData through the watcher, so the start button
        // fades again.
        binding.tvCancel.onDebounceClick {
            // 隐藏提示框
            binding.bottomTip.visibility = View.GONE
            // 隐藏软键盘
            KeyboardUtil.hideKeyboard(binding.urlUploader)
            selectorStatus = SelectorStatus.INITIAL
            handleFileStatus(selectorStatus)
            binding.urlUploader.setText("")
        }

        binding.startBtn.setOnClickListener {
            // Without metadata the click does nothing. Otherwise the refreshed metadata is
            // serialised with fastjson and POSTed, and SpeedReadStartCallback handles the
            // response.
            fileMetaData?.let {
                // 手动刷新tag
                it.tag?.let { tag -> applyLatestTag(tag) }

                TLogger.debug("SpeedReadFragment", "启动转写，入参: ${JSON.toJSONString(it)}")
                ApiCaller.getInstance().callApiAsync(
                    OSSConst.API_SPEED_READ_TRANS,
                    "POST",
                    JSON.toJSONString(it),
                    SpeedReadStartCallback(this)
                )
            }
        }

        binding.urlUploader.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Rebuilds the metadata on every edit. Example: "abc" fails the address check, so
            // fileMetaData becomes null and the button fades. A valid address builds fresh
            // "net_source" metadata whose tag gets its languages only at start.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty() && RegexUtils.isUrl(s.toString())) {
                    fileMetaData = FileMetaData().apply {
                        url = s.toString()
                        taskType = "net_source"
                        tag = Tag().apply { fileType = "net_source" }
                    }
                    handleFileReady()
                } else {
                    fileMetaData = null
                    handleFileReady()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Builds a send-message payload with userAction and actionSource set to the speed-reading
     * values and a contents array of two items: the text message and a card whose content is the
     * string jo, unparsed.
     */
    internal fun createNativeSendMsg(jo: String, content: String): JSONObject {
        val text = JSONObject().apply {
            put("content", content)
            put("contentType", "text")
            put("role", "user")
        }

        val card = JSONObject().apply {
            put("content", jo)
            put("cardCode", "save_speed_reading")
            put("role", "user")
            put("contentType", "card")
        }

        return JSONObject().apply {
            put("userAction", "save_speed_reading")
            put("actionSource", "speed_reading")
            put("contents", JSONArray().apply {
                add(text)
                add(card)
            })
        }
    }

    /**
     * Optional outside listener, notified first in onDismiss.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Order: notify the outside listener, stop the upload, drop the metadata, run the deferred
     * action, then let the base class finish. On the main thread, runOnUiThread runs the action
     * immediately.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.onDismiss(dialog)
        voiceUploadTask?.cancel()
        fileMetaData = null
        runAfterDismiss?.let { requireActivity().runOnUiThread(it) }
        super.onDismiss(dialog)
    }

    /** 对外暴露的监听设置 */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }

    /**
     * The picker passes Uri.EMPTY when a file has no uri. That case shows a failure toast;
     * otherwise the file row is shown before the upload starts.
     */
    private fun initVariable(filePath: Uri, name: String) {
        if (filePath == Uri.EMPTY) {
            KAliyunUI.showToast("文件选择失败")
            return
        }
        isTimerStart = false

        // 更新文件名称视图
        initFileLoadingView(filePath, name)
        // 文件上传服务
        uploadData(filePath, name)
    }

    /**
     * Registered as a property initializer, so the launcher exists before the fragment starts, as
     * the Activity Result API requires. Non-OK results are ignored, and only the first selected
     * file is used.
     */
    private val pickFileForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val fileResultBeans = FileChooserUtils.getSpeedReadSelectedFiles(result.data, 500)
                val fileBean = fileResultBeans.getOrNull(0) ?: return@registerForActivityResult
                val uri = fileBean.uri ?: Uri.EMPTY
                val mName = fileBean.name ?: ""

                initVariable(uri, mName)
            }
        }

    /**
     * Same code mapping as applyLatestTag. This value goes to the upload task, so the two mappings
     * should stay in step.
     */
    private fun getTargetLanguage(): Int {
        return when (targetLang) {
            "ja" -> 5
            "cn" -> 1
            "en" -> 2
            else -> 0
        }
    }

    // 获取文件类型
    private fun localGetFileType(fileName: String, contentUri: Uri): String {
        // Uppercases the type or extension. A file the utility reports as MP4 but whose extension
        // is "mov" is relabelled. Example: "clip.mov" gives "MOV".
        var type = UCharacter.toUpperCase(FileTypeUtil.getFileTypeOrExt(fileName, contentUri))
        if (type == "MP4") {
            if (FileTypeUtil.getFileExt(fileName) == "mov") {
                type = "MOV"
            }
        }
        return type
    }

    /**
     * Any earlier upload is cancelled and its metadata dropped before the new one starts. The
     * language values are captured at this moment, and later chip changes reach the request only
     * through applyLatestTag.
     */
    private fun uploadData(filePath: Uri, fileName: String) {
        voiceUploadTask?.cancel()
        fileMetaData = null

        val name = UCharacter.toLowerCase(fileName)
        val type = FileTypeUtil.getFileMIMEType(filePath)
        val fileType = localGetFileType(fileName, filePath)
        // An unknown size is passed as 0.
        val fileSize = FileChooserUtils.transformUri2FileBean(filePath).size?.toLong() ?: 0L
        val sourceLang = sourceLang
        val targetLanguage = getTargetLanguage()

        val updateListener = object : OSSSpeedReadUpdate.UpdateListener {
            // A success with null params is treated as a failure. Otherwise the size label
            // replaces the progress text, the status becomes SUCCESS, and UploadSuccessHandler
            // runs in the fragment's lifecycle scope.
            override fun success(params: FileMetaData?) {
                if (params == null) {
                    handleFileLoadingStatus(FileLoadingStatus.FAIL)
                } else {
                    handleFileDescData(fileName, filePath)
                    handleFileLoadingStatus(FileLoadingStatus.SUCCESS)
                    lifecycleScope.launch {
                        UploadSuccessHandler(this@SpeedReadFragment, params)(this)
                    }
                }
            }

            override fun fail(error: OSSSpeedReadUpdate.OSSError) {
                handleFileLoadingStatus(FileLoadingStatus.FAIL)
            }

            override fun uploadProgress(percent: Int) {
                // Progress goes through the throttle; the other callbacks update the status
                // directly.
                updateUiThrottled(FileLoadingStatus.UPLOADING, percent)
            }

            override fun stage(status: OSSSpeedReadUpdate.STAGE) {
            }

            // Cancellation is shown as a failure unless the status is already IDLE.
            override fun cancel() {
                handleFileLoadingStatus(FileLoadingStatus.FAIL)
            }
        }
        voiceUploadTask = OSSSpeedReadUpdate(
            filePath, name, type, fileType, fileSize, sourceLang, targetLanguage, updateListener
        ).apply { start() }
    }

    /**
     * Switches to the file row, fills in the name and icon, and starts in UPLOADING with 0%.
     */
    private fun initFileLoadingView(filePath: Uri, fileName: String) {
        selectorStatus = SelectorStatus.FILE
        handleFileStatus(selectorStatus)

        handleFileMetaData(fileName, filePath)
        // 开始视图
        handleFileLoadingStatus(FileLoadingStatus.UPLOADING)
        binding.recordBtnContainer.visibility = View.VISIBLE
    }

    /**
     * Integer division truncates. Example: 500 bytes gives "500B", 2048 gives "2KB", and 1,500,000
     * gives "1MB".
     */
    private fun handleFileDescData(fileName: String, filePath: Uri) {
        var fileSize = FileChooserUtils.transformUri2FileBean(filePath).size?.toLong() ?: 0L
        var unit = "B"
        when {
            fileSize in 1024..1048575 -> {
                fileSize /= 1024
                unit = "KB"
            }

            fileSize >= 1048576 -> {
                fileSize /= 1048576
                unit = "MB"
            }
        }
        val fileType = localGetFileType(fileName, filePath)
        binding.fileType.text = "$fileType $fileSize$unit"
    }

    /**
     * The icon is chosen from the file's MIME type, not its name.
     */
    private fun handleFileMetaData(fileName: String, fileUri: Uri) {
        binding.fileName.text = fileName

        val filePath = FileTypeUtil.getFileMIMEType(fileUri)
        binding.ivFile.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                getFileTypeIcon(filePath)
            )
        )

    }

    /**
     * Supported audio MIME types get the mp3 icon and supported video types the video icon.
     * Anything else falls back to the audio icon.
     */
    private fun getFileTypeIcon(type: String): Int {
        val icon: Int
        when {
            FileTypeUtil.getSupportSpeedReadAudioMime().contains(type) -> {
                icon = R.drawable.icon_mp3
            }

            FileTypeUtil.getSupportSpeedReadVideoMime().contains(type) -> {
                icon = R.drawable.ic_file_video
            }

            else -> {
                icon = R.drawable.ic_file_audio
            }
        }
        return icon
    }

    /**
     * Debounces status updates. Example: progress 10, 20 and 30 arriving within 50 ms cancel each
     * other's jobs, so only 30% is drawn, 100 ms after the last report.
     */
    fun updateUiThrottled(fileLoadingStatus: FileLoadingStatus, uploadProgress: Int) {
        job?.cancel()
        job = lifecycleScope.launch {
            delay(100)
            handleFileLoadingStatus(fileLoadingStatus, uploadProgress)
        }
    }

    private fun handleFileLoadingStatus(
        fileLoadingStatus: FileLoadingStatus,
        uploadProgress: Int = 0
    ) {
        // Posting to the view's queue moves the update onto the main thread for callbacks coming
        // from upload threads. Inside the block, this.fileLoadingStatus is the field and the plain
        // name is the parameter.
        binding.ivLoading.post {
            // A failure after a reset, such as a cancel reported after delete, must not turn the
            // cleared panel red.
            if (this.fileLoadingStatus == FileLoadingStatus.IDLE && fileLoadingStatus == FileLoadingStatus.FAIL) return@post
            // A throttled progress update that lands after SUCCESS must not put the row back into
            // uploading.
            if (this.fileLoadingStatus == FileLoadingStatus.SUCCESS && fileLoadingStatus == FileLoadingStatus.UPLOADING) return@post

            TLogger.debug(TAG, "handleFileLoadingStatus: $fileLoadingStatus")
            this.fileLoadingStatus = fileLoadingStatus
            when (fileLoadingStatus) {
                FileLoadingStatus.UPLOADING -> {
                    showLoading()
                    binding.fileType.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_theme
                        )
                    )
                    // Progress text in the theme colour. On success, handleFileDescData has
                    // already replaced it with the type and size.
                    binding.fileType.text = "上传中 $uploadProgress%"
                }

                FileLoadingStatus.SUCCESS -> {
                    hideLoading()
                    binding.fileType.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_caption
                        )
                    )
                }

                FileLoadingStatus.FAIL -> {
                    hideLoading()
                    binding.ivLoading.visibility = View.GONE
                    binding.fileType.text = "上传失败"
                    binding.fileType.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                }

                else -> {}
            }
        }
    }

    /**
     * Builds the spinner only if none is running. It turns two full rotations every 1500 ms at
     * constant speed and repeats until hideLoading ends it.
     */
    private fun showLoading() {
        if (rotationAnimator == null) {
            rotationAnimator =
                ObjectAnimator.ofFloat(binding.ivLoading, "rotation", 0f, 720f).apply {
                    duration = 1500
                    interpolator = LinearInterpolator()
                    repeatCount = ObjectAnimator.INFINITE
                }

            lifecycleScope.launch {
                binding.ivLoading.visibility = View.VISIBLE
                rotationAnimator?.start()
            }
        }
    }

    /**
     * Ends the animation and forgets it, so the next showLoading builds a new one.
     */
    private fun hideLoading() {
        lifecycleScope.launch {
            rotationAnimator?.end()
            binding.ivLoading.visibility = View.GONE
            rotationAnimator = null
        }
    }

    /**
     * Debug log tagged with the current thread.
     */
    private fun logD(msg: String) {
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }

    /**
     * Error log tagged with the current thread.
     */
    private fun logE(msg: String) {
        TLogger.error(TAG, "🔴 ${Thread.currentThread()}  $msg")
    }


    private fun launchActivity() {
    }

    companion object {
        private const val TAG = "SpeedReadFragment"

        /**
         * Shared duration in milliseconds for the button and tip fades.
         */
        private const val animationTime = 300L

        fun newInstance(): SpeedReadFragment {
            return SpeedReadFragment()
        }
    }

    /**
     * IDLE is the state before any file is chosen and after a delete.
     */
    enum class FileLoadingStatus { IDLE, UPLOADING, FAIL, SUCCESS }

    // 选择器状态
    enum class SelectorStatus { INITIAL, URL, FILE }


    /**
     * Serialised by fastjson as the start request body. Keep protects the property names used as
     * JSON keys from being renamed or removed. taskType is "local" by default and "net_source" for
     * typed addresses.
     */
    @Keep
    class FileMetaData : Serializable {
        var fileSize = 0L
        var tag: Tag? = null
        var taskType = "local"
        var bizTerminal = "app"

        var url = ""


        var recordId = ""

        var genRecordId = ""
        var cFlag = "tongyi-app"
    }

    /**
     * Language and translation settings sent inside FileMetaData. lang starts as "1" but is
     * replaced with the source code by applyLatestTag before sending.
     */
    @Keep
    class Tag : Serializable {
        var originalTag: String? = null

        var roleSplitNum = 0
        var transTargetValue = 0
        var translateSwitch = 0
        var showName = ""
        var fileFormat = ""
        var fileType = ""

        var lang = "1"

        var client = "app"
    }
}
