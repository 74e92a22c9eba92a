package com.ucweb.common.util.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a message id to the one receiver that takes it (a controller, created on its first
 * message). The send and post forms queue the message on the main thread; the Sync forms
 * (sendMessageSync, dispatchSync, querySync ...) hand it over on the calling thread, so what the
 * receiver writes into the message or its object is there when the call returns.
 */
public class MsgDispatcher {

    /** What takes the messages of the ids it is registered for. */
    public interface Receiver {
        void onMessage(int id, Message message);
    }

    /** Gives the receiver when a message first needs it (creating it then, if need be). */
    public interface ReceiverProvider {
        Receiver get();
    }

    private static final MsgDispatcher INSTANCE = new MsgDispatcher();

    private final Map<Integer, ReceiverProvider> mReceivers = new HashMap<>();
    private Handler mHandler;

    public static MsgDispatcher getInstance() {
        return INSTANCE;
    }

    /** Registers the provider as the receiver of each id; a later registration of an id wins. */
    public synchronized void register(int[] ids, ReceiverProvider provider) {
        for (int id : ids) {
            mReceivers.put(id, provider);
        }
    }

    /** Takes the ids off the provider (an id since given to another provider stays there). */
    public synchronized void unregister(int[] ids, ReceiverProvider provider) {
        for (int id : ids) {
            mReceivers.remove(id, provider);
        }
    }

    private synchronized ReceiverProvider providerOf(int id) {
        return mReceivers.get(id);
    }

    private synchronized Handler handler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    deliver(msg);
                }
            };
        }
        return mHandler;
    }

    /** Hands the message to its receiver now, on this thread; false when no one takes its id. */
    private boolean deliver(Message msg) {
        ReceiverProvider provider = providerOf(msg.what);
        Receiver receiver = provider != null ? provider.get() : null;
        if (receiver == null) {
            return false;
        }
        receiver.onMessage(msg.what, msg);
        return true;
    }

    private static Message obtain(int id, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = id;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }

    // Queued on the main thread.

    public void sendMessage(Message msg) {
        sendMessageDelayed(msg, 0);
    }

    private void sendMessageDelayed(Message msg, long delayMillis) {
        Message queued = Message.obtain(handler());
        queued.copyFrom(msg);
        handler().sendMessageDelayed(queued, delayMillis);
    }

    public void sendMessage(int id) {
        sendMessage(obtain(id, 0, 0, null));
    }

    public void sendMessage(int id, Object obj) {
        sendMessage(obtain(id, 0, 0, obj));
    }

    public void sendMessage(int id, int arg1, Object obj) {
        sendMessage(obtain(id, arg1, 0, obj));
    }

    public void sendMessage(int id, int arg1, int arg2, Object obj) {
        sendMessage(obtain(id, arg1, arg2, obj));
    }

    public void sendMessageDelayed(int id, Object obj, long delayMillis) {
        sendMessageDelayed(obtain(id, 0, 0, obj), delayMillis);
    }

    public void sendEmptyMessage(int id) {
        sendMessage(id);
    }

    public void sendMessageWithArg(int id, int arg1) {
        sendMessage(obtain(id, arg1, 0, null));
    }

    public void sendMessageWithArg(int id, int arg1, Object obj) {
        sendMessage(id, arg1, obj);
    }

    public void sendMessageWithArgs(int id, int arg1, Object obj) {
        sendMessage(id, arg1, obj);
    }

    public void sendMessageWithArgs(int id, int arg1, int arg2, Object obj) {
        sendMessage(id, arg1, arg2, obj);
    }

    public void sendMessageWithInt(int id, int arg1) {
        sendMessageWithArg(id, arg1);
    }

    public void sendMessageWithObj(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void sendMessageWithObject(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void sendMessageObject(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void sendObjectMessage(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void sendMessageWithData(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void sendMessageWithParam(int id, Object obj) {
        sendMessage(id, obj);
    }

    /** The callback in obj gets the answer from the receiver. */
    public void sendMessageWithCallback(int id, Object callback) {
        sendMessage(id, callback);
    }

    public void sendMessageForResult(int id, Object callback) {
        sendMessage(id, callback);
    }

    public void postMessage(int id) {
        sendMessage(id);
    }

    public void postMessage(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void postMessage(int id, int arg1, int arg2, Object obj) {
        sendMessage(id, arg1, arg2, obj);
    }

    public void postMessageObject(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void postMessageWithArg(int id, int arg1) {
        sendMessageWithArg(id, arg1);
    }

    public void postMessageWithParam(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void dispatch(int id, Object obj) {
        sendMessage(id, obj);
    }

    public void dispatchMessage(int id) {
        sendMessage(id);
    }

    public void dispatchMessage(int id, Object obj) {
        sendMessage(id, obj);
    }

    // Handed over on the calling thread; each returns the message's object as the receiver left it.

    public Object sendMessageSync(Message msg) {
        deliver(msg);
        return msg.obj;
    }

    public Object sendMessageSync(int id) {
        return sendMessageSync(obtain(id, 0, 0, null));
    }

    public Object sendMessageSync(int id, Object obj) {
        return sendMessageSync(obtain(id, 0, 0, obj));
    }

    public Object sendMessageSync(int id, int arg1, int arg2, Object obj) {
        return sendMessageSync(obtain(id, arg1, arg2, obj));
    }

    public Object sendEmptyMessageSync(int id) {
        return sendMessageSync(id);
    }

    public Object dispatchSync(Message msg) {
        return sendMessageSync(msg);
    }

    public Object dispatchMessageSync(Message msg) {
        return sendMessageSync(msg);
    }

    public Object querySync(int id, Object obj) {
        return sendMessageSync(id, obj);
    }
}
