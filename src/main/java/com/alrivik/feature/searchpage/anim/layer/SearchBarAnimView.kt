/*
 * Hosts the search bar transition by driving three helpers from one progress value and painting
 * them on one canvas. setup captures the home page and search page views into the outline animator
 * and rebuilds the element list. updateAnimProgress then passes each progress value to all three
 * helpers and invalidates. Page translation and editor layout changes adjust the targets
 * mid-animation without restarting it.
 */
package com.alrivik.feature.searchpage.anim.layer

import android.content.Context
import android.graphics.Canvas
import android.view.View
import com.alrivik.feature.homepage.IHomePage
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.feature.searchpage.searchbar.SearchEditor
import com.alrivik.feature.searchpage.util.SearchPagePerfUtil

/**
 * 输入框动画编排器：
 * - [OutlineAnimator] 负责从首页搜索条到输入框的描边过渡
 * - [ShadowAnimator] 负责输入框投影
 * - [ElementAnimators] 管理首页元素（图标、双模组件等）到输入框位置的飞行
 */
class SearchBarAnimView : View {

    private val outlineAnimator = OutlineAnimator()
    private val shadowAnimator = ShadowAnimator(outlineAnimator)
    private val elementAnimators = ElementAnimators()

    // 当前动画进度
    private var progress: Float = 0f

    private var pageTranslationY: Float = 0f

    private var isFirstDraw = true

    constructor(context: Context) : super(context)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // markViewRendered is called only for the first frame this view draws.
        if (isFirstDraw) {
            isFirstDraw = false
            SearchPagePerfUtil.markViewRendered()
        }
        // Paint order sets the stacking: the shadow is below the outline, and the elements are on
        // top.
        shadowAnimator.draw(canvas)
        outlineAnimator.draw(canvas)
        elementAnimators.draw(canvas)
    }

    fun onEditorOutlineChanged(searchPage: SearchPage) {
        outlineAnimator.updateTargetRect2(searchPage)
    }

    fun onPageTranslationChanged(translationY: Float) {
        // The delta is taken before the field is overwritten; the outline gets the absolute value,
        // while the elements are shifted by the change.
        val delta = translationY - pageTranslationY
        pageTranslationY = translationY
        outlineAnimator.updatePageTranslation(translationY)
        elementAnimators.offsetEndPositions(delta)
    }

    fun setup(
        homePage: IHomePage,
        searchPage: SearchPage,
        pageTranslationY: Float,
        animToSearch: Boolean
    ) {
        this.pageTranslationY = pageTranslationY
        outlineAnimator.setup2(homePage, searchPage, pageTranslationY)

        // This falls back to presetWordLayout when placeholderTextView is null.
        val textView = homePage.placeholderTextView ?: homePage.presetWordLayout
        // The cast throws ClassCastException if the search bar is not a SearchEditor.
        val searchEditor = searchPage.getSearchBar() as SearchEditor
        val searchEditText = searchEditor.editText
        val editorPaddingLeft = searchEditText.paddingLeft.toFloat()

        // The chain is rebuilt from clear() on every setup. The camera element also targets the
        // voice icon, and the text element is offset by the edit text's left padding.
        elementAnimators.clear()
            .syncWithEditor(searchEditor)
            .addElement(
                view = homePage.pickImageView,
                targetView = searchEditor.ivPick,
                name = "Pick"
            )
            .addElement(
                view = homePage.voiceIcon,
                targetView = searchEditor.getIvVoice(),
                name = "Voice"
            )
            .addElement(
                view = homePage.cameraIcon,
                targetView = searchEditor.getIvVoice(),
                name = "Camera",
                sourceOnlyDraw = true
            )
            .addDualModeElement(
                view = homePage.dualModeWidget,
                outlineAnimator = outlineAnimator,
                name = "DualMode"
            )
            .addTextElement(
                view = textView,
                targetView = searchEditText,
                name = "Text",
                sourceOnlyDraw = animToSearch,
                textOffsetX = editorPaddingLeft,
            )
    }

    fun updateAnimProgress(progress: Float) {
        this.progress = progress
        outlineAnimator.applyProgress(progress)
        elementAnimators.applyProgress(progress)
        // This runs after outlineAnimator.applyProgress; because shadowAnimator was built with
        // outlineAnimator, this order means any outline state it reads is already current.
        shadowAnimator.updateLayout(progress)
        invalidate()
    }
}
