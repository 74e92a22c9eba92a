/*
 * Binds a dictionary card header showing the word, its meaning and its part of speech over a
 * gradient chosen from the part of speech. The meaning's width and the visibility of its sibling
 * views are set in a posted runnable. This runs once the container has a measured width.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.aliyun.tongyi.hybridfeed.widget.dictionary.dictionaryutil.PartOfSpeechEnum
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import com.aliyun.tongyi.uikit.databinding.LayoutDictionaryCardDetailBinding

/**
 * 卡片 header 显示内容
 */
class FlatDictionaryCardHeaderBlock : BaseFlatDictionaryBlock() {
    var word: String? = null
    var meaning: String? = null
    var pos: String? = null

    /**
     * Headers count as equal when their words match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FlatDictionaryCardHeaderBlock) {
            this.word == other.word
        } else {
            false
        }
    }

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        super.onBind(vh)
        val layoutDictionaryCardDetailBinding = if (vh.viewBinding == null) {
            val binding = LayoutDictionaryCardDetailBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, vh.itemView) as LayoutDictionaryCardDetailBinding
            vh.viewBinding = binding
            binding
        } else {
            vh.viewBinding as LayoutDictionaryCardDetailBinding
        }

        // With a null meaning nothing here runs, so the meaning text and the sibling visibilities
        // stay as a recycled holder left them.
        meaning?.let { finalMeaning ->
            layoutDictionaryCardDetailBinding.subtitleContainer.post {
                // 可用宽度为容器宽度减去 64dp
                val containerW = layoutDictionaryCardDetailBinding.subtitleContainer.width - getDp(64)
                val textViewLen = layoutDictionaryCardDetailBinding.tvMeaning.paint.measureText(finalMeaning)

                layoutDictionaryCardDetailBinding.tvMeaning.maxWidth = containerW
                layoutDictionaryCardDetailBinding.tvMeaning.text = finalMeaning

                // 超过 40% 的宽度时，隐藏词性和常用释义
                if (textViewLen > (containerW * 0.4)) {
                    layoutDictionaryCardDetailBinding.tvSpeechPart.visibility = View.INVISIBLE
                    layoutDictionaryCardDetailBinding.tvCommonMeaning.visibility = View.GONE
                } else {
                    layoutDictionaryCardDetailBinding.tvSpeechPart.visibility = View.VISIBLE
                    layoutDictionaryCardDetailBinding.tvCommonMeaning.visibility = View.VISIBLE
                }
            }
        }

        // A null word or pos leaves the previous text in place.
        word?.let {
            layoutDictionaryCardDetailBinding.tvWord.text = it
            layoutDictionaryCardDetailBinding.tvWord.invalidate()
        }

        pos?.let {
            layoutDictionaryCardDetailBinding.tvSpeechPart.text = it
        }

        // 背景色
        val enum = PartOfSpeechEnum.getPos(pos)
        val bgDrawable = GradientDrawable()
        // Alpha is on the 0–255 scale, so 30 gives a faint tint; a new drawable is made on each
        // bind.
        bgDrawable.alpha = 30
        bgDrawable.shape = GradientDrawable.RECTANGLE
        bgDrawable.orientation = GradientDrawable.Orientation.TL_BR
        bgDrawable.colors = enum.areaGradient

        layoutDictionaryCardDetailBinding.cardViewBg.background = bgDrawable
    }
}
