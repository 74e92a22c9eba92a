/*
 * Handles a button press on the delete-music confirmation dialog. Yes logs stat 1 and removes the
 * item from the list; any other button only logs stat 0.
 */
package com.talvovex.home.detail.preview.bgm

import com.talvovex.home.detail.preview.bgm.utils.ASBgmHelper
import com.talvovex.home.detail.preview.bgm.utils.ASBgmStatHelper
import com.bririlin.aistudio.bgm.model.BGMItemModel
import com.alrivik.ui.prodialog.IDialogOnClickListener
import com.alrivik.ui.prodialog.IProDialog

class DeleteBgmClickListener(
    private val model: ASBgmVModel,
    private val bgmItem: BGMItemModel,
    private val audioListDialog: ASBgmAudioListDialog
) : IDialogOnClickListener {
    override fun onDialogClick(dialog: IProDialog?, buttonId: Int, data: Any?): Boolean {
        if (buttonId == IProDialog.ID_BUTTON_YES) {
            ASBgmStatHelper.statDeleteDialogClick(model.getStatParams(), 1)
            // Clears the selection in both the view model and the list dialog so they stay in
            // step.
            if (bgmItem.id == model.selectedBgmId) {
                model.selectBgmItem(null)
                audioListDialog.setSelectedBgm(null)
            }
            // The view model's own item is only flagged as excluded and the list refreshed; any
            // other item is deleted through the helper.
            if (bgmItem == model.bgmItem) {
                model.bgmItemExcluded = true
                model.refreshBgmList()
            } else {
                ASBgmHelper.deleteBgm(bgmItem)
            }
        } else {
            ASBgmStatHelper.statDeleteDialogClick(model.getStatParams(), 0)
        }
        return false
    }
}
