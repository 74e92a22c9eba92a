/*
 * Runs a process-wide log reporter as a lazily created singleton. Creating it stores the
 * application, app id, secret and config in shared static holders, then posts an init message to a
 * handler on a background thread. Handling that message registers the log processors, starts the
 * remote config and, when enabled, the wa stat part, marks the reporter initialized and schedules
 * the first log send. send() routes each log through the same handler queue while init is pending,
 * or straight to submitLog afterwards. submitLog runs processors and listeners on a worker thread
 * and then hands a task to the dispatcher.
 */
package com.efs.sdk.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.efs.sdk.base.b.a.b_2;
import com.efs.sdk.base.core.d.a.c_2;
import com.efs.sdk.base.core.d.a_2;
import com.efs.sdk.base.core.e.f;
import com.efs.sdk.base.core.h.d;
import com.efs.sdk.base.core.h.d$1;
import com.efs.sdk.base.core.util.ActivityLifeCycleManager;
import com.efs.sdk.base.core.util.DebugBridge;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.BackGroundThreadUtil;
import com.efs.sdk.base.core.util.concurrent.WorkThreadUtil;
import com.efs.sdk.base.core.util.e;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.listener.IWPKConfigListener;
import com.efs.sdk.base.listener.IWPKExceptionListener;
import com.efs.sdk.base.listener.IWPKLogListener;
import com.efs.sdk.base.processor.action.ILogEncryptAction;
import com.efs.sdk.base.protocol.ILogProtocol;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.Map;

/**
 * Also serves as the callback of its own handler, so every message this class posts is handled in
 * handleMessage on the background looper.
 */
public class WPKReporter implements Handler.Callback {

    /**
     * Volatile so the unlocked first check in createInstanceEx sees a fully constructed instance.
     */
    private static volatile WPKReporter instance;

    /**
     * Message codes come from e.a(); handleMessage compares msg.what against them in the order
     * init, log, delayed log.
     */
    private final int initMsg = e.a();
    private final int logMsg = e.a();
    private final int delayedLogMsg = e.a();

    /**
     * Set only at the end of init handling and read by send() from any thread to choose between
     * queueing and direct submission.
     */
    private volatile boolean initialized = false;

    private Handler handler;

    static {
        ReportUtil.addClassCallTime(1375904644);
    }

    /**
     * The static holders are filled before the init message is posted, because handleMessage reads
     * a_2.a, a_2.b and a_2.e on the background thread.
     */
    private WPKReporter(Application application, String appId, String appSecret, WPKConfig wpkConfig) {
        a_2.a = application;
        a_2.b = appId;
        a_2.c = appSecret;
        a_2.e = wpkConfig;
        ActivityLifeCycleManager.getInstance().init(application);
        com.efs.sdk.base.core.util.a_2.a(wpkConfig.mRootDirName);
        handler = new Handler(BackGroundThreadUtil.sHandlerThread.getLooper(), this);
        handler.sendEmptyMessage(initMsg);
    }

    public static WPKReporter createInstanceEx(final Application application, final String appId,
                                               final String appSecret, final boolean isDebug) {
        return createInstanceEx(application, appId, appSecret, isDebug, null);
    }

    /**
     * Only the first successful call builds the reporter; later calls return it and ignore every
     * argument, isDebug and wpkConfig included. The null and empty checks run only while no
     * instance exists.
     */
    public static WPKReporter createInstanceEx(final Application application, final String appId,
                                               final String appSecret, final boolean isDebug, WPKConfig wpkConfig) {
        if (instance == null) {
            synchronized (WPKReporter.class) {
                if (instance == null) {
                    if (application == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                        throw new RuntimeException("context cann't be null, appId and secret can not be empty");
                    }
                    DebugBridge.setDebugMode(isDebug);
                    // A null config falls back to the defaults, for example a 5 s config delay and
                    // 10 s send delay and interval.
                    if (wpkConfig == null) {
                        wpkConfig = new WPKConfig();
                    }
                    instance = new WPKReporter(application, appId, appSecret, wpkConfig);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until a createInstanceEx call has succeeded.
     */
    public static WPKReporter getInstance() {
        return instance;
    }

    public void addConfigListener(IWPKConfigListener id) {
        c_2.a().d_3.add(id);
    }

    /**
     * New entries are accepted while the map holds 30 or fewer, so up to 31 keys fit; once it
     * holds 31, even a put for an existing key is dropped.
     */
    public void addHeader(String key, String value) {
        com.efs.sdk.base.core.b.b_2 headerProcessor = com.efs.sdk.base.core.b.b_2.a_2.a();
        if (headerProcessor.a.size() <= 30) {
            headerProcessor.a.put(key, value);
        }
    }

    public void addLogListener(IWPKLogListener id) {
        a_2.g.add(id);
    }

    public void flushRecordLog(String msgId) {
        // Does nothing when the lookup returns no record file.
        com.efs.sdk.base.core.c.e recordFile = com.efs.sdk.base.core.c.a_2.b_2.a().b.a((byte) 1);
        if (recordFile != null) {
            recordFile.a(msgId);
        }
    }

    public Context getApplicationContext() {
        return a_2.a;
    }

    public WPKConfig getConfig() {
        return a_2.e;
    }

    public Map<String, String> getConfigMap() {
        return c_2.a().c();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Registers processors with the registry that submitLog later iterates, so logs only reach
        // processors added here.
        if (msg.what == initMsg) {
            com.efs.sdk.base.b.a.a_2.a_3.a().a(com.efs.sdk.base.core.b.b_2.a_2.a());
            com.efs.sdk.base.b.a.a_2.a_3.a().a(new com.efs.sdk.base.core.b.c_2(a_2.a));
            com.efs.sdk.base.b.a.a_2.a_3.a().a(new com.efs.sdk.base.core.b.e());
            com.efs.sdk.base.b.a.a_2.a_3.a().a(new com.efs.sdk.base.core.b.a_2(a_2.a));
            com.efs.sdk.base.core.b.d.a(a_2.a);
            com.efs.sdk.base.core.b.d processor = com.efs.sdk.base.core.b.d.a();
            processor.b.sendEmptyMessage(processor.a);
            com.efs.sdk.base.b.a.a_2.a_3.a().a(com.efs.sdk.base.core.b.d.a());
            f.a_2.a();
            c_2.a().b();
            // The wa stat object is built and started only when mEnableWaStat is set; otherwise
            // the delayed-log branch finds whatever the static field holds and skips it when null.
            if (a_2.e.mEnableWaStat) {
                com.efs.sdk.base.b.b.a_2.a = new com.efs.sdk.base.core.g.b_2(a_2.b, a_2.f, a_2.a, this);
                com.efs.sdk.base.b.b.a_2.a(a_2.e.mIsIntl);
                if (a_2.e.mIsQuark) {
                    com.efs.sdk.base.b.b.a_2.a();
                }
                com.efs.sdk.base.b.b.b_2 wa = com.efs.sdk.base.b.b.a_2.a;
                if (wa != null) {
                    wa.a();
                }
            }
            // Set only after registration finishes, so direct submissions never run ahead of the
            // processors; logs sent earlier wait in the handler queue behind this message.
            initialized = true;

            com.efs.sdk.base.core.e.d logSender = com.efs.sdk.base.core.e.d.a();
            // With the default 10 s delay, the sender's first message and the delayed-log message
            // both fire about 10 s after init.
            logSender.sendEmptyMessageDelayed(com.efs.sdk.base.core.e.d.a, a_2.e.mLogSendDelayMills);
            logSender.e_3.set(true);
            handler.sendEmptyMessageDelayed(delayedLogMsg, a_2.e.mLogSendDelayMills);
        } else if (msg.what == logMsg) {
            Object obj = msg.obj;
            // Objects that are not ILogProtocol are dropped; arg1 carries the immediate flag as 1
            // or 0.
            if (obj != null && obj instanceof ILogProtocol) {
                submitLog((ILogProtocol) obj, msg.arg1 > 0);
            }
        } else if (msg.what == delayedLogMsg) {
            com.efs.sdk.base.b.b.b_2 wa = com.efs.sdk.base.b.b.a_2.a;
            if (wa != null) {
                wa.b();
            }
        }
        // Returns true for every code, unknown ones included, so no message is passed on.
        return true;
    }

    /**
     * Changes state rather than testing it: it sets a collector host on the config component,
     * flags Quark in the current config and repeats the Quark call that init makes.
     */
    public void isQuark() {
        c_2.a().c.c = "log.collector.example";
        a_2.e.mIsQuark = true;
        com.efs.sdk.base.b.b.a_2.a();
    }

    public void send(ILogProtocol content) {
        send(content, false);
    }

    @Nullable
    public HttpResponse sendSyncImmediately(String logType, int version, String logContent, boolean canFlowCtrl, File logFile) {
        com.efs.sdk.base.core.f.b_2 mTask = new com.efs.sdk.base.core.f.b_2(logType, (byte) 2);
        mTask.b(1);
        mTask.d = logFile;
        mTask.a(logContent);
        mTask.a(version);
        mTask.b.b = canFlowCtrl;
        mTask.a(true);

        if (!DebugBridge.isIRMAMode() && !c_2.a().a(logType)) {
            HttpResponse result = new HttpResponse();
            result.data = "upload_sample";
            return result;
        }

        com.efs.sdk.base.core.e.d logSender = com.efs.sdk.base.core.e.d.a();
        // The flow check runs only when canFlowCtrl was true, since mTask.b.b was copied from it
        // above.
        if (mTask.b.b && !com.efs.sdk.base.core.e.b_2.a().a(mTask.a.a, mTask.a())) {
            HttpResponse result = new HttpResponse();
            result.data = "flow_limit";
            return result;
        }
        return logSender.c.a(mTask, false);
    }

    public void setConfigRefreshAction(IConfigRefreshAction action) {
        c_2.a().a = action;
    }

    public void setExceptionListener(IWPKExceptionListener id) {
        a_2.h = id;
    }

    /**
     * Writes the flag to the current config and pushes it to both the config component and the wa
     * stat side.
     */
    public void setIntl(boolean isIntl) {
        a_2.e.mIsIntl = isIntl;

        c_2.a().c.a(isIntl);

        com.efs.sdk.base.b.b.a_2.a(a_2.e.mIsIntl);
    }

    public void setLogEncryptAction(ILogEncryptAction id) {
        a_2.d = id;
    }

    public void setUid(String uid) {
        a_2.e.setUid(uid);
    }

    /**
     * Null is ignored; otherwise the whole object is replaced, so any field the caller left at its
     * default overwrites the earlier setting, uid included.
     */
    public void updateConfig(WPKConfig wpkConfig) {
        if (wpkConfig == null) {
            return;
        }
        a_2.e = wpkConfig;
    }


    /**
     * On a worker thread, every registered processor sees the log first. Listeners are then told
     * unless the type is wa in any case. A task goes to the dispatcher only when sending is
     * enabled. A throwing listener is logged and the rest still run; any other failure ends
     * handling of this log only.
     */
    private void submitLog(final ILogProtocol content, final boolean isImmediately) {
        if (content == null) {
            return;
        }
        WorkThreadUtil.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    for (b_2 logProcessor : com.efs.sdk.base.b.a.a_2.a_3.a().a) {
                        logProcessor.a(content);
                    }
                    if (!"wa".equalsIgnoreCase(content.getLogType())) {
                        for (int i = 0; i < a_2.g.size(); i++) {
                            try {
                                a_2.g.get(i).onLogGenerate(content);
                            } catch (Throwable t) {
                                Log.e("WPK.Log", t);
                            }
                        }
                    }
                    // Read at run time, so with sending disabled the processors and listeners
                    // still see every log.
                    if (!a_2.e.mEnableSendLog) {
                        return;
                    }
                    com.efs.sdk.base.core.f.b_2 task = com.efs.sdk.base.core.f.b_2.a(content);
                    task.a(isImmediately);
                    d dispatcher = d.a_2.a();
                    WorkThreadUtil.submit(new d$1(dispatcher, task));
                } catch (Throwable t) {
                    Log.e("WPK.Reporter", "log send error", t);
                }
            }
        });
    }

    public String getConfig(String group, String id) {
        return c_2.a().a(group, id);
    }

    /**
     * A null content is queued before init and then dropped by the instanceof check, or returns
     * early in submitLog after init.
     */
    public void send(ILogProtocol content, boolean isImmediately) {
        if (!initialized) {
            Message msg = Message.obtain();
            msg.what = logMsg;
            msg.obj = content;
            msg.arg1 = isImmediately ? 1 : 0;
            handler.sendMessage(msg);
        } else {
            submitLog(content, isImmediately);
        }
    }
}
