/*
 * Suspends while FontManager applies a remotely hosted font file to the speech-part text view of a
 * dictionary card detail binding.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.font.FontManager
import com.aliyun.tongyi.uikit.databinding.LayoutDictionaryCardDetailBinding

suspend fun LayoutDictionaryCardDetailBinding.bindSpeechPartTypeface() {
    (this@bindSpeechPartTypeface.tvSpeechPart).run {
        with(FontManager) { bindTypeface(
            "https://g.alicdn.com/aCloud/resources/0.0.11/fonts/Roboto-BlackItalic.ttf"
        ) }
    }
}
