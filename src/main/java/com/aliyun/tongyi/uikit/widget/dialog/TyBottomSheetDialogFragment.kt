package com.aliyun.tongyi.uikit.widget.dialog

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The app's base for bottom sheet dialogs; the sheets build on material's bottom sheet fragment.
 */
open class TyBottomSheetDialogFragment : BottomSheetDialogFragment()
