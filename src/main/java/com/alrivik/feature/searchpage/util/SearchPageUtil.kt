package com.alrivik.feature.searchpage.util

import com.alrivik.services.cms.CMSServiceUtil
import android.graphics.drawable.Drawable
import android.view.View
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel
import com.alrivik.feature.webwindow.UrlLoadParam
import com.ucweb.common.util.SystemUtil
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.URLUtil
import com.alrivik.feature.searchpage.searchbar.file.AiToolViewFileSelectData
import com.alrivik.ui.resource.ResHelper
import com.bririlin.browser.R

/** The search page's switches (remote values, else these defaults) and shared looks. */
object SearchPageUtil {

    /** The drawing and video panels leave out the "original size" option. */
    @JvmStatic
    fun isOriginScaleDisabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_disable_origin_scale", false)

    /** The translate tool's two ways to add a file in the search bar: a picture, or a document. */
    @JvmStatic
    fun getAiToolViewFileSelectData(): AiToolViewFileSelectData = AiToolViewFileSelectData(
        ResHelper.getString(R.string.search_page_editor_translate_pic), "search_page_editor_translate_pic",
        ResHelper.getString(R.string.search_page_editor_translate_doc), "search_page_editor_translate_doc"
    )

    /** A deep-think search from the history goes to the chat instead of a result page. */
    @JvmStatic
    fun isChatEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_deep_think_to_chat", false)

    /** The drawing panel offers a reference picture. */
    @JvmStatic
    fun isReferPicEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_ai_pic_refer_enable", true)

    /** The largest document, in bytes, that the page summarises; negative for no limit. */
    @JvmStatic
    fun getMaxFileSize(): Long =
        CMSServiceUtil.getIntConfig("cms_search_page_max_file_size_mb", 50) * 1024L * 1024L

    /** The home page's search bar is the AI super input (its AI search, file pick and model row). */
    @JvmStatic
    fun isSuperInputEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_home_super_input_enable", true)

    /** The colour of the page's opaque bars. */
    @JvmStatic
    fun getPageBackgroundColor(): Int = ResHelper.getColor("OnPage_Bg_White")

    /**
     * Opens an AI tool whose config asks for a page of its own (open_page "1" and a valid deep
     * link) on that page, told where it was opened from (entry), and hides the keyboard of the view;
     * false when the search page opens the tool's panel itself.
     */
    @JvmStatic
    fun tryOpenAiTool(key: String?, from: String?, view: View?): Boolean {
        val tool = SearchAiToolCmsModel.getInstance().getToolData(key) ?: return false
        val link = tool.deeplink
        if (tool.openPage != "1" || link.isNullOrEmpty() || !URLUtil.isValidUrl(link)) {
            return false
        }
        val param = UrlLoadParam()
        param.url = if (from.isNullOrEmpty()) link else URLUtil.addParam(link, "entry", from)
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
        view?.let { SystemUtil.hideSoftInput(it.context, it) }
        return true
    }

    /** The page runs in its lite mode (fewer effects, the image picker without its camera): a remote switch, off unless it says so. */
    @JvmStatic
    fun isLiteMode(): Boolean = CMSServiceUtil.getBooleanConfig("cms_search_page_lite_mode", false)

    /** A picked reference picture fixes the AI picture's and video's size to the picture's own. */
    @JvmStatic
    fun isUploadOriginSizeEnable(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_upload_origin_size", true)

    /** The page follows the keyboard's animation (the IME state handler). */
    @JvmStatic
    fun isImeAnimEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_ime_anim_enable", true)

    /** The file button's guide tip may be shown (once, see SearchBarPresenter). */
    @JvmStatic
    fun isGuideTipEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_file_guide_enable", true)

    /** A file's format: its name's extension in lower case ("report.PDF" gives "pdf"), "" without one. */
    @JvmStatic
    fun getFileFormat(fileName: String?): String {
        val name = fileName?.substringAfterLast('/') ?: return ""
        return if (name.contains('.')) name.substringAfterLast('.').lowercase() else ""
    }

    /** The AI tool panels' background: the page's colour, its top corners rounded. */
    @JvmStatic
    fun getPanelBackground(): Drawable {
        val radius = ResHelper.dpToPxF(16f)
        return ResHelper.createCornerDrawable(radius, radius, 0f, 0f, getPageBackgroundColor())
    }

    /** AI writing is offered in the search bar (its add button picks the writing's material). */
    @JvmStatic
    fun isAiWriteEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_ai_write_enable", true)

    /** The search bar's AI entry (its add button for pictures and files) is offered. */
    @JvmStatic
    fun isAiEntryEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_ai_entry_enable", true)

    /** The AI picture's and video's reference pictures are uploaded as they are picked. */
    @JvmStatic
    fun isUploadEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_upload_enable", true)

    /** The search bar's corner radius, as the home page's search bar draws it (the move between them keeps it). */
    @JvmStatic
    fun getSearchBarCornerRadius(): Float = ResHelper.dpToPxF(20f)

    /**
     * The translate tool's file select (a picture, a document) is offered while an AI tool's view
     * shows on the search page, as the search bar offers it.
     */
    @JvmStatic
    fun isFileSelectEnabled(): Boolean = com.alrivik.feature.searchpage.model.SearchPageModel.isAiViewVisible()
}
