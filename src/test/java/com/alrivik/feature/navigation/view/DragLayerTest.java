package com.alrivik.feature.navigation.view;

import android.view.View;

import com.ucweb.common.util.ContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The drag layer of the navigation grid: clearing it for a new view leaves that view as its one
 * child.
 */
@RunWith(RobolectricTestRunner.class)
public class DragLayerTest {

    @Test
    public void clearingTheLayerForANewViewKeepsThatViewAsItsOnlyChild() {
        DragLayer layer = new DragLayer(ContextManager.getContext());
        layer.addView(new View(ContextManager.getContext()));
        View mirror = new View(ContextManager.getContext());

        layer.removeAllViews(mirror);

        assertEquals(1, layer.getChildCount());
        assertSame(mirror, layer.getChildAt(0));
    }
}
