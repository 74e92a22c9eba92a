package com.ralbetor.print.test;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.alrivik.BrowserActivity;
import com.ralbetor.print.BlueToothPermissionRequestHelper;
import com.ralbetor.print.DeliPrinter;
import com.ralbetor.print.inter.IPrinterInitCallback;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The printer test page, opened by its class name after the browser has set the printer up, used
 * through its buttons as a person does: connect before any printer is found is refused; a search
 * (Bluetooth on, its permissions granted) keeps the label printer it finds and passes over other
 * devices; connect goes to that printer, stops the search and, with no printer answering, leaves
 * it unconnected; print, with no picture at the page's file, is refused.
 * Native graphics: a missing file decodes to no bitmap, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestPrintActivityTest {
    private static final String PRINTER = "DC:0D:30:A1:B2:C3";

    @Test
    public void searchConnectAndPrintThroughThePageButtons() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        ActivityController<TestPrintActivity> page = null;
        try {
            // A print feature asks the browser to set the printer up first: its controller
            // registers the printer's permission requests, then answers.
            CountDownLatch ready = new CountDownLatch(1);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_PRINTER, (IPrinterInitCallback) ready::countDown);
            until(() -> ready.getCount() == 0);

            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(BlueToothPermissionRequestHelper.BLUETOOTH_PERMISSIONS);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);

            Intent intent = new Intent().setClassName(app, "com.ralbetor.print.test.TestPrintActivity");
            assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
            page = Robolectric.buildActivity(TestPrintActivity.class, intent).setup();
            List<Button> buttons = buttons(page.get());
            List<String> labels = new ArrayList<>();
            for (Button button : buttons) {
                labels.add(button.getText().toString());
            }
            assertEquals(List.of("搜索", "连接", "停止扫描", "打印", "断开链接"), labels);

            buttons.get(1).performClick();
            until(() -> logged("mac address is empty"));
            assertEquals(DeliPrinter.State.STARTED, DeliPrinter.getInstance().getState());

            buttons.get(0).performClick();
            until(adapter::isDiscovering);
            found(app, "XiangYinBao-Q2", PRINTER);
            found(app, "Earbuds", "00:11:22:33:44:55");
            settle();

            buttons.get(1).performClick();
            until(() -> logged("onConnectFail"));
            assertFalse(adapter.isDiscovering());
            assertEquals(PRINTER, DeliPrinter.getInstance().getConnectConfig().getMacAddress());
            assertTrue(logged("onConnectFail  " + PRINTER + "   reason: CONNECT_TIME_OUT"));
            assertEquals(DeliPrinter.State.STARTED, DeliPrinter.getInstance().getState());

            buttons.get(3).performClick();
            until(() -> logged("print error onStartFail"));
            assertTrue(logged("print error onStartFail : PARAM_ERROR  input bitmap is empty"));
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
                until(() -> DeliPrinter.getInstance().getState() == DeliPrinter.State.UNINITIALIZED);
            }
            browser.pause().stop().destroy();
        }
    }

    private static List<Button> buttons(TestPrintActivity activity) {
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            buttons.add((Button) content.getChildAt(i));
        }
        return buttons;
    }

    /** A device nearby answers the search: the system's found broadcast. */
    private static void found(Application app, String name, String address) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DeliPrinter.TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Delivers what waits on the main thread, then waits until the printer's thread has run what it holds. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        try {
            DeliPrinter.getInstance().isConnected((connected, config) -> done.countDown());
        } catch (Exception stopped) {
            return;
        }
        for (int i = 0; i < 100 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            settle();
            Thread.sleep(i < 5 ? 0 : 20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
