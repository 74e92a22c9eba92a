/*
 * A process-wide map links each tag to its function name and display text.
 * transformDrawableTextNew puts the tag at the start of the input and records the pair.
 * transformRealText later replaces the first occurrence of the tag with the recorded text, wrapped
 * in a DrawableSpan. Reusing a tag replaces its entry.
 */
package com.aliyun.tongyi.widget.inputview

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * 输入框里的贴框内容：先在输入框里放一个占位标记，再把标记换回真实文字并加上贴框
 */
object DrawableObjectList {

    const val TAG_ASK_DICTIONARY = "[ask_dictionary]"

    const val FUNC_DICTIONARY = "dictionary"

    private class DrawableObject(val func: String, val text: String)

    private val objects = HashMap<String, DrawableObject>()

    /**
     * 在输入框开头放入 tag 标记（已有同一 tag 的先去掉），记下它对应的文字
     */
    fun transformDrawableTextNew(editable: Editable, func: String, text: String, tag: String) {
        /**
         * Only the first occurrence of the tag is removed.
         */
        val old = editable.indexOf(tag)
        if (old >= 0) {
            editable.delete(old, old + tag.length)
        }
        objects[tag] = DrawableObject(func, text)
        editable.insert(0, tag)
    }

    /**
     * 把 text 里的 tag 标记换回它对应的文字，并在这段文字上加贴框
     */
    fun transformRealText(tag: String, text: String): CharSequence {
        // An unknown tag, or a text without the tag, returns the text unchanged.
        val obj = objects[tag] ?: return text
        val index = text.indexOf(tag)
        if (index < 0) {
            return text
        }
        // Example: "[ask_dictionary]hi" with recorded text "dict" replaces the 16 tag characters
        // at 0, and the span covers 0 to 4.
        val builder = SpannableStringBuilder(text).replace(index, index + tag.length, obj.text)
        val end = index + obj.text.length
        builder.setSpan(DrawableSpan(obj.func, index, end), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
