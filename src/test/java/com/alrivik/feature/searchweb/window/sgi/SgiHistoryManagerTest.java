package com.alrivik.feature.searchweb.window.sgi;

import com.alrivik.feature.searchweb.window.sigfeed.vo.PageIdVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The result page's feedback to the input history, for a page that has no agents yet.
 */
@RunWith(RobolectricTestRunner.class)
public class SgiHistoryManagerTest {

    @Test
    public void feedbackForAPageWithoutAgentsIsNoCrash() {
        SgiHistoryManager manager = new SgiHistoryManager();
        manager.cacheIndex(0, "first query", 2);
        SgiFeedInfo info = new SgiFeedInfo();
        info.setPageId(new PageIdVo("result", 0));

        manager.reportFeedback(0, "another query", info);
    }
}
