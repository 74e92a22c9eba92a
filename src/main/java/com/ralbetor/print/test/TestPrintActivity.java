/*
 * Builds a test screen of five stacked buttons that drive the shared DeliPrinter object through a
 * Bluetooth print cycle: scan, connect to the last found device, stop scanning, print a bitmap
 * from local storage and disconnect. onCreate initializes the printer and installs a scanning
 * callback before any button exists. That callback's only effect is to store the latest device MAC
 * in mMacAddress, which the connect button reads. Each declared method, callback overrides
 * included, first checks a static $surgeonFlag. When InstrumentAPI.support accepts the given key,
 * it passes its arguments to surgeon$dispatch instead. onDestroy releases the printer
 * asynchronously.
 */
package com.ralbetor.print.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ralbetor.print.DeliPrinter;
import com.ralbetor.print.exception.NoInitException;
import com.ralbetor.print.inter.IPrintBitmapProgress;
import com.ralbetor.print.inter.IPrintConnectStatus;
import com.ralbetor.print.inter.IScanningCallback;
import com.ralbetor.print.inter.IStartScanCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TestPrintActivity extends Activity {
    /**
     * Read at the start of each activity method; nothing in this class assigns it.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * BitmapFactory.decodeFile returns null when this file is missing or undecodable, and that
     * null goes to printBitmap as is.
     */
    private static final String LOCAL_FILE_PATH = "/sdcard/test.jpg";
    /**
     * Stays null until a scan reports a device, so connecting before any find builds a config with
     * a null address.
     */
    private String mMacAddress;
    /**
     * Buttons are laid out in the order added here, which is their top-to-bottom order on screen.
     */
    private List<Button> mButtonList = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(253497774);
    }

    private Button newButton(String message, View.OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        // Under key 5 the hook builds the button, and its return value is cast to Button.
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Button) surgeon.surgeon$dispatch("5", new Object[]{this, message, listener});
        }
        Button button = new Button(this);
        button.setText(message);
        button.setOnClickListener(listener);
        return button;
    }

    public int dpToPx(float dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, dp});
        }
        // Adding 0.5 before truncating rounds to nearest: 50 dp at density 2.75 gives 137.5 + 0.5
        // = 138 px.
        float density = this.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        new StringBuilder().append("onActivityResult: ").append(requestCode).append("  ").append(resultCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // super.onCreate runs only when the hook does not take the call.
        super.onCreate(savedInstanceState);
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Init runs before the scanning callback is set and before any button can be pressed.
        DeliPrinter
                .getInstance()
                .init(this);
        // Only onDevicesFound does work: each non-null device overwrites mMacAddress, so after
        // several finds the connect button targets the last one reported.
        DeliPrinter
                .getInstance()
                .setScanningCallback(new IScanningCallback() {
                    // Each anonymous class declares its own static $surgeonFlag, which shadows the
                    // activity's field and has its own key numbering.
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onDevicesFound(@Nullable IStartScanCallback.BluetoothDeviceCompat deviceCompat) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, deviceCompat});
                            return;
                        }
                        if (deviceCompat != null) {
                            mMacAddress = deviceCompat.mac;
                        }
                    }

                    @Override
                    public void onStart() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                        }
                    }

                    @Override
                    public void onFinish() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this});
                        }
                    }
                });

        // The start callbacks only consult their hook; a NoInitException from startScan is logged
        // under the DeliPrinter tag and the button stays usable.
        Button startScanBtn = newButton("搜索", view -> {
            try {
                DeliPrinter.getInstance().startScan(new IStartScanCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onStarted() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this});
                        }
                    }

                    @Override
                    public void onStartError(SCAN_ERROR_CODE code, Throwable throwable) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, code, throwable});
                        }
                    }
                });
            } catch (NoInitException e) {
                Log.e("DeliPrinter", "startScan error : " + e.getMessage());
            }
        });
        mButtonList.add(startScanBtn);

        // Any running scan is stopped first, and a NoInitException there is swallowed, since
        // connect below logs that same exception itself.
        Button connectBtn = newButton("连接", view -> {
            try {
                DeliPrinter.getInstance().stopScan();
            } catch (NoInitException ignore) {
            }

            // mMacAddress is read at click time, so a device found after onCreate is used; the
            // second argument is null and the four status callbacks only consult their hook.
            DeliPrinter.ConnectConfig config = new DeliPrinter.ConnectConfig(mMacAddress, null, new IPrintConnectStatus() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onConnectStart(@NonNull CONNECT_CODE step, Throwable error) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, step, error});
                    }
                }

                @Override
                public void onConnectFailure(@NonNull CONNECT_ERROR_CODE error) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "3")) {
                        surgeon.surgeon$dispatch("3", new Object[]{this, error});
                    }
                }

                @Override
                public void onConnectSuccess() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                    }
                }

                @Override
                public void onDisconnected() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "4")) {
                        surgeon.surgeon$dispatch("4", new Object[]{this});
                    }
                }
            });
            try {
                DeliPrinter.getInstance().connect(config);
            } catch (NoInitException e) {
                Log.e("DeliPrinter", "connect error : " + e.getMessage());
            }
        });
        mButtonList.add(connectBtn);

        // Same stop call as the connect button makes, but here a NoInitException is logged instead
        // of ignored.
        Button stopScanBtn = newButton("停止扫描", view -> {
            try {
                DeliPrinter.getInstance().stopScan();
            } catch (NoInitException e) {
                Log.e("DeliPrinter", "stopScan error : " + e.getMessage());
            }
        });

        mButtonList.add(stopScanBtn);

        // The file is decoded on each click on the UI thread. Of the progress callbacks, only
        // onStartFail has a body past the hook: it logs the error code with the exception message,
        // or null when no exception is given.
        Button printBtn = newButton("打印", view -> {
            Bitmap bitmap = BitmapFactory.decodeFile(LOCAL_FILE_PATH);
            try {
                DeliPrinter.getInstance().printBitmap(bitmap, 1, new IPrintBitmapProgress() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onStartFail(PRINT_ERROR errorCode, @Nullable Exception e) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this, errorCode, e});
                            return;
                        }
                        Log.e("DeliPrinter", "print error onStartFail : " + errorCode + "  " + (e != null ? e.getMessage() : null));
                    }

                    @Override
                    public void onPrintFinish() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this});
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, progress});
                        }
                    }
                });
            } catch (NoInitException e) {
                Log.e("DeliPrinter", "print error : " + e.getMessage());
            }
        });

        mButtonList.add(printBtn);

        // Called with no try block, so disconnect declares no checked NoInitException, or this
        // lambda would not compile.
        Button disconnectBtn = newButton("断开链接", view -> DeliPrinter.getInstance().disconnect());
        mButtonList.add(disconnectBtn);

        // Each button gets full width, a height of 50 dp and 10 dp margins above and below; dpToPx
        // runs again for every button.
        for (Button button : mButtonList) {
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
            linearLayoutParam.topMargin = dpToPx(10);
            linearLayoutParam.bottomMargin = dpToPx(10);
            contentLayout.addView(button, linearLayoutParam);
        }
        // 设置显示内容
        setContentView(contentLayout);
    }

    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Release starts after super.onDestroy and runs asynchronously, so it may finish after the
        // activity is gone; the hook path skips both steps.
        DeliPrinter.getInstance().releaseAsync();
    }
}
