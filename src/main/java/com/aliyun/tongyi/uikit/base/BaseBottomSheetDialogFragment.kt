package com.aliyun.tongyi.uikit.base

import android.app.Dialog
import android.os.Bundle
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet fragment whose dialog sets the status bar to the app's theme (see
 * [BaseBottomSheetDialog]).
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BaseBottomSheetDialog(requireContext(), theme, DarkThemeManager.isDarkMode())
    }
}
