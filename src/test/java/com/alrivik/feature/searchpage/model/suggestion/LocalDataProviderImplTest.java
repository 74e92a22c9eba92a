/*
 * Clears the shared input-history singleton and seeds it with two searches, then asks
 * LocalDataProviderImpl for suggestions on a prefix and reads the single result from the callback.
 */
package com.alrivik.feature.searchpage.model.suggestion;

import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The search page's local suggestions: the words searched before that start with what is typed
 * come back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataProviderImplTest {

    @Test
    public void typedWordGetsTheEarlierSearchesStartingWithIt() {
        InputHistoryModel model = InputHistoryModel.getInstance();
        // The model is a shared instance, so it is cleared first to keep entries from other tests
        // out of the count.
        model.clearAll();
        model.addHistory("天气预报", null, true, false, null, null);
        model.addHistory("新闻", null, true, false, null, null);

        // A one-slot array lets the lambda store the result; the checks read it right after the
        // call.
        LocalData[] received = new LocalData[1];
        new LocalDataProviderImpl().provideLocalData("天气", data -> received[0] = data);

        assertNotNull(received[0]);
        assertEquals("天气", received[0].keyword);
        assertEquals(1, received[0].suggestionItems.size());
        assertEquals("天气预报", received[0].suggestionItems.get(0).title);
        assertEquals(2, received[0].suggestionItems.get(0).titleMatchLen);
    }
}
