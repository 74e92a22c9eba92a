package com.alrivik.feature.print;

import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.ralbetor.print.inter.IPrinterInitCallback;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the browser's start, the printer's init message reaches its controller, which answers the caller. */
@RunWith(RobolectricTestRunner.class)
public class PrinterInitControllerTest {

    @Test
    public void initPrinterAnswersItsCallback() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            int[] answers = new int[1];
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_INIT_PRINTER,
                    (IPrinterInitCallback) () -> answers[0]++);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, answers[0]);
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
