/*
 * Recognizes a fenced block whose opener is exactly three backticks or three tildes followed by
 * mermaid, and gathers its lines into a MermaidBlock. The Factory tests each line with
 * checkOpener. Once a parser starts, tryContinue runs on every later line until isClosing finds a
 * matching fence. Lines passed to addLine are buffered in between, and closeBlock splits the first
 * one off as info and keeps the rest as literal.
 */
package org.commonmark.internal;

import org.commonmark.internal.util.Escaping;
import org.commonmark.internal.util.Parsing;
import org.commonmark.node.MermaidBlock;
import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

/**
 * 异步MERMAID 解析器
 * Tips :
 * 内部逻辑和 FencedCodeBlockParser 相同，在checkOpener 添加了 ```mermaid / ~~~mermaid 判断
 * 反引号开头时用 Parsing.find('`', sequence, startIndex + count) 避免后续字符里有这个字符
 *
 * @see FencedCodeBlockParser
 */
public class MermaidAsyncParser extends AbstractBlockParser<MermaidBlock> {

  private static final String MERMAID_START_1 = "```mermaid";
  private static final String MERMAID_START_2 = "~~~mermaid";

  /**
   * Text of the first line passed to addLine; it stays null until then, which is how addLine tells
   * the first line from the rest.
   */
  private String firstLine;
  /**
   * Every later line, each followed by '\n', so a non-empty literal always ends with a newline.
   */
  private StringBuilder otherLines = new StringBuilder();

  /**
   * fenceIndent is the opener's indent, later stripped from content lines.
   */
  public MermaidAsyncParser(char fenceChar, int fenceLength, int fenceIndent) {
    super(new MermaidBlock());
    block.setFenceChar(fenceChar);
    block.setFenceLength(fenceLength);
    block.setFenceIndent(fenceIndent);
  }

  @Override
  public BlockContinue tryContinue(ParserState state) {
    int nextNonSpaceIndex = state.getNextNonSpaceIndex();
    int newIndex = state.getIndex();
    CharSequence line = state.getLine();
    // With an indent of four or more the line is content, even if it looks like a fence.
    if (state.getIndent() < Parsing.CODE_BLOCK_INDENT && isClosing(line, nextNonSpaceIndex)) {
      // close fence
      return BlockContinue.finished();
    } else {
      // skip optional spaces of fence indent
      int i = block.getFenceIndent();
      int length = line.length();
      // Strips at most fenceIndent leading spaces: with the opener indented 2, the content line '
      // graph' keeps '  graph'. A tab stops the loop.
      while (i > 0 && newIndex < length && line.charAt(newIndex) == ' ') {
        newIndex++;
        i--;
      }
      return BlockContinue.atIndex(newIndex);
    }
  }

  @Override
  public void addLine(CharSequence line) {
    super.addLine(line);
    if(this.firstLine==null){
      this.firstLine = line.toString();
    }else{
      this.otherLines.append(line);
      this.otherLines.append('\n');
    }
  }

  @Override
  public void closeBlock() {
    super.closeBlock();
    // The info comes from the first line, trimmed and unescaped, and the literal from all later
    // lines.
    block.setInfo(Escaping.unescapeString(this.firstLine.trim()));
    block.setLiteral(this.otherLines.toString());
  }

  // 第一行以```mermaid 或 ~~~mermaid 开头时返回解析器，否则返回null
  private static MermaidAsyncParser checkOpener(CharSequence line, final int index, final int indent) {
    int end = line.length();
    int left = line.length() - index;
    if (left < MERMAID_START_1.length()) {
      // 剩余长度小于10的时候返回
      return null;
    }
    try {
      int cnt = 0, s2 = 0;
      // Walks at most ten characters. A position counts in cnt when it matches '```mermaid',
      // otherwise in s2 when it matches '~~~mermaid', and the first position matching neither
      // stops the walk.
      for (int i = index; i < end && i - index < MERMAID_START_1.length(); i++) {
        if (line.charAt(i) == MERMAID_START_1.charAt(i-index)) {
          cnt++;
          continue;
        }
        if (line.charAt(i) == MERMAID_START_2.charAt(i-index)) {
          s2++;
          continue;
        }
        break;
      }
      // Ten matches and no tilde means '```mermaid'. A fourth backtick fails at position 3, so
      // only a three-character fence opens this block.
      if (cnt >= MERMAID_START_1.length() && s2==0) {
        // Any later backtick on the line rejects the opener.
        if(Parsing.find('`', line, index+cnt)!=-1)return null;
        return new MermaidAsyncParser('`', 3, indent);
      }
      // "mermaid" 部分两种开头共用，计入cnt；三个~全部计入s2
      if (s2 == 3 && s2 + cnt >= MERMAID_START_2.length()) {
        // For '~~~mermaid' the tildes give s2 = 3 and 'mermaid' gives cnt = 7, which totals 10.
        return new MermaidAsyncParser('~', 3, indent);
      }
      return null;
    } catch (Exception e) {
      return null;
    }
  }

  private boolean isClosing(CharSequence line, int index) {
    char fenceChar = block.getFenceChar();
    int fenceLength = block.getFenceLength();
    // Length of the run of fence characters starting at index.
    int fences = Parsing.skip(fenceChar, line, index, line.length()) - index;
    if (fences < fenceLength) {
      return false;
    }
    // spec: The closing code fence must be at least as long as the opening fence
    int after = Parsing.skipSpaceTab(line, index + fences, line.length());
    // spec: If the closing code fence is followed only by spaces, it matches.
    return after == line.length();
  }

  public static class Factory extends AbstractBlockParserFactory {

    @Override
    public BlockStart tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {
      int indent = state.getIndent();

      // Four or more spaces of indent mean an indented code block instead.
      if (indent >= Parsing.CODE_BLOCK_INDENT) {
        return BlockStart.none();
      }

      int nextNonSpace = state.getNextNonSpaceIndex();
      MermaidAsyncParser result = checkOpener(state.getLine(), nextNonSpace, indent);
      if (result != null) {
        // Parsing resumes right after the three fence characters, so 'mermaid' and the rest of the
        // opener line stay unconsumed.
        return BlockStart.of(result.ofLine(state.getLine())).atIndex(nextNonSpace + result.block.getFenceLength());
      } else {
        return BlockStart.none();
      }

    }
  }

}
