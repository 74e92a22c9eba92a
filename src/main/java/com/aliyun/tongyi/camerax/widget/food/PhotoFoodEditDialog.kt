/*
 * Shows a bottom-sheet dialog for editing one recognized food item's name, amount and energy, then
 * hands the result back through PhotoFoodEditDialogClickListener. The caller must call
 * setDataAndListener before the view is created, because initView fills the fields from
 * mSingleFood and setListener wires the buttons to the stored listener. A new name is checked by
 * an asynchronous POST to a text-check API, and the result is posted back to the main looper
 * before fields are reverted or the listener is called. Show, cancel and confirm each report an
 * analytics event carrying the picture index and the current food name.
 */
package com.aliyun.tongyi.camerax.widget.food

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.data.model.food.SingleFood
import com.aliyun.tongyi.databinding.DialogPhotoFoodEditBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import okhttp3.Call

/**
 * 饮食结果编辑弹窗
 */
class PhotoFoodEditDialog : DialogFragment() {
     /**
      * Receives the cancel or edit result; when null, buttons still dismiss the dialog but report
      * nothing.
      */
     var listener: PhotoFoodEditDialogClickListener? = null
     /**
      * The dialog's working copy of the food item; confirm writes accepted edits into it and
      * passes it to onEditClick.
      */
     var mSingleFood: SingleFood? = null
    private lateinit var binding: DialogPhotoFoodEditBinding
    /**
     * Used only as the "c1" analytics value in getFoodEditSpmMap.
     */
    private var mPicIndex = 0

    interface PhotoFoodEditDialogClickListener {
        fun onCancelClick()
        fun onEditClick(singleFood: SingleFood)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be chosen before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, when the dialog window exists, so gravity, dim and size apply to the
        // shown window.
        requireDialog().window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = requireContext().getColor(R.color.transparent)
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.dimAmount = 0.6f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPhotoFoodEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleFoodEditShowSpm()
        initView()
        setListener()
    }

    fun setDataAndListener(
        singleFood: SingleFood,
        picIndex: Int,
        listener: PhotoFoodEditDialogClickListener
    ) {
        // Stores the result of copy() rather than the passed instance, so edits are made on the
        // dialog's own object.
        mSingleFood = singleFood.copy()
        mPicIndex = picIndex
        this.listener = listener
    }

    private fun initView() {
        // Without a context the fields stay empty and isCancelable is left unchanged.
        context ?: return
        isCancelable = true
        binding.etFoodName.setText(mSingleFood?.type ?: "")
        // Places the cursor after the name, capped at position 20; a 25-character name puts it at
        // 20, and a null name puts it at 0.
        binding.etFoodName.setSelection(mSingleFood?.type?.length?.coerceAtMost(20) ?: 0)
        // toInt() truncates, so an amount of 150.7 is shown as "150"; energy on the next line is
        // handled the same way.
        binding.etFoodWeight.setText(mSingleFood?.amount?.toInt().toString())
        binding.etFoodEnergy.setText(mSingleFood?.energy?.toInt().toString())
        // A unit of "ml" gives "体积/ml"; any other unit gives "重量/" plus the unit, and a null unit
        // gives "重量/g".
        binding.tvFoodWeight.text =
            if (mSingleFood?.unit == "ml") "体积/ml" else "重量/${mSingleFood?.unit ?: "g"}"

        // setTextCursorDrawable needs API 29 or later, and each field gets the drawable only when
        // it has no cursor drawable yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (binding.etFoodName.textCursorDrawable == null) {
                binding.etFoodName.setTextCursorDrawable(R.drawable.bg_input_cursor)
            }

            if (binding.etFoodWeight.textCursorDrawable == null) {
                binding.etFoodWeight.setTextCursorDrawable(R.drawable.bg_input_cursor)
            }
            if (binding.etFoodEnergy.textCursorDrawable == null) {
                binding.etFoodEnergy.setTextCursorDrawable(R.drawable.bg_input_cursor)
            }
        }
    }

    private fun setListener() {
        val context = context ?: return
        binding.etFoodName.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // The check runs only when the name differs from the stored type. If the check
                // fails or the request fails, the field is set back to the stored name.
                if (binding.etFoodName.text.toString() != mSingleFood?.type)
                    checkInputText(binding.etFoodName.text.toString()) {
                        // The API callback may arrive off the main thread, so the view update is
                        // posted to the main looper.
                        MainLooper.getInstance().post {
                            // 名称未通过校验时恢复原名称
                            if (!it) {
                                binding.etFoodName.setText(mSingleFood?.type)
                            }
                        }
                    }
            }
        }

        binding.etFoodWeight.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // An emptied weight field is refilled with the stored amount when it loses focus;
                // energy below follows the same rule.
                if (binding.etFoodWeight.text.toString().isEmpty()) {
                    binding.etFoodWeight.setText(mSingleFood?.amount?.toInt().toString())
                }

            }
        }
        binding.etFoodEnergy.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.etFoodEnergy.text.toString().isEmpty()) {
                    binding.etFoodEnergy.setText(mSingleFood?.energy?.toInt().toString())
                }

            }
        }
        // The 200 ms delay lets the dialog finish appearing before the name field takes focus and
        // the keyboard opens.
        binding.etFoodName.postDelayed({
            binding.etFoodName.requestFocus()
            KeyboardUtil.showKeyboard(binding.etFoodName)
        }, 200)

        binding.tvCancel.setOnClickListener {
            handleFoodEditCancelSpm()
            listener?.onCancelClick()
            dismissAllowingStateLoss()
        }
        binding.tvConfirm.setOnClickListener {
            // If any field is empty, typed edits are discarded and the unchanged copy is returned
            // without a name check.
            if (binding.etFoodName.text.toString()
                    .isEmpty() || binding.etFoodWeight.text.toString()
                    .isEmpty() || binding.etFoodEnergy.text.toString().isEmpty()
            ) {
                //提交信息为空时，直接返回
                handleFoodEditConfirmSpm()
                // If mSingleFood is null, the handler returns before dismissing, so the dialog
                // stays open.
                listener?.onEditClick(mSingleFood ?: return@setOnClickListener)
                dismissAllowingStateLoss()
            } else {
                // Only when all three fields are filled is the name checked; weight and energy are
                // parsed only after the check passes.
                checkInputText(binding.etFoodName.text.toString()) {
                    MainLooper.getInstance().post {
                        if (it) {
                            mSingleFood?.apply {
                                type = binding.etFoodName.text.toString()
                                amount = binding.etFoodWeight.text.toString().toFloat()
                                energy = binding.etFoodEnergy.text.toString().toFloat()
                            }
                            // Reported after the copy is updated, so the analytics "c2" value
                            // carries the new name.
                            handleFoodEditConfirmSpm()
                            listener?.onEditClick(mSingleFood ?: return@post)
                            ToastUtils.showToast(context, "修改成功")
                            dismissAllowingStateLoss()
                        } else {
                            // A rejected name returns the copy without the typed edits and without
                            // the success toast.
                            handleFoodEditConfirmSpm()
                            listener?.onEditClick(mSingleFood ?: return@post)
                            dismissAllowingStateLoss()
                        }
                    }

                }
            }
        }
    }
    companion object{
        const val TAG = "PhotoFoodEditDialog"
    }
    // 避免显示时的异常导致崩溃
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Runs queued transactions first so findFragmentByTag also sees a fragment whose add
            // is still pending.
            manager.executePendingTransactions()
            val fragment = manager.findFragmentByTag(tag)
            // 如果已经添加这个Fragment，则返回
            if (fragment?.isAdded == true) return
            // 不存在相同tag的Fragment时才显示
            if (fragment == null) {
                // The dialog is shown only when no fragment holds this tag; any exception from
                // showing is caught and printed.
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the text with fieldName "name". It reports true only when the response has success
     * equal to true; a null response, a missing flag, or a network failure gives false.
     */
    private fun checkInputText(text: String, callBack: (Boolean) -> Unit) {
        ApiCaller.getInstance()
            .callApiAsync(
                OSSConst.API_TEXT_CHECK, "POST",
                JSONObject().apply {
                    put("text", text)
                    put("fieldName", "name")
                }.toJSONString(), object : ApiCaller.ApiCallback<JSONObject>() {
                    override fun onResponse(response: JSONObject?) {
                        super.onResponse(response)
                        TLogger.debug(TAG, "onResponse: $response")
                        if (response?.getBoolean("success") != true) {
                            callBack(false)
                        } else {
                            callBack(true)
                        }
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        super.onFailure(call, e)
                        callBack(false)
                    }
                })
    }

    private fun handleFoodEditShowSpm() {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.camera_food_result.food_result_edit.0",
            "camera_food_result",
            "food_result_edit_show",
            getFoodEditSpmMap()
        )
    }

    private fun handleFoodEditConfirmSpm() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.camera_food_result.food_result_edit.0",
            "camera_food_result",
            "food_result_edit_confirm",
            getFoodEditSpmMap()
        )
    }

    private fun handleFoodEditCancelSpm() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.camera_food_result.food_result_edit.0",
            "camera_food_result",
            "food_result_edit_cancel",
            getFoodEditSpmMap()
        )
    }

    /**
     * "c2" reads mSingleFood at call time, so it is empty when no item has been set.
     */
    private fun getFoodEditSpmMap(): Map<String, String> {
        return mapOf(
            "c1" to mPicIndex.toString(),
            "c2" to (mSingleFood?.type ?: "")
        )
    }
}
