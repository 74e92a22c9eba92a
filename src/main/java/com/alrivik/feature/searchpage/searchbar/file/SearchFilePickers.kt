package com.alrivik.feature.searchpage.searchbar.file

import com.alrivik.aiuploader.service.FileSelectServiceKt
import com.alrivik.feature.deeplink.DeepLinkManager
import com.alrivik.feature.searchpage.cms.FileSelectConfigCmsModel
import com.alrivik.filepicker.imagepicker.ImagePickerParams
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

// The search bar's pickers. The album opens as the common image picker (its picks come back through
// the params); the file pickers open the file selection page through its deep link, whose answer
// comes back to the search page under the entry (source) given here.

/** The album, as the params set it up (count, buttons, samples, where the picks go). */
fun openImagePicker(params: ImagePickerParams) {
    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_COMMON_IMAGE_PICKER, params)
}

/** The photos of the file selection page, of the given formats. */
fun openPhotoPicker(maxCount: Int, formatList: List<String>, source: String) {
    openFileSelectPage(FileSelectServiceKt.FILE_TYPE_PHOTO, maxCount, formatList, source, true, onlyLocal = true)
}

/** The documents of the file selection page, of the given formats (any when none is given). */
fun openDocPicker(maxCount: Int, formatList: List<String> = emptyList(),
                  source: String = FileSelectServiceKt.ENTRY_SEARCH_PAGE) {
    openFileSelectPage(FileSelectServiceKt.FILE_TYPE_DOC, maxCount, formatList, source, true, onlyLocal = true)
}

/** The phone's files of the given formats, uploaded once picked when autoUpload is set. */
fun openLocalFilePicker(maxCount: Int, formatList: List<String>, source: String, autoUpload: Boolean) {
    openFileSelectPage(FileSelectServiceKt.FILE_TYPE_DOC, maxCount, formatList, source, autoUpload, onlyLocal = true)
}

/** The phone's file manager: every file, of any format. */
fun openFileManagerPicker(maxCount: Int, formatList: List<String> = emptyList(),
                          source: String = FileSelectServiceKt.ENTRY_SEARCH_PAGE, autoUpload: Boolean = true) {
    openFileSelectPage(FileSelectServiceKt.FILE_TYPE_DOC, maxCount, formatList, source, autoUpload, onlyLocal = true)
}

/** The cloud drive's files of the given formats (the page's second tab, beside the phone's). */
fun openCloudFilePicker(maxCount: Int, formatList: List<String>, source: String, autoUpload: Boolean) {
    openFileSelectPage(FileSelectServiceKt.FILE_TYPE_DOC, maxCount, formatList, source, autoUpload, onlyLocal = false)
}

/** One picture to translate, of the search page's picture formats; the answer comes back as the translate entry's. */
fun prepareTranslateImage() {
    openPhotoPicker(1, FileSelectConfigCmsModel.getInstance().imageSelectConfig.formatList,
        FileSelectServiceKt.ENTRY_SEARCH_PAGE_TRANSLATE)
}

/** One document to translate, of the search page's document formats. */
fun prepareTranslateDoc() {
    openDocPicker(1, FileSelectConfigCmsModel.getInstance().documentSelectConfig.formatList,
        FileSelectServiceKt.ENTRY_SEARCH_PAGE_TRANSLATE)
}

private fun openFileSelectPage(displayType: String, maxCount: Int, formatList: List<String>, source: String,
                               autoUpload: Boolean, onlyLocal: Boolean) {
    if (maxCount <= 0) {
        return
    }
    val params = mutableMapOf<String, Any>(
        "display_type" to displayType,
        "upload_newfile" to autoUpload,
        "is_multiple" to (maxCount > 1),
        "only_show_local_tab" to onlyLocal,
        "max_selected_size" to maxCount,
        "entry" to source,
        "business_type" to FileSelectServiceKt.FILE_TYPE_DOC,
        "index" to if (onlyLocal) 0 else 1,
        FileSelectServiceKt.KEY_NO_NEED_LOGIN to false
    )
    if (formatList.isNotEmpty()) {
        params[if (displayType == FileSelectServiceKt.FILE_TYPE_PHOTO) "image_filters" else "format_filters"] = formatList
    }
    val headers = mutableMapOf(FileSelectServiceKt.KEY_NO_NEED_LOGIN to "0")
    val deepLink = DeepLinkManager.getInstance().makeDeepLink("native", "quark_ai", "file_pick", params, false, headers)
    DeepLinkManager.getInstance().handleDeepLink(deepLink)
}
