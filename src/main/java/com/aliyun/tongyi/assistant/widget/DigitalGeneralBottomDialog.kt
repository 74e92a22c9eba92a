/*
 * Shows a bottom sheet that displays a number given by the caller, with cancel and confirm buttons
 * and two views that call onShowDigital. newInstance stores the listener, the number and
 * isGrayButton before show(), and onCreate copies them into the views. When isGrayButton is true,
 * the confirm button is dimmed and still reports onClickConfirm, but the sheet stays open. The
 * overridden show and dismiss send onShowPopup and onDismissPopup after the platform calls.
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

class DigitalGeneralBottomDialog(context: Context, themeResId: Int = R.style.DialogTheme) : Dialog(context, themeResId) {
    private var listener: IListener? = null
    private var mView: View = LayoutInflater.from(context).inflate(R.layout.dialog_digital_general, null)
    private lateinit var mRootLayout: RelativeLayout

    private lateinit var cancelBtn: TextView
    private lateinit var confirmBtn: TextView
    private lateinit var generalNumberTextView: TextView
    private var number: String = ""
    /**
     * When true, the confirm button is dimmed to 0.3 alpha and stays open after a confirm tap.
     */
    private var isGrayButton = false;
    companion object {
        fun newInstance(context: Context, number: String, isGrayButton: Boolean = false, listener: IListener, themeResId: Int = R.style.DialogTheme): DigitalGeneralBottomDialog {
            val dialog = DigitalGeneralBottomDialog(context, themeResId)
            dialog.listener = listener
            dialog.number = number
            dialog.isGrayButton = isGrayButton
            return dialog
        }
    }
    interface IListener {
        fun onClickCancel() {

        }
        fun onClickConfirm()
        fun onShowDigital()

        fun onShowPopup() {

        }
        fun onDismissPopup() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(mView)
        // A tap outside closes the sheet through dismiss without calling onClickCancel.
        setCanceledOnTouchOutside(true)
        // This is called before confirmBtn is assigned below, and it relies on its posted block
        // running only after onCreate returns.
        setEnableGeneral(isGrayButton)
        val window = window
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)
        }
        generalNumberTextView = findViewById(R.id.tv_digital_general_number)
        generalNumberTextView.text = number
        mRootLayout = findViewById(R.id.root_digital_general_layout)

        cancelBtn = findViewById(R.id.tv_digital_general_cancel)
        cancelBtn.setOnClickListener {
            listener?.onClickCancel()
            dismiss()
        }

        confirmBtn = findViewById(R.id.tv_digital_general_action)
        confirmBtn.setOnClickListener {
            listener?.onClickConfirm()
            // 置灰状态下点击确认不关闭弹窗
            if(!isGrayButton) {
                dismiss()
            }
        }
        // The safe calls skip the wiring if the layout lacks either view. Both views call
        // onShowDigital and close the sheet.
        findViewById<TextView>(R.id.tv_digital_general_first)?.setOnClickListener {
            listener?.onShowDigital()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_digital_general_first)?.setOnClickListener {
            listener?.onShowDigital()
            dismiss()
        }
    }

    private fun setEnableGeneral(enableGeneral: Boolean) {
        // 置灰时降低确认按钮的透明度
        mView.post {
            if(enableGeneral) {
                confirmBtn.alpha = 0.3F
            } else {
                confirmBtn.alpha = 1F
            }
        }
    }

    override fun show() {
        super.show()
        listener?.onShowPopup()
    }


    override fun dismiss() {
        super.dismiss()
        listener?.onDismissPopup()
    }
}
