package org.commonmark.parser.block;

import org.commonmark.node.Block;
import org.commonmark.parser.InlineParser;

/**
 * Base of a block parser, as the first commit's parsers use it: it may hold the block it builds
 * ({@link #block}, given to the constructor) and note the line the block starts on
 * ({@link #ofLine}). Parsers that keep their block themselves (commonmark's own) use the constructor
 * without a block and override {@link #getBlock()}. This class replaces commonmark 0.13.0's
 * AbstractBlockParser in the build (tools/prepare_build.py leaves the library's copy out).
 */
public abstract class AbstractBlockParser<T extends Block> implements BlockParser {

    protected T block;

    public AbstractBlockParser() {
    }

    public AbstractBlockParser(T block) {
        this.block = block;
    }

    @Override
    public T getBlock() {
        return block;
    }

    /**
     * Notes the line that starts the block as its source text, until the parser sets another.
     */
    public AbstractBlockParser<T> ofLine(CharSequence line) {
        if (block != null && block.getLiteral() == null && line != null) {
            block.setLiteral(line.toString());
        }
        return this;
    }

    @Override
    public boolean isContainer() {
        return false;
    }

    @Override
    public boolean canHaveLazyContinuationLines() {
        return false;
    }

    @Override
    public boolean canContain(Block childBlock) {
        return false;
    }

    @Override
    public void addLine(CharSequence line) {
    }

    @Override
    public void closeBlock() {
    }

    @Override
    public void parseInlines(InlineParser inlineParser) {
    }
}
