/*
 * Checks that an input history entry can be rebuilt into a load param by
 * InputHistoryHelper.buildLoadParam. The shared InputHistoryModel is emptied, then two entries are
 * added: first an AI entry carrying a picture batch and tool parameters, then a plain word. Both
 * are queried back and a load param is rebuilt from each. The AI one must keep its query, tool
 * params and picture ids and URLs, and be marked as an AI search from input history. The plain one
 * must get query type 2 and no search extra.
 */
package com.alrivik.feature.searchpage;

import com.alrivik.feature.searchpage.inputhistory.InputHistoryHelper;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileHistoryItem;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.feature.webwindow.data.SearchImg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An AI search kept in the input history with its uploaded picture and tool parameters is searched
 * again from the history with them; a plain word is searched again as plain text.
 */
@RunWith(RobolectricTestRunner.class)
public class InputHistoryReplayTest {

    @Test
    public void aiSearchIsReplayedWithItsPictureAndToolParams() {
        InputHistoryModel model = InputHistoryModel.getInstance();
        // The model is a shared singleton, so it is emptied first; entries left by other tests
        // would shift the indexes read below.
        model.clearAll();
        SearchImg img = new SearchImg();
        img.setMBatchId("batch-1");
        img.setMFileInfos(List.of(new SearchFileHistoryItem("/sdcard/a.jpg", "res-1", "https://cdn.example/a.jpg")));
        SearchExtra extra = new SearchExtra();
        extra.setImg(img);
        UrlLoadParam searched = new UrlLoadParam();
        searched.searchExtra = extra;
        searched.aiToolParams = "{\"style\":\"sketch\"}";
        model.addHistory("这是什么花", null, true, false, "ai_pic", searched);
        model.addHistory("天气", null, true, false, null, null);

        // The assertions rely on the newest entry coming first: the plain word added last is at
        // index 0 and the AI entry at index 1.
        List<InputHistoryItem> items = model.query(null, 10);
        InputHistoryItem aiItem = items.get(1);
        UrlLoadParam replay = InputHistoryHelper.buildLoadParam(aiItem, aiItem.getContent());
        assertTrue(replay.isAiSearch);
        assertTrue(replay.fromInputHistory);
        assertEquals("这是什么花", replay.query);
        assertEquals("{\"style\":\"sketch\"}", replay.aiToolParams);
        SearchImg replayed = replay.searchExtra.getImg();
        assertEquals("batch-1", replayed.getMBatchId());
        // The one file item's resource id and URL must come back as one-element lists in the
        // picture's resource id and thumbnail fields, while the batch id is kept as it was.
        assertEquals(List.of("res-1"), replayed.getMResourceId());
        assertEquals(List.of("https://cdn.example/a.jpg"), replayed.getMThumbnail());

        UrlLoadParam plain = InputHistoryHelper.buildLoadParam(items.get(0), "天气");
        assertEquals(2, plain.queryType);
        assertNull(plain.searchExtra);
    }
}
