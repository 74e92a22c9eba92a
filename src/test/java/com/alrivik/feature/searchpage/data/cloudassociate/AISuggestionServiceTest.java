/*
 * Checks AISuggestionService.parseSuggestions, which reads a JSON answer into CloudAssociateItem
 * objects. The answer holds four values of different types under data.value, with stat info under
 * data.statInfo. The card value has no style and is left out, so three items remain in their
 * order. A second answer with no statInfo must still give its one item.
 */
package com.alrivik.feature.searchpage.data.cloudassociate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrivik.feature.searchpage.model.suggestion.PaaSuggestionServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The suggestion server's answer read into items: each kind's fields, a card without its style dropped. */
@RunWith(RobolectricTestRunner.class)
public class AISuggestionServiceTest {

    @Test
    public void answerIsReadPerKind() {
        String answer = "{\"data\":{\"statInfo\":{\"rec_type\":\"sug\",\"head_title\":\"相关问题\"},\"value\":["
                + "{\"type\":\"old_sugs\",\"title\":\"example.com\",\"url\":\"https://example.com\"},"
                + "{\"type\":\"sgs_query\",\"word\":\"天气\",\"sug_title\":\"百科\",\"search_url\":\"https://s.example/?q=1\"},"
                + "{\"type\":\"card\",\"word\":\"没有样式\"},"
                + "{\"type\":\"text\",\"word\":\"天气预报\",\"hot\":1}]}}";
        List<CloudAssociateItem> items = AISuggestionService.parseSuggestions(answer, "天气");

        // Four values go in and three items come out, since the card without a style is dropped.
        assertEquals(3, items.size());
        // The old_sugs value becomes type 1 with its URL, and the sgs_query value becomes type 5.
        assertEquals(1, items.get(0).getType());
        assertEquals("https://example.com", items.get(0).getUrl());
        assertEquals(5, items.get(1).getType());
        // The display title joins the sug title and the word with a middle dot, so 百科 and 天气 give
        // 百科·天气.
        assertEquals("百科·天气", new PaaSuggestionServiceImpl().getDisplayTitle(items.get(1)));
        assertEquals("天气预报", items.get(2).getTitle());
        assertTrue(items.get(2).isHot());
        // The head title comes from statInfo, not from the item's own fields.
        assertEquals("相关问题", items.get(2).getHeadTitle());
        // An answer without its stat info keeps its items.
        assertEquals(1, AISuggestionService.parseSuggestions("{\"data\":{\"value\":[{\"type\":\"text\",\"word\":\"x\"}]}}", "x").size());
    }
}
