/*
 * Tokenizes a byte buffer already filled with file text by moving a cursor forward one byte at a
 * time. Read methods consume a number, a word or text up to a symbol, and skip methods pass
 * separators; each stops by stepping back one byte so the next call sees the delimiter. reset
 * returns the cursor to the start so the same buffer can be parsed again.
 */
package com.taobao.monitor.performance.cpu;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.Buffer;
import java.nio.CharBuffer;

public final class FileParser {

    static {
        ReportUtil.addClassCallTime(1683846758);
    }

    private final byte[] mBuffer;
    private final int mBufferSize;
    private char mChar;
    /**
     * Index of the last byte consumed; -1 means nothing has been read yet.
     */
    private int mPosition = -1;
    private boolean mIsValid = true;
    private boolean mRewound = false;
    private char mPrev;

    public FileParser(byte[] buffer, int bufferSize) {
        mBuffer = buffer;
        mBufferSize = bufferSize;
    }

    /**
     * Does no bounds check, so callers must test hasNext first; each byte is cast straight to
     * char.
     */
    private void next() {
        int position = ++mPosition;
        mPrev = mChar;
        mChar = (char) mBuffer[position];
        mRewound = false;
    }

    /**
     * Only one step of history is kept, so a second rewind before another next() throws.
     */
    private void rewind() {
        if (mRewound) {
            throw new RuntimeException("Can only rewind one step!");
        }
        --mPosition;
        mChar = mPrev;
        mRewound = true;
    }

    public boolean hasNext() {
        // True while a byte remains within bufferSize; with bufferSize 4, position 2 can still
        // read index 3.
        return mIsValid && mPosition <= mBufferSize - 1 && mPosition < mBufferSize - 1;
    }

    /**
     * True only for a size of -1, which FileReader.read returns when the file yields no bytes.
     */
    public boolean hasReachedEOF() {
        return mBufferSize == -1;
    }

    /**
     * Reads an optional leading minus and then digits, stopping before the first non-digit: "-42
     * 7" returns -42 and leaves the space unread. A first character that is neither a digit nor
     * '-' throws, and so does an exhausted buffer.
     */
    public long readNumber() {
        boolean first = true;
        boolean sign = true;
        long number = 0;
        while (hasNext()) {
            next();
            if (mChar >= '0' && mChar <= '9') {
                number *= 10;
                number += mChar - '0';
            } else if (!first) {
                rewind();
                break;
            } else {
                if (mChar == '-') {
                    sign = false;
                } else {
                    throw new RuntimeException("Couldn't read number!");
                }
            }
            first = false;
        }

        if (first) {
            throw new RuntimeException("Couldn't read number because the file ended!");
        }

        return (sign ? 1 : -1) * number;
    }

    /**
     * Stops before symbol, but a symbol at the very start is consumed and the cleared buffer is
     * returned. A full buffer is replaced by one of twice the capacity, so callers must use the
     * returned buffer.
     */
    public CharBuffer readToSymbol(char symbol, CharBuffer str) {
        ((Buffer) str).clear();
        boolean empty = true;
        while (hasNext()) {
            next();
            if (symbol == mChar) {
                if (!empty) {
                    rewind();
                    break;
                } else {
                    return str;
                }
            }

            if (!str.hasRemaining()) {
                CharBuffer n = CharBuffer.allocate(str.capacity() * 2);
                ((Buffer) str).flip();
                n.put(str);
                str = n;
            }
            str.put(mChar);
            empty = false;
        }
        if (empty) {
            throw new RuntimeException("Couldn't read string because file ended!");
        }
        ((Buffer) str).flip();
        return str;
    }

    /**
     * Works like readToSymbol but ends at any whitespace, and leading whitespace throws.
     */
    public CharBuffer readWord(CharBuffer str) {
        ((Buffer) str).clear();
        boolean empty = true;
        while (hasNext()) {
            next();
            if (Character.isWhitespace(mChar)) {
                if (!empty) {
                    rewind();
                    break;
                } else {
                    throw new RuntimeException("Couldn't read string!");
                }
            }

            if (!str.hasRemaining()) {
                CharBuffer n = CharBuffer.allocate(str.capacity() * 2);
                ((Buffer) str).flip();
                n.put(str);
                str = n;
            }
            str.put(mChar);
            empty = false;
        }
        if (empty) {
            throw new RuntimeException("Couldn't read string because file ended!");
        }
        ((Buffer) str).flip();
        return str;
    }

    /**
     * Throws when the buffer is null or the size is zero or negative, as after an empty read.
     */
    public FileParser reset() throws ParseException {
        if (mBuffer == null || mBufferSize <= 0) {
            throw new RuntimeException("can not parse null buffer.");
        } else {
            mIsValid = true;
            mPosition = -1;
            mChar = 0;
            mPrev = 0;
            mRewound = false;
            return this;
        }
    }

    public void skipLeftBrace() {
        skipPast('(');
    }

    public void skipLine() {
        skipPast('\n');
    }

    /**
     * Moves past the first run of symbol: on "a  b", skipPast(' ') leaves "b" next. If symbol
     * never appears, the rest of the buffer is consumed.
     */
    public void skipPast(char symbol) {
        boolean hasFound = false;
        while (hasNext()) {
            next();
            if (mChar == symbol) {
                hasFound = true;
                continue;
            }
            if (hasFound) {
                rewind();
                break;
            }
        }
    }

    public void skipRightBrace() {
        skipPast(')');
    }

    public void skipSpaces() {
        skipPast(' ');
    }

}
