package com.alrivik.feature.aistudio

import android.widget.ImageView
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
}
