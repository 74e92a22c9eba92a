package com.alrivik.feature.print;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.ralbetor.print.BlueToothPermissionRequestHelper;
import com.ralbetor.print.inter.IPrinterCallback;
import com.ralbetor.print.inter.IPrinterInitCallback;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the browser's start, the printer's messages reach its controller: init answers the caller;
 * the Bluetooth request, with the permissions granted and Bluetooth on, answers ready.
 */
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

    @Test
    public void openBluetoothAnswersReadyWhenGrantedAndOn() {
        boolean registered = PrinterInitController.sHashInit;
        // As in a fresh process: no controller has registered the printer's requests yet.
        PrinterInitController.sHashInit = false;
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(BlueToothPermissionRequestHelper.BLUETOOTH_PERMISSIONS);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            List<Object> answers = new ArrayList<>();
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_BLUETOOTH,
                    (IPrinterCallback<BlueToothPermissionRequestHelper.REQUEST_CODE>) (ready, code) -> {
                        answers.add(ready);
                        answers.add(code);
                    });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(true, BlueToothPermissionRequestHelper.REQUEST_CODE.SUCCESS), answers);
        } finally {
            activity.pause().stop().destroy();
            PrinterInitController.sHashInit = registered;
        }
    }
}
