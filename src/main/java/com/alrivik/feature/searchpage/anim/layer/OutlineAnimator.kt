/*
 * Blends a rounded outline from the home page search bar's bounds to the search page editor's
 * bounds, and paints it as a fill plus a stroke. setup2 snapshots both ViewProperty values and
 * both rectangles, and must run before applyProgress. updatePageTranslation and updateTargetRect2
 * move only the target, while applyProgress writes currentRect and outlineProperty, which draw
 * then reads. The target's top and bottom include the cached pageTranslationY, so later updates
 * stay in the same coordinate frame.
 */
package com.alrivik.feature.searchpage.anim.layer

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.alrivik.feature.homepage.IHomePage
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.ui.ViewProperty

/**
 * 管理输入框 outline 的描边动画。
 * 负责绘制从 searchBar 到 editor 的描边过渡。
 */
class OutlineAnimator {
    // 起始和目标描边区域
    private val sourceRect = RectF()
    private val targetRect = RectF()
    /**
     * getCurrentRect returns this same instance, so callers see it change on each applyProgress.
     */
    private val currentRect = RectF()
    private var pageTranslationY: Float = 0f

    // 暂存 searchbar/editor 的 ViewProperty 快照
    private val searchBarProperty = ViewProperty()
    private val editorOutlineProperty = ViewProperty()
    private val outlineProperty = ViewProperty()

    private val argbEvaluator = ArgbEvaluator()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setup2(homePage: IHomePage, searchPage: SearchPage, pageTranslationY: Float) {
        this.pageTranslationY = pageTranslationY
        searchBarProperty.copyFrom(homePage.searchBarProperty)
        val editorProperty = searchPage.editorOutlineProperty
        editorOutlineProperty.copyFrom(editorProperty)
        // 捕获首页搜索条的初始描边区域
        val searchBar = homePage.searchBar
        sourceRect.set(
            searchBar.x.toFloat(), searchBar.y.toFloat(),
            (searchBar.x + searchBar.width).toFloat(),
            (searchBar.y + searchBar.height).toFloat()
        )
        // It starts at the source, so a draw before the first applyProgress shows the search bar
        // outline.
        currentRect.set(sourceRect)
        targetRect.set(
            editorProperty.bounds.left.toFloat(),
            editorProperty.bounds.top + pageTranslationY,
            editorProperty.bounds.right.toFloat(),
            editorProperty.bounds.bottom + pageTranslationY
        )
        "OutlineAnimator setup() called with: pageTranslationY = $pageTranslationY, editor rect: ${editorProperty.bounds}, srcRect = $sourceRect, targetRect = $targetRect"

    }

    /**
     * 更新缓存的页面 Y 偏移，同步到描边目标区域。
     */
    fun updatePageTranslation(pageTranslationY: Float) {
        // The target is shifted by the change rather than recomputed from bounds: a translation of
        // 300 followed by 250 gives a delta of -50, which moves the target top and bottom up by 50
        // px.
        val delta = pageTranslationY - this.pageTranslationY
        this.pageTranslationY = pageTranslationY
        targetRect.set(
            targetRect.left,
            targetRect.top + delta,
            targetRect.right,
            targetRect.bottom + delta
        )
    }

    /**
     * 根据动画进度计算描边，包括矩形过渡与颜色渐变。
     */
    fun applyProgress(progress: Float) {
        val srcLeft = sourceRect.left
        val srcTop = sourceRect.top
        val srcRight = sourceRect.right
        val srcBottom = sourceRect.bottom
        val targetLeft = targetRect.left
        val targetTop = targetRect.top
        val targetRight = targetRect.right
        val targetBottom = targetRect.bottom
        // Each edge is blended linearly: a source left of 40, a target left of 16 and a progress
        // of 0.5 give 28. Progress 0 is the source and progress 1 is the target.
        currentRect.set(
            srcLeft + (targetLeft - srcLeft) * progress,
            srcTop + (targetTop - srcTop) * progress,
            srcRight + (targetRight - srcRight) * progress,
            srcBottom + (targetBottom - srcBottom) * progress
        )
        outlineProperty.positionY =
            searchBarProperty.positionY + (editorOutlineProperty.positionY - searchBarProperty.positionY) * progress
        outlineProperty.positionX =
            searchBarProperty.positionX + (editorOutlineProperty.positionX - searchBarProperty.positionX) * progress
        // ArgbEvaluator blends each ARGB channel separately, so width and height are handled here
        // as packed colour values, not as lengths.
        outlineProperty.width = ((argbEvaluator.evaluate(
            progress,
            searchBarProperty.width,
            editorOutlineProperty.width
        ) as Int))
        outlineProperty.height = (argbEvaluator.evaluate(progress, searchBarProperty.height, editorOutlineProperty.height) as Int)
    }

    fun draw(canvas: Canvas) {
        paint.style = Paint.Style.FILL
        // draw reads height as the fill colour, width as the stroke colour, positionX as both
        // corner radii and positionY as the stroke width.
        paint.color = outlineProperty.height
        canvas.drawRoundRect(
            currentRect,
            outlineProperty.positionX.toFloat(),
            outlineProperty.positionX.toFloat(),
            paint
        )
        // The stroke is drawn after the fill, so it sits on top of the same rounded rectangle.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = outlineProperty.positionY.toFloat()
        paint.color = outlineProperty.width
        canvas.drawRoundRect(
            currentRect,
            outlineProperty.positionX.toFloat(),
            outlineProperty.positionX.toFloat(),
            paint
        )
    }

    /**
     * 在编辑器布局发生变化时刷新目标描边区域。
     */
    fun updateTargetRect2(searchPage: SearchPage) {
        val editorProperty = searchPage.editorOutlineProperty
        // This uses the cached pageTranslationY, which matches the frame that setup2 and
        // updatePageTranslation keep.
        targetRect.set(
            editorProperty.bounds.left.toFloat(),
            editorProperty.bounds.top + pageTranslationY,
            editorProperty.bounds.right.toFloat(),
            editorProperty.bounds.bottom + pageTranslationY
        )
        "updateTargetRect() called with: editorRect: ${editorProperty.bounds}, searchPage = $targetRect"

    }

    fun getCurrentRect(): RectF {
        return currentRect
    }
}
