/*
 * Checks CopyTipPresenter showing and hiding a CopyTipView and reporting each change through
 * SearchPageModel's status listeners. A listener that records visibility changes is added to the
 * shared model. The presenter shows the tip with a text, the close view is clicked, and an update
 * with empty text follows. The finally block removes the listener so it does not outlive the test.
 */
package com.alrivik.feature.searchpage.copytip;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.SearchPageStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The copy tip: shown with the copied text, told to the page's listeners, put away by its close mark. */
@RunWith(RobolectricTestRunner.class)
public class CopyTipPresenterTest {

    @Test
    public void showsCopiedTextAndGoesOnClose() {
        List<Boolean> changes = new ArrayList<>();
        SearchPageStatusListener listener = new SearchPageStatusListener() {
            @Override
            public void onInputHistoryDataChanged(int count) {
            }

            @Override
            public void onCopyTipViewVisibilityChanged(boolean visible) {
                changes.add(visible);
            }
        };
        SearchPageModel.INSTANCE.addStatusListener(listener);
        try {
            CopyTipView view = new CopyTipView(RuntimeEnvironment.getApplication());
            // The view starts hidden, so any change to visible can only come from the presenter.
            view.setVisibility(View.GONE);
            CopyTipPresenter presenter = new CopyTipPresenter(view);

            presenter.updateCopyTip(true, "北京天气");
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals("北京天气", view.getCopyText());

            view.getCloseView().performClick();
            assertEquals(View.GONE, view.getVisibility());
            // After the close, an update with empty text leaves the tip hidden.
            presenter.updateCopyTip(true, "");
            assertEquals(View.GONE, view.getVisibility());
            // Exactly two changes are reported, one for showing and one for the close; the
            // empty-text update adds none.
            assertEquals(List.of(true, false), changes);
        } finally {
            SearchPageModel.INSTANCE.removeStatusListener(listener);
        }
    }
}
