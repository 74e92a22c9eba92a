/*
 * Splits Markdown text into an ordered list of segments: fenced code blocks, runs of table lines,
 * dollar-delimited formulas, and the plain text between them. Each loop pass tries the three
 * patterns on the remaining text in that fixed order. It emits any trimmed text before the first
 * hit, emits the hit unchanged, and cuts the text after the match end. When nothing matches, the
 * trimmed remainder becomes the last element.
 */
package com.aliyun.tongyi.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkdownParser {
    /**
     * A code block is searched for first, anywhere in the rest of the text, so a table or formula
     * before it is folded into the preceding plain-text element; for example "|a|\n```x```" yields
     * "|a|" and "```x```". A null argument throws.
     */
    public static List<String> parse(String markdownText) {
        List<String> elements = new CopyOnWriteArrayList<>();

        // 定义正则表达式模式
        Pattern codeBlockPattern = Pattern.compile("```[\\s\\S]*?```");
        // With MULTILINE, ^ and $ match at line boundaries, so consecutive lines starting with '|'
        // form one match, including their trailing newlines.
        Pattern tablePattern = Pattern.compile("((?:^\\|.*(?:\\n|$))+)", Pattern.MULTILINE);
        // The pattern is greedy and stays within one line, so "$x$ and $y$" becomes a single
        // element running from the first dollar sign to the last.
        Pattern formulaPattern = Pattern.compile("\\$.+\\$");

        // Each pass removes at least one character, because every pattern needs a literal
        // character to match, so the loop ends.
        while (!markdownText.isEmpty()) {
            Matcher codeBlockMatcher = codeBlockPattern.matcher(markdownText);
            Matcher tableMatcher = tablePattern.matcher(markdownText);
            Matcher formulaMatcher = formulaPattern.matcher(markdownText);

            if (codeBlockMatcher.find()) {
                int start = codeBlockMatcher.start();
                if (start > 0) {
                    String text = markdownText.substring(0, start).trim();
                    if (!text.isEmpty()) {
                        elements.add(text);
                    }
                }
                elements.add(codeBlockMatcher.group(0));
                markdownText = markdownText.substring(codeBlockMatcher.end());
            } else if (tableMatcher.find()) {
                int start = tableMatcher.start();
                if (start > 0) {
                    String text = markdownText.substring(0, start).trim();
                    if (!text.isEmpty()) {
                        elements.add(text);
                    }
                }
                elements.add(tableMatcher.group(0));
                markdownText = markdownText.substring(tableMatcher.end());
            } else if (formulaMatcher.find()) {
                int start = formulaMatcher.start();
                if (start > 0) {
                    String text = markdownText.substring(0, start).trim();
                    if (!text.isEmpty()) {
                        elements.add(text);
                    }
                }
                elements.add(formulaMatcher.group(0));
                markdownText = markdownText.substring(formulaMatcher.end());
            } else {
                String text = markdownText.trim();
                if (!text.isEmpty()) {
                    elements.add(text);
                }
                break;
            }
        }

        return elements;
    }

    // 仅仅移除后面的空格
    public static String trimTrailingSpaces(String text) {
        // Scans back over ' ' only, so a tab or newline stops it. "ab  " gives end 1 and returns
        // "ab"; an empty or all-space string returns "".
        int end = text.length() - 1;
        while (end >= 0 && text.charAt(end) == ' ') {
            end--;
        }
        return text.substring(0, end + 1);
    }
}
