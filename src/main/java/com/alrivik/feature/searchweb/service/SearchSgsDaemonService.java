/*
 * Runs a started-only service that promotes itself to the foreground with a notification when sent
 * the keep-alive action, and stops itself when sent the stop action. onStartCommand reads the
 * action, notification id and title from the intent and then either calls
 * startForegroundNotification or stopSelf. startForegroundNotification builds the notification
 * with buildNotification before calling startForeground, and onDestroy removes it again. Each
 * method first asks InstrumentAPI whether the shared static $surgeonFlag has a handler for that
 * method's key. If it does, the call is forwarded there and the method's own body is skipped.
 */
package com.alrivik.feature.searchweb.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.MainActivity;
import com.alrivik.config.RuntimeSettings;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.notification.NotificationItemBuilder;
import com.ucweb.common.util.notification.builder.BaseNotifyBuilder;

import java.util.Random;

public class SearchSgsDaemonService extends Service {
    /**
     * Static hook checked at the top of every method, where the keys "1" to "8" select which
     * method a registered handler replaces.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public static final String ACTION_KEEP_ALIVE = "ACTION_KEEP_ALIVE";
    public static final String ACTION_STOP_SELF = "ACTION_STOP_SELF";
    /**
     * Extra keys read in onStartCommand: a missing id falls back to generateRandomNotifyId, and a
     * missing title ends up as an empty notification title.
     */
    public static final String PARAM_KEY_NOTIFICATION_ID = "notification_id";
    public static final String PARAM_KEY_NOTIFICATION_TITLE = "notification_title";
    public static final String SEARCH_SGS_KEEP_ALIVE_NOTIFICATION = "search_sgs_keep_alive_notification";
    private static final String TAG = "SearchSgsService";

    static {
        ReportUtil.addClassCallTime(731696307);
    }

    private String getServiceName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Uses the runtime class, so an instance of the subclass reports
        // SearchSgsGpuDaemonService; the result serves as the log tag.
        return getClass().getSimpleName();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (IBinder) iSurgeon.surgeon$dispatch("2", new Object[]{this, intent});
        }
        // Binding yields no interface, so callers can only start the service with an action
        // intent.
        return null;
    }

    @Override
    public void onCreate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onCreate();
        getServiceName();
        new StringBuilder().append("onCreate -> ").append(getServiceName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this, intent, flags, Integer.valueOf(startId)})).intValue();
        } else if (intent == null) {
            // 2 is START_NOT_STICKY: a null intent does nothing, and the system is not asked to
            // recreate the service after killing it.
            return 2;
        } else {
            String action = intent.getAction();
            // The fallback is computed on every call, even when the extra is present, because Java
            // evaluates the argument first.
            int intExtra = intent.getIntExtra(PARAM_KEY_NOTIFICATION_ID, generateRandomNotifyId());
            String stringExtra = intent.getStringExtra(PARAM_KEY_NOTIFICATION_TITLE);
            // The log line is written only in the main process; other processes run the same logic
            // silently.
            if (RuntimeSettings.sIsMainProcess) {
                ULog.i(getServiceName(), "onStartCommand: " + ("action=" + action + " notifyId=" + intExtra + " title=" + stringExtra + " serviceName=" + getServiceName()));
            }
            // Any action other than the two constants falls through with no effect beyond the log
            // line.
            if (TextUtils.equals(action, ACTION_KEEP_ALIVE)) {
                startForegroundNotification(intExtra, stringExtra);
                getServiceName();
                new StringBuilder().append("startForegroundNotification -> notifyId=").append(intExtra).append(" title=").append(stringExtra);
            } else if (TextUtils.equals(action, ACTION_STOP_SELF)) {
                // Stops the service whatever startId it has; onDestroy then takes down the
                // foreground notification.
                stopSelf();
                getServiceName();
                new StringBuilder().append("stopSelf -> notifyId=").append(intExtra).append(" title=").append(stringExtra);
            }
            return 2;
        }
    }

    private void startForegroundNotification(int notifyId, String title) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(notifyId), title});
            return;
        }
        Notification buildNotification = buildNotification(notifyId, title);
        try {
            // Any exception from startForeground is caught and dropped, so a failed promotion
            // leaves the service running without a foreground notification.
            startForeground(notifyId, buildNotification);
        } catch (Exception unused) {
        }
    }

    private Notification buildNotification(int notifyId, String title) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Notification) iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(notifyId), title});
        }
        getServiceName();
        new StringBuilder().append("buildNotification -> notifyId=").append(notifyId).append(" title=").append(title);
        Context b = ContextManager.getContext();
        // The tapped notification opens MainActivity, and the open_type extra lets it tell this
        // launch apart from others.
        Intent intent = new Intent(b, MainActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("open_type", "search_sgs_keep_alive_notification");
        // The notification id is also the request code, so each id keeps its own pending intent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(b, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // TextUtils.isEmpty is true for null as well, so both null and empty titles become an
        // empty string.
        NotificationItemBuilder notificationItemBuilder = new NotificationItemBuilder(TextUtils.isEmpty(title) ? "" : title, "");
        notificationItemBuilder.setAutoCancel(false).setNotificationTag("SEARCH_SGS").setSmallIcon(R.drawable.search_qk_notification_small_icon).setContentIntent(pendingIntent).setPriority(2);
        return new BaseNotifyBuilder(notificationItemBuilder).build(b);
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (RuntimeSettings.sIsMainProcess) {
            ULog.i(getServiceName(), "onDestroy serviceName=" + getServiceName());
        }
        try {
            // Passing true also removes the notification posted by startForeground; exceptions are
            // dropped so destruction still completes.
            stopForeground(true);
        } catch (Exception unused) {
        }
    }

    private int generateRandomNotifyId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Integer) iSurgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        // nextInt(9999) yields 0 to 9998, so ids run from 1000 to 10998; for example, 42 gives
        // 1042.
        return new Random().nextInt(9999) + 1000;
    }
}
