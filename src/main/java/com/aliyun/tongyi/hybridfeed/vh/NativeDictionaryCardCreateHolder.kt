/*
 * Prepares each row holder of a dictionary card's list according to the row's layout type. Detail
 * rows start a coroutine in the card's scope that fills in the detail, header rows get a wrapping
 * flexbox tag list, text-sound rows get a looping voice animation, and markdown rows get the
 * card's shared Markwon with feedback hidden. Holders of any other layout type are left unchanged.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.View

import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryHeaderBinding
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryMarkdownBinding
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import com.aliyun.tongyi.uikit.brv.utils.dividerSpace
import com.aliyun.tongyi.uikit.brv.utils.setup
import com.aliyun.tongyi.uikit.databinding.LayoutDictionaryCardDetailBinding
import com.aliyun.tongyi.uikit.extension.setAnimationTheme
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

import kotlinx.coroutines.launch

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class NativeDictionaryCardCreateHolder(private val vh: NativeDictionaryCardVH): Lambda<Unit>(2), Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        // itemViewType holds the row's layout resource id, so each branch can cast the binding to
        // that layout's class.
        when (holder.itemViewType) {
            R.layout.layout_dictionary_card_detail -> {
                val sharedBinding = holder.getBinding<LayoutDictionaryCardDetailBinding>()
                // The binding is fetched before launching, so the coroutine works on this holder's
                // views; the work runs in the card's scope.
                vh.scope.launch {
                    updateCardDetail(sharedBinding)
                }
            }

            R.layout.layout_dictionary_header -> {
                val binding = holder.getBinding<LayoutDictionaryHeaderBinding>()
                // Tags flow in rows and wrap onto new lines with 8 dp spacing, and are then bound
                // through FlexTagSetup.
                binding.flexBox.apply {
                    val flexboxLayoutManager = FlexboxLayoutManager(vh.itemView.context)
                    flexboxLayoutManager.flexDirection = FlexDirection.ROW
                    flexboxLayoutManager.flexWrap = FlexWrap.WRAP
                    dividerSpace(8.getDp())
                    layoutManager = flexboxLayoutManager
                    setup(FlexTagSetup)
                }
            }

            R.layout.layout_dictionary_text_sound -> {
                val binding = holder.getBinding<LayoutDictionaryTextSoundBinding>()
                // Loads translation_tts.json with its images from images/, at normal speed,
                // repeating in a loop.
                binding.ivVoicePlayerAnimation.apply {
                    setAnimationTheme("translation_tts.json")
                    setSpeed(1.0f)
                    setImageAssetsFolder("images/")
                    loop(true)
                }
            }

            R.layout.layout_dictionary_markdown -> {
                val binding = holder.getBinding<LayoutDictionaryMarkdownBinding>()
                binding.markdownTextView.apply {
                    // MARKWON is nullable; when it is null, setMarkwon is skipped.
                    NativeDictionaryCardVH.MARKWON?.apply {
                        setMarkwon(this)
                    }
                    setTextIsSelectable(true)
                    // Text stays selectable, and the view is drawn on a hardware layer.
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
                binding.feedbackContainer.apply {
                    visibility = View.GONE
                }
            }
            else -> {}
        }
    }
}
