/*
 * Binds a dictionary row that shows an indent label, a main sentence and an optional second
 * sentence onto a list view holder. On the first bind it creates the layout's view binding and
 * stores it on the holder, and later binds reuse it.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import android.view.View
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionarySentenceSoundBinding
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class FlatDictionarySentenceWithSoundBlock : BaseFlatDictionaryBlock() {

    var indentStr: CharSequence? = null

    /**
     * 上面的句子
     */
    var topSentence: CharSequence? = null

    /**
     * 下面的句子，为空时隐藏
     */
    var bottomSentence: CharSequence? = null

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // 首次绑定时通过反射创建ViewBinding并缓存到ViewHolder上
        val vb = if (vh.viewBinding == null) {
            // The generated static bind method is found and called by reflection on the holder's
            // item view.
            val binding = LayoutDictionarySentenceSoundBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, vh.itemView) as LayoutDictionarySentenceSoundBinding
            vh.viewBinding = binding
            binding
        } else {
            vh.viewBinding as LayoutDictionarySentenceSoundBinding
        }
        vb.indentContent.text = indentStr
        vb.tvContent.text = topSentence
        // A null or empty bottom sentence both hide the view, and GONE removes its space from the
        // row.
        vb.tvTranslation.visibility =
            if (bottomSentence.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        vb.tvTranslation.text = bottomSentence

    }

    /**
     * 仅按topSentence的文本内容判断是否相同
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FlatDictionarySentenceWithSoundBlock) {
            // Only the characters of the top sentence are compared, not spans or styling; toString
            // turns null into "null", so two blocks with null sentences count as equal.
            other.topSentence.toString() == topSentence.toString()
        } else {
            false
        }
    }
}
