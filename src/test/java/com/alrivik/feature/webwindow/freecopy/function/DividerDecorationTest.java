/*
 * Checks that a vertical-list DividerDecoration reserves the divider's height below an item and no
 * room on the other sides.
 */
package com.alrivik.feature.webwindow.freecopy.function;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * A list's divider keeps room beside each item on the side where it draws the line.
 */
@RunWith(RobolectricTestRunner.class)
public class DividerDecorationTest {

    @Test
    public void aVerticalListKeepsRoomBelowEachItemForItsDivider() {
        Context context = RuntimeEnvironment.getApplication();
        DividerDecoration decoration = new DividerDecoration(context, DividerDecoration.VERTICAL_LIST);
        GradientDrawable divider = new GradientDrawable();
        // Only the 3 px height matters for a vertical list; the 40 px width is not reserved.
        divider.setSize(40, 3);
        decoration.setDivider(divider);

        Rect offsets = new Rect();
        decoration.getItemOffsets(offsets, new View(context), new RecyclerView(context), new RecyclerView.State());
        // Rect(left 0, top 0, right 0, bottom 3): the bottom offset equals the divider's intrinsic
        // height.
        assertEquals(new Rect(0, 0, 0, 3), offsets);
    }
}
