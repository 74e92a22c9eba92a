/*
 * A lazily created singleton forwards widget add requests, install-state queries and foreground
 * changes to one WidgetInstallManager, while static fields hold a Context and an application
 * Context that setContext or setAppContext fill before getAppContext, getPackageManager,
 * isWidgetAdded or the receiver methods read them. registerReceiver2 and unregisterReceiver2 pair
 * up through the registered flag and the stored receiver. Every method except the constructor
 * first asks InstrumentAPI.support about $surgeonFlag and its string id, and if that succeeds
 * returns what surgeon$dispatch returns instead of running its own body.
 */
package com.bririlin.desktop_widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.common.WidgetConstant;
import com.bririlin.desktop_widget.config.WidgetAddConfig;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.ucweb.common.util.thread.ThreadManager;

public class WidgetSDK {
    @SuppressLint("StaticFieldLeak")
    private static volatile WidgetSDK instance;

    private static Context appContext;

    /**
     * Holds whatever Context setContext last received, including null; getAppContext derives the
     * application Context from it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Static but assigned only in the private constructor, so it is null until getInstance has run
     * once.
     */
    private static volatile WidgetInstallManager installManager;
    /**
     * Guards registerReceiver2 against registering twice.
     */
    private volatile boolean registered = false;
    /**
     * Kept so unregisterReceiver2 can pass the same receiver instance that was registered.
     */
    private BroadcastReceiver receiver = null;

    private WidgetSDK() {
        installManager = new WidgetInstallManager();
    }

    public static Context getAppContext() {if (InstrumentAPI.support($surgeonFlag, "5")) {return (Context) $surgeonFlag.surgeon$dispatch("5", new Object[0]);
}
 // Derives appContext only while it is unset and context exists; a context whose
 // getApplicationContext returns null is stored itself, and later setContext calls do not refresh
 // an appContext already derived.
 if (null == appContext && null != WidgetSDK.context) {
            appContext = WidgetSDK.context.getApplicationContext();
            if (null == WidgetSDK.context.getApplicationContext()) {
                appContext = WidgetSDK.context;
            }
        }

        return appContext;
    }

    public static Context getContext() {if (InstrumentAPI.support($surgeonFlag, "8")) {return (Context) $surgeonFlag.surgeon$dispatch("8", new Object[0]);
}
 return context;
    }

    public static WidgetSDK getInstance() {if (InstrumentAPI.support($surgeonFlag, "1")) {return (WidgetSDK) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
}
 // The outer check skips the lock once created; the inner check stops two threads that both saw
 // null from building two instances.
 if (instance == null) {
            synchronized (WidgetSDK.class) {
                if (instance == null)
                    instance = new WidgetSDK();
            }
        }

        return instance;
    }

    public static PackageManager getPackageManager() {if (InstrumentAPI.support($surgeonFlag, "11")) {return (PackageManager) $surgeonFlag.surgeon$dispatch("11", new Object[0]);
}
 // Reads the appContext field directly, so it does not trigger the lazy derivation in
 // getAppContext; returns null when neither context is set.
 if (null != context) {
            return context.getPackageManager();
        } else if (null != appContext) {
            return WidgetSDK.appContext.getPackageManager();
        }

        return null;
    }

    public static Object getSystemServiceByName(String name) {if (InstrumentAPI.support($surgeonFlag, "10")) {return $surgeonFlag.surgeon$dispatch("10", new Object[]{name});
}
 if (null == name) {
            return null;
        } else {
            return getAppContext().getSystemService(name);
        }
    }

    public static void setContext(Context context) {if (InstrumentAPI.support($surgeonFlag, "7")) {$surgeonFlag.surgeon$dispatch("7", new Object[]{context});return;
}
 // Overwriting an existing context is only logged, not refused.
 if (null != WidgetSDK.context) {
            WidgetLogUtil.logMessage("WidgetSDK, ContextManager: mContext is existed");
        }
        WidgetSDK.context = context;
    }

    public static void setAppContext(Context context) {if (InstrumentAPI.support($surgeonFlag, "6")) {$surgeonFlag.surgeon$dispatch("6", new Object[]{context});return;
}
 // Null is ignored, so this cannot clear a stored appContext.
 if (context == null) {
            return;
        }
        appContext = context;
    }

    public WidgetAddRequest.Builder newAddRequestBuilder(WidgetAddConfig addConfig) {if (InstrumentAPI.support($surgeonFlag, "4")) {return (WidgetAddRequest.Builder) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, addConfig});
}
 WidgetAddRequest.Builder builder = new WidgetAddRequest.Builder();
        builder.setAddConfig(addConfig);
        return builder;
    }

    /**
     * The widget is added to desktop or not
     */
    public boolean isWidgetAdded(String addId) {if (InstrumentAPI.support($surgeonFlag, "2")) {return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, addId});
}
 AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // An addId with no mapped provider class counts as not added; otherwise the widget is
        // added when AppWidgetManager reports at least one id for that provider's ComponentName.
        Class provider = WidgetConfig.widgetProviderForAddId.get(addId);
        if (provider == null) {
            return false;
        }
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, provider));
        return appWidgetIds != null && appWidgetIds.length > 0;
    }

    public String getInstallState(String addId) {if (InstrumentAPI.support($surgeonFlag, "12")) {return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, addId});
}
 return installManager.getChannel(addId);
    }

    public void onForegroundStateChanged(boolean front) {if (InstrumentAPI.support($surgeonFlag, "9")) {$surgeonFlag.surgeon$dispatch("9", new Object[]{this, front});return;
}
 WidgetLogUtil.logMessage("WidgetSDK, onForegroundStateChanged: " + front);
        // Only a change to the foreground calls resumeAfterPermission; a change to the background
        // is just logged.
        if (front) {
            installManager.resumeAfterPermission();
        }
    }

    void handleAddRequest(WidgetAddRequest widgetAddRequest) {if (InstrumentAPI.support($surgeonFlag, "3")) {$surgeonFlag.surgeon$dispatch("3", new Object[]{this, widgetAddRequest});return;
}
 installManager.handleRequest(widgetAddRequest);
    }

    public void registerReceiver2(BroadcastReceiver br) {if (InstrumentAPI.support($surgeonFlag, "13")) {$surgeonFlag.surgeon$dispatch("13", new Object[]{this, br});return;
}
 // A second call is ignored even with a different receiver, until unregisterReceiver2 resets the
 // flag.
 if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WidgetConstant.ADD_DESK_WIDGET_ACTION);
        receiver = br;
        // Registers on the application Context for broadcasts with ADD_DESK_WIDGET_ACTION.
        getAppContext().registerReceiver(receiver, filter);
        registered = true;
        ULog.i(WidgetConstant.LOG_TAG, "AppWidgetBroadcastReceiver === register：");

        // Runs WidgetLogUtil.flushUploadLogs through ThreadManager.execute rather than on the
        // calling thread.
        ThreadManager.execute(WidgetLogUtil::flushUploadLogs);
    }

    public void unregisterReceiver2() {if (InstrumentAPI.support($surgeonFlag, "14")) {$surgeonFlag.surgeon$dispatch("14", new Object[]{this});return;
}
 if (registered) {
            // Any exception from unregisterReceiver is dropped, and the flag and receiver are
            // reset anyway so a later registerReceiver2 can run.
            try {
                getAppContext().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            registered = false;
            receiver = null;
        }
    }
    static {
        ReportUtil.addClassCallTime(958592530);
    }

    private static transient ISurgeon $surgeonFlag;
}
