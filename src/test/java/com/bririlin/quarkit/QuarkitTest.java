/*
 * Launches quarkit's test page through an intent whose "task" extra names the case to open, first
 * with a known case and then with an unknown one. With the known case, the test walks the fully
 * set-up page's view tree to its first text. With the unknown case, the test only creates the page
 * and expects it to be finishing.
 */
package com.bririlin.quarkit;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririlin.quarkit.test.QuarkitTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** quarkit's test page, started by its class name: it opens on its test case and closes on an unknown one. */
@RunWith(RobolectricTestRunner.class)
public class QuarkitTest {
    @Test
    public void testPageShowsItsCaseOrClosesOnAnUnknownOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuarkitTestActivity.class)
                .putExtra("task", "paiti_v3");
        ActivityController<QuarkitTestActivity> page =
                Robolectric.buildActivity(QuarkitTestActivity.class, intent).setup();
        // The content view's first child is a ScrollView, whose first child is the LinearLayout
        // column; the column's first TextView must start with the case name.
        ScrollView scroll = (ScrollView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout column = (LinearLayout) scroll.getChildAt(0);
        assertTrue(((TextView) column.getChildAt(0)).getText().toString().startsWith("name : paiti_v3"));

        // Reuses the same intent and overwrites its "task" extra, so only the case name differs
        // between the two launches.
        intent.putExtra("task", "none");
        // Only create() runs here, so the page must decide to finish during onCreate, before any
        // start or resume.
        assertTrue(Robolectric.buildActivity(QuarkitTestActivity.class, intent).create().get().isFinishing());
    }
}
