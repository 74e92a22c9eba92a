/*
 * Shows a full-width dialog pinned to the top of the screen, with one description card per
 * permission stacked in a vertical LinearLayout. Each card is inflated from the same layout, with
 * a title built from the permission's name and a message shown as given. The dialog has no buttons
 * and no callbacks; an outside touch closes it.
 */
package com.aliyun.tongyi.uikit.permission

import android.app.Dialog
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
import com.bririlin.browser.R
import kotlin.jvm.JvmOverloads

class PermissionDescribeDialogFragment @JvmOverloads constructor(
    private val permissionDescribes: List<Pair<String, String>> = emptyList()
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // TOP keeps the cards at the top of the screen, where the alert variant centres its
        // dialog.
        dialog.window?.setGravity(Gravity.TOP)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = view as ViewGroup
        val inflater = LayoutInflater.from( activity )
        // Each (name, message) pair becomes its own card. An empty list leaves the dialog showing
        // only an empty layout.
        permissionDescribes.forEach {
            parent.addView(
                inflater.inflate(
                    R.layout.dialog_permission_describe,
                    parent,
                    false
                ).apply {
                    // requireActivity() throws when the fragment is not attached. onViewCreated
                    // runs while it is attached, so the name is formatted into
                    // permission_request_title here.
                    findViewById<TextView>(R.id.tvTitle).text = requireActivity().getString(
                        R.string.permission_request_title, it.first
                    )
                    findViewById<TextView>(R.id.tvMessage).text = it.second
                }
            )
        }
    }
}
