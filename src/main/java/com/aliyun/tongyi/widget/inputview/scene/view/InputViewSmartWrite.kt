/*
 * Builds the smart-writing scene panel by inflating its layout into itself, filling a genre button
 * list and a requirement button list from the cached smart-writing config, and sending a
 * placeholder to the input view through the listener. The requirement list and the hint pick the
 * active genre in the same order: selected, then default, then first. Each step reads the cache
 * again. The binding must be inflated before initView and updateHint run, because both of them use
 * it.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.aliyun.tongyi.databinding.LayoutInputViewSmartWriteBinding
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class InputViewSmartWrite @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val param: String? = null,
    val listener: InputViewSceneViewListener? = null
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set once in init. Inflating with attachToParent true adds the layout as this view's child,
     * so later binding access needs no extra attach step.
     */
    private val binding: LayoutInputViewSmartWriteBinding

    init {
        binding = LayoutInputViewSmartWriteBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
        updateHint()
    }

    private fun updateHint() {
        val smartWriting = InputViewSceneDataCenter.getSmartWritingConfigFromCache()
        val defaultPlaceholder = smartWriting?.placeholder

        // The genre is picked as the selected one, then the default, then the first. It is null
        // when the cache or its genres are missing, which falls back to the config placeholder.
        val selectGenres = smartWriting?.genres?.find {
            it.isSelected
        } ?: smartWriting?.genres?.find {
            it.isDefault
        } ?: smartWriting?.genres?.firstOrNull()

        // A blank genre placeholder falls back to the config placeholder, then to the empty
        // string; for example, a genre placeholder "" with a config placeholder "X" gives "X".
        var placeholder = selectGenres?.placeholder?.takeIf { it.isNotEmpty() } ?: defaultPlaceholder ?: ""

        val text = "按住说出主题及要求"
        // Nothing is set when the listener or its inputView is null.
        listener?.inputView?.setPlaceHolder(TYChatInputPlaceholder(placeholder, text, TYChatInputPlaceholder.Priority.normal))
    }

    private fun initView() {
        buildGenreButtonList()

        buildRequireButtonList()
    }

    private fun buildGenreButtonList() {
        binding.titleGenre.updateTitle("体裁")
        // Passing the listener lets genre buttons report taps. A missing cache gives an empty list
        // instead of failing.
        binding.genreButtonList.setButtonDataAndListener(
            InputViewSceneDataCenter.getSmartWritingConfigFromCache()?.genres ?: emptyList(),
            listener
        )
    }

    private fun buildRequireButtonList() {
        binding.titleRequire.updateTitle("要求")
        val selectGenres = InputViewSceneDataCenter.getSmartWritingConfigFromCache()?.genres ?: emptyList()

        // The trailing return leaves the requirement list without data when there are no genres.
        binding.requireButtonList.setButtonData(selectGenres.find {
            it.isSelected
        } ?: selectGenres.find {
            it.isDefault
        } ?: selectGenres.firstOrNull() ?: return)
    }
}
