/*
 * Shows the photo-reading permission statement when the picker describes a request that includes
 * READ_EXTERNAL_STORAGE and the fragment is attached, using localized title and content strings.
 */
package com.aliyun.tongyi.utils

import androidx.fragment.app.Fragment
import com.aliyun.tongyi.R
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener

class AlbumUtilSelectImgPermissionListener : OnPermissionDescriptionListener {

    override fun onPermissionDescription(fragment: Fragment, permissionArray: Array<out String>) {
        if (permissionArray.contains(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            fragment.activity?.let {
                val string = it.getString(R.string.permission_read_photo_title)
                val content =
                    it.getString(R.string.permission_read_photo_content)
                PermissionUtil.showPermissionStatement(it, string, content)
            }
        }
    }

    /**
     * Hides the statement whenever the description is dismissed, even if none was shown because
     * the permission array lacked READ_EXTERNAL_STORAGE.
     */
    override fun onDismiss(fragment: Fragment?) {
        PermissionUtil.hidePermissionStatement()
    }
}
