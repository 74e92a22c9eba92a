/*
 * Shows a centred, full-width dialog that lists why each permission is needed, then lets the user
 * cancel or confirm. onCreateDialog styles the window, and onCreateView returns an empty vertical
 * LinearLayout. onViewCreated then inflates the card into that layout, adds one row per (name,
 * message) pair and wires the two buttons. A cancel through the button, the back key or an outside
 * touch runs onCancel, and confirm runs onConfirm; each button dismisses the dialog before its
 * callback runs.
 */
package com.aliyun.tongyi.uikit.permission

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aliyun.tongyi.kit.extension.setOnClick
import com.bririlin.browser.R

class PermissionDescribeAlertDialogFragment(
    private val permissionDescribes: List<Pair<String, String>> = emptyList(),
    private val onCancel: (() -> Unit)? = null,
    private val onConfirm: (() -> Unit)? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        // The transparent window background lets the inflated layout draw its own shape. Zero
        // decor padding and a MATCH_PARENT width let the dialog span the screen's width.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        return dialog
    }

    /**
     * Reached on back or an outside touch. The buttons call dismiss(), which does not come here,
     * so onCancel runs once per close.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = view as ViewGroup
        // attachToRoot is false, so the card is attached only by the addView call at the end, once
        // its rows and buttons are set up.
        LayoutInflater.from(context).inflate(R.layout.fragment_dialog_permission_describe, parent, false).run {
            findViewById<LinearLayout>(R.id.llContent).apply {
                permissionDescribes.forEach {
                    addView(LayoutInflater.from(this@PermissionDescribeAlertDialogFragment.context).inflate(R.layout.dialog_permission_describe_item, parent, false).apply {
                        // The first value of the pair is formatted into permission_request_title,
                        // and the second is shown as it is. An empty list adds no rows, but the
                        // buttons still work.
                        findViewById<TextView>(R.id.tvTitle).text = this@PermissionDescribeAlertDialogFragment.context?.getString(R.string.permission_request_title, it.first)
                        findViewById<TextView>(R.id.tvMessage).text = it.second
                    })
                }
            }
            findViewById<View>(R.id.tvCancel).setOnClick {
                dismiss()
                onCancel?.invoke()
            }
            findViewById<View>(R.id.tvConfirm).setOnClick {
                dismiss()
                onConfirm?.invoke()
            }
            parent.addView(this)
        }
    }
}
