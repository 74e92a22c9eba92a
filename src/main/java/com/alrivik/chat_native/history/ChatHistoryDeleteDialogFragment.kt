/*
 * Shows a confirm-or-cancel dialog for deleting a chat history entry. Callers hand a listener to
 * showDeleteDialog, initViews wires the two buttons to it, and each button tells the listener
 * first and then closes the dialog. The session id comes from the fragment arguments when it is
 * created.
 */
package com.alrivik.chat_native.history

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.chat_native.base.BaseChatDialogFragment

class ChatHistoryDeleteDialogFragment() : BaseChatDialogFragment() {
    private var sessionId = ""
    /**
     * Nullable, so the buttons still close the dialog when no listener was given.
     */
    private var listener: ChatHistoryDeleteDialogListener? = null
    private var cancelView : TextView? = null
    private var confirmView : TextView? = null


    companion object {
        init {
            ReportUtil.addClassCallTime(939852647)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_history_delete_dialog
    }

    override fun initViews(view: View) {
        cancelView = view.findViewById(R.id.cancel_tv)
        confirmView = view.findViewById(R.id.confirm_tv)
        cancelView?.setOnClickListener {
            this.listener?.onCancel()
            // Allowing state loss keeps a late tap, after the host saved its state, from throwing.
            this.dismissAllowingStateLoss()
        }
        confirmView?.setOnClickListener {
            this.listener?.onDelete()
            this.dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both leave an empty id.
        sessionId = arguments?.getString("sessionId") ?: ""
    }

    /**
     * Sets the listener on a new instance, not on this one, and shows that instance.
     */
    fun showDeleteDialog(manager: FragmentManager, listener: ChatHistoryDeleteDialogListener?) {
        ChatHistoryDeleteDialogFragment().also {
            it.listener = listener
            it.show(manager, "delete_dialog")
        }

    }


}
