/*
 * Shows a non-dismissable bottom sheet in which the user fills in one kind of health record,
 * chosen by a type string passed through the fragment arguments. getInstance stores the type,
 * onCreateView reads it back and inflates the layout, and onViewCreated runs initView. initView
 * sets the title, picks a HealthTypeBaseView subclass for the type, wires the buttons and expands
 * the sheet. On confirm, the content view's selected value goes to dialogListener and the dialog
 * closes.
 */
package com.aliyun.tongyi.widget.inputview.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogHealthRecordFillInLayoutBinding
import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialogFragment
import com.aliyun.tongyi.widget.inputview.widget.dialog.view.HealthTypeBaseView
import com.aliyun.tongyi.widget.inputview.widget.dialog.view.HealthTypeDateView
import com.aliyun.tongyi.widget.inputview.widget.dialog.view.HealthTypeHeightView
import com.aliyun.tongyi.widget.inputview.widget.dialog.view.HealthTypeSexView
import com.aliyun.tongyi.widget.inputview.widget.dialog.view.HealthTypeSportFrequencyView
import com.aliyun.tongyi.widget.inputview.widget.dialog.view.HealthTypeWeightView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class HealthRecordFillInDialog : BaseBottomSheetDialogFragment() {
    lateinit var binding: DialogHealthRecordFillInLayoutBinding
    /**
     * Null when the "type" argument is absent; then no title is set and builderContentView falls
     * back to the sex view.
     */
    var type :String ?= null
    /**
     * Set in initView; the sure button reads its selection, so it must be built before the buttons
     * can act.
     */
    var contentView : HealthTypeBaseView ?= null

    companion object {
        const val MAX_FILE_UPLOAD_SIZE: Int = 3 //最大上传个数定义

        const val HEALTH_SURGERY: String = "health_surgery" //手术史
        const val HEALTH_MEDICINE: String = "health_medicine" //用药史
        const val HEALTH_TYPE_SEX: String = "health_type_sex" //性别
        const val HEALTH_ALLERGY: String = "health_allergy" //过敏史
        const val HEALTH_TYPE_DATE: String = "health_type_date" //日期
        const val HEALTH_ADDICTION: String = "health_addiction" //成瘾性情况
        const val HEALTH_TYPE_SPORT_FREQUENCY: String = "health_type_sport_frequency" //运动频率
        const val HEALTH_TYPE_HEIGHT: String = "health_type_height" //身高
        const val HEALTH_TYPE_WEIGHT: String = "health_type_weight" //体重
        const val HEALTH_DISEASE: String = "health_disease" //疾病史

        val TAG = "HealthRecordFillInDialog"

        /**
         * The type goes into arguments rather than a field, so it is restored when the system
         * recreates the fragment; the key must match the one read in onCreateView.
         */
        fun getInstance(type: String): HealthRecordFillInDialog {
            val dialog = HealthRecordFillInDialog()
            val bundle = Bundle()
            bundle.putString("type", type)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Not kept in arguments, so the caller sets it after getInstance; when null the sure button
     * only dismisses.
     */
    var dialogListener: HealthRecordFillInDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it runs here rather than in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read before initView, which depends on it and runs later in onViewCreated.
        type = arguments?.getString("type")
        binding = DialogHealthRecordFillInLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Turns off closing by outside tap, and by back press through the fragment's cancelable flag.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        return dialog
    }

    override fun onStart() {
        super.onStart()
        TLogger.debug(TAG, " onStart()... 1")
    }

    fun initView() {
        // No else branch, so an unknown or null type keeps the layout's default title.
        when (type) {
            HEALTH_TYPE_SEX -> {
                binding.title.text = getString(R.string.health_type_sex)
            }
            HEALTH_TYPE_SPORT_FREQUENCY -> {
                binding.title.text = getString(R.string.health_type_sport_frequency)
            }
            HEALTH_TYPE_HEIGHT -> {
                binding.title.text = getString(R.string.health_type_height)
            }
            HEALTH_TYPE_WEIGHT -> {
                binding.title.text = getString(R.string.health_type_weight)
            }
            HEALTH_MEDICINE -> {
                binding.title.text = getString(R.string.health_medicine)
            }
            HEALTH_SURGERY -> {
                binding.title.text = getString(R.string.health_surgery)
            }
            HEALTH_ALLERGY -> {
                binding.title.text = getString(R.string.health_allergy)
            }
            HEALTH_TYPE_DATE -> {
                binding.title.text = getString(R.string.health_type_date)
            }
            HEALTH_ADDICTION -> {
                binding.title.text = getString(R.string.health_addiction)
            }
            HEALTH_DISEASE -> {
                binding.title.text = getString(R.string.health_disease)
            }
        }
        contentView = builderContentView()
        // Clearing first means a second initView call replaces the content view instead of
        // stacking another one.
        binding.contentContainer.removeAllViews()
        binding.contentContainer.addView(contentView)
        initListeners()
        // By onViewCreated a DialogFragment has already built its dialog, so the sheet container
        // can be found here.
        resetDialogHeight()
    }

    fun builderContentView(): HealthTypeBaseView {
        when (type) {
            HEALTH_TYPE_SEX -> {
                return HealthTypeSexView(requireContext())
            }
            HEALTH_TYPE_SPORT_FREQUENCY -> {
                return HealthTypeSportFrequencyView(requireContext())
            }
            HEALTH_TYPE_HEIGHT -> {
                return HealthTypeHeightView(requireContext())
            }
            HEALTH_TYPE_WEIGHT -> {
                return HealthTypeWeightView(requireContext())
            }
            // Six record types share one date-style input view, which differs only by the title
            // set in initView.
            HEALTH_SURGERY, HEALTH_MEDICINE, HEALTH_ALLERGY, HEALTH_TYPE_DATE, HEALTH_ADDICTION, HEALTH_DISEASE -> {
                return HealthTypeDateView(requireContext())
            }
        }
        // Fallback for null or unrecognised types, so callers always get a view to add to the
        // container.
        return HealthTypeSexView(requireContext())
    }


    private fun initListeners() {
        binding.cancelBut.onDebounceClick {
            dismiss()
        }
        binding.sureBut.onDebounceClick {
            // Null if contentView was never built or the view reports no selection.
            val result : SelectedTypeBean ?= contentView?.getSelectedValue();
            // The listener is notified before dismiss, while the fragment is still attached.
            dialogListener?.onHealthRecordFillInDialogSure(result)
            TLogger.debug(TAG, "result: $result")
            dismiss()
        }
    }

    private fun resetDialogHeight() {
        val dialog = dialog
        // The is-check smart-casts the dialog; any other dialog type leaves the sheet's default
        // height and drag behaviour.
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog
            // 获取底部弹窗根布局容器
            val containerLayout =
                bottomSheetDialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (containerLayout != null) {
                val behavior = BottomSheetBehavior.from(containerLayout)

                // 展开弹窗
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // 高度适配内容，且不可拖动
                behavior.isFitToContents = true
                behavior.isDraggable = false
                // Re-lays out the sheet so the new behaviour settings show at once instead of on
                // the next layout pass.
                containerLayout.requestLayout()
            }
        }
    }
}
