package com.alrivik.feature.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.ralbetor.print.BlueToothPermissionRequestHelper;
import com.ralbetor.print.BlueToothPermissionRequestHelper.REQUEST_CODE;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the browser's start, the printer's messages reach its controller: init answers the caller;
 * the Bluetooth request answers ready with the permissions granted and Bluetooth on, asks to turn
 * Bluetooth on when it is off, and asks for the permissions when they are not granted.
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BlueToothPermissionRequestHelper.BLUETOOTH_PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<BrowserActivity> activity = startWithPrinterRequest();
        try {
            assertEquals(Arrays.asList(true, REQUEST_CODE.SUCCESS), openBluetooth());
        } finally {
            activity.pause().stop().destroy();
        }
    }

    /**
     * The printer library's Bluetooth request (MSG_OPEN_BLUETOOTH) with its permissions granted and
     * Bluetooth off asks the browser's activity to turn it on; the activity's result answers the caller.
     */
    @Test
    public void bluetoothOffIsAskedOnThroughTheBrowsersActivity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BlueToothPermissionRequestHelper.BLUETOOTH_PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<BrowserActivity> activity = startWithPrinterRequest();
        try {
            List<Object> answers = openBluetooth();
            ShadowActivity.IntentForResult asked = shadowOf(activity.get()).getNextStartedActivityForResult();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
            assertEquals(5, asked.requestCode);
            shadowOf(activity.get()).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(false, REQUEST_CODE.BLUETOOTH_NOT_ENABLE), answers);
        } finally {
            activity.pause().stop().destroy();
        }
    }

    /** Without the permissions the request is asked through the browser's activity, and its answer (denied) reaches the caller. */
    @Test
    public void deniedPermissionsReachTheCaller() {
        ActivityController<BrowserActivity> activity = startWithPrinterRequest();
        try {
            List<Object> answers = openBluetooth();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity.get()).getLastRequestedPermission();
            assertArrayEquals(BlueToothPermissionRequestHelper.BLUETOOTH_PERMISSIONS, asked.requestedPermissions);
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            activity.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            assertEquals(Arrays.asList(false, REQUEST_CODE.PERMISSION_NOT_GRANTED), answers);
        } finally {
            activity.pause().stop().destroy();
        }
    }

    /** The browser started with a new printer controller, the one that hands the library its request (the first of the process). */
    private static ActivityController<BrowserActivity> startWithPrinterRequest() {
        PrinterInitController.sHashInit = false;
        return Robolectric.buildActivity(BrowserActivity.class).setup();
    }

    private static List<Object> openBluetooth() {
        List<Object> answers = new ArrayList<>();
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_BLUETOOTH,
                (IPrinterCallback<REQUEST_CODE>) (ok, code) -> answers.addAll(Arrays.asList(ok, code)));
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }
}
