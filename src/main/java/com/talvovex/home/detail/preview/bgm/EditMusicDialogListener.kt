/*
 * Receives the edit dialog's confirm and cancel callbacks and takes no action on either.
 */
package com.talvovex.home.detail.preview.bgm

class EditMusicDialogListener : ASBgmEditDialog.OnEditMusicListener {
    override fun onConfirm(context: ASBgmEditContext) {
    }

    override fun onCancel() {
    }
}
