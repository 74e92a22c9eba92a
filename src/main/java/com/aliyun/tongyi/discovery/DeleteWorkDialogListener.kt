/*
 * Connects a two-button dialog to the detail activity. The left button only dismisses it, and the
 * right one asks the activity's view model to delete the work first.
 */
package com.aliyun.tongyi.discovery

import android.content.DialogInterface
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog

class DeleteWorkDialogListener(private val activity: DiscoveryDetailActivity) :
    TYGeneralCommonDialog.DialogListener() {

    override fun buttonLClick(di: DialogInterface?) {
        di?.dismiss()
    }

    override fun buttonRClick(di: DialogInterface?) {
        activity.viewModel.deleteWork()
        di?.dismiss()
    }
}
