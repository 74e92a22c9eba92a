/*
 * Shows up to three follow-up prompt rows. Each bind calls the SPM callback, reuses or creates the
 * row's stored binding, and then shows each prompt view only when its text is not blank.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import android.view.View
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryPromptBinding
import com.aliyun.tongyi.uikit.brv.BindingAdapter

class FlatDictionaryPromptBlock: BaseFlatDictionaryBlock() {
    var promptText1 : String ?= null
    var promptText2 : String ?= null
    var promptText3 : String ?= null

    /**
     * Defaults to a no-op, so binding works even when no callback is assigned.
     */
    var SPM: (String?) -> Unit = {}

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // Fires on every bind, including rebinds of a recycled row, not only on first display.
        SPM.invoke("追问")
        val binding = if (vh.viewBinding == null) {
            LayoutDictionaryPromptBinding.bind(vh.itemView)
                .also {
                    vh.viewBinding = it
                }
        } else {
            vh.viewBinding as LayoutDictionaryPromptBinding
        }
        // A null, empty or whitespace-only prompt hides its view, so it leaves no space in the
        // layout.
        if(promptText1.isNullOrBlank()){
            binding.prompt1.visibility = View.GONE
        }else{
            binding.prompt1.visibility = View.VISIBLE
            binding.prompt1.text = promptText1
        }
        if(promptText2.isNullOrBlank()){
            binding.prompt2.visibility = View.GONE
        }else{
            binding.prompt2.visibility = View.VISIBLE
            binding.prompt2.text = promptText2
        }
        if(promptText3.isNullOrBlank()){
            binding.prompt3.visibility = View.GONE
        }else{
            binding.prompt3.visibility = View.VISIBLE
            binding.prompt3.text = promptText3
        }
    }
}
