/*
 * Declares the contract a search page must fulfil as a FrameLayout and MvpView: keyboard show and
 * dismiss, entering and leaving with optional animation listeners, access to its search bar and
 * feature sub-views, and reactions to search action, model and theme changes. Most sub-view
 * getters return nullable types, so callers must handle a page that lacks that view, while
 * getSearchBar and getSearchAiToolView are declared non-null. Every member is abstract except
 * resetSearchRecommendPosition, whose default body does nothing.
 */
package com.alrivik.feature.searchpage.main

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.widget.FrameLayout
import com.alrivik.base.mvp.MvpView
import com.alrivik.feature.homepage.IHomePage
import com.alrivik.feature.searchpage.aideepthink.QkEvoDeepThinkView
import com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoView
import com.alrivik.feature.searchpage.aipicvideo.MellaZoVideoView
import com.alrivik.feature.searchpage.aischolarship.QkEvoScholarshipView
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiToolView
import com.alrivik.feature.searchpage.aitranslate.QkEvoSearchAiTranslateView
import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoView
import com.alrivik.feature.searchpage.aiwrite.QkEvoSearchAiWriteView
import com.alrivik.feature.searchpage.analyze.QkEvoAnalyzeView
import com.alrivik.feature.searchpage.anim.IAnimListener
import com.alrivik.feature.searchpage.associate.SearchAssociateWrapperView
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.feature.searchpage.copytip.CopyTipView
import com.alrivik.feature.searchpage.inputhistory.InputHistoryView
import com.alrivik.feature.searchpage.model.SearchAction
import com.alrivik.feature.searchpage.searchbar.AbsSearchBar

abstract class AbsSearchPage(context: Context) : FrameLayout(context), MvpView {

    abstract fun onSearchActionChanged(searchAction: SearchAction)
    abstract fun isKeyBoardShowing(): Boolean
    abstract fun onKeyboardShow(keyboardHeight: Int, force: Boolean)
    abstract fun showKeyboard()
    /**
     * removeFocus and anim are separate flags, so a caller can dismiss the keyboard while keeping
     * input focus, or without animation.
     */
    abstract fun onKeyboardDismiss(removeFocus: Boolean, anim: Boolean)
    abstract fun hideKeyboard()
    abstract fun getSearchBar(): AbsSearchBar
    abstract fun getInputHistoryView(): InputHistoryView?
    abstract fun reset()
    abstract fun setHomePage(homePage: IHomePage?)

    abstract fun getAssociateView(): SearchAssociateWrapperView?
    abstract fun getMellaZoView(): QkEvoMellaZoView?
    abstract fun getMellaZoVideoView(): MellaZoVideoView?
    abstract fun getAiVideoView(): QkEvoAiVideoView?
    abstract fun getDeepThinkView(): QkEvoDeepThinkView?
    abstract fun isDeepThinkActive(): Boolean
    abstract fun inVoiceState(): Boolean
    /**
     * displayParam and enterAnimListener are nullable, so an implementation has to handle entering
     * with no preset action and no animation callback.
     */
    abstract fun onEnter(
        from: String,
        shouldSearchVoice: Boolean,
        displayParam: SearchPageController.SearchActionParam?,
        urlKeyword: String,
        enterAnimListener: IAnimListener?
    )

    abstract fun onLeave(to: String, leaveAnimListener: IAnimListener?)
    abstract fun getSearchAiToolView(): QkEvoSearchAiToolView
    abstract fun getSearchAiTranslateView(): QkEvoSearchAiTranslateView?
    abstract fun getSearchAiWriteView(): QkEvoSearchAiWriteView?
    abstract fun getScholarshipView(): QkEvoScholarshipView?
    abstract fun getAnalyzeView(): QkEvoAnalyzeView?
    abstract fun getCopyTipView(): CopyTipView?

    abstract fun executeDeleteAllInputHistoryAnim(listener: AnimatorListenerAdapter?)

    abstract fun onSearchModelChanged(aiSearchModelConfig: AiSearchModelConfig.AiModelItem)

    abstract fun onThemeChanged()

    /**
     * This is open with an empty body, so subclasses without a recommend position can ignore the
     * call.
     */
    open fun resetSearchRecommendPosition() {

    }
}
