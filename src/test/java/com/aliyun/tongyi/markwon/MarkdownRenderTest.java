package com.aliyun.tongyi.markwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.agent.markwon.table.TableBorderDrawable;
import com.aliyun.tongyi.markwon.table.TableBlockManager;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.spans.CodeBlockSpan;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.core.spans.StrongEmphasisSpan;
import io.noties.markwon.ext.tables.TableRowSpan;
import io.noties.markwon.recycler.MarkwonAdapter;
import io.noties.markwon.recycler.SimpleEntry;
import io.noties.markwon.recycler.code.CodeEntry;
import io.noties.markwon.recycler.table.TableEntry;
import io.noties.markwon.recycler.table.TableEntryPlugin;
import io.noties.markwon.utils.ColorUtils;
import kotlin.Unit;

import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.node.FencedCodeBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        // The code is highlighted by its language's grammar (prism4j's bundled java): the keyword
        // "int" is coloured on its own.
        int keyword = shown.indexOf("int x = 1;");
        boolean keywordColoured = false;
        for (ForegroundColorSpan colour : text.getSpans(keyword, keyword + 3, ForegroundColorSpan.class)) {
            keywordColoured |= text.getSpanStart(colour) == keyword && text.getSpanEnd(colour) == keyword + 3;
        }
        assertTrue(keywordColoured);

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

    /** The answer's block split: a pipe inside a line stays text; only lines starting with a pipe are a table. */
    @Test
    public void blockSplitTakesOnlyLinesStartingWithAPipeAsATable() {
        assertEquals(java.util.Arrays.asList("pick a | b", "| a |\n| - |\n"),
                com.aliyun.tongyi.utils.MarkdownParser.parse("pick a | b\n| a |\n| - |\n"));
    }

    /**
     * The answer bubble's streamed table parser, fed as MagicTextTask feeds it: a body cell that
     * starts with an escaped pipe keeps the pipe in its text.
     */
    @Test
    public void streamedTableCellKeepsAnEscapedPipe() {
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.aliyun.tongyi.markwon.plugin.Table2RenderPlugin table =
                new com.aliyun.tongyi.markwon.plugin.Table2RenderPlugin(activity, new BubbleRender(activity));
        String markdown = "| a |\n| - |\n|\\|b|\n";
        for (int i = 0; i < markdown.length(); ) {
            int used = table.parse(markdown.substring(i), false);
            assertTrue(used > 0);
            i += used;
        }
        assertEquals("|b", table.getData().getRows().get(0).getRow().get(0).getItemContent().toString());
    }

    /**
     * The answer as the message list shows it: the feed's holder factory makes the markdown text
     * card's holder (NativeMarkdownRecyclerVH, with the message list's Markwon from MarkwonUtil),
     * whose markdown recycler gets the text as the typewriter hands it on, and renders each top-level
     * block through its entry: the list with its bullets, the code with its language title and
     * indicator, the table as rows of cells (copied as text on a long click), the link with its look
     * and its click span.
     */
    @Test
    public void messageListHolderRendersEachBlockThroughItsEntry() {
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.aliyun.tongyi.infra.util.MarkwonUtil.INSTANCE.initMarkwon(
                new com.aliyun.tongyi.infra.util.MarkwonGlobalTheme(false, 42f, Color.BLACK));
        RecyclerView feed = new RecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        com.aliyun.tongyi.hybridfeed.vh.IViewHolder card = com.aliyun.tongyi.hybridfeed.HybridFeedViewHolderFactory.INSTANCE
                .onCreateViewHolder((event, position) -> false, feed,
                        com.aliyun.tongyi.hybridfeed.bean.enums.CardType.MARKDOWN_TEXT_NATIVE.ordinal());
        com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView list = card.itemView.findViewById(
                com.aliyun.tongyi.chatfeeds.R.id.markdown_recycler_view);
        // The card is bound first (the holder reads it while binding the code block), then the
        // text goes to the recycler as the typewriter hands it on.
        card.bind(new com.aliyun.tongyi.hybridfeed.bean.card.NativeTextCardData(
                com.aliyun.tongyi.hybridfeed.bean.enums.SenderType.BOT.getType(),
                com.aliyun.tongyi.hybridfeed.bean.enums.ContentType.TEXT.getType(),
                com.aliyun.tongyi.hybridfeed.bean.enums.RenderType.NATIVE.getType(), "g1",
                new java.util.HashMap<>(), new java.util.concurrent.ConcurrentHashMap<>()));
        MarkwonAdapter adapter = (MarkwonAdapter) list.getAdapter();
        // Before the first text the differ's list is its empty starting list: no blocks, no throw.
        assertEquals(0, adapter.getItemCount());
        list.setData(ANSWER, null);

        List<MarkwonAdapter.Holder> holders = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MarkwonAdapter.Holder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            holders.add(holder);
        }
        CodeEntry.Holder code = null;
        TableEntry.Holder table = null;
        List<Spanned> texts = new ArrayList<>();
        for (MarkwonAdapter.Holder holder : holders) {
            if (holder instanceof CodeEntry.Holder) {
                code = (CodeEntry.Holder) holder;
            } else if (holder instanceof TableEntry.Holder) {
                table = (TableEntry.Holder) holder;
            } else {
                collectTexts(holder.itemView, texts);
            }
        }
        // The list's items, as the recycler's list entries or the plain text entry mark them.
        List<Object> bullets = new ArrayList<>();
        List<String> spanClasses = new ArrayList<>();
        // A link: the link's look (LinkNormalSpan) and its click span holding the address.
        List<io.noties.markwon.core.spans.LinkClickSpan> links = new ArrayList<>();
        for (Spanned text : texts) {
            for (Object span : text.getSpans(0, text.length(), Object.class)) {
                spanClasses.add(span.getClass().getSimpleName());
                if (span instanceof BulletSpan || span instanceof io.noties.markwon.recycler.IndentedBulletListItemSpan
                        || span instanceof io.noties.markwon.core.spans.BulletListItemSpan) {
                    bullets.add(span);
                }
            }
            links.addAll(java.util.Arrays.asList(text.getSpans(0, text.length(), io.noties.markwon.core.spans.LinkClickSpan.class)));
        }
        assertEquals(spanClasses.toString(), 2, bullets.size());
        assertEquals(spanClasses.toString(), 1, links.size());
        assertEquals("https://example.com/docs", links.get(0).getLink());
        assertTrue(spanClasses.contains("LinkNormalSpan"));

        Spanned codeText = (Spanned) code.getTextView().getText();
        assertTrue(codeText.toString().contains("int x = 1;"));
        assertEquals(1, codeText.getSpans(0, codeText.length(), io.noties.markwon.core.spans.CodeBlockIndicatorSpan.class).length);
        assertEquals("Java", code.getTitleTextView().getText().toString());

        assertEquals(2, table.getTableLayout().getChildCount());
        TextView header = (TextView) ((android.widget.TableRow) table.getTableLayout().getChildAt(0)).getChildAt(0);
        assertEquals("Name", header.getText().toString());
        List<String> copied = new ArrayList<>();
        table.setOnItemLongClickListener((v, entryType, param) -> {
            copied.add(param.get("copyText"));
            return true;
        });
        assertTrue(table.itemView.performLongClick());
        assertEquals("Name\tValue\na\t1", copied.get(0));
    }

    private static void collectTexts(View view, List<Spanned> out) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            out.add((Spanned) ((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * An answer's table block drawn into the answer's table view (block_answer_table) by
     * TableBlockManager: a row a table row, cells aligned as the markdown says and rendered by
     * Markwon, the header bold on its own background, borders and padding from the table theme.
     * Native graphics, so the paint keeps its fake-bold flag.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tableBlockManagerFillsTheAnswerTable() {
        Context context = RuntimeEnvironment.getApplication();
        Markwon markwon = MarkDownManager.getUiInstance();
        TableBlock block = (TableBlock) markwon.parse("| Name | Value |\n| :---: | ---: |\n| **a** | 1 |\n| b | 2 |\n").getFirstChild();
        View root = LayoutInflater.from(context).inflate(R.layout.block_answer_table, null);
        TableLayout table = root.findViewById(R.id.table_block);

        TableBlockManager.renderTableBlock(context, markwon, markwon.getPlugin(TableEntryPlugin.class), block, table);

        assertEquals(3, table.getChildCount());
        assertTrue(table.getBackground() instanceof TableBorderDrawable);
        TableRow header = (TableRow) table.getChildAt(0);
        TextView name = (TextView) header.getChildAt(0);
        assertEquals("Name", name.getText().toString());
        assertTrue(name.getPaint().isFakeBoldText());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, name.getGravity());
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((TextView) header.getChildAt(1)).getGravity());
        assertEquals(8, name.getPaddingLeft());
        assertEquals(ColorUtils.applyAlpha(Color.LTGRAY, 80), ((ColorDrawable) header.getBackground()).getColor());

        TextView a = (TextView) ((TableRow) table.getChildAt(1)).getChildAt(0);
        assertFalse(a.getPaint().isFakeBoldText());
        Spanned cell = (Spanned) a.getText();
        assertEquals("a", cell.toString());
        assertEquals(1, cell.getSpans(0, cell.length(), StrongEmphasisSpan.class).length);
        assertEquals("2", ((TextView) ((TableRow) table.getChildAt(2)).getChildAt(1)).getText().toString());
    }

    /**
     * The answer as the chat's answer bubble shows it: BubbleRender lays the message's text content
     * out block by block into the AnswerView (text, the code block with its language label, the
     * table as rows of cells), each through the app's Markwon.
     */
    @Test
    public void answerBubbleRendersBlocks() {
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.aliyun.tongyi.widget.msgview.AnswerView answer = new com.aliyun.tongyi.widget.msgview.AnswerView(activity);
        com.aliyun.tongyi.beans.Content content = new com.aliyun.tongyi.beans.Content();
        content.setContentType("text");
        content.setContent(ANSWER);
        content.setNodes(com.aliyun.tongyi.beans.MsgBeanV2.getNodes(ANSWER));
        com.aliyun.tongyi.beans.MsgBeanV2 bean = new com.aliyun.tongyi.beans.MsgBeanV2();
        bean.setSenderType("BOT");
        bean.setMsgId("m1");
        bean.setContents(new ArrayList<>(java.util.Collections.singletonList(content)));

        new BubbleRender(activity).renderAnswerView(activity, answer, MarkDownManager.getInstance(), bean);

        android.widget.LinearLayout blocks = answer.getMsgView();
        assertEquals(5, blocks.getChildCount());
        Spanned list = (Spanned) ((TextView) blocks.getChildAt(1)).getText();
        assertEquals(2, list.getSpans(0, list.length(), BulletSpan.class).length);
        View code = blocks.getChildAt(2);
        assertEquals("java", ((TextView) code.findViewById(R.id.tv_language_type)).getText().toString());
        Spanned codeText = (Spanned) ((TextView) code.findViewById(R.id.tv_code_block)).getText();
        assertEquals(1, codeText.getSpans(0, codeText.length(), CodeBlockSpan.class).length);
        assertEquals(2, ((TableLayout) blocks.getChildAt(3).findViewById(R.id.table_block)).getChildCount());
        Spanned link = (Spanned) ((TextView) blocks.getChildAt(4)).getText();
        LinkSpan[] links = link.getSpans(0, link.length(), LinkSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://example.com/docs", links[0].getLink());
    }

    /**
     * Formulas in an answer, rendered by the message list's Markwon (MarkwonUtil, as
     * NativeMarkdownTextVH builds it once MessageListFragment has set its theme): a $$ block and
     * the app's inline forms ($...$, and \( \) rewritten to it) each become a JLatexMath
     * drawable span holding the formula.
     */
    @Test
    public void formulasRenderAsLatexSpans() {
        Context context = RuntimeEnvironment.getApplication();
        com.aliyun.tongyi.infra.util.MarkwonUtil.INSTANCE.initMarkwon(
                new com.aliyun.tongyi.infra.util.MarkwonGlobalTheme(false, 42f, Color.BLACK));
        Markwon markwon = com.aliyun.tongyi.infra.util.MarkwonUtil.INSTANCE.getMarkwonTextViewBuilder(context).build();

        Spanned text = markwon.toMarkdown("Area $\\pi r^2$ and \\(a+b\\) here.\n\n$$\nE = mc^2\n$$\n");

        List<String> formulas = new ArrayList<>();
        for (io.noties.markwon.ext.latex.JLatexAsyncDrawableSpan span
                : text.getSpans(0, text.length(), io.noties.markwon.ext.latex.JLatexAsyncDrawableSpan.class)) {
            formulas.add(((io.noties.markwon.image.AsyncDrawableSpan) span).getDrawable().getDestination().trim());
        }
        assertTrue(formulas.toString(), formulas.contains("\\pi r^2"));
        assertTrue(formulas.toString(), formulas.contains("a+b"));
        assertTrue(formulas.toString(), formulas.contains("E = mc^2"));
        assertEquals(3, formulas.size());
    }

    /**
     * A ```mermaid block in the message list's markdown recycler: the recycler Markwon parses it into
     * a MermaidBlock, and the recycler shows it through its MermaidEntry (the diagram's text, and
     * the loading state while its image is asked for).
     */
    @Test
    public void mermaidBlockGoesToTheMermaidEntry() {
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.aliyun.tongyi.infra.util.MarkwonUtil.INSTANCE.initMarkwon(
                new com.aliyun.tongyi.infra.util.MarkwonGlobalTheme(false, 42f, Color.BLACK));
        Markwon markwon = com.aliyun.tongyi.infra.util.MarkwonUtil.INSTANCE.getMarkwonRecyclerViewBuilder(activity).build();
        String markdown = "Flow:\n\n```mermaid\ngraph TD\nA-->B\n```\n";

        org.commonmark.node.Node block = markwon.parse(markdown).getLastChild();
        assertTrue(block instanceof org.commonmark.node.MermaidBlock);
        assertEquals("graph TD\nA-->B\n", ((org.commonmark.node.MermaidBlock) block).getLiteral());

        com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView list =
                new com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView(activity, null);
        list.setMarkwon(markwon);
        list.setData(markdown);
        MarkwonAdapter adapter = (MarkwonAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        MarkwonAdapter.Holder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        com.aliyun.tongyi.markwon.view.mermaid.MermaidHolder mermaid =
                (com.aliyun.tongyi.markwon.view.mermaid.MermaidHolder) holder;
        assertEquals("graph TD\nA-->B\n", mermaid.getHeaderCopyValue());
        assertEquals(View.VISIBLE, mermaid.getLoading().getVisibility());
    }
}
