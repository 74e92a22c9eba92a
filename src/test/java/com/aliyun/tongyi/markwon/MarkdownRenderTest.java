package com.aliyun.tongyi.markwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BulletSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.R;

import io.noties.markwon.core.spans.CodeBlockSpan;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.ext.tables.TableRowSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An answer's markdown rendered through the app's own Markwon set-up (MarkDownManager, reached as
 * the app reaches it through MarkdownRenderer2), and the set-up's markdown rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkdownRenderTest {

    private static final String ANSWER = "Steps:\n\n"
            + "- first item\n"
            + "- second item\n\n"
            + "```java\nint x = 1;\n```\n\n"
            + "| Name | Value |\n| --- | --- |\n| a | 1 |\n\n"
            + "See [the docs](https://example.com/docs).";

    @Test
    public void answerRendersListCodeTableAndLink() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        MarkdownRenderer2.getInstance().render(view, ANSWER);

        Spanned text = (Spanned) view.getText();
        String shown = text.toString();

        BulletSpan[] bullets = text.getSpans(0, text.length(), BulletSpan.class);
        assertEquals(2, bullets.length);
        assertEquals(ContextCompat.getColor(view.getContext(), R.color.general_text_1), bullets[0].getColor());
        BulletSpan first = text.getSpanStart(bullets[0]) < text.getSpanStart(bullets[1]) ? bullets[0] : bullets[1];
        assertEquals("first item", shown.substring(text.getSpanStart(first), text.getSpanEnd(first)).trim());

        CodeBlockSpan[] code = text.getSpans(0, text.length(), CodeBlockSpan.class);
        assertEquals(1, code.length);
        assertTrue(shown.substring(text.getSpanStart(code[0]), text.getSpanEnd(code[0])).contains("int x = 1;"));

        TableRowSpan[] rows = text.getSpans(0, text.length(), TableRowSpan.class);
        assertEquals(2, rows.length);

        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://example.com/docs", links[0].getLink());
        assertEquals("the docs", shown.substring(text.getSpanStart(links[0]), text.getSpanEnd(links[0])));
    }

    @Test
    public void tableAndFormulaRules() {
        assertEquals("text\n\n| a | b |\n|---|---|\n\nmore",
                MarkDownManager.formatTableData(new StringBuilder("text\n| a | b |\n|---|---|\nmore")));
        assertEquals("| a |\n|---|", MarkDownManager.formatTableData(new StringBuilder("| a |\n|---|")));
        assertTrue(MarkDownManager.containsMarkdownTable("| a | b |\n| --- | :---: |"));
        assertTrue(MarkDownManager.containsMarkdownLaTeX("area $\\pi r^2$"));
        assertFalse(MarkDownManager.containsTableOrLaTex(null));
        assertTrue(MarkDownManager.containsImageURL("![pic](https://example.com/a.png)"));
        assertFalse(MarkDownManager.containsImageURL("![a]()"));
    }
}
