/*
 * Builds styled CharSequence text for Android text views. The two nullable-String extensions
 * return "" for null and otherwise take their Context from the current active activity held by
 * AppContext. One prefixes a header shown in the caption color; the other strips <b>…</b> tags and
 * colors their contents with the theme color. StyledSpannableString is a fluent builder: a
 * selector (first, last, all, range, ranges, between) replaces the stored target ranges, then each
 * style call sets one span per stored range, so a selector must precede the styles meant for it.
 */
package com.aliyun.tongyi.uikit.util

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.uikit.R

class ColorWrapper {
    companion object {
        /**
         * 灰色表头加 content，例如:  参考资料 153
         */
        fun String?.withGrayHeader(target: String, withBold: Boolean = false, withItalic: Boolean = false): CharSequence {
            return if (null == this) ""
            else {
                // 没有可用的 Context 时原样返回
                val context = AppContext.getInstance()?.currentActiveActivity?.baseContext ?: return this
                // The text is header and content joined by one space, e.g. header "参考资料" and
                // content "153" give "参考资料 153". bold() runs before first(), while the range still
                // spans the whole string, so bold covers both parts; color and italic apply only
                // to the header.
                StyledSpannableString(context, "$target $this")
                    .apply {
                        if (withBold) bold()
                    }
                    .first(target).textColor(R.color.text_caption).apply {
                        if (withItalic) italic()
                    }
            }
        }


        fun String?.applyBlueEmphasize(): CharSequence {
            return if (null == this) ""
            else {
                // When no activity is available, the tags are still stripped but no color is set.
                val activity = AppContext.getInstance()?.currentActiveActivity?.baseContext
                // The match is non-greedy, so each <b> pairs with the nearest following </b>.
                // DOT_MATCHES_ALL lets a bold run cross line breaks.
                val regex = "<b>(.*?)</b>".toRegex(RegexOption.DOT_MATCHES_ALL)
                val matches = regex.findAll(this)

                val finalBuilder = StringBuilder()
                var currentIndex = 0
                val ranges = mutableListOf<Pair<Int, Int>>()

                val matchList = matches.toList()

                // Rebuilds the text without tags while recording where each bold content lands in
                // the new text. For "a<b>xy</b>c", the match covers indices 1..9, "a" is appended,
                // "xy" lands at 1..3, and scanning resumes at 10, giving "axyc" with range (1, 3).
                for (match in matchList) {
                    val matchRange = match.range
                    val matchContent = match.groupValues[1]
                    val nonMatchText = this.substring(currentIndex, matchRange.first)
                    finalBuilder.append(nonMatchText)
                    val start = finalBuilder.length
                    finalBuilder.append(matchContent)
                    val end = finalBuilder.length
                    ranges.add(Pair(start, end))
                    // match.range.last is inclusive, so +1 moves to the first character after the
                    // closing tag.
                    currentIndex = matchRange.last+1
                    currentIndex = currentIndex.coerceAtMost(this.length)
                }

                finalBuilder.append(this.substring(currentIndex))

                val spannableString = SpannableString(finalBuilder.toString())
                ranges.forEach { (start, end) ->
                    activity?.let {
                        spannableString.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(it, R.color.text_theme)),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                spannableString
            }
        }

        /**
         * The range list starts as the whole text, so style calls made before any selector apply
         * to everything. Ranges are stored as start-inclusive, end-exclusive pairs, as setSpan
         * expects.
         */
        class StyledSpannableString(private val context: Context, text: CharSequence) : SpannableString(text) {
            /**
             * Exclusive-exclusive spans do not grow when text is inserted at their edges.
             */
            private val spanMode = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            private val rangeList: MutableList<Pair<Int, Int>> = mutableListOf(0 to text.length)

            /**
             * 找到目标文本的索引范围
             */
            fun first(target: String) = apply {
                // The target must occur in the text. Otherwise indexOf gives -1 as the start, and
                // the next style call passes that to setSpan, which throws.
                rangeList.clear()
                toString().indexOf(target).let {
                    rangeList.add(Pair(it, it + target.length))
                }
            }

            /**
             * 找到目标文本的索引范围
             */
            fun last(target: String) = apply {
                rangeList.clear()
                toString().lastIndexOf(target).let {
                    rangeList.add(Pair(it, it + target.length))
                }
            }

            /**
             * Selects every occurrence, including overlapping ones, as found by indexesOf.
             */
            fun all(target: String) = apply {
                rangeList.clear()
                indexesOf(toString(), target).forEach {
                    rangeList.add(Pair(it, it + target.length))
                }
            }

            fun indexesOf(src: String, target: String): List<Int> {
                val list = mutableListOf<Int>()
                var index = src.indexOf(target)
                while (index >= 0) {
                    list.add(index)
                    // The search resumes one character past the last hit, so overlaps are found:
                    // "aaa" with "aa" gives 0 and 1.
                    index = src.indexOf(target, index + 1)
                }
                return list
            }

            fun range(from: Int, to: Int) = apply {
                rangeList.clear()
                // "to" is inclusive here, e.g. range(2, 4) styles characters 2, 3 and 4 (end 5).
                rangeList.add(Pair(from, to + 1))
            }

            /**
             * Pairs are stored unchanged, so their ends must already be exclusive.
             */
            fun ranges(ranges: List<Pair<Int, Int>>) = apply {
                rangeList.clear()
                rangeList.addAll(ranges)
            }

            fun between(startText: String, endText: String) = apply {
                rangeList.clear()
                // One character after startText and one before the last endText are skipped,
                // assuming a separator such as a space. In "[ abc ]" with "[" and "]", start =
                // 0+1+1 = 2 and end = 6-1 = 5, selecting "abc".
                val start = toString().indexOf(startText) + startText.length + 1
                val end = toString().lastIndexOf(endText) - 1
                rangeList.add(Pair(start, end))
            }

            fun size(dp: Int) = apply {
                rangeList.forEach {
                    // The true flag makes the size count in dp rather than pixels.
                    setSpan(AbsoluteSizeSpan(dp, true), it.first, it.second, spanMode)
                }
            }

            fun scaleSize(proportion: Int) = apply {
                rangeList.forEach {
                    // An Int proportion allows only whole-number scale factors such as 2 or 3.
                    setSpan(RelativeSizeSpan(proportion.toFloat()), it.first, it.second, spanMode)
                }
            }

            fun bold() = apply {
                rangeList.forEach {
                    setSpan(StyleSpan(android.graphics.Typeface.BOLD), it.first, it.second, spanMode)
                }
            }

            fun italic() = apply {
                rangeList.forEach {
                    setSpan(StyleSpan(android.graphics.Typeface.ITALIC), it.first, it.second, spanMode)
                }
            }

            fun normal() = apply {
                rangeList.forEach {
                    setSpan(StyleSpan(android.graphics.Typeface.NORMAL), it.first, it.second, spanMode)
                }
            }

            fun bold_italic() = apply {
                rangeList.forEach {
                    setSpan(StyleSpan(android.graphics.Typeface.BOLD_ITALIC), it.first, it.second, spanMode)
                }
            }

            fun font(font: String) = apply {
                rangeList.forEach {
                    setSpan(TypefaceSpan(font), it.first, it.second, spanMode)
                }
            }

            fun strikethrough() = apply {
                rangeList.forEach {
                    setSpan(StrikethroughSpan(), it.first, it.second, spanMode)
                }
            }

            fun underline() = apply {
                rangeList.forEach {
                    setSpan(UnderlineSpan(), it.first, it.second, spanMode)
                }
            }

            fun bullet(dp: Int, @ColorRes colorRes: Int?) = apply {
                rangeList.forEach {
                    // A null colorRes leaves the bullet in BulletSpan's default color.
                    val span = if (colorRes != null) BulletSpan(dp, ContextCompat.getColor(context, colorRes)) else BulletSpan(dp)
                    setSpan(span, it.first, it.second, spanMode)
                }
            }

            fun textColor(@ColorRes colorRes: Int) = apply {
                rangeList.forEach {
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), it.first, it.second, spanMode)
                }
            }

            fun subscript() = apply {
                rangeList.forEach {
                    setSpan(SubscriptSpan(), it.first, it.second, spanMode)
                }
            }

            fun superscript() = apply {
                rangeList.forEach {
                    setSpan(SuperscriptSpan(), it.first, it.second, spanMode)
                }
            }

            /**
             * Each range gets its own ClickableSpan, and all of them call the same listener.
             */
            fun onClick(textView: TextView, onTextClickListener: () -> Unit) = apply {
                rangeList.forEach {
                    val span = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onTextClickListener()
                        }
                    }
                    setSpan(
                        span,
                        it.first,
                        it.second,
                        spanMode
                    )
                }
                textView.apply {
                    // LinkMovementMethod is what routes touches on the text view to
                    // ClickableSpans. The transparent highlight stops the pressed span from being
                    // tinted.
                    highlightColor = Color.TRANSPARENT
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }

}
