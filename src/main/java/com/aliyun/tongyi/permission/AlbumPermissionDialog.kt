/*
 * Configures the shared general dialog as an album-permission prompt with a title, a cancel button
 * and an open-settings button.
 */
package com.aliyun.tongyi.permission

import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog

/**
 * des：权限dialog
 */
class AlbumPermissionDialog(ct: FragmentActivity, cb: TYGeneralCommonDialog.DialogListener) :
    TYGeneralCommonDialog(ct, TYGeneralCommonDialog.DialogBuildConfig(ct).apply {
        title = ct.getString(R.string.permission_album_hint)
        contentViewType = TYGeneralCommonDialog.ContentViewType.TEXT.ordinal
        content = ""
        btnLText = ct.getString(R.string.action_cancel)
        btnMText = ""
        btnRText = ct.getString(R.string.open_settings)
        /**
         * Button clicks go to the caller's listener, since this class adds no handling of its own.
         */
        listener = cb
        autoClose = false
    })
