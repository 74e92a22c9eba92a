/*
 * Holds state for one inline span: its source sequence, the latest MessageMultiLoad, a hash of
 * that data's content, a weak reference to the hosting TextView and the text that was attached.
 * updateData passes new data to the subclass's onDataUpdated only on the first call or when the
 * content hash changes. getTextView uses the weak reference first. If that fails, it recovers the
 * view from the stored text's TextViewSpan.
 */
package com.alrivik.chat_native.contentview.markdown.span

import android.text.Spanned
import android.widget.TextView
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import io.noties.markwon.core.spans.TextViewSpan
import java.lang.ref.WeakReference

abstract class BaseInlineSpanViewModel(private val sourceSeq: String) {
    companion object {
        init {
            ReportUtil.addClassCallTime(1359308716)
        }
    }

    private var data: MessageMultiLoad? = null
    /**
     * Holds the hashCode of content, or null when content is null, so two null contents count as
     * unchanged.
     */
    private var contentHash: Int? = null
    /**
     * The reference is weak, so holding this model does not keep the TextView alive.
     */
    private var textViewRef: WeakReference<TextView>? = null
    private var text: CharSequence? = null


    fun getSourceSeq(): String {
        return sourceSeq
    }

    protected fun setTextViewRef(textView: WeakReference<TextView>?) {
        this.textViewRef = textView
    }

    protected fun getTextViewRef(): WeakReference<TextView>? {
        return textViewRef
    }


    fun getTextView(): TextView? {
        textViewRef?.get()?.let { return it }
        // This recovery only works when the stored text is a Spanned carrying a TextViewSpan.
        bindTextViewFromSpanned(text) // 兜底，加载
        textViewRef?.get()?.let { return it }
        return null
    }

    fun attachTextView(textView: TextView?, inputText: CharSequence?) {
        StringBuilder().append("Attach textView: ").append(sourceSeq)
        // Null arguments leave the existing reference and text as they are.
        textView?.let { this.textViewRef = WeakReference(it) }
        inputText?.let { setText(it) }
    }

    // 兜底：从Spanned中取出TextView，与当前引用不同时更新
    fun bindTextViewFromSpanned(sequence: CharSequence?) {
        if (sequence is Spanned) {
            val textView = TextViewSpan.textViewOf(sequence) ?: return
            // Compared with !=, so the reference is replaced only when the recovered view differs.
            if (textViewRef?.get() != textView) {
                textViewRef = WeakReference(textView)
            }
        }
    }

    protected fun setText(inputText: CharSequence?) {
        text = inputText
    }

    protected fun getText(): CharSequence? {
        return text
    }

    open fun getType(): String? {
        return data?.type
    }

    fun getData(): MessageMultiLoad? {
        return data
    }

    /**
     * Replaces data without updating contentHash or calling onDataUpdated. A later updateData
     * still compares against the hash from the last updateData.
     */
    fun setData(inputData: MessageMultiLoad?) {
        this.data = inputData
    }

    abstract fun onDataUpdated(newData: MessageMultiLoad): Boolean

    fun updateData(newData: MessageMultiLoad): Boolean {
        val newContentHash = newData.content?.hashCode()
        // Example: when data is null the call always forwards. A new object whose content has the
        // same hash returns false and keeps the old data.
        if (data == null || contentHash != newContentHash) {
            data = newData
            contentHash = newContentHash
            return onDataUpdated(newData)
        }
        return false
    }

}
