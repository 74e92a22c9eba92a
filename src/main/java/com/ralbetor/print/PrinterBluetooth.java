/*
 * Runs Bluetooth device discovery as a state machine over INITIAL, PERMISSION_CHECKING and
 * SCANNING. startScan moves INITIAL to PERMISSION_CHECKING and runs
 * BlueToothPermissionRequestHelper with the static PermissionRequest, which setPermissionRequest
 * must supply beforehand. The outcome is posted to the PrintExecutor, where startScanInternal
 * registers the receiver, starts discovery and moves to SCANNING or back to INITIAL. Discovery
 * broadcasts are also posted to the executor and forwarded to the IScanningCallback. stopScan
 * unregisters the receiver, cancels discovery and returns to INITIAL. Every caller of changeState
 * is synchronized on the instance.
 */
package com.ralbetor.print;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ralbetor.print.exception.NoInitException;
import com.ralbetor.print.executor.PrintExecutor;
import com.ralbetor.print.inter.IScanningCallback;
import com.ralbetor.print.inter.IStartScanCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PrinterBluetooth {

  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(120017911);
  }

  private enum State {
    PERMISSION_CHECKING,
    INITIAL,
    SCANNING
  }

  @NonNull
  private static PermissionRequest permissionRequest;
  private Context context;

  /**
   * Lets startScanInternal tell whether stopScan ran while the permission check was pending.
   */
  private State state = State.INITIAL;
  private IScanningCallback scanningCallback;
  /**
   * Keeps the receiver from being registered twice, and keeps stopScan from unregistering a
   * receiver that was never registered.
   */
  private boolean receiverRegistered;
  /**
   * Fetched lazily on the first granted start and kept afterwards. SCANNING is reached only after
   * it is set, which stopScan relies on.
   */
  private BluetoothAdapter bluetoothAdapter;

  private final PrintExecutor printExecutor;

  /**
   * Broadcast handling is moved onto the PrintExecutor so that it is serialized with the
   * scan-start work. If the executor throws NoInitException, the broadcast is dropped.
   */
  private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
    private static transient ISurgeon $surgeonFlag;

    @Override
    @SuppressLint("MissingPermission")
    public void onReceive(Context context, final Intent intent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
        return;
      }
      try {
        getPrintExecutor(PrinterBluetooth.this)
            .post(() -> handleIntent(PrinterBluetooth.this, intent));
      } catch (NoInitException ignored) {
      }
    }
  };

  /**
   * Static accessors that let the anonymous receiver reach this instance's executor and handler.
   */
  static PrintExecutor getPrintExecutor(PrinterBluetooth client) {
    return client.printExecutor;
  }

  static void handleIntent(PrinterBluetooth client, Intent intent) {
    client.handleBluetoothIntent(intent);
  }

  PrinterBluetooth(@NonNull Context context,@NonNull PrintExecutor printExecutor){
    this.context = context;
    this.printExecutor = printExecutor;

  }

  private void changeState(State state) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon.surgeon$dispatch("6", new Object[]{this, state});
      return;
    }
    String.format("BlueTooth change state  %s -> %s ", this.state, state);
    this.state = state;
  }

  public static void setPermissionRequest(PermissionRequest requestHelper) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{requestHelper});
      return;
    }
    PrinterBluetooth.permissionRequest = requestHelper;
  }

  public void setScanningCallback(IScanningCallback callback) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, callback});
      return;
    }
    this.scanningCallback = callback;
  }



  /**
   * Only INITIAL starts a permission check. A second caller during PERMISSION_CHECKING or SCANNING
   * gets onStarted at once, before discovery may actually have begun.
   */
  synchronized void startScan(@NonNull IStartScanCallback callback) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this, callback});
      return;
    }
    switch (state) {
      case INITIAL:
        changeState(State.PERMISSION_CHECKING);
        // The helper answers asynchronously, and the result comes back through
        // onPermissionChecked.
        new BlueToothPermissionRequestHelper(PrinterBluetooth.permissionRequest)
            .checkAndRequest(
                (granted, permissions) -> onPermissionChecked(callback, granted, permissions));
        break;
      case PERMISSION_CHECKING:
      case SCANNING:
        callback.onStarted();
        break;
    }
  }

  private void doStartScan(IStartScanCallback callback, boolean granted) {
    startScanInternal(callback, granted);
  }

  /**
   * Only the boolean is forwarded. BLUETOOTH_NOT_SUPPORT, BLUETOOTH_NOT_ENABLE and
   * PERMISSION_NOT_GRANTED all reach startScanInternal as false and are reported there as
   * NOT_PERMISSIONS.
   */
  private void onPermissionChecked(
      final IStartScanCallback callback,
      final boolean resultCode,
      BlueToothPermissionRequestHelper.REQUEST_CODE success
  ) {
    try {
      printExecutor.post(() -> doStartScan(callback, resultCode));
    } catch (NoInitException e) {
      callback.onStartError(IStartScanCallback.SCAN_ERROR_CODE.NOT_INIT, e);
    }
  }

  /**
   * The state is checked again because stopScan may have run after startScan. For example,
   * startScan sets PERMISSION_CHECKING, stopScan resets it to INITIAL, and the posted work then
   * reports HAS_STOP_SCAN_BY_OTHER_USER instead of scanning.
   */
  private synchronized void startScanInternal(IStartScanCallback callback, boolean isPermissionGranted) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon.surgeon$dispatch("5", new Object[]{this, callback, isPermissionGranted});
      return;
    }
    switch (state) {
      case PERMISSION_CHECKING:
        if (isPermissionGranted) {
          if (this.bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
              callback.onStartError(
                  IStartScanCallback.SCAN_ERROR_CODE.ERROR_NOT_SUPPORT_BLUETOOTH,
                  null
              );
              return;
            }
          }
          // The receiver is registered before startDiscovery, so the ACTION_DISCOVERY_STARTED
          // broadcast is caught.
          registerDiscoveryReceiver();
          if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
          }
          // Cancelling an ongoing discovery makes startDiscovery begin a fresh run.
          if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
          }
          boolean hasStarted = bluetoothAdapter.startDiscovery();
          // A false result from startDiscovery returns the state to INITIAL, so a later startScan
          // can try again.
          if (!hasStarted) {
            callback.onStartError(
                IStartScanCallback.SCAN_ERROR_CODE.START_BLUETOOTH_ERROR,
                null
            );
            changeState(State.INITIAL);
          } else {
            callback.onStarted();
            changeState(State.SCANNING);
          }
        } else {
          callback.onStartError(IStartScanCallback.SCAN_ERROR_CODE.NOT_PERMISSIONS, null);
          changeState(State.INITIAL);
        }
        break;
      case SCANNING:
        callback.onStarted();
        break;
      case INITIAL:
        callback.onStartError(IStartScanCallback.SCAN_ERROR_CODE.HAS_STOP_SCAN_BY_OTHER_USER,
            null);
        break;
      // All three State values have cases, so this is reached only if State gains a value.
      default:
        throw new IllegalStateException("Can`t start scan when " + state);
    }
  }

  private synchronized void handleBluetoothIntent(Intent intent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      surgeon.surgeon$dispatch("8", new Object[]{this, intent});
      return;
    }
    switch (intent.getAction()) {
      case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
        new StringBuilder().append("开始蓝牙搜索 ").append(intent);
        if (this.scanningCallback != null) {
          this.scanningCallback.onStart();
        }
        break;
      case BluetoothDevice.ACTION_FOUND:
        // The name is read only for a non-null device, but the device is handed to
        // BluetoothDeviceCompat.from whether it is null or not.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        new StringBuilder().append("寻找到设备：").append(device != null ? device.getName() : null);
        if (scanningCallback != null) {
          scanningCallback.onDevicesFound(IStartScanCallback.BluetoothDeviceCompat
              .from(device));
        }
        break;
      case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
        BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // None of the bond states triggers any action.
        switch (bondDevice.getBondState()) {
          case BluetoothDevice.BOND_BONDED:
            break;
          case BluetoothDevice.BOND_BONDING:
            break;
          case BluetoothDevice.BOND_NONE:
            break;
        }
        break;
      case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
        onDiscoveryFinished();
        break;
    }
  }

  /**
   * Only SCANNING is reset to INITIAL, so a finish broadcast that arrives during
   * PERMISSION_CHECKING leaves the pending start alone. onFinish is called in every state, and the
   * receiver stays registered.
   */
  private void onDiscoveryFinished() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      surgeon.surgeon$dispatch("9", new Object[]{this});
      return;
    }
    switch (state) {
      case SCANNING:
        changeState(State.INITIAL);
        break;
      default:
        break;
    }
    if (this.scanningCallback != null) {
      this.scanningCallback.onFinish();
    }
  }

  private void registerDiscoveryReceiver() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this});
      return;
    }
    // Registration is idempotent across repeated starts; only stopScan clears the flag.
    if (receiverRegistered) {
      return;
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothDevice.ACTION_FOUND);
    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
    context.registerReceiver(discoveryReceiver, filter);
    receiverRegistered = true;
  }

   /**
    * The receiver is unregistered first, so no later broadcast reaches handleBluetoothIntent. Any
    * exception from unregistering is swallowed, and the state reset below runs either way.
    */
   synchronized void stopScan() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      surgeon.surgeon$dispatch("7", new Object[]{this});
      return;
    }
    try {
      if (this.context != null && receiverRegistered) {
        this.context.unregisterReceiver(discoveryReceiver);
        receiverRegistered = false;
      }
    } catch (Exception e) {

    }
    // Resetting PERMISSION_CHECKING to INITIAL is what makes a pending startScanInternal report
    // HAS_STOP_SCAN_BY_OTHER_USER.
    switch (state) {
      case SCANNING:
        if (bluetoothAdapter.isDiscovering()) {
          bluetoothAdapter.cancelDiscovery();
        }
        if (scanningCallback != null) {
          scanningCallback.onFinish();
        }
        // falls through: a running scan is also reset to INITIAL
      case PERMISSION_CHECKING:
        changeState(State.INITIAL);
        break;
      default:
        break;
    }
  }
}
