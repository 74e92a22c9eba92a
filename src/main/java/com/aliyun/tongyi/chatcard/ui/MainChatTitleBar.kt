/*
 * LinearLayout that inflates the main chat title bar layout into itself at construction; the
 * binding is kept privately and nothing else is configured here.
 */
package com.aliyun.tongyi.chatcard.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.aliyun.tongyi.databinding.LayoutMainChatTitlebarBinding

class MainChatTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val binding = LayoutMainChatTitlebarBinding.inflate(LayoutInflater.from(context), this, true)
}
