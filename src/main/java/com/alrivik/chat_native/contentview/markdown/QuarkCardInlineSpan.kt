/*
 * Draws an Android View inline inside text by acting as a ReplacementSpan. getSize measures the
 * view at its natural size, picks a target height from the font metrics and the height mode,
 * derives the width, and widens the line's font metrics to fit. draw lays the view out again,
 * recomputes the same height and scale, positions it by the vertical alignment and paints it
 * through a translated, scaled canvas. The model is read from the data provider by cardId, and
 * provider updates rebind the view and invalidate the host TextView, which is held weakly and
 * found through Markwon's TextViewSpan. Clicks and the first draw that has a model are reported to
 * an optional, weakly held tracker.
 */
package com.alrivik.chat_native.contentview.markdown

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import com.alrivik.chat.trace.ChatLogTrace
import com.alrivik.chat_native.contentview.markdown.span.BaseInlineSpanViewModel
import io.noties.markwon.core.spans.TextViewSpan
import java.lang.ref.WeakReference

/**
 * 基类：用于在 TextView 中以 ReplacementSpan 方式展示卡片。
 * 子类需实现 [createView]、[bindModel] 与 [hasClickableSpan]；点击事件采用内置实现，并在点击时立刻上报。
 */
abstract class QuarkCardInlineSpan<VM : BaseInlineSpanViewModel>(
    protected val cardId: String,
    protected val cardType: String,
    protected val context: Context,
    protected var dataProvider: IQuarkInlineSpanDataProvider
) : ReplacementSpan(), QuarkInlineSpanObserver<VM> {

    /**
     * setTracker always wraps its argument, so this becomes a non-null reference to null when a
     * null tracker is passed.
     */
    protected var trackerRef: WeakReference<QuarkInlineSpanTracker?>? = null

    /** 持有卡片 View，懒加载 */
    private var view: View? = null

    /**
     * Added in pixels to the top computed by the vertical alignment in draw, after every alignment
     * case, so a positive value moves the card down.
     */
    protected var verticalOffset = 0

    /** 宿主 TextView */
    protected var textViewRef: WeakReference<TextView>? = null

    /** attach 时绑定的文本，用于之后查找宿主 TextView */
    protected var text: CharSequence? = null

    /**
     * Set only when draw runs with a non-null model, so exposure is reported at most once per span
     * instance, and draws made before data arrives do not count.
     */
    private var exposed: Boolean = false

    /** Card 数据模型 */
    protected var model: VM?

    /** 默认内置点击 Span，懒加载 */
    private val clickableSpanLazy: Lazy<ClickableSpan> = lazy { createInternalClickableSpan() }

    /** 卡片与文字的垂直对齐方式 */
    enum class VerticalAlign {
        BASELINE_BOTTOM,
        CENTER,
        TEXT_TOP,
        TEXT_BOTTOM,
        LINE_TOP,
        LINE_CENTER,
        LINE_BOTTOM,
        /**
         * Places the point at anchorRatio of the card's height on the same fraction of the line's
         * height; with top 0, bottom 40, a 20 px card and ratio 0.5, the card's top is 0 + 40*0.5
         * - 20*0.5 = 10.
         */
        ANCHOR_LINE_RATIO;
    }

    // ----------  高度与缩放相关字段  ----------
    protected var verticalAlign: VerticalAlign = VerticalAlign.CENTER  // 绘制时的垂直对齐

    protected var heightMode: HeightMode = HeightMode.EXPAND_TO_VIEW       // 高度计算模式（以文字高度为基准）
    protected var fixedHeight: Int = -1                                     // HeightMode.FIXED 时使用的固定高度(px)
    /**
     * Read only by the SCALE_DOWN_TO_MAX and EXPAND_TO_VIEW height modes; the other height modes
     * ignore it.
     */
    protected var maxHeight: Int = -1                                        // 允许的最大高度(px)，<=0 表示不限制
    /**
     * Applied after every height mode, so it can raise even a MATCH_TEXT or FIXED result.
     */
    protected var minHeight: Int = -1                                        // 允许的最小高度(px)，<=0 表示不限制
    protected var heightRatio: Float = 1f                            // TEXT_RATIO 模式使用的倍率
    protected var anchorRatio: Float = 0.5f                          // ANCHOR_LINE_RATIO 模式使用比例 [0,1]

    // ----------  宽度与缩放相关字段  ----------
    protected var widthMode: WidthMode = WidthMode.KEEP_ASPECT_RATIO  // 宽度计算模式（默认按高度等比缩放）
    protected var fixedWidth: Int = -1                // 当宽度模式需要固定宽度时使用(px)
    /**
     * Applied after every width mode; SCALE_DOWN_TO_MAX already applies it inside its own case, so
     * the later clamp skips that mode.
     */
    protected var maxWidth: Int = -1                            // 允许的最大宽度限制(px)，<=0 表示不限制
    protected var minWidth: Int = -1                            // 允许的最小宽度限制(px)，<=0 表示不限制
    protected var widthRatio: Float = 1f                    // TEXT_RATIO 宽度模式的倍率

    /**
     * 创建此卡片对应的 View，仅在首次需要时调用。
     */
    protected abstract fun createView(): View

    /**
     * 把数据模型绑定到 View，每次 model 变化时调用。
     */
    protected abstract fun bindModel(model: VM)

    /**
     * 是否需要对整个 Span 进行点击
     * true会使用[createInternalClickableSpan]包裹
     */
    protected abstract fun hasClickableSpan(): Boolean

    /**
     * 高度模式
     */
    enum class HeightMode {
        MATCH_TEXT,          // 与文字高度一致
        EXPAND_TO_VIEW,      // 取视图原始高度并应用上下限/最大限制
        FIXED,               // 固定为 fixedHeight
        SCALE_DOWN_TO_TEXT,  // view 超过文字时压到文字高度
        SCALE_DOWN_TO_MAX,   // 超过指定最大高度时等比缩小
        TEXT_RATIO,          // view 高度 = 文字高度 * heightRatio
    }

    /**
     * Reads the current model before registering as observer, so the span starts with whatever
     * data the provider already holds. The cast to VM is an unchecked generic cast and is not
     * verified at this point.
     */
    init {
        model = dataProvider.getInlineSpanData(cardId) as VM?
        dataProvider.registerInlineObserver(cardId, this)
    }

    /**
     * 宽度计算模式
     */
    enum class WidthMode {
        EXPAND_TO_VIEW,                // 直接使用 view 原生宽度
        FIXED,                         // 固定为 fixedWidth
        SCALE_DOWN_TO_MAX,             // 限制最大宽度
        TEXT_RATIO,                    // 根据文字高度 * widthRatio 控制
        KEEP_ASPECT_RATIO,             // 依据高度缩放得到宽度，保持 view 宽高比例（默认）
    }

    /**
     * 内置 ClickableSpan：拦截点击并上报点击事件。
     */
    private fun createInternalClickableSpan(): ClickableSpan {
        // Captures the outer span so the anonymous ClickableSpan can reach its protected members.
        val span = this@QuarkCardInlineSpan
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Clicks that arrive before any model is available are ignored and nothing is
                // reported.
                val model = span.model ?: return
                span.handleClick(model)
            }

            /**
             * Delegates styling to applyTextPaint so subclasses can change how the clickable range
             * is painted.
             */
            override fun updateDrawState(ds: TextPaint) {
                span.applyTextPaint(ds)
            }
        }
    }

    /**
     * Created on first use and then reused, so repeated getCharacterStyles calls hand out the same
     * ClickableSpan instance.
     */
    private fun getClickableSpan(): ClickableSpan = clickableSpanLazy.value

    /**
     * 通过 Markwon 的 TextViewSpan 获取文本绑定的 TextView，
     * TextView 变化时回调 [onTextViewAttached]。
     */
    private fun bindTextView(text: Spanned) {
        // Returns without changes when Markwon has not bound a TextView to this text.
        val textView = TextViewSpan.textViewOf(text) ?: return
        // Compared by identity, so onTextViewAttached fires only when the host TextView actually
        // changes, not on every draw or measure.
        if (textViewRef?.get() !== textView) {
            textViewRef = WeakReference(textView)
            onTextViewAttached(textView, text)
        }
    }

    /**
     * 绑定 Span 到对应的 Spanned 对象中
     */
    private fun bindText(text: CharSequence?) {
        (text as? Spanned)?.let {
            bindTextView(it)
        }
    }

    /**
     * Span 绑定到新的宿主 TextView 时回调
     */
    protected open fun onTextViewAttached(textView: TextView, text: CharSequence) {

    }

    /**
     * Subclasses that override this must call super, or click reporting to the tracker stops.
     */
    @CallSuper
    protected open fun handleClick(model: VM) {
        trackerRef?.get()?.onInlineSpanClick(cardType, cardId, model)
    }

    /**
     * 自定义点击 Span 的样式。例如用于取消文字的下划线、背景色
     */
    protected open fun applyTextPaint(ds: TextPaint) {
        // Clears the underline and background that ClickableSpan paints on its range by default.
        ds.isUnderlineText = false
        ds.bgColor = Color.TRANSPARENT
    }

    /**
     * A null textView keeps the previous weak reference, while the text is always replaced; both
     * are forwarded to the model.
     */
    fun attachTextView(textView: TextView?, text: Spanned) {
        if (textView != null) {
            this.textViewRef = WeakReference(textView)
        }
        this@QuarkCardInlineSpan.text = text
        model?.attachTextView(textView, text)
    }

    /**
     * Re-reads the model and registers with the new provider. The old provider is unregistered first.
     */
    fun rebindDataProvider(dataProvider: IQuarkInlineSpanDataProvider) {
        // The old provider is unregistered before anything else, so its updates stop arriving. The
        // new provider is registered only after the model is read and the view refreshed.
        this.dataProvider.unregisterInlineObserver(cardId)
        this.dataProvider = dataProvider
        this.model = dataProvider.getInlineSpanData(cardId) as VM?
        if (view != null) model?.let { bindModel(it) }
        refreshView()
        dataProvider.registerInlineObserver(cardId, this)
    }

    /**
     * Unregisters from the current provider only; the view, model and references are kept.
     */
    fun detach() {
        dataProvider.unregisterInlineObserver(cardId)
    }

    /**
     * Tries to recover the host TextView from the stored text only when the weak reference is
     * missing or cleared.
     */
    fun ensureTextView() {
        if (textViewRef?.get() == null) {
            text?.let { this.bindText(it) }
        }
    }

    /**
     * Each with* setter stores one value and returns this so calls can be chained; the new values
     * take effect on the next getSize and draw.
     */
    fun withMaxHeight(value: Int): QuarkCardInlineSpan<VM> {
        maxHeight = value
        return this
    }

    fun withMaxWidth(value: Int): QuarkCardInlineSpan<VM> {
        maxWidth = value
        return this
    }

    fun withMinWidth(value: Int): QuarkCardInlineSpan<VM> {
        minWidth = value
        return this
    }

    fun withFixedHeight(value: Int): QuarkCardInlineSpan<VM> {
        fixedHeight = value
        return this
    }

    fun withFixedWidth(value: Int): QuarkCardInlineSpan<VM> {
        fixedWidth = value
        return this
    }

    fun withMinHeight(value: Int): QuarkCardInlineSpan<VM> {
        minHeight = value
        return this
    }

    fun withWidthMode(mode: WidthMode): QuarkCardInlineSpan<VM> {
        widthMode = mode
        return this
    }

    /**
     * Sets the multiplier used by the TEXT_RATIO height mode.
     */
    fun withHeightRatioValue(value: Float): QuarkCardInlineSpan<VM> {
        heightRatio = value
        return this
    }

    fun withWidthRatio(value: Float): QuarkCardInlineSpan<VM> {
        widthRatio = value
        return this
    }

    fun withVerticalAlign(align: VerticalAlign): QuarkCardInlineSpan<VM> {
        verticalAlign = align
        return this
    }

    fun withVerticalOffset(value: Int): QuarkCardInlineSpan<VM> {
        verticalOffset = value
        return this
    }

    /**
     * Sets anchorRatio, which only the ANCHOR_LINE_RATIO alignment reads; draw clamps it to [0,1].
     */
    fun withHeightRatio(ratio: Float): QuarkCardInlineSpan<VM> {
        anchorRatio = ratio
        return this
    }

    fun withHeightMode(mode: HeightMode): QuarkCardInlineSpan<VM> {
        heightMode = mode
        return this
    }

    fun setTracker(tracker: QuarkInlineSpanTracker?) {
        trackerRef = WeakReference(tracker)
    }

    /**
     * Returns this span, followed by the shared ClickableSpan when hasClickableSpan() is true, for
     * use as the styles covering the card's text range.
     */
    fun getCharacterStyles(): Array<CharacterStyle> {
        return if (hasClickableSpan()) arrayOf(
            this,
            getClickableSpan()
        ) else arrayOf(this)
    }

    /**
     * Creates the view once and binds the model that is current at that moment; later changes
     * reach the view through onInlineSpanDataUpdated or rebindDataProvider.
     */
    protected fun getView(): View {
        if (view == null) {
            view = this@QuarkCardInlineSpan.createView()
            model?.let { bindModel(it) }
        }
        return view!!
    }

    /**
     * Tries the weak reference first, then rebinding from the stored text, and finally asks the
     * model for its TextView; the result may still be null.
     */
    protected fun getTextView(): TextView? {
        return textViewRef?.get()
            ?: run {
                bindText(text)
                textViewRef?.get()
                    ?: model?.getTextView()
            }
    }

    @CallSuper
    override fun onInlineSpanDataUpdated(cardId: String, inlineSpanData: BaseInlineSpanViewModel) {
        try {
            model = inlineSpanData as VM
            ensureTextView()
            bindModel(model = inlineSpanData as VM)
            refreshView()
        } catch (e: Exception) {
            ChatLogTrace.error(
                "QuarkCardInlineSpan", "Failed to update inlineSpanData." + " Error: " +
                        e.message
            )

        }
    }


    /**
     * Invalidates the host TextView so that draw runs again with the updated view.
     */
    fun refreshView() {
        val view = this.view

        if (view != null) {
            view.requestLayout()
            view.invalidate()
        }
        getTextView()?.invalidate()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // draw also binds the TextView from the text it receives, so the host is found even if
        // getSize saw different text.
        bindText(text)

        // -- 1. 获取 View
        val v = getView()
        // Uses the size measured in getSize; the framework measures the span before drawing it, so
        // these values are set by then.
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)

        val fm = paint.fontMetricsInt
        val textHeight = fm.descent - fm.ascent
        val viewHeightRaw = v.measuredHeight

        // -- 2. 根据 heightMode 计算目标高度
        var targetHeight = when (heightMode) {
            // These cases must match the ones in getSize, so that the drawn height matches the
            // line height that was reserved. For TEXT_RATIO, a text height of 40 and a ratio of
            // 1.5 give 60; a negative ratio gives 0, which is raised to 1.
            HeightMode.MATCH_TEXT -> textHeight
            HeightMode.FIXED -> if (fixedHeight > 0) fixedHeight else textHeight
            HeightMode.SCALE_DOWN_TO_TEXT -> Math.min(viewHeightRaw, textHeight)
            HeightMode.SCALE_DOWN_TO_MAX -> if (maxHeight > 0) {
                Math.min(viewHeightRaw, maxHeight)
            } else viewHeightRaw

            HeightMode.TEXT_RATIO -> Math.max(
                1,
                Math.rint((textHeight.toFloat() * Math.max(0f, heightRatio)).toDouble()).toInt()
            )

            HeightMode.EXPAND_TO_VIEW -> if (maxHeight > 0) {
                Math.min(viewHeightRaw, maxHeight)
            } else viewHeightRaw
        }

        if (minHeight > 0) {
            targetHeight = Math.max(targetHeight, minHeight)
        }

        // Falls back to the text height, for example when the view measures 0 in EXPAND_TO_VIEW.
        if (targetHeight <= 0) {
            targetHeight = textHeight
        }

        // -- 3. 计算缩放比例
        val scale = if (viewHeightRaw > 0) {
            // A 120 px view with a target of 60 gives a scale of 0.5; a view with zero height is
            // drawn unscaled.
            targetHeight.toFloat() / viewHeightRaw
        } else 1f

        // y is the baseline. For CENTER with y 100, ascent -30, descent 10 and a target of 20, the
        // top is 100 + (-20)/2 - 10 = 80, which centers the card on the text's ink.
        val finalTop = when (verticalAlign) {
            VerticalAlign.BASELINE_BOTTOM -> (y - targetHeight).toFloat()
            VerticalAlign.TEXT_TOP -> (y + fm.ascent).toFloat()
            VerticalAlign.TEXT_BOTTOM -> (y + fm.descent - targetHeight).toFloat()
            VerticalAlign.LINE_TOP -> top.toFloat()
            VerticalAlign.LINE_BOTTOM -> (bottom - targetHeight).toFloat()
            VerticalAlign.LINE_CENTER -> ((top + bottom) / 2f) - targetHeight / 2f
            VerticalAlign.ANCHOR_LINE_RATIO -> {
                val anchor = Math.max(0f, Math.min(1f, anchorRatio))
                top + (bottom - top) * anchor - targetHeight * anchor
            }
            VerticalAlign.CENTER -> y + (fm.ascent + fm.descent) / 2f - targetHeight / 2f
        } + verticalOffset

        canvas.save()
        // Translating before scaling keeps the scale origin at the card's top-left corner, at (x,
        // finalTop).
        canvas.translate(x, finalTop)
        if (scale != 1f) {
            canvas.scale(scale, scale)
        }
        v.draw(canvas)
        // Restores the canvas so the translation and scale do not affect text drawn after the
        // span.
        canvas.restore()

        if (!exposed) {
            model?.let {
                exposed = true
                trackerRef?.get()?.onInlineSpanExposed(cardType, cardId, it)
            }
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        bindText(text)

        // -- 1. 让 View 先按自然尺寸测量，便于后续计算
        val v = getView()
        // UNSPECIFIED specs let the view report its natural size, without being limited by the
        // line width.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        var viewWidth = v.measuredWidth
        var viewHeight = v.measuredHeight

        // -- 2. 读取字体度量，文字行高作为高度参考
        val fm2 = paint.fontMetricsInt
        val textHeight = fm2.descent - fm2.ascent

        // -- 3. 根据配置模式计算目标高度
        var targetHeight = when (heightMode) {
            // Mirrors the height computation in draw; any change here must be made there too.
            HeightMode.MATCH_TEXT -> textHeight
            HeightMode.FIXED -> if (fixedHeight > 0) fixedHeight else textHeight
            HeightMode.SCALE_DOWN_TO_TEXT -> Math.min(viewHeight, textHeight)
            HeightMode.SCALE_DOWN_TO_MAX -> if (maxHeight > 0) Math.min(viewHeight, maxHeight) else viewHeight
            HeightMode.TEXT_RATIO -> Math.max(
                1,
                Math.rint((textHeight.toFloat() * Math.max(0f, heightRatio)).toDouble()).toInt()
            )

            HeightMode.EXPAND_TO_VIEW -> if (maxHeight > 0) Math.min(viewHeight, maxHeight) else viewHeight
        }
        if (minHeight > 0) {
            targetHeight = Math.max(targetHeight, minHeight)
        }
        if (targetHeight <= 0) {
            targetHeight = textHeight
        }

        // -- 4. 计算缩放比例，KEEP_ASPECT_RATIO 宽度模式复用该比例
        val scale = if (viewHeight > 0) targetHeight.toFloat() / viewHeight else 1f

        // -- 5. 根据宽度模式计算实际宽度
        var targetWidth = when (widthMode) {
            WidthMode.EXPAND_TO_VIEW -> viewWidth
            WidthMode.FIXED -> if (fixedWidth > 0) fixedWidth else viewWidth
            WidthMode.SCALE_DOWN_TO_MAX -> if (maxWidth > 0) Math.min(viewWidth, maxWidth) else viewWidth
            WidthMode.TEXT_RATIO -> Math.max(
                1,
                Math.rint((textHeight.toFloat() * Math.max(0f, widthRatio)).toDouble()).toInt()
            )

            // Reuses the height scale: a 200x100 view with a target height of 50 gives a scale of
            // 0.5 and a width of ceil(100) = 100.
            WidthMode.KEEP_ASPECT_RATIO -> Math.ceil((viewWidth.toFloat() * Math.max(scale, 0f)).toDouble()).toInt()
        }

        if (maxWidth > 0 && widthMode != WidthMode.SCALE_DOWN_TO_MAX) {
            targetWidth = Math.min(targetWidth, maxWidth)
        }
        if (minWidth > 0) {
            targetWidth = Math.max(targetWidth, minWidth)
        }
        // Falls back to the measured view width when the limits give zero or less, for example
        // with a zero scale.
        if (targetWidth <= 0) {
            targetWidth = viewWidth
        }

        // -- 6. 填充 FontMetricsInt，让 ReplacementSpan 参与行高计算
        if (fm != null) {
            // Grows the line only when the card is taller than the text, splitting the extra
            // height around it, with the odd pixel added on top. For ascent -32, descent 8 and a
            // target of 51, the extent is 11, so ascent becomes -38 and descent 13, which together
            // give 51. top and bottom keep their original gaps to ascent and descent.
            if (targetHeight > textHeight) {
                val extent = targetHeight - textHeight
                fm.ascent = fm2.ascent - (extent + 1) / 2
                fm.descent = fm2.descent + extent / 2
                fm.top = fm.ascent + (fm2.top - fm2.ascent)
                fm.bottom = fm.descent + (fm2.bottom - fm2.descent)
            } else {
                // A card that is no taller than the text leaves the line metrics unchanged, so the
                // line never shrinks.
                fm.ascent = fm2.ascent
                fm.descent = fm2.descent
                fm.top = fm2.top
                fm.bottom = fm2.bottom
            }
        }
        // The returned width is the horizontal advance that the text layout reserves for the span.
        return targetWidth
    }
}
