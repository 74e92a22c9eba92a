package com.aliyun.tongyi.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.databinding.DialogLogoutBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The bottom sheet that asks whether to log out. The listener hears true for the logout button and
 * false for cancel; either closes the sheet.
 */
class LogoutBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var onClick: ((Boolean) -> Unit)? = null

    fun setOnClickListener(listener: (Boolean) -> Unit) {
        onClick = listener
    }

    /** Shows the sheet over the activity. */
    fun show(activity: androidx.fragment.app.FragmentActivity, tag: String?) {
        show(activity.supportFragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogLogoutBinding.inflate(inflater, container, false)
        binding.btnLogout.setOnClickListener { answer(true) }
        binding.btnCancel.setOnClickListener { answer(false) }
        return binding.root
    }

    private fun answer(isLogout: Boolean) {
        onClick?.invoke(isLogout)
        dismissAllowingStateLoss()
    }
}
