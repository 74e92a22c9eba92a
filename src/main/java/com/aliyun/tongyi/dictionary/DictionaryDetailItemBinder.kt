/*
 * Binds the three dictionary detail row layouts. The branch is chosen by the holder's view type,
 * which is the layout resource id. Each branch creates its view binding once, caches it on the
 * holder, and then sets up the row. That is the text-sound row's looping animation, the header's
 * wrapping flexbox list, or the markdown text with a feedback button. The feedback button sends a
 * report through RequestFactory using the activity's msgId and sessionId.
 */
package com.aliyun.tongyi.dictionary

import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryHeaderBinding
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryMarkdownBinding
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.brv.BindingAdapter
import com.aliyun.tongyi.uikit.brv.utils.dividerSpace
import com.aliyun.tongyi.uikit.brv.utils.setup
import com.aliyun.tongyi.uikit.extension.setAnimationTheme
import com.aliyun.tongyi.uikit.widget.dialog.FeedbackDialog
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DictionaryDetailItemBinder(val activity: DictionaryDetailActivity) :
    (BindingAdapter.BindingViewHolder, Int) -> Unit {
    /**
     * The adapter calls this on each bind with the holder and its position, but i is never read. A
     * view type that no branch matches is left as it is.
     */
    override fun invoke(holder: BindingAdapter.BindingViewHolder, i: Int) {
        when (holder.itemViewType) {
            R.layout.layout_dictionary_text_sound -> {
                // A binding is created once per holder: the first bind stores it in viewBinding,
                // and later rebinds of a recycled holder reuse it. The cast in the else branch
                // relies on a holder keeping one view type, so the cached binding matches this
                // branch.
                val binding = if (holder.viewBinding == null) {
                    LayoutDictionaryTextSoundBinding.bind(holder.itemView).apply {
                        holder.viewBinding = this
                    }
                } else {
                    holder.viewBinding!! as LayoutDictionaryTextSoundBinding
                }
                // This setup runs on every bind, not only the first: the theme asset, normal
                // speed, the image folder and endless looping.
                binding.ivVoicePlayerAnimation.setAnimationTheme("translation_tts.json")
                binding.ivVoicePlayerAnimation.setSpeed(1.0f)
                binding.ivVoicePlayerAnimation.setImageAssetsFolder("images/")
                binding.ivVoicePlayerAnimation.loop(true)
            }
            R.layout.layout_dictionary_header -> {
                val binding = if (holder.viewBinding == null) {
                    LayoutDictionaryHeaderBinding.bind(holder.itemView).apply {
                        holder.viewBinding = this
                    }
                } else {
                    holder.viewBinding!! as LayoutDictionaryHeaderBinding
                }
                val flexBox = binding.flexBox
                // A new row-wise, wrapping flexbox manager is built on each bind. Header items run
                // left to right and break onto a new line when a line is full.
                val layoutManager = FlexboxLayoutManager(activity).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                }
                flexBox.dividerSpace(8.dp)
                flexBox.layoutManager = layoutManager
                // FlexBoxAdapterSetup supplies the adapter configuration for the header's inner
                // list.
                flexBox.setup(FlexBoxAdapterSetup)
            }
            R.layout.layout_dictionary_markdown -> {
                val tag: String = DictionaryDetailActivity.TAG
                val binding = if (holder.viewBinding == null) {
                    LayoutDictionaryMarkdownBinding.bind(holder.itemView).apply {
                        holder.viewBinding = this
                    }
                } else {
                    holder.viewBinding!! as LayoutDictionaryMarkdownBinding
                }
                val flexBox = binding.markdownTextView
                // The markdown renderer comes from the activity, so every markdown row shares that
                // one instance.
                flexBox.setMarkwon(activity.MARKWON)
                flexBox.setTextIsSelectable(true)
                // The text stays selectable, and the view is drawn through a hardware layer.
                flexBox.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                val feedbackBtn = binding.feedback
                feedbackBtn.setOnClickListener {
                    // The dialog gets two callbacks: one receives the chosen feedback title, and
                    // the other receives the view that should get the soft keyboard.
                    FeedbackDialog.show(activity, onFeedBack = { title ->
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            // The request runs on the IO dispatcher in the activity's lifecycle
                            // scope, so it is cancelled if the activity is destroyed. The snackbar
                            // below appears at once and does not wait for the request to finish.
                            RequestFactory().sendFeedBack(title, activity.msgId, activity.sessionId)
                        }
                        KAliyunUI.showSnackBar(activity, "感谢您的反馈", gravity = Gravity.CENTER)
                    }, showKeyBoard = { focusView ->
                        KeyboardUtil.showKeyboard(focusView)
                    })
                }
            }
        }
    }

}
