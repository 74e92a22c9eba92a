package com.alrivik.feature.mellazo2.tools

import android.net.Uri
import android.view.View
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.services.cms.CMSServiceUtil

/**
 * Helpers of the AI picture and video panels.
 */
object MellaZoUtil {
    private const val MAKE_SAME_MODULE = "make_same"

    /**
     * Whether a template's link opens the "做同款" page (a deep link whose qk_module is
     * "make_same"), which the panel takes in place; other links open elsewhere.
     */
    @JvmStatic
    fun isMakeSameLink(link: String?): Boolean {
        if (link.isNullOrEmpty()) return false
        return try {
            MAKE_SAME_MODULE == Uri.parse(link).getQueryParameter("qk_module")
        } catch (e: Exception) {
            false
        }
    }

    /** A prompt may be deepened (thought over) before drawing: a remote switch, on unless it says otherwise. */
    @JvmStatic
    fun isDeepThinkEnabled(): Boolean = CMSServiceUtil.getBooleanConfig("cms_ai_pic_deep_think_enable", true)

    /** The panels' prompt polish is switched off remotely: off unless it says so. */
    @JvmStatic
    fun isPolishDisabled(): Boolean = CMSServiceUtil.getBooleanConfig("cms_ai_pic_polish_disable", false)

    /** The style board opens by itself while no style is chosen: a remote switch, off unless it says so. */
    @JvmStatic
    fun isFeatureBoardAutoShowEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_ai_pic_feature_board_auto_show", false)

    /** The search page stays where it is when a drawing starts (instead of leaving for the result). */
    @JvmStatic
    fun isStayOnGenerate(): Boolean = CMSServiceUtil.getBooleanConfig("cms_ai_pic_stay_on_generate", false)

    /** Whether the AI picture panel is open on the search page that holds the view. */
    @JvmStatic
    fun isMellaZoPanelShowing(view: View?): Boolean =
        view != null && SearchPageModel.isAiViewVisible() && SearchPageModel.getToolId() == QkEvoSearchAiConfig.AI_PIC.key

    /** The stats' source of a panel action taken from the view: the page the search page was entered from. */
    @JvmStatic
    fun getSourceId(view: View?): String = SearchPageModel.getCurrentScene()
}
