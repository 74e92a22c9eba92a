/*
 * Bottom-sheet dialog that lets the user pick a recording mode and a transcription language, then
 * sends both to the hosting RecordingActivity. The starting mode and language come from the MODE
 * and LANG bundle arguments given to newInstance. The mode picker is a RecordingModeSelectModule
 * whose view is added in onCreateView. The language lives in the lang field, which initView seeds
 * from the arguments and the radio click handlers overwrite. Confirm reads both, calls
 * updateSetting, reports a tracking click and dismisses; cancel only dismisses.
 */
package com.aliyun.tongyi.efficiency.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.RecordingSettingDialogBinding
import com.aliyun.tongyi.efficiency.idl.Language
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.efficiency.idl.toEnumRecordingMode
import com.aliyun.tongyi.efficiency.module.RecordingModeSelectModule
import com.aliyun.tongyi.efficiency.module.RecordingModeSelectModuleParam
import com.aliyun.ut.tracker.UTTrackerHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.widget.FrameLayout

class RecordingSettingDialog : BottomSheetDialogFragment() {

    companion object {
        const val MODE = "mode"
        const val LANG = "lang"
        const val SHOW_LANG = "showLang"
        fun newInstance(bundle:Bundle):RecordingSettingDialog{
            val recordingSettingDialog = RecordingSettingDialog()
            recordingSettingDialog.arguments = bundle
            return recordingSettingDialog
        }
    }

    private lateinit var binding: RecordingSettingDialogBinding

    /**
     * Built on first access, which is addSelectView during onCreateView, when a context is
     * attached. If context is null the lazy value stays null for good and getMode falls back to
     * MIC. A missing or unrecognized MODE argument also gives MIC.
     */
    private val modeSelectModule by lazy(LazyThreadSafetyMode.NONE) {
        RecordingModeSelectModule(
            RecordingModeSelectModuleParam(
                context ?: return@lazy null,
                arguments?.getString(MODE).toEnumRecordingMode() ?: RecordingMode.MIC
            )
        )
    }

    /**
     * Starts as CN, is replaced in initView from the LANG argument, and is then changed by each
     * language click; confirm reads it.
     */
    private var lang = Language.CN


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecordingSettingDialogBinding.inflate(inflater, container, false)
        addSelectView()
        return binding.root
    }

    private fun addSelectView() {
        val modeSelect = modeSelectModule ?: return
        binding.recordingModeSelectContainer.addView(
            modeSelect.onCreateView(),
            MATCH_PARENT,
            WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }


    /**
     * Transparent window, no title bar, and touches outside do not cancel, so the sheet closes
     * through the cancel or confirm buttons.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setCanceledOnTouchOutside(false)
        return d
    }

    private fun initView() {

        // 设置父布局的背景颜色为透明
        binding.root.parent?.let {
            (it as? View)?.setBackgroundColor(
                ContextCompat.getColor(requireContext(), android.R.color.transparent))
        }

        (dialog as? BottomSheetDialog)?.run {
            // Fully expanded and not draggable, so the sheet cannot be swiped down and is sized to
            // its content.
            delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = false
                it.requestLayout()
            }
        }

        // The local lang shadows the field, so the branches below assign this.lang. An id matching
        // none of the four branches leaves every option unchecked and the field at CN.
        val lang = arguments?.getString(LANG) ?: Language.CN.id
        when (lang) {
            Language.CN.id -> {
                binding.cn.isChecked = true
                this.lang = Language.CN
            }

            Language.EN.id -> {
                binding.en.isChecked = true
                this.lang = Language.EN
            }

            Language.JA.id -> {
                binding.ja.isChecked = true
                this.lang = Language.JA
            }

            Language.NONE.id -> {
                binding.no.isChecked = true
                this.lang = Language.NONE
            }
        }
    }

    private fun initListener() {
        // Each handler checks its own option and stores the matching Language for confirm to read.
        binding.no.setOnClickListener {
            binding.no.isChecked = true
            lang = Language.NONE
        }
        binding.cn.setOnClickListener {
            binding.cn.isChecked = true
            lang = Language.CN
        }
        binding.en.setOnClickListener {
            binding.en.isChecked = true
            lang = Language.EN
        }
        binding.ja.setOnClickListener {
            binding.ja.isChecked = true
            lang = Language.JA
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.confirm.setOnClickListener {
            // Passes the module's current mode and the chosen language. The click report below
            // reads getMode() again, so c1 is that same mode id and c2 is the language id.
            activity?.let { (it as RecordingActivity).updateSetting(updateMode = getMode(),lang) }
            UTTrackerHelper.viewClickReporterSpm(
                "5176.record_transcription_setting.confirm.clk",
                "record_transcription_setting",
                "record_transcription_setting_confirm_clk", mapOf(
                    "c1" to getMode().id,
                    "c2" to lang.id,
                    "c3" to "1"
                )
            )
            dismiss()
        }
    }

    /**
     * MIC when the picker module could not be created.
     */
    private fun getMode(): RecordingMode {
        return modeSelectModule?.mode ?: RecordingMode.MIC
    }
}
