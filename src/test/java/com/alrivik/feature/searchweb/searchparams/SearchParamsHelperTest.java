package com.alrivik.feature.searchweb.searchparams;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The spm that a video's search parameters carry, read from its business data. */
@RunWith(RobolectricTestRunner.class)
public class SearchParamsHelperTest {

    @Test
    public void aPlainQueryStringGivesItsSpm() {
        assertEquals("a2s0i.results", SearchParamsHelper.parseSpm("from=video&spm=a2s0i.results"));
    }
}
