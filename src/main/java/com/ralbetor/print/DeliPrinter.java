/*
 * Manages one shared Bluetooth printer connection. Public calls such as init, connect, startScan,
 * printBitmap and the queries post lambdas to a PrintExecutor, and the private methods that run
 * there read and change the State field together with the static currentConfig. init must come
 * first: it starts the executor, builds the PrinterBluetooth and the status wrapper, registers
 * listeners and moves to STARTED; releaseAsync undoes this. Connection results and print-status
 * reports arrive through the shown wrapper classes, which post back onto the same executor before
 * touching state or user callbacks. Many methods first ask an instrumentation hook whether it
 * supports their id, and if so hand it the call and skip their own body.
 */
package com.ralbetor.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ralbetor.print.exception.NoConnectException;
import com.ralbetor.print.exception.NoInitException;
import com.ralbetor.print.executor.PrintExecutor;
import com.ralbetor.print.inter.IPrintBitmapProgress;
import com.ralbetor.print.inter.IPrintConnectStatus;
import com.ralbetor.print.inter.IPrinterCallback;
import com.ralbetor.print.inter.IScanningCallback;
import com.ralbetor.print.inter.IStartScanCallback;
import com.ralbetor.print.inter.OnPrintBitmapProgressExecutorWrapper;
import com.ralbetor.print.inter.PrintDisconnectionExecutorWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import cpcl.Interface;
import cpcl.Print;
import cpcl.PrinterHelper;

public class DeliPrinter {
    /**
     * Hook checked at the top of many methods; InstrumentAPI.support decides per string id whether
     * the call goes to surgeon$dispatch instead of running here.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "DeliPrinter";
    /**
     * Started in init and stopped at the end of release; the public operations post their work
     * here, so the private helpers run through it.
     */
    private final PrintExecutor executor = new PrintExecutor();
    /**
     * Guards only the initialized flag, separately from the instance monitor, so init can return
     * early without taking the monitor on `this`.
     */
    private final Object lock = new Object();
    /**
     * Written only through changeState; drives every switch in the connect, print, scan and query
     * paths.
     */
    private State state;
    /**
     * Set true as the last step of init and cleared first in release, always under lock.
     */
    private boolean initialized;
    /**
     * Volatile because setScanningCallback reads it on the caller's thread while init assigns it
     * and release sets it back to null.
     */
    private volatile PrinterBluetooth bluetooth;
    /**
     * Holds a scanning callback given before init; init wraps it into bluetooth and clears it.
     */
    private volatile IScanningCallback pendingScanCallback;
    /**
     * Created once per init and registered through Print.D; queryPrintStatusInternal only swaps
     * the adapter it delivers to.
     */
    private OnPrintStatusExecutorWrapper printStatusWrapper;

    static {
        ReportUtil.addClassCallTime(1490435271);
    }

    /**
     * Static and independent of state, so it can be called before init; it only forwards the
     * request to PrinterBluetooth.
     */
    public static void requestPermission(PermissionRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{request});
            return;
        }
        PrinterBluetooth.setPermissionRequest(request);
    }

    /**
     * Config of the latest connect attempt; the connect callbacks compare against it to ignore
     * results for older attempts, and release sets it to null.
     */
    private static ConnectConfig currentConfig;
    /**
     * Registered in init through a PrintDisconnectionExecutorWrapper together with the executor.
     */
    private final PrinterHelper.PrintDisconnection disconnectListener = new PrinterHelper.PrintDisconnection() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void disConnection() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // Lowers CONNECTING or CONNECTED to STARTED, so the next connectSync takes the STARTED
            // branch; STARTED and UNINITIALIZED are left as they are.
            switch (state) {
                case CONNECTING:
                case CONNECTED:
                    changeState(State.STARTED);
                    break;
                default:
                    break;
            }
            // Reads the static once, so the null check and the notification use the same config
            // even if release clears the field meanwhile.
            final ConnectConfig tmp = currentConfig;
            if (tmp != null) {
                ConnectConfig.getConnectStatus(tmp).onDisconnected();
            }
        }
    };

    /**
     * Lifecycle order: init goes from UNINITIALIZED to STARTED, connectSync to CONNECTING,
     * onConnectSucceeded to CONNECTED; a failure, a disconnection or a false Print.a() in
     * correctState drops back to STARTED, and release returns to UNINITIALIZED.
     */
    public enum State {
        UNINITIALIZED,
        STARTED,
        CONNECTING,
        CONNECTED
    }

    /**
     * Immutable description of one connect attempt: the target mac address, an optional name, and
     * the callback that receives start, success, failure, abort and disconnect events for this
     * attempt.
     */
    public static class ConnectConfig {
        private static transient ISurgeon $surgeonFlag;
        @NonNull
        private final String macAddress;
        @Nullable
        private final String deviceName;
        @NonNull
        private final IPrintConnectStatus connectStatus;

        static {
            ReportUtil.addClassCallTime(1226099437);
        }

        /**
         * Values are stored as given; an empty mac or a null callback is rejected later, in
         * connectSync.
         */
        public ConnectConfig(@NonNull String macAddress, @Nullable String deviceName, @NonNull IPrintConnectStatus connectStatus)
                throws IllegalArgumentException {
            this.macAddress = macAddress;
            this.connectStatus = connectStatus;
            this.deviceName = deviceName;
        }

        /**
         * Package-level static accessors that skip the hook; the internal paths use these rather
         * than the public getters.
         */
        static String macAddressOf(ConnectConfig config) {
            return config.macAddress;
        }

        static IPrintConnectStatus getConnectStatus(ConnectConfig config) {
            return config.connectStatus;
        }

        @NonNull
        public String getMacAddress() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return macAddress;
        }

        @Nullable
        public String getDeviceName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return deviceName;
        }
    }

    /**
     * The instance is created in the static initializer when InstanceHolder is first used, which
     * happens on the first getInstance call; class initialization makes it run once.
     */
    private static class InstanceHolder {
        private static DeliPrinter instance;

        static {
            ReportUtil.addClassCallTime(1879453941);
            instance = new DeliPrinter();
        }

        static DeliPrinter getInstance() {
            return instance;
        }
    }

    /**
     * All callers share this one instance, and with it one state, executor and currentConfig.
     */
    public static DeliPrinter getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DeliPrinter) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Runs on the executor and turns connectSync's exceptions into onConnectStart codes:
     * NoInitException becomes NOT_INIT and IllegalArgumentException becomes INVALID_PARAM.
     */
    private void connectInternal(ConnectConfig config) {
        try {
            connectSync(config);
        } catch (NoInitException e) {
            Log.e(TAG, "connect error :"+ e.getMessage());
            ConnectConfig.getConnectStatus(config).onConnectStart(IPrintConnectStatus.CONNECT_CODE.NOT_INIT, e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "connect error :"+ e.getMessage());
            ConnectConfig.getConnectStatus(config).onConnectStart(IPrintConnectStatus.CONNECT_CODE.INVALID_PARAM, e);
        }
    }

    /**
     * correctState runs first so a link that Print.a() no longer reports is not announced as
     * connected; currentConfig is passed along and may be null.
     */
    private void queryConnectionState(IPrinterCallback callback) {
        correctState();
        callback.onResult(state == State.CONNECTED, currentConfig);
    }

    /**
     * Only in CONNECTED is Print.m called; its onSucceed is forwarded as (true, result) and its
     * onFailure as (false, null). Every other state answers (false, null) at once.
     */
    private void queryElectricityInternal(IPrinterCallback callback) {
        switch (state) {
            case CONNECTED:
                Print.m(new Interface.OnPrintElectricity() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onSucceed(String result) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, result});
                            return;
                        }
                        callback.onResult(true, result);
                    }

                    @Override
                    public void onFailure() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this});
                            return;
                        }
                        callback.onResult(false, null);
                    }
                });
                break;
            default:
                callback.onResult(false, null);
        }
    }

    /**
     * If Print.r() returns true, the adapter is stored on the shared wrapper, and the status the
     * wrapper later receives goes to it, replacing any earlier adapter; otherwise onFailure is
     * called immediately.
     */
    private void queryPrintStatusInternal(OnPrintStatusAdapter statusAdapter) {
        correctState();
        switch (state) {
            case CONNECTED:
                if (Print.r()) {
                    OnPrintStatusExecutorWrapper.setAdapter(printStatusWrapper, statusAdapter);
                } else {
                    statusAdapter.onFailure();
                }
                break;
            default:
                statusAdapter.onFailure();
                break;
        }
    }

    /**
     * Maps printBitmapSync's exceptions to onStartFail codes: NoConnectException gives
     * NOT_CONNECT, IllegalArgumentException gives PARAM_ERROR, and anything else gives UNKNOWN.
     */
    private void printBitmapInternal(Bitmap bitmap, int count, IPrintBitmapProgress progress) {
        try {
            printBitmapSync(bitmap, count, progress);
        } catch (NoConnectException e) {
            progress.onStartFail(IPrintBitmapProgress.PRINT_ERROR.NOT_CONNECT, e);
        } catch (IllegalArgumentException e) {
            progress.onStartFail(IPrintBitmapProgress.PRINT_ERROR.PARAM_ERROR, e);
        } catch (Exception e) {
            progress.onStartFail(IPrintBitmapProgress.PRINT_ERROR.UNKNOWN, e);
        }
    }

    /**
     * NoInitException from startScanNow is reported to the caller as NOT_INIT instead of being
     * thrown.
     */
    private void startScanInternal(IStartScanCallback callback) {
        try {
            startScanNow(callback);
        } catch (NoInitException e) {
            callback.onStartError(IStartScanCallback.SCAN_ERROR_CODE.NOT_INIT, e);
        }
    }

    /**
     * Holds the instance monitor so it cannot interleave with the synchronized connect and scan
     * methods. It clears initialized first so a later init does not return early, resets every
     * field, and stops the executor last.
     */
    private void release() {
        synchronized (this) {
            switch (state) {
                case UNINITIALIZED:
                    break;
                default:
                    synchronized (lock) {
                        initialized = false;
                    }
                    // Failures here are swallowed so the remaining reset steps still run.
                    try {
                        bluetooth.stopScan();
                        PrinterHelper.stopPrintService();
                    } catch (Exception ignore) {
                    }
                    currentConfig = null;
                    bluetooth = null;
                    changeState(State.UNINITIALIZED);
                    // Comes last because release itself was posted to this executor by
                    // releaseAsync.
                    executor.stop();
            }
        }
    }

    /**
     * The failure always reaches the callback of the config it belongs to, but state changes only
     * if that config is still currentConfig. Example: connect to A, then to B; a late failure for
     * A notifies A's callback and leaves B's CONNECTING untouched.
     */
    private synchronized void onConnectFailed(@NonNull ConnectConfig config, int reason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, config, reason});
            return;
        }
        // Converts the raw integer reason into the public error enum used for both the log and the
        // callback.
        final IPrintConnectStatus.CONNECT_ERROR_CODE errorCode = IPrintConnectStatus.CONNECT_ERROR_CODE.toErrorCode(reason);
        Log.e(TAG, String.format("onConnectFail  %s   reason: %s", ConnectConfig.macAddressOf(config), errorCode));
        ConnectConfig.getConnectStatus(config).onConnectFailure(errorCode);
        if (config != currentConfig) {
            return;
        }
        switch (state) {
            case CONNECTING:
                changeState(State.STARTED);
                break;
            default:
                break;
        }
    }

    /**
     * Success is always reported to the attempt's own callback. State changes only when its mac
     * matches currentConfig's, compared by text rather than by identity as onConnectFailed does.
     * STARTED is not promoted, for example after disconnectListener has already lowered it.
     */
    private synchronized void onConnectSucceeded(@NonNull ConnectConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, config});
            return;
        }
        String.format("onConnectSucceed  %s  ", ConnectConfig.macAddressOf(config));
        ConnectConfig.getConnectStatus(config).onConnectSuccess();
        if (currentConfig == null
                || !TextUtils.equals(ConnectConfig.macAddressOf(config), ConnectConfig.macAddressOf(currentConfig))) {
            return;
        }
        switch (state) {
            case CONNECTING:
            case CONNECTED:
                changeState(State.CONNECTED);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the executor; every problem is thrown so that printBitmapInternal can turn it into
     * an onStartFail code.
     */
    private void printBitmapSync(@NonNull Bitmap bitmap, int count, @NonNull IPrintBitmapProgress progress) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, bitmap, count, progress});
            return;
        }
        // The bitmap must be non-null and not recycled before anything is scaled or sent.
        Preconditions.checkArgumentWithMessage(bitmap != null, "input bitmap is empty");
        Preconditions.checkArgumentWithMessage(!bitmap.isRecycled(), "input bitmap is recycled");

        // Refreshes CONNECTED against Print.a() so a dropped link takes the NoConnectException
        // branch instead of printing.
        correctState();
        switch (state) {
            case CONNECTED:
                // Any width other than 384 is scaled to 384 keeping the aspect ratio, with the
                // height truncated by the int cast. Example: 768x1000 gives 1000/768*384 = 500, so
                // 384x500; 200x150 gives 288. Passing false turns off bilinear filtering.
                if (bitmap.getWidth() != 384) {
                    final int maxWidth = 384;
                    int newHeight = (int) (((float) bitmap.getHeight() / (float) bitmap.getWidth()) * maxWidth);
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, newHeight, false);
                }
                if (bitmap == null) {
                    throw new IllegalArgumentException("pre process bitmap , scale to 384 error ");
                }
                // The progress wrapper is given the executor, and the anonymous class forwards
                // onProgress and onPrintFinish to the caller's IPrintBitmapProgress.
                int result = Print.t(bitmap, count,
                        new OnPrintBitmapProgressExecutorWrapper(new Interface.OnPrintBitmapProgress() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onProgress(int position) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this, position});
                                    return;
                                }
                                progress.onProgress(position);
                            }

                            @Override
                            public void onPrintFinish() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "2")) {
                                    surgeon.surgeon$dispatch("2", new Object[]{this});
                                    return;
                                }
                                progress.onPrintFinish();
                            }
                        }, executor));
                // Any return value other than 1 is treated as a failure and reported as
                // PARAM_ERROR through printBitmapInternal.
                if (result != 1) {
                    throw new IllegalArgumentException("Invoke SDK print error : " + result);
                }
                // Called only after Print.t has returned 1.
                Print.z(10);
                break;
            // STARTED or CONNECTING gives NoConnectException (NOT_CONNECT); UNINITIALIZED falls to
            // default and gives IllegalArgumentException (PARAM_ERROR).
            case CONNECTING:
            case STARTED:
                throw new NoConnectException("Can`t print when " + state);
            default:
                throw new IllegalArgumentException("Can`t print when " + state);
        }
    }

    /**
     * Any state except UNINITIALIZED starts the scan; the proxy logs start errors before passing
     * them on to the caller.
     */
    private synchronized void startScanNow(IStartScanCallback callback) throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, callback});
            return;
        }
        switch (state) {
            case UNINITIALIZED:
                throw new NoInitException("Can`t start scan when " + state);
            default:
                bluetooth.startScan(new StartScanCallbackProxy(callback));
        }
    }

    /**
     * Stopping before init, or after release, is a silent no-op instead of an error.
     */
    private synchronized void stopScanNow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        switch (state) {
            case UNINITIALIZED:
                break;
            default:
                bluetooth.stopScan();
        }
    }

    /**
     * Wraps a possibly null IScanningCallback: each event is dropped when there is no callback,
     * and found devices are filtered by name.
     */
    public static class ScanningCallbackProxy implements IScanningCallback {
        private static transient ISurgeon $surgeonFlag;
        private final IScanningCallback callback;

        static {
            ReportUtil.addClassCallTime(761469561);
            ReportUtil.addClassCallTime(1683573418);
        }

        public ScanningCallbackProxy(@Nullable IScanningCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onFinish() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onDevicesFound(@Nullable IStartScanCallback.BluetoothDeviceCompat device) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, device});
                return;
            }
            String.format("IScanCallback.onDevicesFound : %s", device);
            if (callback != null && device != null) {
                // Only devices whose non-empty name, lowercased, contains "xiangyinbao" are passed
                // on. For example "XiangYinBao-01" passes, while an unnamed device or any other
                // name is dropped.
                if (!TextUtils.isEmpty(device.name) && device.name.toLowerCase().contains("xiangyinbao")) {
                    callback.onDevicesFound(device);
                }
            }
        }
    }

    /**
     * Forwards both events unchanged; start errors are also written to the error log first.
     */
    public static class StartScanCallbackProxy implements IStartScanCallback {
        private static transient ISurgeon $surgeonFlag;
        private final IStartScanCallback callback;

        static {
            ReportUtil.addClassCallTime(918826112);
            ReportUtil.addClassCallTime(1371773480);
        }

        public StartScanCallbackProxy(@NonNull IStartScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStartError(SCAN_ERROR_CODE errorCode, Throwable throwable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, errorCode, throwable});
                return;
            }
            Log.e(TAG, String.format("IScanCallback.onStartError %s : %s ", errorCode, throwable));
            callback.onStartError(errorCode, throwable);
        }

        @Override
        public void onStarted() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            callback.onStarted();
        }
    }

    /**
     * Registered once through Print.D in init. Each status event is posted to the executor and
     * delivered to whichever adapter is set when the posted task runs. If post throws
     * NoInitException, the event is dropped.
     */
    public static class OnPrintStatusExecutorWrapper implements Interface.OnPrintStatus {
        private static transient ISurgeon $surgeonFlag;
        private final PrintExecutor executor;
        private OnPrintStatusAdapter adapter;

        static {
            ReportUtil.addClassCallTime(1154237639);
            ReportUtil.addClassCallTime(1297421064);
        }

        public OnPrintStatusExecutorWrapper(@NonNull PrintExecutor executor) {
            this.executor = executor;
        }

        static void setAdapter(OnPrintStatusExecutorWrapper wrapper, OnPrintStatusAdapter adapter) {
            wrapper.adapter = adapter;
        }

        @Override
        public void onFailure() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            try {
                executor.post(() -> {
                    Log.e(TAG, " Interface.OnPrintStatus.onFailure");
                    // Reads adapter once so the null check and the call use the same object.
                    OnPrintStatusAdapter current = adapter;
                    if (current != null) {
                        current.onFailure();
                    }
                });
            } catch (NoInitException ignore) {
            }
        }

        @Override
        public void onSucceed(final int state) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, state});
                return;
            }
            try {
                executor.post(() -> {
                    // The adapter is not cleared after delivery, so later status events still
                    // reach the last adapter that was set.
                    OnPrintStatusAdapter current = adapter;
                    if (current != null) {
                        // Finds the enum constant by linear search over its codes, with UNKNOWN
                        // when nothing matches: a code of 1 gives PRT_STATUS_NOPAPER, and 42 gives
                        // UNKNOWN.
                        OnPrintStatusAdapter.PRINT_STATE printState = OnPrintStatusAdapter.PRINT_STATE.UNKNOWN;
                        for (OnPrintStatusAdapter.PRINT_STATE s : OnPrintStatusAdapter.PRINT_STATE.values()) {
                            if (OnPrintStatusAdapter.PRINT_STATE.getCode(s) == state) {
                                printState = s;
                                break;
                            }
                        }
                        new StringBuilder().append(" Interface.OnPrintStatus.onSucceed ").append(printState);
                        current.onSucceed(printState);
                    }
                });
            } catch (NoInitException ignore) {
            }
        }
    }

    /**
     * An inner class so its callbacks can call the outer onConnectSucceeded and onConnectFailed;
     * it binds the config of one attempt, which is how those methods tell stale results from
     * current ones.
     */
    public class OnConnectionBTExecutorWrapper implements Interface.OnConnectionBT {
        private static transient ISurgeon $surgeonFlag;
        @NonNull
        private final PrintExecutor executor;
        @NonNull
        private final ConnectConfig config;

        static {
            ReportUtil.addClassCallTime(1580734881);
            ReportUtil.addClassCallTime(136814550);
        }

        public OnConnectionBTExecutorWrapper(@NonNull ConnectConfig config, @NonNull PrintExecutor executor) {
            this.executor = executor;
            this.config = config;
        }

        @Override
        public void onSucceed() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            try {
                // Posting keeps state changes on the executor; if post throws NoInitException the
                // result is dropped.
                executor.post(() -> onConnectSucceeded(config));
            } catch (NoInitException ignore) {
            }
        }

        @Override
        public void onFailure(int reason) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, reason});
                return;
            }
            try {
                // Same path as onSucceed; the integer reason is converted to an error code only
                // inside onConnectFailed.
                executor.post(() -> onConnectFailed(config, reason));
            } catch (NoInitException ignore) {
            }
        }
    }

    /**
     * Receives print-status results from queryPrintStatus; onTimeout has an empty default, so
     * implementers may leave it out.
     */
    public interface OnPrintStatusAdapter {
        enum PRINT_STATE {
            PRT_STATUS_NORMAL(0),
            PRT_STATUS_NOPAPER(1),
            PRT_STATUS_MEGATHERMAL(2),
            PRT_STATUS_MICROTHERM(3),
            PRT_STATUS_LOW_PRESSURE(4),
            PRT_STATUS_OPENCOVER(5),
            PRT_STATUS_OFF(6),
            /**
             * Fallback for status codes that match no other constant; -999 is distinct from the
             * codes 0 to 6.
             */
            UNKNOWN(-999);

            private final int code;

            PRINT_STATE(int code) {
                this.code = code;
            }

            /**
             * Static accessor used by the status wrapper's lookup loop to compare each constant's
             * code.
             */
            static int getCode(PRINT_STATE printstate) {
                return printstate.code;
            }
        }

        default void onTimeout() {
        }

        void onFailure();

        void onSucceed(PRINT_STATE state);
    }

    /**
     * Only CONNECTED is checked: when Print.a() returns false the state drops to STARTED, and
     * every other state is left unchanged. It is called before the connect, print,
     * connection-query and status-query paths.
     */
    private void correctState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        switch (state) {
            case CONNECTED:
                boolean correct = Print.a();
                if (!correct) {
                    Log.e(TAG, String.format("correct connect state from %s to %s ", state, State.STARTED));
                    changeState(State.STARTED);
                }
            default:
                break;
        }
    }

    /**
     * Private so that InstanceHolder creates the only instance; it starts in UNINITIALIZED.
     */
    private DeliPrinter() {
        changeState(State.UNINITIALIZED);
    }

    /**
     * Failures are reported through progress.onStartFail rather than thrown; only NoInitException
     * from posting reaches the caller.
     */
    public void printBitmap(@NonNull final Bitmap bitmap, final int count, final IPrintBitmapProgress progress) throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, bitmap, count, progress});
            return;
        }
        executor.post(() -> printBitmapInternal(bitmap, count, progress));
    }

    /**
     * Runs on the caller's thread, not the executor. Before init the callback is kept in
     * pendingScanCallback; after init it is wrapped and installed at once.
     */
    public void setScanningCallback(IScanningCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, callback});
            return;
        }
        if (bluetooth != null) {
            bluetooth.setScanningCallback(new ScanningCallbackProxy(callback));
        } else {
            pendingScanCallback = callback;
        }
    }

    public void startScan(@NonNull final IStartScanCallback callback) throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, callback});
            return;
        }
        executor.post(() -> startScanInternal(callback));
    }

    /**
     * Checks in two stages: the initialized flag under lock returns early cheaply, and the state
     * switch under the instance monitor does the setup once. After release, state is UNINITIALIZED
     * again, so init works a second time.
     */
    public void init(@NonNull Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        synchronized (lock) {
            if (initialized) {
                return;
            }
        }
        synchronized (this) {
            switch (state) {
                case UNINITIALIZED:
                    // The executor is started first because the status wrapper, PrinterBluetooth
                    // and the disconnection wrapper are all built with it.
                    executor.start();
                    printStatusWrapper = new OnPrintStatusExecutorWrapper(executor);
                    bluetooth = new PrinterBluetooth(context, executor);
                    if (pendingScanCallback != null) {
                        bluetooth.setScanningCallback(new ScanningCallbackProxy(pendingScanCallback));
                        pendingScanCallback = null;
                    }
                    PrinterHelper.startPrintService(context);
                    PrinterHelper.setOnPrintDisconnection(new PrintDisconnectionExecutorWrapper(disconnectListener, executor));
                    Print.D(printStatusWrapper);
                    changeState(State.STARTED);
                    synchronized (lock) {
                        // Set only after the setup steps, so the early-return check never skips a
                        // setup that has not finished.
                        initialized = true;
                    }
                    break;
                default:
            }
        }
    }

    /**
     * The stop runs on the executor through stopScanNow, which ignores the call while
     * UNINITIALIZED.
     */
    public void stopScan() throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        executor.post(this::stopScanNow);
    }

    /**
     * If posting throws NoInitException it is ignored, so calling this when release cannot be
     * posted does nothing.
     */
    public void releaseAsync() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        try {
            executor.post(this::release);
        } catch (NoInitException ignore) {
        }
    }

    /**
     * Results arrive through the config's IPrintConnectStatus; only NoInitException from posting
     * is thrown here.
     */
    public void connect(@NonNull final ConnectConfig config) throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, config});
            return;
        }
        executor.post(() -> connectInternal(config));
    }

    /**
     * After validation and correctState the state picks the path: CONNECTING to the same mac
     * reports CONNECT_EXIST; CONNECTING to another mac and CONNECTED both call Print.f and
     * continue; STARTED aborts the previous config, calls Print.e, reports SUCCESS and moves to
     * CONNECTING.
     */
    private synchronized void connectSync(@NonNull ConnectConfig config) throws NoInitException, IllegalArgumentException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, config});
            return;
        }
        Preconditions.checkArgumentWithMessage(config != null, "connect config is empty");
        Preconditions.checkArgumentWithMessage(!TextUtils.isEmpty(ConnectConfig.macAddressOf(config)), "mac address is empty");
        Preconditions.checkArgumentWithMessage(ConnectConfig.getConnectStatus(config) != null, "without valid IPrintConnectStatus callback");

        correctState();
        switch (state) {
            // Example: currentConfig has mac "A" and is still CONNECTING; a new config for "A"
            // receives CONNECT_EXIST, no new attempt starts, and currentConfig stays the old
            // object.
            case CONNECTING: {
                ConnectConfig old = currentConfig;
                if (old != null && TextUtils.equals(ConnectConfig.macAddressOf(old), ConnectConfig.macAddressOf(config))) {
                    ConnectConfig.getConnectStatus(config).onConnectStart(IPrintConnectStatus.CONNECT_CODE.CONNECT_EXIST, null);
                    break;
                }
            }
            // a different device: drop the pending connection and connect anew
            case CONNECTED:
                Log.e(TAG, "disconnect exist connection");
                Print.f();
            case STARTED: {
                ConnectConfig old = currentConfig;
                // Compared by identity: reconnecting with the same object does not abort itself,
                // but a different object with the same mac gets onAborted.
                if (old != config && old != null) {
                    ConnectConfig.getConnectStatus(old).onAborted();
                }
                // Assigned before Print.e so that the success and failure callbacks compare
                // against the new config.
                currentConfig = config;
                new StringBuilder().append("begin to connect ").append(ConnectConfig.macAddressOf(config));
                Print.e(ConnectConfig.macAddressOf(config), new OnConnectionBTExecutorWrapper(config, executor));
                ConnectConfig.getConnectStatus(currentConfig).onConnectStart(IPrintConnectStatus.CONNECT_CODE.SUCCESS, null);
                changeState(State.CONNECTING);
                break;
            }
            // Reported as NOT_INIT by connectInternal.
            case UNINITIALIZED:
                throw new NoInitException("Can connect when " + state);
            default:
                throw new IllegalArgumentException("Can connect when " + state);
        }
    }

    /**
     * closeConnection does not change state itself; state drops to STARTED when disconnectListener
     * fires or when the next correctState finds Print.a() false.
     */
    public void disconnect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        try {
            executor.post(this::closeConnection);
        } catch (NoInitException ignore) {
        }
    }

    private void closeConnection() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // Errors from Print.f are swallowed, so disconnect never reports a failure.
        try {
            Print.f();
        } catch (Exception ignore) {
        }
    }

    /**
     * Synchronized read of the static config; it is null before any connect and after release.
     */
    @Deprecated
    public synchronized ConnectConfig getConnectConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ConnectConfig) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return currentConfig;
    }

    /**
     * The callback receives the connected flag together with currentConfig after correctState has
     * run on the executor.
     */
    public void isConnected(final IPrinterCallback<ConnectConfig> callback) throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, callback});
            return;
        }
        executor.post(() -> queryConnectionState(callback));
    }

    /**
     * Only a CONNECTED printer is asked; every other state answers (false, null).
     */
    public void queryElectricity(@NonNull final IPrinterCallback<String> callback) throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, callback});
            return;
        }
        executor.post(() -> queryElectricityInternal(callback));
    }

    /**
     * The adapter receives onFailure at once unless the state is CONNECTED and Print.r() returns
     * true.
     */
    public void queryPrintStatus(@NonNull final OnPrintStatusAdapter statusAdapter) throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, statusAdapter});
            return;
        }
        executor.post(() -> queryPrintStatusInternal(statusAdapter));
    }

    /**
     * Returns the raw state field without running correctState first.
     */
    @Deprecated
    public synchronized State getState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (State) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return state;
    }

    /**
     * The only place where state is assigned.
     */
    private void changeState(State newState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, newState});
            return;
        }
        String.format("Printer change state  %s -> %s ", state, newState);
        state = newState;
    }
}
