package com.alrivik.feature.searchpage;

import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The search page's input history: a word searched again is visited, not added twice; the newest
 * visit comes first; a word searched often lately is a hot word; listeners hear the count.
 */
@RunWith(RobolectricTestRunner.class)
public class InputHistoryModelTest {

    @Test
    public void repeatedWordIsVisitedAndOftenSearchedWordsAreHot() throws InterruptedException {
        InputHistoryModel model = InputHistoryModel.getInstance();
        model.clearAll();
        List<Integer> counts = new ArrayList<>();
        model.addListener(counts::add);

        int weather = model.addHistory("天气", null, true, false, null, null);
        model.addHistory("新闻", null, true, false, null, null);
        // The visits are ordered by their time in milliseconds: the next one comes a moment later.
        Thread.sleep(2);
        assertEquals(weather, model.addHistory("天气", null, true, false, null, null));
        model.addHistory("天气", null, true, false, "deep_think", null);

        List<InputHistoryItem> items = model.query(null, 10);
        assertEquals(3, items.size());
        assertEquals("deep_think", items.get(0).getModality());
        assertEquals(weather, items.get(1).getId());
        assertEquals(2, items.get(1).getVisitCount());
        assertEquals("新闻", items.get(2).getContent());
        assertEquals(List.of(1, 2, 2, 3), counts);

        assertEquals(List.of(), model.getHotWordItems());
        model.updateVisit(weather, "天气", null, true);
        List<InputHistoryItem> hot = model.getHotWordItems();
        assertEquals(1, hot.size());
        assertEquals(weather, hot.get(0).getId());

        model.deleteById(weather);
        assertEquals(2, model.query(null, 10).size());
    }
}
