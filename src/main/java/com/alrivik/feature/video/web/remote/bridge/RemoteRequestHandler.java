/*
 * Base for the receiving side of a RemoteRequest. processRequest stores the incoming Message and
 * its replyTo Messenger, then passes the request bundle to onHandleRequest. A subclass answers by
 * calling sendToRemote, which wraps a bundle in a new Message and sends it back to that Messenger.
 */
package com.alrivik.feature.video.web.remote.bridge;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class RemoteRequestHandler implements IRemoteRequestHandler {
    private static transient ISurgeon $surgeonFlag;
    protected Message message = null;
    protected Messenger replyMessenger = null;

    static {
        ReportUtil.addClassCallTime(2007440340);
        ReportUtil.addClassCallTime(92050867);
    }

    protected abstract void onHandleRequest(Bundle bundle);

    /**
     * Works only after processRequest has stored replyMessenger; a RemoteException is caught and
     * that reply is dropped.
     */
    protected void sendToRemote(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        Message msg = Message.obtain(null, 0);
        msg.setData(bundle);
        try {
            replyMessenger.send(msg);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void processRequest(Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, msg});
            return;
        }
        message = msg;
        replyMessenger = msg.replyTo;

        onHandleRequest(msg.getData());
    }
}
