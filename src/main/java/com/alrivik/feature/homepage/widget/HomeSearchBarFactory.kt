/*
 * Builds the home search bar, its background view and its shadow. The bar and the shadow each read
 * the festival-style flag to pick the festival or standard variant, and the background view has
 * one form only. Both bar variants receive the same left icon type and model code.
 */
package com.alrivik.feature.homepage.widget

import android.content.Context
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.homepage.HomeAiStyleSwitcher
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel
import com.alrivik.feature.searchpage.model.AiSearchModelCache

object HomeSearchBarFactory {

    @JvmStatic
    fun createSearchBar(context: Context): AbsHomeSearchBar {
        val leftIconType = HomeAiStyleSwitcher.SuperInput.getLeftIconType()
        // The model code comes from the cached selection only when the CMS model is enabled;
        // otherwise it is the fixed "ai_search".
        val modelCode =
            if (AiSearchModelCmsModel.getInstance().isEnabled()) AiSearchModelCache.getModelCode() else "ai_search"
        val isFestivalStyle = HomeAiStyleSwitcher.AiSearchBar.isFestivalStyleEnabled()
        ULog.i(TAG, "getSearchBar super:" + "true" + "festival:" + isFestivalStyle)
        return if (isFestivalStyle) {
            HomeAISuperFestivalInputBox(
                context,
                leftIconType,
                modelCode
            )
        } else {
            HomeAiSuperInputBox(context, leftIconType, modelCode)
        }
    }

    @JvmStatic
    fun createSearchBarBgView(context: Context): HomeSearchBarBgView {
        return HomeSearchBarBgView(context)
    }

    @JvmStatic
    fun createSearchShadow(context: Context): AbsHomeSearchShadow {
        // This reads the festival flag on its own, separately from createSearchBar.
        return if (HomeAiStyleSwitcher.AiSearchBar.isFestivalStyleEnabled()) {
            HomeFestivalSearchShadow(context)
        } else {
            HomeAiSearchShadow(context)
        }
    }

    private const val TAG = "HomeSearchBarFactory"
}
