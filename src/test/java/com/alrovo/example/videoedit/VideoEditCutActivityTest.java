/*
 * Opens the video cut activity on a clip whose 20000 ms length is set through the metadata shadow,
 * drags the cutter bar's right handle to the middle, presses Done and reads the result. The views
 * are reached by child index within the cut panel, so any change to that layout breaks these
 * lookups. The expected end time follows from the touch position: halfway along the bar's track is
 * half the clip.
 */
package com.alrovo.example.videoedit;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import com.luck.lib.camerax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video cut screen: the range picked on the cutter bar is what Done hands back. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditCutActivityTest {

    @Test
    public void doneReturnsTheRangePickedOnTheBar() {
        Uri source = Uri.parse("file:///sdcard/DCIM/clip.mp4");
        Uri output = Uri.parse("file:///sdcard/DCIM/clip_cut.mp4");
        // The activity reads the clip's length from the retriever, so the bar's full track stands
        // for 20000 ms.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), source),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditCutActivity.class)
                .putExtra("com.luck.lib.camerax.InputUri", source)
                .putExtra("com.luck.lib.camerax.OutputUri", output);
        Activity activity = Robolectric.buildActivity(VideoEditCutActivity.class, intent).setup().get();

        ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.panel_video_cut)).getChildAt(0);
        // The bar is the panel's second child; the Done button is the second child of its third
        // child.
        View bar = panel.getChildAt(1);
        // The touches treat the track as inset 8 dp from each side, converted here to pixels.
        float pad = 8 * activity.getResources().getDisplayMetrics().density;
        float y = bar.getHeight() / 2f;
        // the right handle, at the video's end, dragged to its middle
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - pad, y);
        // Midway along the track: the left inset plus half of the width less both insets, which is
        // half of 20000 ms.
        touch(bar, MotionEvent.ACTION_MOVE, pad + (bar.getWidth() - 2 * pad) / 2, y);
        touch(bar, MotionEvent.ACTION_UP, pad + (bar.getWidth() - 2 * pad) / 2, y);
        ((ViewGroup) panel.getChildAt(2)).getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(output, result.getParcelableExtra("com.yalantis.ucrop.OutputUri"));
        // The untouched left handle stays at 0, and the right handle at mid-track gives 10000 ms.
        assertEquals(0L, result.getLongExtra("cropVideoStart", -1));
        assertEquals(10000L, result.getLongExtra("cropVideoEnd", -1));
    }

    /**
     * Each event has downTime 0 and the current uptime, and is recycled after dispatch because
     * obtain takes it from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
