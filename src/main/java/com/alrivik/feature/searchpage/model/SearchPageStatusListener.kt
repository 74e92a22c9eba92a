/*
 * Declares callbacks that report search page state changes, from mode and model selection to the
 * visibility of panels, history, copy hints and albums. Every method has an empty default body, so
 * an implementer overrides only the events it needs, and the inherited input history callbacks
 * come with the same interface.
 */
package com.alrivik.feature.searchpage.model

import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel

/**
 * Because it extends the input history listener, one object registered here also receives input
 * history events.
 */
interface SearchPageStatusListener : InputHistoryModel.IInputHistoryListener {

    fun onSearchPageModeChange(mode: PageMode) = Unit

    fun onAskingModeChanged(isAsking: Boolean) = Unit

    /**
     * The block body behaves the same as the = Unit defaults of the other callbacks: nothing
     * happens unless overridden.
     */
    fun onSearchActionChanged(action: SearchAction) {}

    fun onSearchModelChanged(model: AiSearchModelConfig.AiModelItem) = Unit

    fun onAiPanelChanged(toolId: String) = Unit

    /**
     * 搜索输入框内容改变
     * @param text 输入内容
     */
    fun onSearchEditorContentChanged(text: String) = Unit

    fun onVoiceModeChanged(visible: Boolean) = Unit

    fun onFileListVisibleChanged(visible: Boolean) = Unit

    fun onInputHistoryVisibleChanged(visible: Boolean) = Unit

    fun onInputHistoryFold(fold: Boolean) = Unit

    fun onAiViewVisibilityChanged(toolId: String, visible: Boolean) = Unit

    fun onCopyDataChanged(visible: Boolean, text: String) = Unit

    /**
     * 是否复制完成toast的显示隐藏状况改变
     * @param visible 是否显示
     */
    fun onCopyTipViewVisibilityChanged(visible: Boolean) = Unit

    /**
     * 联想词展示隐藏状态改变
     * @param visible 是否显示
     */
    fun onAssociateVisibleChanged(visible: Boolean) = Unit

    /**
     * 底部相册是否展示改变
     * @param visible 是否显示
     */
    fun onBottomAlbumVisibleChanged(visible: Boolean) = Unit

    /**
     * 悬浮相册是否展示改变
     * @param visible 是否显示
     */
    fun onFloatAlbumVisibleChanged(visible: Boolean) = Unit

    /**
     * 相册正在展示、隐藏动画中
     * @param isAlbumVisible 是否开始展示
     */
    fun onAlbumTransitionStart(isAlbumVisible: Boolean) = Unit

    /**
     * 相册展示、隐藏动画结束
     * @param isAlbumVisible 是否展示
     * @param isAnimated 是否开启动画
     */
    fun onAlbumTransitionEnd(isAlbumVisible: Boolean, isAnimated: Boolean) = Unit

}
