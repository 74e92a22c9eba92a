/*
 * Handles the rename dialog for one session. Save records a click, has the view model rename the
 * session to the entered title, then dismisses the view's dialog. Cancel does nothing.
 */
package com.aliyun.tongyi.personal

import com.aliyun.tongyi.personal.dialog.ISessionModifyCallback
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bririlin.qc.api.QcSession

class RenameSessionCallback(private val view: PersonalCenterView, private val session: QcSession): ISessionModifyCallback {
    override fun onSaveTitleClick(targetTitle: String) {
        UTTrackerHelper.trackClick("5176.negative_screen.rename_confirm.clk", "negative_screen", "negative_screen_rename_confirm_clk");
        view.personalCenterViewModel.renameSession(session, targetTitle);
        // The safe call skips dismissal when no dialog is held. Dismissing while allowing state
        // loss does not fail if the state was already saved.
        view.dialog?.dismissAllowingStateLoss();
    }

    override fun onCancelClick() {
    }
}
