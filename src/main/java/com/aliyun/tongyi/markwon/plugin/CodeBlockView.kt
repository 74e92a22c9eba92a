/*
 * A flat card that inflates the code-block layout into itself, exposes its code text, language
 * label and copy icon, and copies the shown code when the icon is tapped.
 */
package com.aliyun.tongyi.markwon.plugin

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
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : CardView(context, attributeSet, defStyle) {
    val blockView: View = LayoutInflater.from(context).inflate(R.layout.view_code_block, this).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.code_bg_1))
    }
    val codeBlock: TextView = blockView.findViewById<TextView>(R.id.tv_code_block).apply {
        text = ""
    }
    val codeCopy: ImageView = blockView.findViewById<ImageView>(R.id.iv_language_copy).apply {
        // The text is read when the icon is clicked, so the copy holds whatever was last rendered
        // into codeBlock rather than the empty initial text.
        setOnClickListener {
            Clipboard(context).copy("copy_code_block", codeBlock.text.toString())
        }
    }
    val languageType: TextView = blockView.findViewById(R.id.tv_language_type)

    init {
        cardElevation = 0f
        // The corner radius is 4dp converted to pixels, and elevation is zeroed so the card draws
        // without a shadow.
        radius = UiKitUtils.dp2px(context, 4f).toFloat()
    }
}
