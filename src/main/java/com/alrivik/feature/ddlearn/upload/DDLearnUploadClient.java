/*
 * Binds to UCFileUpDownService and hands out its IFileUploadManager interface from one shared
 * instance. Callers either pass a Callback to requestManager, which runs at once when connected or
 * is queued until onServiceConnected, or call waitForManager, which blocks on lock until
 * onServiceConnected stores the manager and calls notifyAll. A disconnect clears uploadManager, so
 * the next request binds again.
 */
package com.alrivik.feature.ddlearn.upload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.framework.fileupdown.upload.IFileUploadManager;
import com.alrivik.feature.clouddrive.upload.service.UCFileUpDownService;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.Iterator;

public class DDLearnUploadClient {
    /**
     * Guarded by synchronizing on the list itself. requestManager fills it and onServiceConnected
     * drains it.
     */
    private final ArrayList<Callback> callbacks = new ArrayList<>();
    /**
     * Monitor that waitForManager waits on; it is notified on every connection.
     */
    private final Object lock = new Object();
    ServiceConnection connection = new ServiceConnection() {
        private transient static ISurgeon $surgeonFlag;

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, name, service});
                return;
            }
            // Stored before notifyAll, so woken waiters find a non-null value when they recheck
            // their loop condition.
            DDLearnUploadClient.this.uploadManager = IFileUploadManager.Stub.asInterface(service);
            synchronized (DDLearnUploadClient.this.lock) {
                DDLearnUploadClient.this.lock.notifyAll();
            }
            // Queued callbacks are run once and then removed from the list.
            synchronized (DDLearnUploadClient.this.callbacks) {
                Iterator it = DDLearnUploadClient.this.callbacks.iterator();
                while (it.hasNext()) {
                    ((Callback) it.next()).onGet(DDLearnUploadClient.this.uploadManager);
                }
                DDLearnUploadClient.this.callbacks.clear();
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName name) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, name});
                return;
            }
            DDLearnUploadClient.this.uploadManager = null;
        }
    };
    /**
     * volatile so a value set by the connection callback is seen by other threads without locking.
     */
    private volatile IFileUploadManager uploadManager;

    static {
        ReportUtil.addClassCallTime(425719560);
    }

    private DDLearnUploadClient() {
    }

    private void bindUploadService() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        Context context = ContextManager.getApplicationContext();
        // BIND_AUTO_CREATE makes binding start the service if it is not already
        // running.
        context.bindService(new Intent(context, UCFileUpDownService.class), this.connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns the instance the holder class creates on its first use.
     */
    public static DDLearnUploadClient getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DDLearnUploadClient) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return DDLearnUploadClientHolder.getInstance();
    }

    /**
     * When connected, the callback runs at once on the calling thread. Otherwise each call queues
     * the callback and calls bindUploadService again, and every queued callback receives the same
     * manager once the service connects.
     */
    public void requestManager(Callback callback) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, callback});
        } else if (this.uploadManager != null) {
            callback.onGet(this.uploadManager);
        } else {
            synchronized (this.callbacks) {
                this.callbacks.add(callback);
            }
            bindUploadService();
        }
    }

    /**
     * Blocks with no timeout. Android delivers ServiceConnection callbacks on the main thread, so
     * a call made there while not connected is never woken. An interrupt ends the wait and returns
     * the current value, which may be null.
     */
    public IFileUploadManager waitForManager() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (IFileUploadManager) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        if (this.uploadManager == null) {
            bindUploadService();
            synchronized (this.lock) {
                try {
                    // The loop rechecks the field, which guards against spurious wakeups and
                    // against a notifyAll that came before the wait.
                    while (this.uploadManager == null) {
                        this.lock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
        return this.uploadManager;
    }

    public interface Callback {
        void onGet(IFileUploadManager iFileUploadManager);
    }

    private static class DDLearnUploadClientHolder {
        private static final DDLearnUploadClient INSTANCE;

        static {
            ReportUtil.addClassCallTime(715671641);
            INSTANCE = new DDLearnUploadClient();
        }

        static DDLearnUploadClient getInstance() {
            return INSTANCE;
        }
    }

    private transient static ISurgeon $surgeonFlag;
}
