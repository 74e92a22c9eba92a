/*
 * Passes the update library's toast text straight to KAliyunUI.showToast.
 */
package com.aliyun.tongyi.init.update

import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.taobao.update.adapter.UIToast

class UpdateToast : UIToast {

    override fun toast(content: String?) {
        KAliyunUI.showToast(content)
    }
}
