package com.aliyun.tongyi.chatcard

import android.content.Context
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.share.wxapi.WXMiniProgramLauncher
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum

/**
 * Menu click action for upload entries; it can be passed wherever a () -> Unit is expected, and
 * invoking it runs performClick.
 */
class OpenFileMediaUploadMenuItemClick (
    private val type: String,
    private val fragment: TYHybridChatBaseFragment<*, *>,
    private val context: Context,
    private val clickWhere: String,
    private val item: String,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }


     fun performClick() {
        // A type other than the three listed matches no branch, so nothing happens.
        when (type) {
            "wechat_file" -> {
                val wxMiniProgramUrl =
                    "pages/fileUpload/fileUpload?uid=" + UserManager.getInstance().getUserId()
                val mainCode = InputViewNavBarEnum.NONE.code
                // The batch id comes from the NONE-code entry; if the controller or entry is
                // missing, the url is sent without batchId.
                val us = fragment.fileUsController?.getOrBuildUs(mainCode)
                val batchId = us?.getCurrentBatchId()
                var url = wxMiniProgramUrl
                // Only attach the batch id when one is present
                if (!batchId.isNullOrEmpty()) {
                    url = "${wxMiniProgramUrl}&batchId=${batchId}"
                }
                WXMiniProgramLauncher.launchTYMiniProgram(context, url)
                TLogger.debug("TYHybridChatBaseFragment", "openWXMiniProgram, url = $url")
            }
            "local_file" -> {
                fragment.selectPanelFile()
            }
            "local_media" -> {
                fragment.uploadMediaWarningCheck(clickWhere, item, UploadMediaWarningCallback(fragment))
            }
        }
    }
}

/**
 * What the upload menu's media entry runs once the file/media exclusivity check lets it through:
 * it opens the media picker for images, from the data source the check worked out.
 */
class UploadMediaWarningCallback(
    private val fragment: TYHybridChatBaseFragment<*, *>,
) : (String) -> Unit {

    override fun invoke(source: String) {
        fragment.onSelectMedia("image", source)
    }
}
