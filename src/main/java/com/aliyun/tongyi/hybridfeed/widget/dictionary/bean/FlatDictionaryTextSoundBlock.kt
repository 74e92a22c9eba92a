/*
 * Binds a row with a title, selectable content text and a sound icon that is visible only when a
 * sound URL is set. The view binding is created by reflection on the first bind, cached on the
 * holder and reused afterwards.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import android.view.View
import androidx.core.view.isVisible
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class FlatDictionaryTextSoundBlock : BaseFlatDictionaryBlock() {

    var title: String? = null

    var content: String? = null

    /**
     * Here the URL only decides whether the icon is shown.
     */
    var soundUrl: String? = null

    var textSelectable: Boolean = true

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // 首次绑定时通过反射创建ViewBinding并缓存到ViewHolder上
        val vb = if (vh.viewBinding == null) {
            val binding = LayoutDictionaryTextSoundBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, vh.itemView) as LayoutDictionaryTextSoundBinding
            vh.viewBinding = binding
            binding
        } else {
            vh.viewBinding as LayoutDictionaryTextSoundBinding
        }
        // A null URL makes the safe call yield null, which atLeastFalse turns into the flag. An
        // empty URL gives false, so the icon is hidden.
        vb.sound.isVisible = soundUrl?.isNotEmpty().atLeastFalse()
        vb.soundRootView.setPadding(LRPadding, 12.dp, LRPadding, 0)
        vb.tvTitleSound.text = title
        vb.tvContentSound.text = content
        vb.tvContentSound.setTextIsSelectable(textSelectable)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is FlatDictionaryTextSoundBlock) {
            // Only titles are compared; content and sound URL do not affect equality.
            title == other.title
        } else {
            false
        }
    }
}
