/*
 * Handles the two buttons of a general dialog. The left button only dismisses the dialog, while
 * the right button asks the activity's view model to delete the work and then dismisses it. Each
 * handler first offers the call to the patch hook under its own key.
 */
package com.aliyun.tongyi.discovery.old

import android.content.DialogInterface
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import kotlin.jvm.Transient

class `DiscoveryDetailActivity$initView$3$dialog$1` internal constructor(private val activity: DiscoveryDetailActivity) : TYGeneralCommonDialog.DialogListener() {
    private companion object {
        // Hot-patch hook installed at runtime.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun buttonLClick(dialog: DialogInterface?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-524775665")) {
            surgeon!!.`surgeon$dispatch`("-524775665", arrayOf(this, dialog))
        } else {
            dialog?.dismiss()
        }
    }

    override fun buttonRClick(dialog: DialogInterface?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "219663817")) {
            surgeon!!.`surgeon$dispatch`("219663817", arrayOf(this, dialog))
        } else {
            // The delete is requested before the dismiss, so a null dialog skips the dismiss but
            // still triggers the delete.
            activity.viewModel.deleteWork()
            dialog?.dismiss()
        }
    }
}
