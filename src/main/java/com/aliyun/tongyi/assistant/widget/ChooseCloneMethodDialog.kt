/*
 * Shows a bottom sheet with three ways to supply a voice sample: record in the studio, pick an
 * audio file, or pick a video from the album. Each option logs a click event. Each then starts the
 * next screen through the host activity's openCustomLauncher. The file option returns through a
 * result launcher registered when the fragment is constructed. That callback checks the first
 * chosen file's length before opening the upload screen. The host activity is nullable; when it is
 * absent, the actions stop before launching anything.
 */
package com.aliyun.tongyi.assistant.widget

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.activity.result.contract.ActivityResultContracts

import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.RecordingStudioActivity
import com.aliyun.tongyi.assistant.UploadAudioActivity
import com.aliyun.tongyi.assistant.VoiceListActivity
import com.aliyun.tongyi.assistant.utils.AssistantSelectAudioFileUtil
import com.aliyun.tongyi.databinding.DialogChooseCloneMethodBinding
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.aliyun.tongyi.utils.MediaFileUtils

/**
 * newInstance always passes the host. An instance built with the default null keeps its buttons
 * working only as far as the close button and event logging.
 */
class ChooseCloneMethodDialog(private val activity: VoiceListActivity? = null) : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; initView runs from onViewCreated, so it only touches the binding
     * after it exists.
     */
    private lateinit var binding: DialogChooseCloneMethodBinding

    /**
     * 选择文件
     */
    private val pickFileForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // 获取选择的文件（最大 70MB）
            val files = FileChooserUtils.getSelectedFiles(result.data, 70)
            // Only the first selected file is used; if there is none, or it has no uri, the sheet
            // closes with nothing launched.
            val fileBean = files.getOrNull(0)
            if (fileBean?.uri == null) {
                dismiss()
                return@registerForActivityResult
            }
            // Without a host the callback returns and the sheet stays open.
            val hostActivity = activity ?: return@registerForActivityResult
            // 时长做限制
            val maxDuration = 60 * 1000L
            val duration = fileBean.uri?.let { MediaFileUtils.getDuration(hostActivity, it) } ?: 0L
            if (duration >= maxDuration) {
                showToast("上传失败，文件时长不得超过1分钟")
                dismiss()
                return@registerForActivityResult
            }
            // The sheet closes before the upload screen opens.
            dismiss()
            fileBean.uri?.let {
                UploadAudioActivity.launch(hostActivity, hostActivity.openCustomLauncher, "isFromPanel", it, fileBean.name)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, for the bottom
        // sheet theme to apply.
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogChooseCloneMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window background lets the layout's own background and shape show
        // through.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    private fun initView() {
        binding.recordStudio.setOnClickListener {
            //发送UT打点
            UTTrackerHelper.viewClickReporterSpm(
                "5176.helper_voice_select.personal.0",
                "helper_voice_select",
                "helper_voice_select_recording_clk"
            )

            // With no host this returns before dismiss, so the sheet stays open.
            activity ?: return@setOnClickListener
            dismiss()
            RecordingStudioActivity.launch(activity, activity.openCustomLauncher)
        }
        // This option does not dismiss; the result callback closes the sheet once a file comes
        // back.
        binding.uploadFile.setOnClickListener {
            //发送UT打点
            UTTrackerHelper.viewClickReporterSpm(
                "5176.helper_voice_select.personal.0",
                "helper_voice_select",
                "helper_voice_select_upload_clk"
            )

            //显示文件选取器
            AssistantSelectAudioFileUtil.selectPanelFile(activity, pickFileForResult)
        }
        binding.uploadVideo.setOnClickListener {
            //发送UT打点
            UTTrackerHelper.viewClickReporterSpm(
                "5176.helper_voice_select.personal.0",
                "helper_voice_select",
                "helper_voice_select_video_clk"
            )

            // Unlike the recording option, the sheet closes before the host check, so it closes
            // even when nothing can be launched.
            dismiss()
            activity ?: return@setOnClickListener

            // The album picker supplies the uri and display name; the "isFromAlbum" tag separates
            // this source from the "isFromPanel" file path.
            AssistantSelectAudioFileUtil.selectSystemAlbum(activity) { uri, name ->
                UploadAudioActivity.launch(activity, activity.openCustomLauncher, "isFromAlbum", uri, name)
            }
        }
        binding.close.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        /**
         * Logs the clone-entry click each time an instance is created, before the sheet is shown.
         */
        fun newInstance(activity: VoiceListActivity): ChooseCloneMethodDialog {
            //发送UT打点
            UTTrackerHelper.viewClickReporterSpm(
                "5176.helper_voice_select.personal.0",
                "helper_voice_select",
                "helper_voice_select_clone_clk"
            )

            return ChooseCloneMethodDialog(activity)
        }
    }

    /**
     * Shows the message as a warning snackbar on the host; with no host it does nothing.
     */
    fun showToast(content: CharSequence) {
        activity?.let { KAliyunUI.showSnackBar(it, content.toString(), KAliyunUI.ToastType.WARNING) }
    }

}
