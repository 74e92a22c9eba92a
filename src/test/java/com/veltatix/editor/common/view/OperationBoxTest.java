/*
 * Lays out a 600 by 800 OperationBox and gives it a four-corner caption box with a delete icon. It
 * wires a listener that logs button clicks and multi-touch diffs. Touches go straight to
 * onTouchEvent. A down and up on the icon must give one ITEM_DELETE click. A drag inside the box
 * must give one move whose diff is the pointer's travel, and no further click.
 */
package com.veltatix.editor.common.view;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bririlin.browser.R;
import com.veltatix.editor.common.data.OperationBoxInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The caption's box hands a tap on its delete icon to the page as a button click, and a drag
 * inside it as a move of the caption, in the picture area's coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationBoxTest {

    @Test
    public void iconTapIsButtonClickAndDragMovesCaption() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OperationBox box = new OperationBox(activity);
        box.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 600, 800);
        box.setInnerLayoutParam(100, 100, -1, -1);
        // Corners run from (100, 100) round to (100, 200): a 200 by 100 rectangle in picture
        // coordinates.
        box.update(new OperationBoxInfo()
                .setBoxPoints(Arrays.asList(new PointF(100, 100), new PointF(300, 100), new PointF(300, 200), new PointF(100, 200)))
                .setDeleteIcon(R.mipmap.icon_caption_operate_box_delete)
                .setMode(4)
                .setType(0));
        List<Integer> clicks = new ArrayList<>();
        List<PointF> moves = new ArrayList<>();
        box.setOperationListener(new OperationBox.OperationListener() {
            @Override
            public void onOperationButtonClick(int itemType, PointF loc) {
                clicks.add(itemType);
            }

            @Override
            public boolean onOperationSelect(boolean onCaption, boolean hasCaption, int pointerCount, PointF loc, MotionEvent event) {
                // Answers whether the touch landed on the caption. The down inside the box below
                // is expected to be taken.
                return onCaption;
            }

            @Override
            public void onOperationMultiTouch(PointF stableLoc, PointF loc, PointF diff, MotionEvent event) {
                // Only the diff is logged, so the check covers the travel and not the absolute
                // point.
                moves.add(diff);
            }
        });

        // The delete icon sits on the first corner: (100, 100) in the picture area, which starts
        // 100 px down the view.
        touch(box, MotionEvent.ACTION_DOWN, 100, 200);
        touch(box, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(Arrays.asList(OperationBox.ITEM_DELETE), clicks);

        // (200, 250) in the view is (200, 150) in the picture, inside the box. onTouchEvent must
        // take the down for the move to follow.
        assertTrue(touch(box, MotionEvent.ACTION_DOWN, 200, 250));
        // From (200, 250) to (260, 270) the pointer travels 60 across and 20 down, the diff
        // checked below.
        touch(box, MotionEvent.ACTION_MOVE, 260, 270);
        touch(box, MotionEvent.ACTION_UP, 260, 270);
        assertEquals(1, moves.size());
        assertEquals(60f, moves.get(0).x, 0.01f);
        assertEquals(20f, moves.get(0).y, 0.01f);
        // Still only the icon's click: the drag adds none.
        assertEquals(1, clicks.size());
    }

    /**
     * Builds a single-pointer event at view coordinates and delivers it straight to onTouchEvent.
     * It then recycles the event, since MotionEvent.obtain takes it from a pool.
     */
    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        try {
            return view.onTouchEvent(event);
        } finally {
            event.recycle();
        }
    }
}
