/*
 * Splits a markdown string into an ordered list of segments so that fenced code blocks, runs of
 * lines starting with '|', and $-delimited formulas each stand alone, with the text between them
 * trimmed into its own segments. parse repeatedly finds one special segment, emits the text before
 * it and then the segment, and continues on the rest. trimTrailingSpaces is a separate helper.
 */
package com.aliyun.tongyi.agent.markwon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkdownParser {
    private static transient ISurgeon $surgeonFlag;

    public static List<String> parse(String markdown){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-94209999")) {
            return (List<String>) surgeon.surgeon$dispatch("-94209999", new Object[]{markdown});
        }
        List<String> elements = new CopyOnWriteArrayList<>();
        // 正则表达式用于匹配代码块, 表格, 公式
        Pattern codePattern = Pattern.compile("```[\\s\\S]*?```");
        // Matches a run of lines that start with '|'. The trailing newline stays in the segment.
        Pattern tablePattern = Pattern.compile("((?:^\\|.*(?:\\n|$))+)", Pattern.MULTILINE);
        // This pattern is greedy and single-line: it runs from the first '$' to the last '$' on
        // the same line, with at least one character between them.
        Pattern mathPattern = Pattern.compile("\\$.+\\$");

        // Each pass checks for code, then a table, then a formula. A code block anywhere wins even
        // if a table comes first, and that table is then emitted inside the plain text before the
        // code. Example: "a\n```x```\n|t|" gives "a" and "```x```", and the next pass finds "|t|"
        // after a newline that trims to nothing. Empty input returns an empty list.
        while(!markdown.isEmpty()){
            Matcher codeMatcher = codePattern.matcher(markdown);
            Matcher tableMatcher = tablePattern.matcher(markdown);
            Matcher mathMatcher = mathPattern.matcher(markdown);
            // An unclosed ``` never matches, so it stays as ordinary text.
            if (codeMatcher.find()) {
                int startIndex = codeMatcher.start();
                // 将代码块前面的markdown添加到elements中
                if (startIndex > 0) {
                    String beforeCode = markdown.substring(0, startIndex).trim();
                    if(!beforeCode.isEmpty()) {
                        elements.add(beforeCode);
                    }
                }

                // 将代码块添加到elements中
                elements.add(codeMatcher.group(0));
                markdown = markdown.substring(codeMatcher.end());
            }else if (tableMatcher.find()) {
                int startIndex = tableMatcher.start();
                // 将表格前面的markdown添加到elements中
                if (startIndex > 0) {
                    String beforeTable = markdown.substring(0, startIndex).trim();
                    if(!beforeTable.isEmpty()) {
                        elements.add(beforeTable);
                    }
                }

                // 将表格添加到elements中
                elements.add(tableMatcher.group(0));
                markdown = markdown.substring(tableMatcher.end());
            } else if (mathMatcher.find()) {
                int startIndex = mathMatcher.start();
                // 将公式前面的markdown添加到elements中
                if (startIndex > 0) {
                    String beforeMath = markdown.substring(0, startIndex).trim();
                    if(!beforeMath.isEmpty()) {
                        elements.add(beforeMath);
                    }
                }

                // 将公式添加到elements中
                elements.add(mathMatcher.group(0));
                markdown = markdown.substring(mathMatcher.end());
            } else {
                // 将剩余的markdown添加到elements中
                String remaining = markdown.trim();
                if(!remaining.isEmpty()) {
                    elements.add(remaining);
                }
                break;
            }
        }
        return elements;
    }

    public static String trimTrailingSpaces(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1252539114")) {
            return (String) surgeon.surgeon$dispatch("-1252539114", new Object[]{text});
        }
        // Only ' ' is stripped, not tabs or newlines. For "ab  ", end walks from 3 to 1 and the
        // result is "ab"; all spaces gives "".
        int end = text.length() - 1;
        while (end >= 0 && text.charAt(end) == ' ') {
            end--;
        }
        return text.substring(0, end + 1);
    }
}
