/*
 * Shows a bottom sheet that collects the source for a new podcast: pasted text, a web address, or
 * up to three uploaded files, depending on the "type" argument that getInstance stores. That type
 * is read in onCreateView and then decides which views initView shows, what checkInputData
 * validates and what genPromptStr produces. Input and successfully parsed files are written into
 * the shared PodcastPromptParamHelper object, and the request leaves as an "event_podcast_create"
 * EventBus event just before the sheet dismisses itself. EventBus is registered in onStart and
 * unregistered in onStop. The keyboard listener is registered in onStart but removed only in
 * onDismiss. While the sheet is open, the input view's buttons are told to hide.
 */
package com.aliyun.tongyi.widget.podcast

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.databinding.DialogPodcastCreateContentLayoutBinding
import com.aliyun.tongyi.kit.extension.bottomPadding
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.podcast.dialog.PodcastCreateFileParseCancelDialog
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialogFragment
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.podcast.adapter.PodcastFilesAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Create instances through getInstance, which is the only code here that puts the "type" argument
 * into the bundle.
 */
class CreatePodcastContentDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Stays null when no arguments were set. In that case no branch of initView, checkInputData or
     * genPromptStr matches: confirming passes validation and posts an empty prompt.
     */
    var type: String? = null
    lateinit var binding: DialogPodcastCreateContentLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the dialog theme in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        type = arguments?.getString("type")
        // Copies the mode into the shared helper object, whose fields outlive this fragment and
        // are read elsewhere.
        PodcastPromptParamHelper.type = type
        binding = DialogPodcastCreateContentLayoutBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside the sheet do not cancel it, so the close, cancel and confirm buttons are
        // the ways this code dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The listener is unregistered in onDismiss, not onStop, so these two calls are not paired
        // by lifecycle.
        KeyboardVisibilityHelper.register(getActivity(), keyboardListener)
        val window = requireDialog().window
        if (window != null) {
            val params: WindowManager.LayoutParams = window.attributes
            // A dim amount of zero leaves the screen behind the sheet undarkened.
            params.dimAmount = 0f
            window.attributes = params
        }
        // Registration is needed for onMessageEvent to receive file-deletion and parse-success
        // events. It is undone in onStop.
        EventBus.getDefault().register(this)
        // Hides the input view's buttons while the sheet is visible. onDismiss posts true to show
        // them again.
        EventBus.getDefault().post(MessageEvent("event_input_view_buttons_visible", false))
        TLogger.debug(
            TAG,
            " onStart()... 1"
        )
    }


    /**
     * Finds the Material container with the id design_bottom_sheet and forces it expanded, sized
     * to its content and not draggable, so the sheet cannot be dragged down to collapse. It runs
     * last in initView, after the mode's views have been shown or hidden.
     */
    private fun resetDialogHeight() {
        val dialog = getDialog()
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog
            val bottomSheet =
                bottomSheetDialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from<View>(bottomSheet)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                behavior.isFitToContents = true
                behavior.isDraggable = false
                bottomSheet.requestLayout()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Restores the input view's buttons before the base class finishes dismissing.
        EventBus.getDefault().post(MessageEvent("event_input_view_buttons_visible", true))
        super.onDismiss(dialog)
        // Clears the picked files, so a later sheet starts with an empty list.
        getFileAdapter()?.clear()
        KeyboardVisibilityHelper.unregister(getActivity(), keyboardListener)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Only the text and web modes focus the field automatically. The focus and keyboard
        // request runs 300 ms later on the main looper rather than directly in onResume.
        if (type == PODCAST_TYPE_TXT || type == PODCAST_TYPE_WEB) {
            MainLooper.getInstance().postDelayed({
                binding.txtEt.requestFocus()
                KeyboardUtil.showKeyboard(binding.txtEt)
            }, 300)
        }
    }

    /**
     * Pads the root view's bottom by the keyboard height so the content sits above the keyboard,
     * and resets the padding to zero when the keyboard hides.
     */
    private val keyboardListener: IKeyboardVisibilityListener =
        object : IKeyboardVisibilityListener {
            override fun onKeyboardShow(keyboardHeight: Int) {
                binding.getRoot().bottomPadding(keyboardHeight)
            }

            override fun onKeyboardDismiss() {
                binding.getRoot().bottomPadding(0)
            }
        }

    /**
     * Deleting a file recomputes the add button and the confirm state from the current file count.
     * A parse success can only enable confirm, and only when at least one file succeeded; it never
     * disables it.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if ("event_podcast_del_file" == event.type) {
            TLogger.debug(
                TAG,
                "onMessageEvent: " + event.type
            )
            updateAddFileButtonShowState()
        } else if ("event_parse_success" == event.type) {
            val succSize = getFileAdapter()?.successFiles?.size ?: 0
            if (succSize > 0) {
                updateCreateButEnable(true)
            }
        }
    }


    fun initView() {
        // Clears any file list left in the shared helper by an earlier sheet before the views are
        // set up.
        PodcastPromptParamHelper.filesList = null
        when (type) {
            PODCAST_TYPE_FILE -> {
                binding.titleFilter.updateTitle(ContextUtil.getString(R.string.podcast_create_file))
                binding.txtEt.visibility = View.GONE
                binding.filesLayout.visibility = View.VISIBLE
            }

            PODCAST_TYPE_TXT -> {
                binding.titleFilter.updateTitle(ContextUtil.getString(R.string.podcast_create_text))
                binding.txtEt.visibility = View.VISIBLE
                binding.filesLayout.visibility = View.GONE
                binding.txtEt.hint = ContextUtil.getString(R.string.podcast_txt_holder_str)
            }

            PODCAST_TYPE_WEB -> {
                binding.titleFilter.updateTitle(ContextUtil.getString(R.string.podcast_create_url))
                binding.txtEt.visibility = View.VISIBLE
                binding.filesLayout.visibility = View.GONE
                binding.txtEt.hint = ContextUtil.getString(R.string.podcast_url_holder_str)
            }
        }
        // Starts with confirm dimmed. Dimming does not block clicks, so checkInputData is what
        // actually gates creation.
        updateCreateButEnable(false)
        initFileRecycleView()
        buildPodcastSettingButtonListView()
        initListener()
        resetDialogHeight()
    }

    private fun initFileRecycleView() {
        binding.filesRv.setLayoutManager(LinearLayoutManager(requireContext()))
        // The item click handler is empty. The "" and true arguments are passed through to
        // PodcastFilesAdapter unchanged.
        binding.filesRv.setAdapter(PodcastFilesAdapter(object :
            TYFileUnderstandUploadAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
            }
        }, "", true))
    }

    private fun initListener() {
        binding.txtEt.addTextChangedListener(object : TextWatcher {
            // Holds the text length from before each change, capped at 50000, so onTextChanged can
            // work out how much of the new insertion still fits.
            var hasInputCnt: Int = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                hasInputCnt = (if ((s == null || s.length == 0)
                ) "" else s).length
                hasInputCnt =
                    if (hasInputCnt <= 50000) hasInputCnt else 50000
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val txt = binding.txtEt.text
                // Trims an insertion that pushes the text past 50000 characters. Example: with
                // 49990 characters, a paste of 20 at start 49990 with before 0 gives posStart =
                // 50000 - 49990 + 0 = 10. The range start+10 to start+20 is removed, leaving
                // exactly 50000. The replace triggers this watcher again, but that pass sees 50000
                // and does nothing.
                if (txt.length > 50000) {
                    val text =
                        SystemUtils.sApplication.getText(R.string.main_input_max_input_count).toString()
                    showToast(text)
                    val posStart: Int =
                        50000 - hasInputCnt + before
                    // If the allowed part is longer than the insertion itself, nothing is trimmed
                    // and the toast is still shown.
                    if (posStart > count) {
                        return
                    }
                    txt.replace(start + posStart, start + count, "")
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text enables confirm. Whether the text is a valid URL is checked
                // only when confirm is clicked.
                val sLen = s?.length ?: 0
                // don't need check url
                updateCreateButEnable(sLen > 0)
            }
        })
        BehaviorWrapper.setOnClickListener(binding.closeBtn) { view: View? -> dismiss() }
        BehaviorWrapper.setOnClickListener(binding.cancelBut) { view: View? -> dismiss() }
        // Confirm always validates first, because a dimmed button still receives clicks.
        BehaviorWrapper.setOnClickListener(binding.sureBut) { view: View? ->
            if (!checkInputData()) return@setOnClickListener
            sendCreatePodcast()
        }
        BehaviorWrapper.setOnClickListener(binding.addFileBut) { view: View? -> pickFile() }
    }

    /**
     * Declared as a property initializer, so the launcher is registered before the fragment
     * starts, as the Activity Result API requires.
     */
    private val pickFileForResult = registerForActivityResult<Intent, ActivityResult?>(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        if (result!!.resultCode == Activity.RESULT_OK) {
            // result.data is read together with 100. An empty selection ends the handling without
            // changing anything.
            val selectedFiles = FileChooserUtils.getSelectedFiles(result.data, 100)
            if (selectedFiles.isEmpty()) {
                return@registerForActivityResult
            }
            // The limit check uses the count from before the new files are added. With 2 files the
            // check passes, and the whole new selection goes to the adapter's update.
            if (getFileAdapter() != null && getFileAdapter()!!
                    .getItemCount() >= MAX_FILE_UPLOAD_SIZE
            ) {
                if (getActivity() != null) showToast(
                    SystemUtils.sApplication.getText(R.string.panel_file_max_upload_count_3).toString()
                )
                return@registerForActivityResult
            }
            if (getFileAdapter() != null) {
                getFileAdapter()!!.update(selectedFiles)
            }
            // Passes false so the file count does not enable confirm. Enabling waits for an
            // "event_parse_success" event.
            updateAddFileButtonShowState(false)
            // Uploads only the adapter's files that are not yet uploaded, tagged with the
            // create-podcast scene code.
            FileChooserUtils.uploadFiles(
                getFileAdapter()?.getNotUploadedFiles(),
                InputViewNavBarEnum.CREATE_PODCAST.code
            )
        }
    }


    /**
     * Saves the settings selection, builds the prompt, posts it and then dismisses. genPromptStr
     * must run before dismiss, because onDismiss clears the adapter that supplies the successful
     * files.
     */
    private fun sendCreatePodcast() {
        binding.requireButtonList.saveWheelSelData()
        val promptStr = genPromptStr()
        TLogger.info(TAG, "promptStr: $promptStr")
        EventBus.getDefault().post(MessageEvent("event_podcast_create", promptStr))
        dismiss()
    }

    /**
     * Returns the typed text for the text and web modes. The file mode returns an empty string and
     * passes its data only through the helper's filesList.
     */
    private fun genPromptStr(): String {
        var promptStr = ""
        when (type) {
            PODCAST_TYPE_FILE -> {
                PodcastPromptParamHelper.url = ""
                PodcastPromptParamHelper.text = ""
                PodcastPromptParamHelper.filesList = getFileAdapter()?.successFiles
            }

            PODCAST_TYPE_TXT -> {
                promptStr = binding.txtEt.getText().toString()
                PodcastPromptParamHelper.text = promptStr
                PodcastPromptParamHelper.url = ""
                PodcastPromptParamHelper.filesList = null
            }

            PODCAST_TYPE_WEB -> {
                promptStr = binding.txtEt.getText().toString()
                PodcastPromptParamHelper.url = promptStr
                PodcastPromptParamHelper.text = ""
                PodcastPromptParamHelper.filesList = null
            }
        }
        return promptStr
    }

    /**
     * Stops at the first failing check, each of which shows a toast. In file mode the order is: no
     * files, no successful files, successful files whose upload is unfinished (a confirm dialog
     * instead of a toast), then files not yet ready.
     */
    private fun checkInputData(): Boolean {
        if (type == PODCAST_TYPE_TXT || type == PODCAST_TYPE_WEB) {
            if (binding.txtEt.text.toString().length == 0) {
                val p_txt = SystemUtils.sApplication.getText(R.string.no_data).toString()
                showToast(p_txt)
                return false
            }
            if (type == PODCAST_TYPE_WEB && !RegexUtils.isUrl(binding.txtEt.text.toString())) {
                val p_txt = SystemUtils.sApplication.getText(R.string.no_web_url).toString()
                showToast(p_txt)
                return false
            }
        }
        if (type == PODCAST_TYPE_FILE) {
            // The comparison with true skips this check when the adapter or its list is null.
            if (getFileAdapter()?.files?.isEmpty() == true) {
                val p_txt = SystemUtils.sApplication.getText(R.string.no_select_file).toString()
                showToast(p_txt)
                return false
            }
            if (getFileAdapter()?.successFiles?.isEmpty() == true) {
                val p_txt = SystemUtils.sApplication.getText(R.string.no_succ_upload_file).toString()
                showToast(p_txt)
                return false
            }
            // Reached only when some files succeeded but the adapter reports the upload as
            // unfinished. The dialog's confirm calls sendCreatePodcast directly and skips the
            // remaining readiness check.
            if ((getFileAdapter()?.successFiles?.size ?: 0) > 0 && getFileAdapter()?.isUploadFinish != true) {
                val text = SystemUtils.sApplication.getText(R.string.podcast_cancel_uploading).toString()
                showSureCancelDialog(text)
                return false
            }
            if (!FileChooserUtils.allFilesReady(getFileAdapter()?.successFiles)) {
                val p_txt = SystemUtils.sApplication.getText(R.string.podcast_file_uploading).toString()
                showToast(p_txt)
                return false
            }
        }
        return true
    }

    private fun showToast(text: String) {
        // Passes 3 to showNewToast unchanged for every message in this sheet.
        KAliyunUI.showNewToast(text, 3)
    }

    private fun buildPodcastSettingButtonListView() {
        binding.podcastSetTitle.updateTitle(ContextUtil.getString(R.string.podcast_create_set))
        // Uses the nested items of the cached config entry whose code is "settings", or an empty
        // list when the cache, the entry or its items are missing.
        val items = InputViewSceneDataCenter.getPodcastConfigFromCache()?.items?.find {
            it.code == "settings"
        }?.items ?: listOf()
        binding.requireButtonList.setButtonData(items)
    }

    /**
     * Returns null when the list has no adapter or a different adapter type, and callers then skip
     * their file logic.
     */
    fun getFileAdapter(): PodcastFilesAdapter? =
        binding.filesRv.getAdapter() as? PodcastFilesAdapter

    /**
     * Hides the add button once 3 files are listed. It shrinks the button from 110dp to 48dp as
     * soon as any file exists, and sets confirm from the count unless updateEnable is false.
     */
    fun updateAddFileButtonShowState(updateEnable: Boolean = true) {
        if (getFileAdapter() != null) {
            val fileCount = getFileAdapter()!!.getItemCount()
            binding.addFileBut.visibility =
                if (fileCount < MAX_FILE_UPLOAD_SIZE) View.VISIBLE else View.GONE
            if (fileCount > 0) {
                binding.filesRv.visibility = View.VISIBLE
                binding.addFileBut.setLayoutParams(
                    binding.addFileBut.layoutParams
                        .apply {
                            height = UiKitUtils.dp2px(requireContext(), 48f)
                        }
                )
                if (updateEnable) updateCreateButEnable(true)
            } else {
                binding.filesRv.visibility = View.GONE
                binding.addFileBut.setLayoutParams(
                    binding.addFileBut.layoutParams
                        .apply {
                            height = UiKitUtils.dp2px(requireContext(), 110f)
                        }
                )
                if (updateEnable) updateCreateButEnable(false)
            }
        }
    }

    /**
     * Enabling sets the background, the text colour and full opacity. Disabling only lowers the
     * opacity, so the background and colour from an earlier enable stay in place.
     */
    fun updateCreateButEnable(enable: Boolean) {
        if (enable) {
            binding.sureBut.setBackground(
                ContextCompat.getDrawable(requireContext(), R.drawable.sure_but_bg)
            )
            binding.sureBut.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.text_white)
            )
            binding.sureBut.setAlpha(1.0f)
        } else {
            binding.sureBut.setAlpha(0.3f)
        }
    }

    fun pickFile() {
        // Guests are sent to login and no picker opens.
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        // Opens the document picker with any type, narrowed by the supported MIME list, and allows
        // multiple selection. If no app can handle the intent, a toast is shown instead.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.setType("*/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, FileTypeUtil.supportSelectMime)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            pickFileForResult.launch(intent)
        } else {
            val p_txt = SystemUtils.sApplication.getText(R.string.no_document_app_error).toString()
            showToast(p_txt)
        }
    }

    private fun showSureCancelDialog(hintStr: String) {
        // Uses the application's top activity rather than this fragment's host, and returns
        // silently if there is none, it is finishing, or it is not an AppCompatActivity.
        val activity = QianWenApplication.getInstance().topActivity
        if (activity == null
            || activity.isFinishing
            || activity !is AppCompatActivity
        ) {
            return
        }
        val dialog =
            PodcastCreateFileParseCancelDialog.newInstance(hintStr)
                .setOnConfirmListener { sendCreatePodcast() }
        // showNow commits the transaction at once instead of queuing it.
        dialog.showNow(activity.supportFragmentManager, TAG)
    }

    companion object {
        val TAG: String = "CreatePodcastContentDialogFragment"
        const val PODCAST_TYPE_FILE: String = "podcast_file"
        const val PODCAST_TYPE_TXT: String = "podcast_txt"
        const val PODCAST_TYPE_WEB: String = "podcast_web"
        /**
         * Maximum number of files in the list: it hides the add button and rejects new picks once
         * reached.
         */
        const val MAX_FILE_UPLOAD_SIZE: Int = 3

        fun getInstance(type: String): CreatePodcastContentDialogFragment {
            val fragment = CreatePodcastContentDialogFragment()
            //设置参数
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
