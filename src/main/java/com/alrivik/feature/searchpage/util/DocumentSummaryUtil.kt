/*
 * Turns search-page input into deep links and passes them to the message dispatcher for loading.
 * openDocumentSummary builds the summary URL from a shortened query and the document items of a
 * file list. It then asks for the URL to be loaded, leaves the search page and records a search
 * stat. openDocumentTranslate reads the first entry of a JSON file list and shows a toast if it is
 * over the configured size limit. Otherwise it hides the keyboard and loads a translation URL in a
 * new window.
 */
package com.alrivik.feature.searchpage.util

import com.alibaba.fastjson.JSON
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.searchbar.file.FileListItem
import com.alrivik.feature.searchpage.searchbar.file.SearchDocItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.URLUtil
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

object DocumentSummaryUtil {

    /**
     * Prompts longer than this many UTF-16 chars are cut, so a 450-char query is sent as its first
     * 300.
     */
    private const val maxPromptLength = 300

    fun openDocumentSummary(query: String?, fileList: MutableList<SearchFileItem>, fromHistory: Boolean) {
        var url = CMSServiceUtil.getConfigValue("cms_search_page_doc_summary_deeplink", "https://ai.app.example/index")

        // A null or blank query adds no prompt parameter, but the URL is still opened with the
        // file list.
        if (!query.isNullOrEmpty() && query.isNotBlank()) {
            val prompt = if (query.length > maxPromptLength) query.substring(0, maxPromptLength) else query
            url = URLUtil.addParam(url, "prompt", URLEncoder.encode(prompt, "utf-8"))
        }

        // Only document items are passed on to the summary page
        val fileListItems: MutableList<FileListItem> = ArrayList<FileListItem>()
        for (fileItem in fileList) {
            if (fileItem.fileType == SearchFileItem.FILE_TYPE_DOC) {
                // Document items are cast to SearchDocItem, and any other type is left out of
                // file_list.
                val docItem = fileItem as SearchDocItem
                // title and format must be non-null here or the !! throws, and the Long size is
                // narrowed to Int.
                fileListItems.add(
                    FileListItem(
                        docItem.filePath,
                        docItem.title!!,
                        docItem.format!!,
                        "",
                        docItem.fileSize.toInt(),
                    )
                )
            }
        }
        url = URLUtil.addParam(url, "file_list", URLEncoder.encode(JSON.toJSONString(fileListItems), "utf-8"))
        // is_multiple counts every input item, including the non-document ones left out of
        // file_list.
        url = URLUtil.addParam(url, "is_multiple", if (fileList.size > 1) "true" else "false")
        url = URLUtil.addParam(url, "entry", "search_file")

        val params = UrlLoadParam()
        params.url = url
        params.loadFrom = 1
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, params)
        MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_LEAVE_SEARCH_PAGE_TO_WEB)

        SearchUTStatHelper.statSearch(
            "search",
            query,
            null,
            fromHistory,
            null as String?,
            "doc",
            null,
            SearchPageModel.getToolId()
        )
    }

    fun openDocumentTranslate(data: JSONObject, searchPage: SearchPage) {
        val fileListStr = data.optString("file_list")
        // Only the first object in file_list is used, so an empty array or a non-object first
        // entry returns with nothing shown or loaded.
        val fileListJsonArr = JSONArray(fileListStr)
        if (fileListJsonArr.length() == 0) {
            return
        }
        val fileList = fileListJsonArr.optJSONObject(0) ?: return
        val fileItemPath = fileList.optString("filepath")
        val fileItemSize = fileList.optLong("filesize")
        val fileItemFormat = fileList.optString("format")
        val fileItemTitle = fileList.optString("title")

        //判断限制
        val maxSize = SearchPageUtil.getMaxFileSize()
        // True only when 0 <= maxSize < size. With maxSize 10, a size of 20 shows the toast and a
        // size of 10 passes. A negative maxSize turns the check off.
        if (maxSize in 0L..<fileItemSize) {
            val xssToast = "文件过大"
            ToastManager.getInstance().showToast(xssToast, 1)
            return
        } else {
            searchPage.hideKeyboard()
        }

        var url = CMSServiceUtil.getConfigValue("cms_search_page_doc_translate_deeplink", "https://ai.app.example/index")
        url = URLUtil.addParam(url, "filepath", URLEncoder.encode(fileItemPath, "utf-8"))
        url = URLUtil.addParam(url, "title", URLEncoder.encode(fileItemTitle, "utf-8"))
        url = URLUtil.addParam(url, "filesize", fileItemSize.toString())
        url = URLUtil.addParam(url, "format", fileItemFormat)
        url = URLUtil.addParam(url, "fileType", "file")
        url = URLUtil.addParam(url, "action", "translation")
        url = URLUtil.addParam(url, "entry", "search_fanyi")

        val params = UrlLoadParam()
        params.url = url
        params.loadFrom = 1
        params.openInNewWindow = true
        // Unlike the summary flow, this load is sent synchronously, opens in a new window and does
        // not send the leave-search-page message.
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.LOAD_URL, params)
    }
}
