/*
 * Receives push-channel callbacks as a TaoBaseService subclass and only logs each one through ALog
 * under the TongYiAccsService tag; none of them keeps state or forwards the data. Payloads in
 * onData and onResponse are turned into text with new String, which uses the platform default
 * charset. A disconnect is logged at error level, while every other event is logged at debug
 * level.
 */
package com.aliyun.tongyi.push;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.ALog;
import com.taobao.aranger.exception.IPCException;

public class TongYiAccsService extends TaoBaseService {
    /**
     * When InstrumentAPI.support accepts it for a callback's key, that callback is handed to it
     * and its logging is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "TongYiAccsService";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "2038496185")) {$surgeonFlag.surgeon$dispatch("2038496185",new Object[]{this,serviceId,userId,dataId,data,extraInfo});return;}
        // A null payload is logged as an empty string here, whereas onResponse logs a null
        // response as null.
        ALog.d(TAG, "onData", "serviceId", serviceId, "dataId", dataId, "bytes", data == null ? "" : new String(data));
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "-196902408")) {$surgeonFlag.surgeon$dispatch("-196902408",new Object[]{this,serviceId,errorCode,extraInfo});return;}
        ALog.d(TAG, "onBind", "serviceId", serviceId, "errorCode", errorCode);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "1632949631")) {$surgeonFlag.surgeon$dispatch("1632949631",new Object[]{this,serviceId,errorCode,extraInfo});return;}
        ALog.d(TAG, "onUnbind", "serviceId", serviceId, "errorCode", errorCode);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "-453813619")) {$surgeonFlag.surgeon$dispatch("-453813619",new Object[]{this,serviceId,dataId,errorCode,extraInfo});return;}
        ALog.d(TAG, "onSendData", "serviceId", serviceId, "dataId", dataId, "errorCode", errorCode);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) throws IPCException {
        if (InstrumentAPI.support($surgeonFlag, "1466118615")) {$surgeonFlag.surgeon$dispatch("1466118615",new Object[]{this,serviceId,dataId,errorCode,response,extraInfo});return;}
        ALog.d(TAG, "onResponse", "serviceId", serviceId, "dataId", dataId, "errorCode", errorCode, "bytes", response == null ? null : new String(response));
    }

    @Override
    public void onConnected(ConnectInfo connectInfo) {
        if (InstrumentAPI.support($surgeonFlag, "1675992915")) {$surgeonFlag.surgeon$dispatch("1675992915",new Object[]{this,connectInfo});return;}
        // Only the host and the in-app flag are logged on connect; the error code and detail are
        // logged only on disconnect.
        ALog.d(TAG, "onConnected", "host", connectInfo.host, "isInApp", connectInfo.isInapp);
    }

    @Override
    public void onDisconnected(ConnectInfo connectInfo) {
        if (InstrumentAPI.support($surgeonFlag, "752309621")) {$surgeonFlag.surgeon$dispatch("752309621",new Object[]{this,connectInfo});return;}
        ALog.e(TAG, "onDisconnected", "host", connectInfo.host, "isInApp", connectInfo.isInapp, "errorCode", connectInfo.errorCode, "errorDetail", connectInfo.errordetail);
    }
}
