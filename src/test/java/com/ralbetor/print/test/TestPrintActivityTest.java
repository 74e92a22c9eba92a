package com.ralbetor.print.test;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralbetor.print.DeliPrinter;
import com.ralbetor.print.inter.IPrintBitmapProgress;
import com.ralbetor.print.inter.IPrintConnectStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The printer test screen sets the printer up and shows its five commands; a connection that no
 * printer answers is started, fails with a time-out and leaves the printer unconnected, so a print
 * is refused as not connected.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPrintActivityTest {

    @Test
    public void connectWithoutPrinterFailsAndPrintIsRefused() throws Exception {
        ActivityController<TestPrintActivity> controller = Robolectric.buildActivity(TestPrintActivity.class).setup();
        LinearLayout content = (LinearLayout) ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, content.getChildCount());
        assertEquals("连接", ((Button) content.getChildAt(1)).getText().toString());

        List<Object> events = new CopyOnWriteArrayList<>();
        CountDownLatch failed = new CountDownLatch(1);
        DeliPrinter.getInstance().connect(new DeliPrinter.ConnectConfig("00:11:22:33:44:55", null, new IPrintConnectStatus() {
            public void onConnectSuccess() { events.add("connected"); }
            public void onConnectFailure(CONNECT_ERROR_CODE code) { events.add(code); failed.countDown(); }
            public void onDisconnected() { }
            public void onConnectStart(CONNECT_CODE code, Throwable e) { events.add(code); }
        }));
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(IPrintConnectStatus.CONNECT_CODE.SUCCESS, IPrintConnectStatus.CONNECT_ERROR_CODE.CONNECT_TIME_OUT), events);

        CountDownLatch refused = new CountDownLatch(1);
        Object[] error = new Object[1];
        DeliPrinter.getInstance().printBitmap(Bitmap.createBitmap(384, 10, Bitmap.Config.ARGB_8888), 1, new IPrintBitmapProgress() {
            public void onStartFail(PRINT_ERROR code, Exception e) { error[0] = code; refused.countDown(); }
            public void onPrintFinish() { }
            public void onProgress(int progress) { }
        });
        assertTrue(refused.await(5, TimeUnit.SECONDS));
        assertEquals(IPrintBitmapProgress.PRINT_ERROR.NOT_CONNECT, error[0]);
        controller.destroy();
    }
}
