/*
 * Keeps process-wide state for the media component in static fields: the app context, the filter
 * generator and the remote media service. bindService() starts a binding whose callbacks set and
 * clear MediaService and forward the events to a listener. It records start-process stage 1 for
 * the bind request, 2 for connection and 3 for disconnection. finish() asks the bound service to
 * finish and does nothing while none is bound. Each method first hands the call to a static hook
 * when that hook supports the method's key.
 */
package com.renvino.media;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.service.IMediaService;
import com.renvino.media.service.LLVOIMediaConnectListener;
import com.renvino.media.stat.LLVOStatHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LLVOInternal {

    private static transient ISurgeon $surgeonFlag;
    public static Context AppContext = null;
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected, so callers
     * must check it.
     */
    public static IMediaService MediaService = null;
    private static LLVOFilterGenerateAdapter mFilterGenerator = null;

    static {
        ReportUtil.addClassCallTime(1420782135);
    }

    protected static void bindService(Context context, final Class<? extends Service> serviceClass, final LLVOIMediaConnectListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{context, serviceClass, listener});
            return;
        }
        ServiceConnection videoServiceConn = new ServiceConnection() {

            private static transient ISurgeon $surgeonFlag;
            public void onServiceConnected(ComponentName className, IBinder service) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, className, service});
                    return;
                }
                // asInterface returns the local object when the service runs in this process, or a
                // proxy for calls across processes.
                MediaService = IMediaService.Stub.asInterface(service);
                LLVOStatHelper.statStartProcessStage(2);
                new StringBuilder().append("LLVOInternal onServiceConnected listener : ").append(listener);
                // The listener may be null; the callback then only updates MediaService and the
                // stage stats.
                if (listener != null) {
                    listener.onServiceConnected();
                }
            }

            public void onServiceDisconnected(ComponentName className) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, className});
                    return;
                }
                new StringBuilder().append("LLVOInternal onServiceDisconnected listener : ").append(listener);
                LLVOStatHelper.statStartProcessStage(3);
                if (listener != null) {
                    listener.onServiceDisconnected();
                }
                // Cleared only after the listener runs, so the listener can still reach the old
                // service.
                MediaService = null;
            }
        };
        Intent intent = new Intent();
        intent.setClass(context, serviceClass);
        // BIND_AUTO_CREATE creates the service if it is not already
        // running.
        context.bindService(intent, videoServiceConn, Context.BIND_AUTO_CREATE);
        LLVOStatHelper.statStartProcessStage(1);
    }

    protected static void finish() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[0]);
        } else if (MediaService != null) {
            try {
                MediaService.finish();
            } catch (RemoteException e) {
            }
        }
    }

    public static LLVOFilterGenerateAdapter getFilterGenerator() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (LLVOFilterGenerateAdapter) iSurgeon.surgeon$dispatch("3", new Object[0]);
        }
        return mFilterGenerator;
    }

    public static void setAppContext(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{context});
        } else {
            AppContext = context;
        }
    }

    public static void setFilterGenerator(LLVOFilterGenerateAdapter filterGenerator) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{filterGenerator});
        } else {
            mFilterGenerator = filterGenerator;
        }
    }
}
