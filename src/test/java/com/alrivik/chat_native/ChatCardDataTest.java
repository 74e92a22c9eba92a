/*
 * Plain JUnit with no Android runner. JSON strings are parsed by parseMultiLoads and fed to
 * MarkDownMessageViewModel.updateMultiLoads, and its QuarkCustomBlockHandler is then read by each
 * item's source_seq key. The test covers an unknown type keeping its metadata without a view
 * model, and a later load updating the same model instance. It also checks recoverViewModel by
 * class, and a non-array payload giving an empty list.
 */
package com.alrivik.chat_native;

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad;
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoadKt;
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel;
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler;
import com.alrivik.chat_native.contentview.markdown.card.EmptyMarkdownCardViewModel;
import com.alrivik.chat_native.contentview.markdown.card.MDRecommendNoteCardViewModel;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules by which an answer's streamed multi-load items become its cards' data: each card keeps
 * its view model as newer loads come, a card type no factory shows gets none, and the markdown
 * parser gets a card's type and content.
 */
public class ChatCardDataTest {

    @Test
    public void streamedLoadsKeepEachCardsModelAndSkipUnknownTypes() {
        MarkDownMessageViewModel answer = new MarkDownMessageViewModel("r1");
        QuarkCustomBlockHandler cards = answer.getModelHandler();
        // Two items: c1 of type recommend_note with one list entry, and c2 of an unknown type
        // whose content is the plain string "x".
        answer.updateMultiLoads(MessageMultiLoadKt.parseMultiLoads(
                "[{\"source_seq\":\"c1\",\"type\":\"recommend_note\",\"content\":{\"list\":[{\"footerText\":\"a\"}]}},"
                        + "{\"source_seq\":\"c2\",\"type\":\"no_such_card\",\"content\":\"x\"}]"));
        MDRecommendNoteCardViewModel notes = (MDRecommendNoteCardViewModel) cards.findViewModel("c1");
        assertEquals(1, notes.getRecommendListData().getList().size());
        assertNull(cards.findViewModel("c2"));
        assertEquals("recommend_note", cards.getMetaDataByKey("c1").getType());
        assertEquals("x", cards.getMetaDataByKey("c2").getContent().getAsString());

        // A newer load for c1, now with two list entries.
        answer.updateMultiLoads(MessageMultiLoadKt.parseMultiLoads(
                "[{\"source_seq\":\"c1\",\"type\":\"recommend_note\",\"content\":{\"list\":[{\"footerText\":\"a\"},{\"footerText\":\"b\"}]}}]"));
        // The same instance is updated in place rather than replaced.
        assertSame(notes, cards.findViewModel("c1"));
        assertEquals("b", notes.getRecommendListData().getList().get(1).getFooterText());

        // Recovering under a class that does not match c1's type gives null. Under the matching
        // class it gives a new instance, not the live one.
        assertNull(cards.recoverViewModel("c1", EmptyMarkdownCardViewModel.class));
        assertTrue(cards.recoverViewModel("c1", MDRecommendNoteCardViewModel.class) != notes);
        // A JSON object instead of an array parses to an empty list rather than throwing.
        assertTrue(MessageMultiLoadKt.parseMultiLoads("{\"not\":\"a list\"}").isEmpty());
    }
}
