/*
 * Shows a bottom sheet that lets the user choose between picking an image from the gallery and
 * taking one with the camera, and reports the choice to a CheckListener given to newInstance. The
 * Fragment lifecycle drives it in order: onCreate applies the sheet style, and onCreateDialog
 * builds a dialog with a transparent window, no title and no cancel on outside touch. Then
 * onCreateView inflates the binding, and onViewCreated wires up the views. Each method first asks
 * InstrumentAPI.support whether the shared companion surgeonFlag handles that method's id; if it
 * does, the call and its arguments are forwarded there and the local body is skipped.
 */
package com.aliyun.tongyi.assistant

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.expandTouch
import com.aliyun.tongyi.setting.databinding.DialogUploadImageBinding
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class UploadImageBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView and read by initView, so initView must only run after inflation;
     * calling it from onViewCreated guarantees that order.
     */
    private lateinit var binding: DialogUploadImageBinding
    /**
     * Set only by newInstance and not kept in the fragment's arguments; when it is null, the
     * gallery and camera buttons still dismiss the sheet but report nothing.
     */
    private var listener: CheckListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "195989882")) {
            surgeonFlag!!.`surgeon$dispatch`("195989882", arrayOf<Any?>(this, savedInstanceState))
        } else {
            super.onCreate(savedInstanceState)
            // setStyle only takes effect before the dialog is built in onCreateDialog, so it
            // belongs here.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (InstrumentAPI.support(surgeonFlag, "383294922")) {
            return surgeonFlag!!.`surgeon$dispatch`("383294922", arrayOf<Any?>(this, inflater, container, savedInstanceState)) as View
        }
        binding = DialogUploadImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "1339862675")) {
            surgeonFlag!!.`surgeon$dispatch`("1339862675", arrayOf<Any?>(this, view, savedInstanceState))
        } else {
            super.onViewCreated(view, savedInstanceState)
            initView()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (InstrumentAPI.support(surgeonFlag, "-973319507")) {
            return surgeonFlag!!.`surgeon$dispatch`("-973319507", arrayOf<Any?>(this, savedInstanceState)) as Dialog
        }
        val dialog = super.onCreateDialog(savedInstanceState)
        // Clearing the window background leaves only the inflated layout's own background visible
        // around the sheet content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Taps outside the sheet do not cancel it, so the buttons and the close icon are the
        // visible ways to leave.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun initView() {
        if (InstrumentAPI.support(surgeonFlag, "150255296")) {
            surgeonFlag!!.`surgeon$dispatch`("150255296", arrayOf<Any?>(this))
        } else {
            val ivAvatarCheck1 = binding.ivAvatarCheck1
            val ivAvatarCheck2 = binding.ivAvatarCheck2
            val ivAvatarCheck3 = binding.ivAvatarCheck3
            val ivAvatarCheck4 = binding.ivAvatarCheck4
            // Pairs each of the four avatar views with a fixed remote image and has Glide load
            // that image into the same view; passing the view to Glide.with ties the request to
            // that view's lifecycle.
            listOf(
                ivAvatarCheck1 to "https://gw.alicdn.com/imgextra/i2/O1CN01gb498P1GZKxz8BdfH_!!6000000000636-2-tps-160-160.png",
                ivAvatarCheck2 to "https://gw.alicdn.com/imgextra/i1/O1CN01m5rGqA1f9Z4eTX4UV_!!6000000003964-2-tps-160-160.png",
                ivAvatarCheck3 to "https://gw.alicdn.com/imgextra/i1/O1CN01FAs5vZ1fEbQk9xsO2_!!6000000003975-2-tps-160-160.png",
                ivAvatarCheck4 to "https://gw.alicdn.com/imgextra/i3/O1CN01G3Dpac1xFfR0JuxC7_!!6000000006414-2-tps-160-160.png"
            ).onEach {
                Glide.with(it.first).load(it.second).into(it.first)
            }

            binding.btnImage.setOnClickListener { view ->
                if (InstrumentAPI.support(surgeonFlag, "57349602")) {
                    surgeonFlag!!.`surgeon$dispatch`("57349602", arrayOf<Any?>(this, view))
                } else {
                    // The listener is notified before dismiss, so the caller acts on the choice
                    // while this sheet is still attached.
                    listener?.onClickGallery()
                    dismiss()
                }
            }
            binding.btnCamera.setOnClickListener { view ->
                if (InstrumentAPI.support(surgeonFlag, "-471569437")) {
                    surgeonFlag!!.`surgeon$dispatch`("-471569437", arrayOf<Any?>(this, view))
                } else {
                    // Same order as the gallery button: report the camera choice first, then close
                    // the sheet.
                    listener?.onClickCamera()
                    dismiss()
                }
            }
            binding.ivClose.expandTouch(10f)
            binding.ivClose.setOnClickListener { view ->
                if (InstrumentAPI.support(surgeonFlag, "-1000488476")) {
                    surgeonFlag!!.`surgeon$dispatch`("-1000488476", arrayOf<Any?>(this, view))
                } else {
                    // Closes without calling the listener, so the caller gets no gallery or camera
                    // callback for this path.
                    dismiss()
                }
            }
        }
    }

    companion object {
        // Hotpatch dispatch hook
        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         * The only place the listener is attached; an instance built with the plain constructor
         * never reports a choice.
         */
        fun newInstance(listener: CheckListener): UploadImageBottomSheetDialog {
            return if (InstrumentAPI.support(surgeonFlag, "-105352218")) {
                surgeonFlag!!.`surgeon$dispatch`("-105352218", arrayOf<Any?>(this, listener)) as UploadImageBottomSheetDialog
            } else {
                val fragment = UploadImageBottomSheetDialog()
                fragment.listener = listener
                fragment
            }
        }
    }

    /**
     * The button that matches the user's choice triggers exactly one of these methods, right
     * before the sheet dismisses itself.
     */
    interface CheckListener {

        fun onClickGallery()

        fun onClickCamera()
    }

}
