/*
 * Adds card blocks to Markwon. The block parser factory receives the metadata handler, and a card
 * inline processor is registered with the inline parser plugin. The visitor renders a card block
 * by visiting its children. The spans factory returns null for card blocks, so the card adds no
 * span of its own while its children keep theirs.
 */
package io.noties.markwon.core.quark

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.RenderProps
import io.noties.markwon.core.quark.block.QuarkCommonCardBlock
import io.noties.markwon.core.quark.block.QuarkCommonCardBlockParser
import io.noties.markwon.core.quark.inline.QuarkCardInlineProcessor
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import org.commonmark.parser.Parser

class QuarkCommonCardPlugin(
    private val quarkMultiDataHandler: QuarkMultiDataHandler
) : AbstractMarkwonPlugin() {

    override fun configureParser(builder: Parser.Builder) {
        builder.customBlockParserFactory(
            QuarkCommonCardBlockParser.Factory(
                quarkMultiDataHandler
            )
        )
    }

    override fun configure(registry: MarkwonPlugin.Registry) {
        // Calling require makes MarkwonInlineParserPlugin a dependency, so that plugin must be
        // part of the same Markwon setup.
        registry.require(MarkwonInlineParserPlugin::class.java)
            .factoryBuilder()
            .addInlineProcessor(QuarkCardInlineProcessor())
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(
            QuarkCommonCardBlock::class.java
        ) { visitor, customTagBlock ->
            val length = visitor.length()
            // The length is recorded before the children are visited, so any span set afterwards
            // covers exactly the text the children produced.
            visitor.visitChildren(customTagBlock)
            // The optional variant is used because the factory below returns null, which leaves
            // the text without a card span.
            visitor.setSpansForNodeOptional(customTagBlock, length)
        }
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(
            QuarkCommonCardBlock::class.java
        ) { _, _ ->
            null
        }
    }

    /**
     * Lets the block parser look up metadata by key, and returns null when nothing matches.
     */
    interface QuarkMultiDataHandler {
        fun getMetaDataByKey(key: String): QuarkMetaData?
    }
}
