/*
 * Shows a full-width sheet pinned to the screen bottom, with a dismiss button and an optional
 * confirm entry made of a text and an arrow. Callers build it through newInstance, which stores
 * the listener and the isExperience flag before show(). onCreate runs on the first show and reads
 * those values. Each button closes the sheet through the overridden dismiss, so the listener gets
 * onDismissPopup after onClickCancel or onClickConfirm.
 */
package com.aliyun.tongyi.assistant.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.aliyun.tongyi.R

class DigitalBottomDialog(context: Context, themeResId: Int = R.style.DialogTheme) : Dialog(context, themeResId) {
    /**
     * This is read only in onCreate, so it must be set before the first show() for it to change
     * which views appear.
     */
    private var isExperience = false
    private var listener: IListener? = null
    private var mView: View = LayoutInflater.from(context).inflate(R.layout.dialog_digital, null)
    private lateinit var mRootLayout: RelativeLayout

    private lateinit var cancelBtn: TextView
    private lateinit var goExperience: TextView
    private lateinit var ivRight: ImageView

    companion object {
        fun newInstance(context: Context, isExperience: Boolean = false,listener: IListener, themeResId: Int = R.style.DialogTheme):DigitalBottomDialog {
            val dialog = DigitalBottomDialog(context, themeResId)
            dialog.listener = listener
            dialog.isExperience = isExperience
            return dialog
        }
    }
    interface IListener {
        fun onClickCancel()
        fun onClickConfirm()

        fun onShowPopup() {

        }
        fun onDismissPopup() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(mView)
        // Taps outside do not close this sheet, unlike DigitalGeneralBottomDialog.
        setCanceledOnTouchOutside(false)
        val window = window
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)
        }
        mRootLayout = findViewById(R.id.root_digital_layout)

        cancelBtn = findViewById(R.id.tv_digital_known)
        cancelBtn.setOnClickListener {
            dismiss()
        }

        goExperience = findViewById(R.id.tv_digital_capacity_value)
        ivRight = findViewById(R.id.iv_digital_capacity_arrow)
        // When isExperience is false, both confirm views are hidden together and only the dismiss
        // button is left.
        goExperience.visibility = if(isExperience) View.VISIBLE else View.GONE
        ivRight.visibility = if(isExperience) View.VISIBLE else View.GONE
        goExperience.setOnClickListener {
            listener?.onClickConfirm()
            dismiss()
        }
        ivRight.setOnClickListener {
            listener?.onClickConfirm()
            dismiss()
        }
        // This replaces the earlier click handler on the same view, so a tap reports onClickCancel
        // and then closes the sheet.
        cancelBtn.setOnClickListener {
            listener?.onClickCancel()
            dismiss()
        }
    }

    override fun show() {
        super.show()
        listener?.onShowPopup()
    }


    override fun dismiss() {
        super.dismiss()
        // This runs after super.dismiss() on every call, so a confirm tap gives onClickConfirm and
        // then onDismissPopup.
        listener?.onDismissPopup()
    }
}
