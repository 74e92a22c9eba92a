/*
 * Gives the home page two ways to pick files and keeps their limits current. selectImages opens
 * the common image picker by dispatching a message with ImagePickerParams. Picks go straight to
 * the caller's ValueCallback, while the picker's full-album entry switches to a file picker opened
 * through a native deep link. The counts and formats come from the shared HomeFileSelectCmsModel
 * singleton, which refreshInBackground reloads off the calling thread. Reads made before a reload
 * finishes get whatever the model holds at that moment.
 */
package com.alrivik.feature.homepage.util

import android.view.View
import android.webkit.ValueCallback
import com.alrivik.feature.deeplink.DeepLinkManager
import com.alrivik.feature.homepage.cms.HomeFileSelectCmsModel
import com.alrivik.filepicker.imagepicker.ImagePickerData
import com.alrivik.filepicker.imagepicker.ImagePickerParams
import com.alrivik.filepicker.util.FilePickerUtil
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.thread.ThreadManager

object HomeFileSelectUtil {

    private fun deliverResult(
        callback: ValueCallback<List<ImagePickerData>>,
        result: List<ImagePickerData>
    ) {
        callback.onReceiveValue(result)
    }

    private fun refreshCmsModel() {
        HomeFileSelectCmsModel.getInstance().loadConfig()
    }

    /**
     * Reads the document config, not the image config, so the full-album path follows its own
     * count and format limits. The upload location is set only after the deep link has been
     * handled.
     */
    private fun openElneTia(view: View) {
        val maxSelectedSize = HomeFileSelectCmsModel.getInstance().docConfig.maxSelectCount
        openFilePicker("file", maxSelectedSize, HomeFileSelectCmsModel.getInstance().docConfig.formatList,
            "homepage_add_btn")
        FilePickerUtil.setUploadLoc(ImagePickerData.UPLOAD_LOC_FULL_ALBUM)
    }

    private fun openFilePicker(
        displayType: String,
        maxSelectedSize: Int,
        formatList: List<String>,
        entry: String,
        index: Int = 0
    ) {
        val params = mutableMapOf<String, Any>(
            "display_type" to displayType,
            "upload_newfile" to true,
            "is_multiple" to false,
            "only_show_local_tab" to true,
            "max_selected_size" to maxSelectedSize,
            "entry" to entry,
            "business_type" to "file",
            "index" to index,
            "no_need_login" to false
        )
        // An empty list adds no filter key at all, and only "file" and "image" map to a key. For
        // example, "file" with ["pdf"] sets format_filters, while any other display type sends no
        // filter.
        if (formatList.isNotEmpty()) {
            when (displayType) {
                "file" -> params["format_filters"] = formatList
                "image" -> params["image_filters"] = formatList
            }
        }
        params["flutter_view_mode"] = mutableMapOf(
            "immerse" to true
        )
        val headers = mutableMapOf<String, String>()
        headers["no_need_login"] = "0"
        val deepLink = DeepLinkManager.getInstance().makeDeepLink("native", "quark_ai", "file_pick",
            params, false, headers)
        DeepLinkManager.getInstance().handleDeepLink(deepLink)
    }

    fun selectImages(callback: ValueCallback<List<ImagePickerData>>) {
        val maxSelectedSize = HomeFileSelectCmsModel.getInstance().imageConfig.maxSelectCount
        val params = ImagePickerParams()
        params.setMaxCount(maxSelectedSize)
        params.setOnPickResult { list ->
            deliverResult(callback, list)
        }
        params.setFullAlbumClickListener { view ->
            openElneTia(view)
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_COMMON_IMAGE_PICKER, params)
    }

    fun refreshInBackground() {
        ThreadManager.execute {
            refreshCmsModel()
        }
    }
}
