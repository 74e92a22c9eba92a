/*
 * Checks SuggestionPresenter end to end against a local HTTP server. The suggestion address in
 * shared preferences is pointed at that server, and the presenter gets a panel view and a
 * suggestion param. Typed text then starts a request, and the test polls until the presenter's
 * suggestionItems is filled. It then refreshes the panel, lays it out at 1080×1920 and reads the
 * row texts in order.
 */
package com.alrivik.feature.searchpage.associate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.AppStandInServer;

/** Typed text: the suggestions asked of the suggestion server (the stand-in) and shown as rows of the page's panel. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionPresenterTest {

    @Test
    public void typedTextShowsTheServersSuggestionsInThePanel() throws Exception {
        // start returns the base address the rest of the test builds on, and the finally block
        // stops the server whatever the outcome.
        AppStandInServer server = new AppStandInServer(0);
        String base = server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The stored address has a %s where the typed text goes, so the request for the typed
            // words is sent to base plus /api/sug?q= followed by that text.
            SharedPreferencesUtil.putString(context, "5C350B4321A9F125", "ai_sug_address", base + "/api/sug?q=%s");
            SearchAssociateWrapperView panel = new SearchAssociateWrapperView(context);
            SuggestionPresenter presenter = new SuggestionPresenter(panel);
            SuggestionParam param = new SuggestionParam();
            Map<String, String> sugParams = new HashMap<>();
            sugParams.put("scene", "search");
            param.setSugParams(sugParams);
            presenter.setSuggestionParam(param);

            presenter.onInputChanged("北京天气");
            // Up to 200 rounds of draining the main looper and sleeping 25 ms, about 5 seconds in
            // all, ending as soon as the answer has been stored.
            for (int i = 0; i < 200 && presenter.suggestionItems == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // A typed search page's scene is asked as "normal".
            assertEquals("normal", param.getExtParams().get("scene"));
            // The refresh, together with the looper drain after it, moves the stored items into
            // the panel's list.
            presenter.refreshSuggestions(false);
            shadowOf(Looper.getMainLooper()).idle();

            // A ListView creates its child rows only during layout, so without measure and layout
            // getChildCount would be 0.
            panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            panel.layout(0, 0, 1080, 1920);
            ListView list = (ListView) panel.getAssociateView();
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows are read in child order from the top, each cast to AssociateItemView.
                rows.add(((AssociateItemView) list.getChildAt(i)).getAssociateText().getText().toString());
            }
            // The best suggestion last, next to the bottom of the list.
            assertEquals(List.of("北京天气怎么样", "北京天气是什么", "北京天气"), rows);
        } finally {
            server.stop();
        }
    }
}
