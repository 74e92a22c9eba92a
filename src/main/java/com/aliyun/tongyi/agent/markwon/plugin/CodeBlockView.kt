/*
 * Builds a flat card with rounded corners that shows code text, a language label and a copy icon,
 * inflating its child views once at construction. Tapping the icon puts the current code text on
 * the clipboard. The getters hand out the inflated views so callers can fill in the code and
 * language text themselves.
 */
package com.aliyun.tongyi.agent.markwon.plugin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.Clipboard
import com.aliyun.tongyi.kit.utils.UiKitUtils

class CodeBlockView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : CardView(context, attributeSet, defStyle) {

    private val codeBlock: TextView
    private val codeCopy : ImageView
    private val languageType : TextView
    private val blockView: View

    init {
        // With this card as root, inflate attaches the layout to the card and returns the card
        // itself, so blockView is this view.
        blockView = LayoutInflater.from(context).inflate(R.layout.view_code_block, this)
        blockView.setBackgroundColor(ContextCompat.getColor(context,R.color.code_bg_1))
        codeBlock = blockView.findViewById(R.id.tv_code_block)
        codeBlock.text = ""
        codeCopy = blockView.findViewById(R.id.iv_language_copy)
        // The text is read at tap time, so whatever is later set through getCodeBlock is what gets
        // copied.
        codeCopy.setOnClickListener { view ->
            Clipboard(context).copy("copy_code_block",codeBlock.text.toString())
        }
        languageType = blockView.findViewById(R.id.tv_language_type)

        cardElevation = 0f
        radius = UiKitUtils.dp2px(context,4f).toFloat()

    }

    fun getBlockView(): View {
        return blockView
    }

    fun getCodeBlock(): TextView {
        return codeBlock
    }

    fun getCodeCopy(): ImageView {
        return codeCopy
    }

    fun getLanguageType(): TextView {
        return languageType
    }
}
