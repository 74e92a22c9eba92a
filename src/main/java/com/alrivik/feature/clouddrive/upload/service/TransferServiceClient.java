package com.alrivik.feature.clouddrive.upload.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A client of the transfer service: it binds the service (for one of its managers) once and hands
 * the manager to each caller, at once when bound, else when the service connects.
 */
public abstract class TransferServiceClient<M> {
    private final List<ManagerCallback<M>> waiting = new ArrayList<>();
    private volatile M manager;
    private boolean binding;

    public interface ManagerCallback<M> {
        void onGet(M manager) throws RemoteException;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            List<ManagerCallback<M>> callbacks;
            synchronized (TransferServiceClient.this) {
                manager = asInterface(service);
                callbacks = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (ManagerCallback<M> callback : callbacks) {
                run(callback);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (TransferServiceClient.this) {
                manager = null;
                binding = false;
            }
        }
    };

    /** The manager the service's binder stands for. */
    protected abstract M asInterface(IBinder service);

    /** The intent that binds the service for this client's manager. */
    protected abstract Intent bindIntent(Context context);

    /** The manager when the service is bound, else null (and the service is bound). */
    public M getManager() {
        if (manager == null) {
            bind();
        }
        return manager;
    }

    public void withManager(ManagerCallback<M> callback) {
        M current;
        synchronized (this) {
            current = manager;
            if (current == null) {
                waiting.add(callback);
            }
        }
        if (current != null) {
            run(callback);
        } else {
            bind();
        }
    }

    private void run(ManagerCallback<M> callback) {
        M current = manager;
        if (current == null) {
            withManager(callback);
            return;
        }
        try {
            callback.onGet(current);
        } catch (RemoteException ignored) {
        }
    }

    private synchronized void bind() {
        if (binding) {
            return;
        }
        binding = true;
        Context context = ContextManager.getApplicationContext();
        context.bindService(bindIntent(context), connection, Context.BIND_AUTO_CREATE);
    }
}
