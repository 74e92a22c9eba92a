/*
 * Shows a full-width confirmation dialog pinned to the bottom of the screen, with a title, a
 * message and two buttons. newInstance stores the texts and listener in private fields, and
 * onCreate copies them into the inflated views, so they must be set before the dialog is first
 * shown. Each button notifies the listener and then dismisses. The show and dismiss overrides
 * report the popup's visibility to the same listener.
 */
package com.aliyun.tongyi.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R

/**
 * 退出 dialog
 */
class CommonBottomStyleExitDialog constructor(
    context: Context,
    themeResId: Int = R.style.DialogTheme
) : Dialog(context, themeResId) {

    /**
     * Only onClickConfirm must be implemented; the other three callbacks default to no-ops.
     */
    interface IListener {
        fun onClickConfirm()

        fun onClickCancel() {}

        fun onShowPopup() {}
        fun onDismissPopup() {}
    }

    /**
     * Inflated at construction with no parent, so the layout root's own layout params are not
     * applied; onCreate sizes the window instead.
     */
    private val mView = LayoutInflater.from(context).inflate(R.layout.dialog_common_bottom_style_exit, null)

    private lateinit var mRootLayout: RelativeLayout
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var cancelBtn: TextView
    private lateinit var confirmBtn: TextView

    /**
     * Read only in onCreate, so changing them after the dialog has been created does not update
     * the views.
     */
    private var title = ""
    private var content = ""
    private var btnLText = ""
    private var btnRText = ""
    private var listener: IListener? = null


    companion object {
        /**
         * Use this instead of the constructor, which leaves every text empty and the listener
         * null, so the buttons would only dismiss.
         */
        fun newInstance(
            context: Context,
            title: String,
            content: String,
            btnLText: String,
            btnRText: String,
            listener: IListener,
            themeResId: Int = R.style.DialogTheme
        ): CommonBottomStyleExitDialog {
            val exitDialog = CommonBottomStyleExitDialog(context, themeResId)
            exitDialog.listener = listener
            exitDialog.title = title
            exitDialog.content = content
            exitDialog.btnLText = btnLText
            exitDialog.btnRText = btnRText
            return exitDialog
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(mView)
        val window = window
        window?.let {
            // NOT_TOUCH_MODAL passes touches outside the dialog to windows behind it, and
            // WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event for them.
            it.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            it.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            )

            // Full screen width, height fitted to the content, anchored to the bottom edge.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }

        titleTextView = findViewById<TextView>(R.id.tv_title).apply {
            this?.text = title
        }

        contentTextView = findViewById<TextView>(R.id.tv_tips).apply {
            this?.text = content
        }


        mRootLayout = findViewById(R.id.root_layout)
        // The left button is the cancel action. The listener is called before dismiss, so
        // onClickCancel always comes before onDismissPopup.
        cancelBtn = findViewById<TextView>(R.id.tv_cancel).apply {
            this?.text = btnLText
            this?.setOnClickListener {
                listener?.onClickCancel()
                dismiss()
            }
        }

        // The right button is the confirm action, with the same order: onClickConfirm and then
        // onDismissPopup.
        confirmBtn = findViewById<TextView>(R.id.tv_action).apply {
            this?.text = btnRText
            this?.setOnClickListener {
                listener?.onClickConfirm()
                dismiss()
            }
        }
    }

    /** Shows the confirm button in the dialogs' blue; call it once the dialog is shown. */
    fun setRightButtonBlueColor() {
        confirmBtn.setTextColor(ContextCompat.getColor(context, R.color.dialog_btn_text_blue))
    }

    override fun show() {
        super.show()
        // Runs after super.show, so on the first show onCreate has already bound the views.
        listener?.onShowPopup()
    }

    override fun dismiss() {
        super.dismiss()
        // Reached from both button handlers as well as any direct dismiss call.
        listener?.onDismissPopup()
    }
}
