/*
 * Builds the two "can't read several codes" activities and checks each one finishes when left by
 * its controls; isFinishing is what the tests read after each click. A second instance of the
 * older page is built because the first is already finishing after its close button.
 */
package com.aliyun.tongyi.qrcode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.aliyun.tongyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scanner's "can't read several codes" pages (this version's and the older one): their close button and back leave them. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrNotSupportTest {

    @Test
    public void closeButtonLeavesThePage() {
        TYScanQrNotSupportActivity activity = Robolectric.buildActivity(TYScanQrNotSupportActivity.class).setup().get();
        View close = activity.findViewById(R.id.btn_close);
        // The close button is shown with a real height, and the page is not finishing before the
        // click.
        assertTrue(close.isShown() && close.getHeight() > 0);
        assertFalse(activity.isFinishing());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderPageLeavesByItsCloseButtonAndHeaderBack() {
        MultiScanQrNotSupportActivity page = Robolectric.buildActivity(MultiScanQrNotSupportActivity.class).setup().get();
        View close = page.findViewById(R.id.btn_close);
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(page.isFinishing());

        MultiScanQrNotSupportActivity again = Robolectric.buildActivity(MultiScanQrNotSupportActivity.class).setup().get();
        // The header's left button finishes this fresh instance on its own.
        again.findViewById(R.id.rl_left_button).performClick();
        assertTrue(again.isFinishing());
    }
}
