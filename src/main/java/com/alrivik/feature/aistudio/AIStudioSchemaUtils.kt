package com.alrivik.feature.aistudio

import android.view.View
import android.widget.ImageView
import com.alrivik.ai.oss.AIOSSCallBackResponseHelper
import com.alrivik.feature.webwindow.UrlLoadParam
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.URLUtil
import java.net.URLEncoder
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import org.json.JSONObject
import com.alrivik.feature.searchpage.cms.MellaZoGenExpandCmsModel
import com.alrivik.ui.resource.ResHelper
import com.bumptech.glide.Glide

/**
 * The AI studio's functions offered in the AI picture panel (picture enhance, "变高清", and
 * expand, "AI扩图"), as the panel's gen-expand config gives them.
 */
object AIStudioSchemaUtils {
    private val AI_STUDIO_FUNCS = setOf("mellaZoEnhance", "mellaZoExpand")

    /** Whether the function list's item of that id is an AI studio function. */
    @JvmStatic
    fun isAiStudioFunc(id: String?): Boolean = id != null && id in AI_STUDIO_FUNCS

    /** Shows an AI studio function's icon: a web address through Glide, else the bundled drawable. */
    @JvmStatic
    fun loadFuncIcon(iconView: ImageView, icon: String?, id: String?, isWebIcon: Boolean) {
        if (icon.isNullOrEmpty()) {
            iconView.setImageDrawable(null)
        } else if (isWebIcon) {
            Glide.with(iconView.context).load(icon).into(iconView)
        } else {
            iconView.setImageDrawable(ResHelper.getDrawable(icon))
        }
    }

    private fun config() = MellaZoGenExpandCmsModel.getInstance().firstData

    @JvmStatic
    fun isEnhanceEnabled(): Boolean = MellaZoGenExpandCmsModel.getInstance().isHighDefinitionEnabled

    @JvmStatic
    fun getEnhanceTitle(): String? = config()?.ai_high_defination_titile

    @JvmStatic
    fun getEnhanceIcon(): String = config()?.ai_high_defination_icon_dark ?: ""

    @JvmStatic
    fun isEnhanceWebIcon(): Boolean = isWebAddress(getEnhanceIcon())

    @JvmStatic
    fun isExpandEnabled(): Boolean = MellaZoGenExpandCmsModel.getInstance().isExpandEnabled

    @JvmStatic
    fun getExpandTitle(): String? = config()?.ai_expand_title

    @JvmStatic
    fun getExpandIcon(): String = config()?.ai_expand_icon ?: ""

    @JvmStatic
    fun isExpandWebIcon(): Boolean = isWebAddress(getExpandIcon())

    private fun isWebAddress(icon: String): Boolean = icon.startsWith("http://") || icon.startsWith("https://")

    // the search page's picture panel opens the AI studio and reads back its generation's file source.
    private const val AI_STUDIO_EDITOR_LINK = "https://www.aistudio.example/?qk_biz=ai_studio&qk_module=editor"

    /**
     * Opens the AI studio's editor at a tab (1 expand, 2 enhance) from a page, through its deep link: its qk_params
     * carry the tab, the entry, the picture to work on (an upload's material or an address) and the panel's extra
     * parameters.
     */
    @JvmStatic
    fun openAiStudio(page: View?, tabIndex: Int, response: AIOssCallbackResponse?, imageUrl: String?, extraParams: Map<String, Any?>?) {
        openAiStudio(page != null, "create_searchbar", response, null, tabIndex, imageUrl, page, extraParams)
    }

    /**
     * The AI picture panel's and result page's form: where it is opened from (enterFrom), the upload's
     * material, else the panel's picked pictures (the first one's path), else the address given.
     */
    @JvmStatic
    fun openAiStudio(
        isInPanel: Boolean, enterFrom: String, response: AIOssCallbackResponse?, refImages: List<SearchFileItem>?,
        tabIndex: Int, imageUrl: String?, page: View?, extraParams: Map<String, Any?>?
    ) {
        val params = JSONObject()
        params.put("tab_index", tabIndex)
        params.put("enter_from", enterFrom)
        val img = if (response != null) AIOSSCallBackResponseHelper.getUrl(response) else imageUrl ?: refImages?.firstOrNull()?.filePath
        if (!img.isNullOrEmpty()) params.put("img", img)
        extraParams?.forEach { (key, value) -> params.put(key, value) }
        val load = UrlLoadParam()
        load.url = URLUtil.addParamToUrl(AI_STUDIO_EDITOR_LINK, "qk_params", URLEncoder.encode(params.toString(), "UTF-8"), true)
        load.directLoad = true
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, load)
    }

    /** Where a generation's picture came from ("local", "clouddrive" ...), as its address's file_from says; null for none. */
    @JvmStatic
    fun getFileFrom(url: String?): String? = if (url == null) null else URLUtil.getParamValue(url, "file_from")
}
