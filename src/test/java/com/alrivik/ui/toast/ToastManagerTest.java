/*
 * Shows two toasts through the shared ToastManager and reads them back with Robolectric's toast
 * shadow, idling the main looper after each call so any posted show has run.
 */
package com.alrivik.ui.toast;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A toast replaces the one shown; a duration above LENGTH_LONG is milliseconds. */
@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {

    @Test
    public void eachToastReplacesTheLastWithItsLength() {
        // The byte overload with 0 is expected to give LENGTH_SHORT.
        ToastManager.getInstance().showToast("已复制", (byte) 0);
        ShadowLooper.idleMainLooper();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        // 5000 is above LENGTH_LONG, so it is read as milliseconds, and the toast shown is
        // LENGTH_LONG.
        ToastManager.getInstance().showToast("正在加载，请稍候", 5000);
        ShadowLooper.idleMainLooper();
        assertEquals("正在加载，请稍候", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // One toast is shown per call, two in all.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
