/*
 * Watches the phone's call state so a caller can react when a call rings or ends. registerListener
 * uses the TelephonyCallback API on Android S and later, and PhoneStateListener before that.
 * Either way it wraps the caller's PhoneStateCallback in the matching inner listener. Registering
 * first unregisters any earlier listener, so at most one is active. Both inner listeners skip
 * repeated states, call onPhoneCall on ringing and onPhoneHangUp on idle, and ignore off-hook.
 * Telephony errors are logged rather than thrown.
 */
package com.alrivik.feature.livechat.base;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 说明：
 *  获取电话状态监听
 */
public class TelephonyCallStateHandler {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "TelephonyCallState";
    /**
     * Used to look up TelephonyManager and, on S and later, the main executor that runs callbacks.
     */
    private final Context context;
    /**
     * Only one of this field and the next is ever set, chosen by SDK level when registerListener
     * runs.
     */
    private InnerPhoneStateListener phoneStateListener;
    private InnerCallStateListener callStateListener;

    static {
        ReportUtil.addClassCallTime(205298919);
    }

    public TelephonyCallStateHandler(@NonNull Context context) {
        this.context = context;
    }

    public void registerListener(@NonNull PhoneStateCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback});
            return;
        }
        try {
            // Clearing the old listener first makes repeated calls replace the registration rather
            // than stack listeners.
            unregisterListener();
            TelephonyManager phoneStateManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service nothing is registered, and the callback never fires.
            if (phoneStateManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    callStateListener = new InnerCallStateListener(callback);
                    // Callbacks run on the main thread through the context's main executor.
                    phoneStateManager.registerTelephonyCallback(context.getMainExecutor(), callStateListener);
                } else {
                    phoneStateListener = new InnerPhoneStateListener(callback);
                    phoneStateManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception e) {
            // The exception is swallowed, so a caller cannot tell that registration failed.
            Log.e(TAG, "registerPhoneStateReceiver", e);
        }
    }

    public void unregisterListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        try {
            // With nothing registered, this returns before looking up the service.
            if (callStateListener == null && phoneStateListener == null) {
                return;
            }
            TelephonyManager phoneStateManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneStateManager != null) {
                // The SDK level is fixed on a device, so only callStateListener can be set here.
                // Returning right after removing it leaves nothing behind.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && callStateListener != null) {
                    phoneStateManager.unregisterTelephonyCallback(callStateListener);
                    callStateListener = null;
                    return;
                }
                if (phoneStateListener != null) {
                    // LISTEN_NONE stops all events for this listener, and the field is cleared so
                    // a later call skips the lookup.
                    phoneStateManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    phoneStateListener = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "unregisterPhoneStateReceiver", e);
        }
    }

    public interface PhoneStateCallback {
        void onPhoneCall();

        void onPhoneHangUp();
    }

    public static class InnerPhoneStateListener extends PhoneStateListener {
        private static transient ISurgeon $surgeonFlag;

        private final PhoneStateCallback callback;
        /**
         * This starts at 0, the value of CALL_STATE_IDLE. An initial idle report is therefore
         * dropped, and onPhoneHangUp fires only after a ringing or off-hook state.
         */
        private int lastState;

        static {
            ReportUtil.addClassCallTime(808925464);
        }

        public InnerPhoneStateListener(@NonNull PhoneStateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, state, phoneNumber});
                return;
            }
            super.onCallStateChanged(state, phoneNumber);
            // Repeated reports of the same state are ignored, so each callback fires once per
            // transition.
            if (lastState == state) {
                return;
            }
            lastState = state;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://空闲状态——没有任何活动
                    callback.onPhoneHangUp();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://摘机状态,接听或拨出
                    // Off-hook updates lastState without a callback. Ringing, then off-hook, then
                    // idle gives onPhoneCall then onPhoneHangUp, while an outgoing call (idle,
                    // off-hook, idle) gives only onPhoneHangUp.
                    break;
                case TelephonyManager.CALL_STATE_RINGING://来电状态
                    callback.onPhoneCall();
                    break;
            }
        }
    }

    /**
     * Applies the same state rules as InnerPhoneStateListener but through the TelephonyCallback
     * API, which exists only from Android S on.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    public static class InnerCallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        private static transient ISurgeon $surgeonFlag;

        private final PhoneStateCallback callback;
        /**
         * Starts at 0, equal to CALL_STATE_IDLE, so a first idle report is ignored here too.
         */
        private int lastState;

        static {
            ReportUtil.addClassCallTime(618102795);
            ReportUtil.addClassCallTime(1174992080);
        }

        public InnerCallStateListener(@NonNull PhoneStateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCallStateChanged(int state) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, state});
                return;
            }
            // Same-state reports are dropped, so a repeated ringing state does not call
            // onPhoneCall twice.
            if (lastState == state) {
                return;
            }
            lastState = state;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://空闲状态——没有任何活动
                    callback.onPhoneHangUp();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://摘机状态,接听或拨出
                    break;
                case TelephonyManager.CALL_STATE_RINGING://来电状态
                    callback.onPhoneCall();
                    break;
            }
        }
    }
}
