/*
 * Shows a bottom dialog where the user types podcast text and attaches up to three local files or
 * web links, then posts an "event_podcast_create" message to start a podcast. File picks go
 * through the system document picker into a PodcastFilesAdapter, and their upload is started on an
 * OSSFilesBatchUnderstand. EventBus messages about deleted files and finished parsing update the
 * send and upload buttons while the dialog is started. On send, the text, an empty url and the
 * adapter's successful files are written to the shared PodcastPromptParamHelper before the event
 * is posted.
 */
package com.aliyun.tongyi.podcast.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.DialogPodcastCreateLayoutBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputview.ossfile.OSSFilesBatchUnderstand
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.podcast.PodcastPromptParamHelper
import com.aliyun.tongyi.widget.podcast.adapter.PodcastFilesAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CreatePodcastDialogFragment : DialogFragment() {

    /**
     * Set by keyboardListener so the delayed focus in onResume does not request the keyboard again
     * when it is already up.
     */
    var isKeyboardVisible = false
    lateinit var binding: DialogPodcastCreateLayoutBinding
    /**
     * Gates both the link and file buttons; only updateUploadButtonEnable changes it after
     * initView, and it is false once the list holds MAX_FILE_UPLOAD_SIZE items.
     */
    var addMoreFileEnable: Boolean = true

    /**
     * Swaps between the tappable hint and the edit text: typing hides the hint, and closing the
     * keyboard with empty input shows the hint again in place of the edit text.
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        override fun onKeyboardShow(keyboardHeight: Int) {
            isKeyboardVisible = true
            binding.hintTxt.visibility = View.GONE
        }

        override fun onKeyboardDismiss() {
            isKeyboardVisible = false
            if (binding.txtEt.text.isNullOrEmpty()) {
                binding.hintTxt.visibility = View.VISIBLE
                binding.txtEt.visibility = View.GONE
            }
        }
    }

    /**
     * Uploads picked files; pickFileForResult sets its source to "podcast" and starts it with the
     * adapter's not-yet-uploaded files.
     */
    val ossFileUs = OSSFilesBatchUnderstand()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle_LightStatusBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPodcastCreateLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog can only be closed by the close button or back, not by tapping outside.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val bot = this
        TLogger.debug(TAG, "activyty name: " + activity?.componentName)
        // Registered on each start; unregistered only in onDestroy.
        KeyboardVisibilityHelper.register(activity, keyboardListener)
        val window = requireDialog().window
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = requireContext().getColor(R.color.transparent)
            val lp = window.attributes
            // Anchors the window to the bottom, 8dp above the edge, with no dimming behind it.
            lp.gravity = Gravity.BOTTOM
            lp.dimAmount = 0f
            lp.y = UiKitUtils.dp2px(requireContext(), 8f)
            window.attributes = lp
        }

        EventBus.getDefault().register(bot)
        // Hides the host input view's buttons while this dialog is shown; onDismiss posts true to
        // show them again.
        EventBus.getDefault().post(MessageEvent("event_input_view_buttons_visible", false))
        TLogger.debug(TAG, " onStart()... 1")
    }

    private fun resetDialogHeight() {
        val dialog = getDialog() as? BottomSheetDialog ?: return
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isFitToContents = true
            behavior.isDraggable = false
            it.requestLayout()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clears the adapter's items on dismiss, so a reopened instance starts with no files.
        EventBus.getDefault().post(MessageEvent("event_input_view_buttons_visible", true))
        super.onDismiss(dialog)
        getFileAdapter()?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardVisibilityHelper.unregister(activity, keyboardListener)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Delayed by 300 ms so the focus and keyboard request run after the dialog window is
        // shown; the keyboard is skipped if already visible.
        MainLooper.getInstance().postDelayed({
            binding.txtEt.requestFocus()
            if (!isKeyboardVisible) {
                KeyboardUtil.showKeyboard(binding.txtEt)
            }
        }, 300L)

    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        val type = event.type
        // A deleted file frees a slot, so uploads are re-enabled and the container and send button
        // are recomputed from the remaining items.
        if (type == "event_podcast_del_file") {
            TLogger.debug(TAG, "onMessageEvent: $type")
            updateUploadButtonEnable(true)
            updateFileContainerVisible()
        } else if (type == "event_parse_success") {
            // Enables sending once at least one file parsed successfully; nothing here disables
            // it.
            val size = getFileAdapter()?.successFiles?.size ?: 0
            if (size > 0) {
                updateCreateButEnable(true)
            }
        }
    }

    fun initView() {
        addMoreFileEnable = true
        // Clears files left in the shared helper by an earlier podcast so they are not sent again.
        PodcastPromptParamHelper.filesList = null
        binding.txtEt.hint = PodcastPromptParamHelper.podcastInputPlaceholder
        binding.hintTxt.text = PodcastPromptParamHelper.podcastInputPlaceholder
        // The file list stays hidden until updateFileContainerVisible finds at least one item.
        binding.contentLayout.visibility = View.GONE
        updateCreateButEnable(false)
        updateUploadButtonEnable(true)
        initFileRecycleView()
        buildPodcastSettingButtonListView()
        initListener()

    }

    private fun initFileRecycleView() {
        binding.filesRv.layoutManager = LinearLayoutManager(requireContext())

        // Item clicks are ignored; the empty string is passed as the adapter's second argument.
        binding.filesRv.adapter = PodcastFilesAdapter(object : TYFileUnderstandUploadAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                }
            }, ""
        )

    }

    private fun initListener() {
        binding.txtEt.addTextChangedListener(object : TextWatcher {
            private var hasInputCnt = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Records the pre-edit length, capped at 50000, for the overflow trim in
                // onTextChanged.
                hasInputCnt = if(s?.length ?: 0 <=  50000){
                    s?.length?:0
                }else 50000
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when(binding.txtEt.text.length){
                    in 50001 .. Int.MAX_VALUE->{
                        showToast(SystemUtils.sApplication.getText(R.string.main_input_max_input_count).toString())
                        // number of newly typed characters that still fit under the limit
                        val exceedEnd = 50000-hasInputCnt+before
                        if(exceedEnd > count) return
                        binding.txtEt.text.replace(exceedEnd + start, start + count, "")
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // updateCreateButEnable still keeps the button enabled for empty text when
                // successful files exist.
                updateCreateButEnable((s?.length ?: 0) > 0)
            }
        })

        binding.closeBtn.onDebounceClick {
            dismiss()
        }
        binding.btnLink.onDebounceClick {
            if (!addMoreFileEnable) {
                showUnableUploadToast()
                return@onDebounceClick
            }

            // A committed URL is added by addWebLink, which runs its own count check.
            val dialog = PodcastAddWebLinkDialog.getInstance(object : PodcastAddWebLinkDialog.ICommitListener {
                override fun onCommit(url: String) {
                    addWebLink(url)
                }
            })
            dialog.show((context as ConversationActivity).supportFragmentManager, TAG)
        }
        binding.btnFile.onDebounceClick {
            if (!addMoreFileEnable) {
                showUnableUploadToast()
                return@onDebounceClick
            }
            pickFile()
        }
        binding.btnSend.onDebounceClick {
            // checkInputData shows its own toast or confirm dialog when it returns false.
            if (!checkInputData()) {
                return@onDebounceClick
            }
            sendCreatePodcast()
        }

        binding.moreRecords.onDebounceClick {
        }
        // Tapping the hint reveals the edit text hidden by keyboardListener and opens the
        // keyboard.
        binding.hintTxt.onDebounceClick {
            binding.txtEt.visibility = View.VISIBLE
            binding.txtEt.requestFocus()
            KeyboardUtil.showKeyboard(binding.txtEt)

        }
    }

    private fun showUnableUploadToast() {
        if (activity != null) {
            showToast(
                SystemUtils.sApplication.getText(R.string.panel_max_upload_count_3).toString()
            )
        }
    }

    /**
     * 触发创建播客任务
     */
    private fun sendCreatePodcast() {
        // Saves the wheel selections before building the prompt, so the settings chosen in the
        // list go along with the create event.
        binding.requireButtonList.saveWheelSelData()

        val promptStr = genPromptStr()
        TLogger.info(TAG, "promptStr: $promptStr")
        // The payload is only the typed text; files and url travel through
        // PodcastPromptParamHelper.
        EventBus.getDefault().post(MessageEvent("event_podcast_create", promptStr))
        dismiss()
    }

    private fun genPromptStr(): String {
        val etTxt = binding.txtEt.text.toString()
        // The url is always reset to empty; web links are sent as entries in filesList instead.
        PodcastPromptParamHelper.text = etTxt
        PodcastPromptParamHelper.url = ""
        PodcastPromptParamHelper.filesList = getFileAdapter()?.successFiles
        return etTxt
    }

    private fun checkInputData(): Boolean {
        if (binding.txtEt.text.toString().isEmpty()) {
            // With empty text and no successful files there is nothing to send. If the adapter is
            // null the size comparison is false and this check is skipped.
            if (getFileAdapter()?.successFiles?.size == 0) {
                showToast(SystemUtils.sApplication.getText(R.string.no_data).toString())
                return false
            }
        }
        if (!binding.txtEt.text.isNullOrEmpty()) {
            // Text with an unfinished upload asks for confirmation; confirming sends at once
            // through sendCreatePodcast.
            if (getFileAdapter()?.isUploadFinish() != true) {
                showSureCancelDialog(
                    SystemUtils.sApplication.getText(R.string.podcast_send_txt).toString()
                )
                return false
            }
        } else {

            // With no text, the result depends only on the file checks.
            return checkFileInput()
        }

        return true
    }

    private fun checkFileInput(): Boolean {
        // Checks run in order: no files, a single file that failed, no successful files, uploads
        // still running, then files not ready; the first match shows its message and stops.
        if (getFileAdapter()?.files?.size == 0) {
            showToast(SystemUtils.sApplication.getText(R.string.no_select_file).toString())
            return false
        }
        if (getFileAdapter()?.files?.size == 1) {
            if (getFileAdapter()?.successFiles?.size == 0) {
                // With exactly one file and no success, the toast text comes from FileChooserUtils
                // for that file list.
                val tip = FileChooserUtils.getErrorTip(getFileAdapter()?.files)
                showToast(tip)
                return false
            }
        }
        if (getFileAdapter()?.successFiles?.size == 0) {
            showToast(SystemUtils.sApplication.getText(R.string.no_succ_upload_file).toString())
            return false
        }
        let {
            val size = getFileAdapter()?.successFiles?.size ?: 0
            if (size > 0) {
                // Successful files with uploads still running get the confirmation dialog instead
                // of a toast, letting the user send what has succeeded.
                if (getFileAdapter()?.isUploadFinish() != true) {
                    showSureCancelDialog(
                        SystemUtils.sApplication.getText(R.string.podcast_cancel_uploading)
                            .toString()
                    )
                    return false
                }
            }
        }
        if (!FileChooserUtils.allFilesReady(getFileAdapter()?.successFiles)) {
            showToast(SystemUtils.sApplication.getText(R.string.podcast_file_uploading).toString())
            return false
        }
        return true
    }

    private fun showToast(message: String) {
        KAliyunUI.showNewToast(message, 3)
    }

    /**
     * 构造播客设定相关的配置项
     */
    private fun buildPodcastSettingButtonListView() {
        binding.podcastSetTitle.updateTitle(ContextUtil.getString(R.string.podcast_create_set))
        val configs = InputViewSceneDataCenter.getPodcastConfigFromCache()?.run{
            // Takes the cached config item whose code is "settings"; its child items feed both the
            // series config reset and the button list, and an empty list is used when either is
            // missing.
            items?.find { it.code == "settings" }
        }
        val arrayList = (configs?.items ?: emptyList())
        InputViewSceneDataCenter.resetPodcastSeriesConfig(arrayList)
        binding.requireButtonList.setButtonData(arrayList)
    }

    fun getFileAdapter(): PodcastFilesAdapter? {
        return binding.filesRv.adapter as? PodcastFilesAdapter
    }

    private fun isExceedMaxFileCount(): Boolean {
        // A null adapter counts as zero items, so it never exceeds the limit.
        if (getFileAdapter()?.itemCount ?: 0 >= MAX_FILE_UPLOAD_SIZE) {
            if (activity != null) {
                showToast(
                    SystemUtils.sApplication.getText(R.string.panel_max_upload_count_3).toString()
                )
            }
            return true
        }
        return false
    }

    fun updateFileContainerVisible() {
        getFileAdapter()?.run {
            // Example: three items reach MAX_FILE_UPLOAD_SIZE, so the link and file buttons turn
            // dim and addMoreFileEnable becomes false; two items keep them enabled.
            if (itemCount > 0) {
                binding.contentLayout.visibility = View.VISIBLE
                val size = getFileAdapter()?.successFiles?.size ?: 0
                if (size <= 0) {
                    updateCreateButEnable(binding.txtEt.text.isNotEmpty())
                } else {
                    updateCreateButEnable(true)
                }
                if (itemCount >= MAX_FILE_UPLOAD_SIZE) {
                    updateUploadButtonEnable(false)
                } else {
                    updateUploadButtonEnable(true)
                }
            } else {
                binding.contentLayout.visibility = View.GONE
                // With no items the button is only disabled for empty text; non-empty text leaves
                // it as it was.
                if (binding.txtEt.text.isEmpty()) {
                    updateCreateButEnable(false)
                }
                updateUploadButtonEnable(true)
            }
        }
    }

    /**
     * A request to disable is overridden while any successful file exists, so the button stays
     * clickable at full alpha; disabled shows as 0.3 alpha.
     */
    fun updateCreateButEnable(enable: Boolean) {
        if (enable) {
            binding.btnSend.alpha = 1.0f
            binding.btnSend.isClickable = true
        } else {
            val size = getFileAdapter()?.successFiles?.size ?: 0
            if (size > 0) {
                binding.btnSend.alpha = 1.0f
                binding.btnSend.isClickable = true
            } else {
                binding.btnSend.alpha = 0.3f
                binding.btnSend.isClickable = false
            }
        }
    }

    /**
     * 添加网页链接。手工添加。
     *
     * @param url
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addWebLink(url: String) {
        val fileInfo: FileBean = FileBean()
        fileInfo.name = "网页链接"
        fileInfo.url = url
        fileInfo.type = "html"
        // Marked "manually_add" and put directly into successFiles, so the link counts as a
        // successful file for the send checks without being uploaded.
        fileInfo.isCancel = true
        fileInfo.status = "manually_add"

        // The bean is built first, but nothing is added when the list already holds
        // MAX_FILE_UPLOAD_SIZE items.
        if (isExceedMaxFileCount()) {
            return
        }
        val listData: MutableList<FileBean> = ArrayList()
        listData.add(fileInfo)
        getFileAdapter()?.update(listData)
        getFileAdapter()?.successFiles?.add(fileInfo)
        updateCreateButEnable(true)
        updateFileContainerVisible()
        getFileAdapter()?.notifyDataSetChanged()
    }

    fun updateUploadButtonEnable(enable: Boolean) {
        TLogger.debug(TAG, "updateUploadButtonEnable: $enable")
        this.addMoreFileEnable = enable
        if (enable) {
            binding.btnLink.alpha = 1f
            binding.btnFile.alpha = 1f
        } else {
            binding.btnLink.alpha = 0.3f
            binding.btnFile.alpha = 0.3f
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires.
     */
    private val pickFileForResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val strings = FileChooserUtils.getSelectedFiles(result.data, 100)
            if (strings.isEmpty()) {
                return@registerForActivityResult
            }
            // Compares only the items already listed with the limit, before the new selection is
            // added.
            if (isExceedMaxFileCount()) {
                updateUploadButtonEnable(false)
                return@registerForActivityResult
            }
            getFileAdapter()?.update(strings)
            updateFileContainerVisible()
            this.ossFileUs.buildOssSource("podcast")
            this.ossFileUs.start(getFileAdapter()?.getNotUploadedFiles())
        }
    }

    /**
     * 选择本地文件
     */
    fun pickFile() {
        // Guests are sent to login instead of the picker.
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Accepts any type at the intent level; EXTRA_MIME_TYPES narrows the picker to the
        // supported types and multiple selection is allowed.
        intent.setType("*/*")
        val mimetypes = FileTypeUtil.getSupportSelectMime()
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // Shows an error toast when no app can handle ACTION_OPEN_DOCUMENT, rather than launching
        // an intent that would fail.
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            pickFileForResult.launch(intent)
        } else {
            showToast(
                SystemUtils.sApplication.getText(R.string.no_document_app_error).toString(),
            )
        }
    }

    private fun showSureCancelDialog(hintStr: String) {
        // Shown on the app's top activity, and only when it is an AppCompatActivity that is not
        // finishing; otherwise nothing appears and the send simply does not happen.
        val topActivity = QianWenApplication.getInstance().getTopActivity()
        if (topActivity != null && !topActivity.isFinishing && topActivity is AppCompatActivity) {
            PodcastCreateFileParseCancelDialog.newInstance(hintStr)
                .setOnConfirmListener {
                    // Confirming skips checkInputData and sends with whatever files have
                    // succeeded.
                    sendCreatePodcast()
                }
                .showNow(topActivity.getSupportFragmentManager(), TAG)
        }
    }

    companion object {
        val TAG = CreatePodcastDialogFragment::class.java.getSimpleName()

        /**
         * 最多可添加文件上限三个
         */
        const val MAX_FILE_UPLOAD_SIZE = 3

        /**
         * Creates a new instance with no arguments; all state is set up in initView.
         */
        fun getInstance(): CreatePodcastDialogFragment {
            return CreatePodcastDialogFragment()
        }
    }
}
