/*
 * Supplies the input view with an upload error tip built from the fragment's real files in its
 * current input scene. Without a file controller, null is passed to the tip builder.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputview.TYInputViewV2

class TYHybridChatBaseFragmentErrorTipsListener(private val mFragment: TYHybridChatBaseFragment<*, *>) :
    TYInputViewV2.GetUploadFileErrorTipsListener {
    public override fun getTips(): String {
        val fileUsController: TYFileUsController? = mFragment.fileUsController
        return FileChooserUtils.getErrorTip(fileUsController?.getRealFiles(mFragment.inputScene))
    }

}
