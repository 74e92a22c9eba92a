/*
 * Connects the printer library to the app's permission manager and Bluetooth-enable flow once per
 * process, answers printer messages, and releases the printer on destroy. A Bluetooth enable
 * request caches the library callback, starts the system enable activity with request code 5, and
 * answers the callback either from onActivityResult or after 5 seconds. Both paths clear the
 * cached callback after calling it.
 */
package com.alrivik.feature.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ralbetor.print.BlueToothPermissionRequestHelper;
import com.ralbetor.print.DeliPrinter;
import com.ralbetor.print.PermissionRequest;
import com.ralbetor.print.inter.IPrinterCallback;
import com.ralbetor.print.inter.IPrinterInitCallback;
import com.alrivik.services.permission.IPermissionGrantHandler;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.thread.ThreadManager;

public class PrinterInitController extends AbstractController {
    /**
     * Timeout fallback: reports success with no Intent, whether or not Bluetooth was actually
     * turned on.
     */
    private final Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mCacheBlueToothCallback) {
                mCacheBlueToothCallback.onResult(true, null);
                mCacheBlueToothCallback = null;
            }
        }
    };
    private PermissionRequest mRequest;
    private IPrinterCallback<Intent> mCacheBlueToothCallback;
    /**
     * Process-wide flag set by the first instance; later instances skip init, so their mRequest
     * stays null and they ignore MSG_OPEN_BLUETOOTH.
     */
    public static boolean sHashInit = false;

    public PrinterInitController() {
        init();
    }

    private void init() {
        if (sHashInit) {
            return;
        }
        sHashInit = true;
        //请求打印机的权限。
        mRequest = new PermissionRequest() {
            @Override
            public void request(@NonNull final String[] permissions, @NonNull final IPrinterCallback<String[]> resultCallback) {
                // Maps grant to (true, null) and denial to (false, denied permissions), tagged
                // "Printer_Init".
                PermissionsManager.getInstance().requestPermissions(ContextManager.getContext(), permissions, new IPermissionGrantHandler() {
                    @Override
                    public void onPermissionGranted() {
                        resultCallback.onResult(true, null);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        resultCallback.onResult(false, deniedPermissions);
                    }
                }, "Printer_Init");
            }

            @SuppressLint("MissingPermission")
            @Override
            public void requestOpenBlueToothAction(@NonNull IPrinterCallback<Intent> callback) {
                // A newer request replaces any cached callback that is still pending, and the
                // replaced one is never called.
                mCacheBlueToothCallback = callback;
                // Request code 5 is what onActivityResult matches on.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) ContextManager.getContext()).startActivityForResult(intent, 5);
                // Arms the 5000 ms fallback; onActivityResult cancels it.
                ThreadManager.postDelayed(mDelayRunnable, 5000);
            }
        };
        // Registers the permission and Bluetooth handlers with the library.
        DeliPrinter.requestPermission(mRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the printer asynchronously, so onDestroy does not wait for it.
        DeliPrinter.getInstance().releaseAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any result with code 5 answers the callback with true and the
        // returned data.
        if (requestCode == 5) {
            ThreadManager.removeCallbacks(mDelayRunnable);
            if (null != mCacheBlueToothCallback) {
                mCacheBlueToothCallback.onResult(true, data);
                mCacheBlueToothCallback = null;
            }
        }
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_OPEN_BLUETOOTH) {
            // Needs mRequest, which exists only in the instance that ran init.
            if (msg.obj instanceof IPrinterCallback && null != mRequest) {
                //发起打开蓝牙的请求
                BlueToothPermissionRequestHelper requestHelper = new BlueToothPermissionRequestHelper(mRequest);
                requestHelper.checkAndRequest((IPrinterCallback) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_INIT_PRINTER) {
            // Only calls the callback back, since the library setup already ran when the
            // controller was constructed.
            if (msg.obj instanceof IPrinterInitCallback) {
                ((IPrinterInitCallback) msg.obj).onResult();
            }
        }
    }

    @Override
    public void onNotification(int notificationId, Message msg) {
    }

    @Override
    public void onStart() {
    }
}
