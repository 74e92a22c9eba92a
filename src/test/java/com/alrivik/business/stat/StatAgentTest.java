/*
 * Each test reads the map that StatAgent.commit returns, so a hit's fields are checked without any
 * upload. The first test builds a click event whose three-part spm comes out with the "a2s0k."
 * prefix and dot separators. The second covers scoping: page properties join only hits of the same
 * page, and next-page properties join only the next pageView.
 */
package com.alrivik.business.stat;

import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A hit carries its event, its spm and category, the page's properties and the caller's own. */
@RunWith(RobolectricTestRunner.class)
public class StatAgentTest {

    @Test
    public void aControlEventsHitCarriesItsPageSpmCategoryAndTheCallersArgs() {
        UtControlEvent event = UtControlEvent.create("page_test_a", "button_click",
                Spm.create("8937521", "toolbar", "menu"), "toolbar");
        Map<String, String> args = new HashMap<>();
        args.put("from", "home");

        // EVENT_ID_CLICK comes out as the string "2101" under EVENTID, and the control name goes
        // to ARG1.
        Map<String, String> hit = StatAgent.commit(StatAgent.EVENT_ID_CLICK, event, args);

        assertEquals("page_test_a", hit.get("PAGE"));
        assertEquals("2101", hit.get("EVENTID"));
        assertEquals("button_click", hit.get("ARG1"));
        assertEquals("a2s0k.8937521.toolbar.menu", hit.get("spm"));
        assertEquals("toolbar", hit.get("ev_ct"));
        // A caller's own arg is copied into the hit under its own key.
        assertEquals("home", hit.get("from"));
    }

    @Test
    public void pagePropertiesJoinTheLaterHitsOfThatPageOnlyAndNextPagePropertiesGoToTheNextPageShown() {
        IUtStatPage page = new IUtStatPage() {
            @Override
            public String getPageName() {
                return "page_test_b";
            }

            @Override
            public String getSpm() {
                return Spm.create("b");
            }
        };
        Map<String, String> props = new HashMap<>();
        props.put("tab", "news");
        // The properties are registered for the page name "page_test_b", which the following hit's
        // event also names.
        StatAgent.updatePageProperties(page, props);

        Map<String, String> hit = StatAgent.commit(StatAgent.EVENT_ID_EXPOSURE,
                UtControlEvent.create("page_test_b", "card", "a2s0k.b.card.0"), null);
        assertEquals("news", hit.get("tab"));
        Map<String, String> other = StatAgent.commit(StatAgent.EVENT_ID_EXPOSURE,
                UtControlEvent.create("page_test_other", "card", "a2s0k.o.card.0"), null);
        // A hit for another page name gets no "tab", so page properties do not leak across pages.
        assertFalse(other.containsKey("tab"));

        Map<String, String> next = new HashMap<>();
        next.put("entry", "push");
        // These are held until the next pageView call and attach to that page only.
        StatAgent.updateNextPageProperties(next);
        StatAgent.pageView("page_test_c", null);
        // The seven-argument commit takes a page name, event id 19999 and arg "x", and the later
        // arguments are null.
        assertEquals("push", StatAgent.commit("page_test_c", 19999, "x", null, null, null, null).get("entry"));
        StatAgent.pageView("page_test_d", null);
        // The second pageView drops the entries, so "entry" does not carry over to page_test_d.
        assertFalse(StatAgent.commit("page_test_d", 19999, "x", null, null, null, null).containsKey("entry"));
    }
}
