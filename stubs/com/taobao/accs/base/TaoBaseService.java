// Stand-in for the ACCS push channel SDK's TaoBaseService (com.taobao.accs.base): the service an
// app extends to get the channel's callbacks. The stand-in has no channel, so nothing calls them.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.aranger.exception.IPCException;

public abstract class TaoBaseService extends Service {

    /** Extra data that comes with a callback. */
    public static class ExtraInfo {
    }

    /** The state of the channel's connection. */
    public static class ConnectInfo {
        public String host;
        public boolean isInapp;
        public int errorCode;
        public String errordetail;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) throws IPCException;

    public abstract void onConnected(ConnectInfo connectInfo);

    public abstract void onDisconnected(ConnectInfo connectInfo);
}
