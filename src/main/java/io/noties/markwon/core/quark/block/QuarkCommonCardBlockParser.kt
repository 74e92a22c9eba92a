/*
 * Recognizes a line holding only a word in "[(" and ")]", with optional surrounding whitespace,
 * and turns it into a one-line QuarkCommonCardBlock. The factory asks the plugin's handler for
 * metadata for the captured word and passes both into a new block inside this parser.
 */
package io.noties.markwon.core.quark.block

import io.noties.markwon.core.quark.QuarkCommonCardPlugin
import java.util.regex.Pattern
import org.commonmark.parser.block.AbstractBlockParser
import org.commonmark.parser.block.AbstractBlockParserFactory
import org.commonmark.parser.block.BlockContinue
import org.commonmark.parser.block.BlockStart
import org.commonmark.parser.block.MatchedBlockParser
import org.commonmark.parser.block.ParserState

/**
 * 卡片解析
 *
 */
class QuarkCommonCardBlockParser(quarkCommonCardBlock: QuarkCommonCardBlock) :
    AbstractBlockParser<QuarkCommonCardBlock>(quarkCommonCardBlock) {

    /**
     * Returning finished adds no later line to this block, so a card covers only the line that
     * started it.
     */
    override fun tryContinue(parserState: ParserState?): BlockContinue {
        //单行 block，直接结束
        return BlockContinue.finished()
    }

    class Factory(private val quarkMultiDataHandler: QuarkCommonCardPlugin.QuarkMultiDataHandler) :
        AbstractBlockParserFactory() {

        override fun tryStart(
            state: ParserState,
            matchedBlockParser: MatchedBlockParser
        ): BlockStart? {
            val line = state.line.toString()
            //只有一行
            val matcher = BLOCK_PATTERN.matcher(line)
            if (matcher.find()) {
                val code = matcher.group(1)
                val metaData = quarkMultiDataHandler.getMetaDataByKey(code)
                return BlockStart.of(QuarkCommonCardBlockParser(QuarkCommonCardBlock(code, metaData)))
                    .atIndex(state.index)
            }
            return BlockStart.none()
        }

        companion object {
            /**
             * Example: "  [(abc1)]  " matches with group 1 "abc1", while "[(a-b)]" fails because
             * \w excludes the hyphen, and any text after the bracket fails the $ anchor.
             */
            private val BLOCK_PATTERN = Pattern.compile("^\\s*\\[\\((\\w+)\\)\\]\\s*$")
        }
    }

}
