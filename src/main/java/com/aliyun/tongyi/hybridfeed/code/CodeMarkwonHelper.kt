/*
 * Registers one Markwon plugin that maps both fenced and indented code blocks to a single shared
 * CodeBlockIndicatorSpanFactory instance, so the two code block styles are given spans by the same
 * factory.
 */
package com.aliyun.tongyi.hybridfeed.code

import android.content.Context
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.factory.CodeBlockIndicatorSpanFactory
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.IndentedCodeBlock

object CodeMarkwonHelper {

    /**
     * Builder extension that returns the builder from usePlugin, so it can sit inside a builder
     * chain; setFactory replaces any factory set earlier for these two node types.
     */
    fun Markwon.Builder.applyCodeMarkwon(context: Context): Markwon.Builder {
        return this.usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                val codeBlockIndicatorSpanFactory = CodeBlockIndicatorSpanFactory()
                builder.setFactory(
                    FencedCodeBlock::class.java,
                    codeBlockIndicatorSpanFactory
                ).setFactory(IndentedCodeBlock::class.java, codeBlockIndicatorSpanFactory)
            }
        })
    }
}
