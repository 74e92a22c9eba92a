/*
 * Wraps one native conversation object, identified by the handle field, behind synchronized Java
 * methods, and relays its events to an INativeConvCallback. The static initializer loads the JNI
 * library; if that failed, each public call returns 999999, or an empty string from getVersion.
 * The expected order is createConversation with a callback, then connect, data and action calls,
 * disconnect, and destroyConversation. Most calls first require both a handle and a callback,
 * returning 57 otherwise. The static stoppingFlag is raised by disconnect or by completed or
 * terminating events and cleared by create or connect; while it is set, setAction returns 55.
 */
package com.alibaba.ty.conv;

import android.util.Log;

/**
 * Native层 conversation的封装
 *
 */
public class NativeConversation {
    /**
     * Records whether System.loadLibrary succeeded. Each public method checks it before making any
     * native call.
     */
    private static boolean soLoadedInThisClassLoader = false;
    private static final String TAG = "NativeConversation_JAVA";
    private static NativeConversation conv_ = null;
    /**
     * Static, so it is shared by every instance, not only the one that GetInstance returns.
     */
    private static boolean stoppingFlag = false;
    private INativeConvCallback callback = null;
    /**
     * Native pointer to the conversation object; 0 means none exists. The callback-checking
     * methods reset it to 0 after destroying the object.
     */
    private long handle = 0;

    static {
        try {
            System.loadLibrary("conversationjni_public");
            soLoadedInThisClassLoader = true;
        } catch (Throwable e) {
            soLoadedInThisClassLoader = false;
            Log.e(TAG, "load library failed, " + e);
        }
    }

    private native long native_create_conversation();

    private native int native_destroy_conversation(long handle);

    private native int native_connect(long handle, String info);

    private native int native_disconnect(long handle, boolean flush);

    private native int native_interrupt(long handle);

    private native int native_send_audio_data(long handle, byte[] audioData, int dataSize);

    private native int native_send_ref_data(long handle, byte[] refData, int dataSize);

    private native int native_send_response_data(long handle, String data);

    private native int native_update_message(long handle, String data);

    private native String native_get_version(long handle);

    private native int native_set_action(long handle, int action);

    private native int native_get_state(long handle, int stateType);    

    public NativeConversation() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return;
        }
    }

    /**
     * 确保只有一个NativeConversation对象, 避免出现多个对象调用底层c++对象，现只支持单个conversation
     */
    public static synchronized NativeConversation GetInstance() {
        // Lazily creates the shared instance; the method is synchronized, so two threads cannot
        // create two instances.
        if (conv_ == null) {
            conv_ = new NativeConversation();
        }

        return conv_;
    }

    @Override
    protected void finalize() {
        // When the object is garbage-collected, any native conversation still held is released.
        destroyConversation();
    }

    public synchronized int createConversation(INativeConvCallback cb) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 999999;
        // Any existing native object is destroyed before a new one is created, so repeated calls
        // do not leave an old handle behind.
        if (handle != 0) {
            native_destroy_conversation(handle);
            handle = 0;
        }
        // The callback is stored before the native object is created and is cleared again if
        // creation returns a zero handle, in which case 57 is returned.
        callback = cb;
        handle = native_create_conversation();
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }
        // A fresh conversation is not stopping, so setAction is accepted again.
        stoppingFlag = false;

        return 0;
    }

    public synchronized int destroyConversation() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 999999;
        // With no handle, 57 is returned, but the handle and callback are still reset below, so
        // the call can be repeated.
        if (handle != 0) {
            result = native_destroy_conversation(handle);
        } else {
            result = 57;
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
        }
        handle = 0;
        callback = null;
        return result;
    }

    public synchronized int connect(String endPointInfo) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 0;
        // A missing handle also drops the callback, so both fields stay consistent for the later
        // checks.
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }

        // A handle without a callback is treated as broken: the native object is destroyed and the
        // handle cleared before returning 57.
        if (callback == null) {
            Log.e(TAG, "callback is null, the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0;
            result = 57;
            return result;
        }

        // Cleared before connecting, so that actions sent after this call are not refused.
        stoppingFlag = false;

        return native_connect(handle, endPointInfo);
    }

    public synchronized int disconnect(boolean finished) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 0;
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }

        if (callback == null) {
            Log.e(TAG, "callback is null, the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0;
            result = 57;
            return result;
        }

        // Raised before the native disconnect, so a setAction arriving from another thread is
        // refused with 55 from this point.
        stoppingFlag = true;

        return native_disconnect(handle, finished);
    }

    public synchronized int interrupt() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 0;
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }

        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0;
            result = 57;
            return result;
        }

        // Unlike setAction, interrupt is forwarded even while the stopping flag is set.
        return native_interrupt(handle);
    }

    public synchronized int sendAudioData(byte[] audioData, int dataSize) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 0;
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }

        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0;
            result = 57;
            return result;
        }

        // The buffer and byte count go to native code unchanged; no check relates dataSize to the
        // array length.
        return native_send_audio_data(handle, audioData, dataSize);
    }

    public synchronized int sendRefData(byte[] refData, int dataSize) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 0;
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }

        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0;
            result = 57;
            return result;
        }

        return native_send_ref_data(handle, refData, dataSize);
    }

    public synchronized int sendResponseData(String data) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 0;
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }

        if (callback == null) {
            Log.e(TAG, "callback is null, the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0;
            result = 57;
            return result;
        }

        return native_send_response_data(handle, data);
    }

    public synchronized int updateMessage(String message) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 0;
        if (handle == 0) {
            Log.e(TAG, "handle is zero, the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }

        if (callback == null) {
            Log.e(TAG, "callback is null, the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0;
            result = 57;
            return result;
        }

        return native_update_message(handle, message);
    }    

    public synchronized int setAction(ConvConstants.ConvAppAction action) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 0;
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }

        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0;
            result = 57;
            return result;
        }

        if (stoppingFlag) {
            Log.e(TAG, "the conversation is stopping or stopped.");
            result = 55;
            return result;
        }

        // The enum is turned into an int by ConvAppAction.toInt before it crosses the native
        // boundary.
        return native_set_action(handle, ConvConstants.ConvAppAction.toInt(action));
    }

    public synchronized int getState(ConvConstants.ConvStateType t) {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return 999999;
        }

        int result = 0;
        if (handle == 0) {
            Log.e(TAG, "the conversation has not been created yet.");
            callback = null;
            result = 57;
            return result;
        }

        if (callback == null) {
            Log.e(TAG, "the conversation has not been created yet.");
            native_destroy_conversation(handle);
            handle = 0;
            result = 57;
            return result;
        }

        // Returns the native result for the requested state type, or 57 or 999999 from the checks
        // above.
        return native_get_state(handle, ConvConstants.ConvStateType.toInt(t));
    }


    public synchronized String getVersion() {
        if (!soLoadedInThisClassLoader) {
            Log.e(TAG, "library is not loaded");
            return "";
        }

        // Unlike the other calls, it does not check the handle, so it may run with a handle of 0.
        return native_get_version(handle);      
    } 

    //非线程安全方法
    //Native回调相关

    private void onConvEventCallback_(ConvEvent cevent) {
        // Events that arrive after destroyConversation has cleared the callback are only logged.
        if (callback != null) {
            // The flag is raised before the listener runs, so a setAction issued from inside the
            // listener already returns 55.
            if (cevent.getEventType() == ConvConstants.ConvEventType.EVENT_CONVERSATION_COMPLETED)
                stoppingFlag = true;

            if (cevent.getTerminate())
                stoppingFlag = true;

            callback.onConvEventCallback(cevent);
        } else {
            Log.e(TAG, "callback is null");
        }
    }

    private void onConvConnectionChangedCallback_(int status) {
        if (callback != null) {
            callback.onConvConnectionChangedCallback(status);
        } else {
            Log.e(TAG, "callback is null");
        }
    }

    private void onConvStateChangedCallback_(int state) {
        if (callback != null) {
            callback.onConvStateChangedCallback(state);
        } else {
            Log.e(TAG, "callback is null");
        }
    }

    private int onConvDataReceivedCallback_(byte[] data) {
        int result = 0;
        if (callback != null) {
            // Without a callback the data is dropped and 0 is returned to the caller.
            result = callback.onConvDataReceivedCallback(data);
        }

        return result;
    }    

    private void onConvSoundLevelCallback_(int la, float ra) {
        if (callback != null) {
            callback.onConvSoundLevelCallback(la, ra);
        }
    }

    /**
     * Unlike the event, connection and state relays, this and the data and sound-level relays drop
     * input silently when no callback is set.
     */
    private void onConvEventTrackCallback_(int id, String msg) {
        if (callback != null) {
            callback.onConvEventTrackCallback(id, msg);
        }
    }
}
