/*
 * Sends a request bundle to a handler that may live in another process and gets one reply back. A
 * subclass names its handler class and builds the bundle. send wraps them in a Message together
 * with a Parcelable RequestHandlerProducer, which carries only the handler's class name, and a
 * replyTo Messenger backed by MyHandler. The receiver recreates the handler from the producer, and
 * the reply lands in MyHandler, which calls onResponse. Without a responser, the handler is
 * created and run in the calling process instead.
 */
package com.alrivik.feature.video.web.remote.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.InvalidClassException;

/**
 * 跨进程请求：通过Messenger把请求交给IRemoteRequestHandler处理，响应在主线程回调onResponse
 */
public abstract class RemoteRequest {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 返回处理Request的Class对象，必须是IRemoteRequestHandler子类
     */
    public abstract Class getHandlerClass();
    /**
     * Called with the data Bundle of the reply Message, at most once per instance.
     */
    public abstract void onResponse(Bundle data);
    /**
     * Must return a non-null Bundle: send puts the producer into it under
     * RemoteBridgeKeys.KEY_HANDLER_PRODUCER, so subclasses should leave that key free.
     */
    public abstract Bundle buildRequestBundle();

    /**
     * RequestHandlerProducer用于在远程进程中创建RequestHandler对象
     * @see RemoteRequestHandler
     */
    public static class RequestHandlerProducer implements Parcelable {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(604583915);
        }

        /**
         * Only this name crosses the process boundary, so the handler class must be loadable by
         * name wherever getInstance runs.
         */
        private String mHandlerClassName;
        public RequestHandlerProducer(Class handlerClass) throws InvalidClassException {
            if (!isAssignableFromIRequestHandler(handlerClass)) {
                throw new InvalidClassException("Invalid class, without implements IRemoteRequestHandler");
            }
            mHandlerClassName = handlerClass.getName();
        }

        private boolean isAssignableFromIRequestHandler(Class handlerClass) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, handlerClass});
            }
            return IRemoteRequestHandler.class.isAssignableFrom(handlerClass);
        }

        /**
         * Checks the type again because a producer rebuilt from a Parcel skips the constructor
         * check. newInstance needs an accessible no-argument constructor, and lookup, type and
         * instantiation failures are thrown to the caller.
         */
        public IRemoteRequestHandler getInstance() throws Exception {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (IRemoteRequestHandler) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            Class handlerClass = Class.forName(mHandlerClassName);
            if (!isAssignableFromIRequestHandler(handlerClass)) {
                throw new InvalidClassException("Invalid class, without implements IRemoteRequestHandler");
            }
            return (IRemoteRequestHandler) handlerClass.newInstance();
        }


        @Override
        public int describeContents() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, dest, flags});
                return;
            }
            // Writes only the class name; the Parcel constructor reads it back with readString in
            // the same order.
            dest.writeString(mHandlerClassName);
        }

        public static final Creator<RequestHandlerProducer> CREATOR = new Creator<RequestHandlerProducer>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public RequestHandlerProducer createFromParcel(Parcel in) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RequestHandlerProducer) surgeon.surgeon$dispatch("1", new Object[]{this, in});
                }
                return new RequestHandlerProducer(in);
            }

            @Override
            public RequestHandlerProducer[] newArray(int size) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (RequestHandlerProducer[]) surgeon.surgeon$dispatch("2", new Object[]{this, size});
                }
                return new RequestHandlerProducer[size];
            }
        };

        protected RequestHandlerProducer(Parcel in) {
            String className = in.readString();
            if (null != className) {
                mHandlerClassName = className;
            }
        }
    }

    /**
     * Uses Looper.getMainLooper explicitly, so a request may be built on any thread and its reply
     * is still handled on the main one.
     */
    public static class MyHandler extends Handler {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(960260268);
        }

        @Nullable
        private RemoteRequest request;
        public MyHandler(@Nullable RemoteRequest request) {
            super(Looper.getMainLooper());
            this.request = request;
        }

        @Override
        public void handleMessage(Message msg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, msg});
                return;
            }
            if (null != request) {
                request.onResponse(msg.getData());
            }
            // Cleared after the first message, so later replies are dropped and the handler, which
            // the Messenger keeps reachable, no longer holds the request.
            request = null;
        }
    }
    private static final String TAG = "Apollo.RemoteRequest";

    private Handler handler = null;
    private Messenger messenger = null;

    static {
        ReportUtil.addClassCallTime(1665736953);
    }

    /**
     * Each request gets its own handler and Messenger, so replies are routed back to this instance
     * alone.
     */
    public RemoteRequest() {
        handler = new MyHandler(this);
        messenger = new Messenger(handler);
    }

    @Nullable
    public RequestHandlerProducer createHandlerProducer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (RequestHandlerProducer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        try {
            return new RequestHandlerProducer(getHandlerClass());
        } catch (InvalidClassException e) {
            return null;
        }
    }

    public boolean send(@Nullable IRemoteResponser responser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, responser});
        }
        Message msg = Message.obtain(handler);
        Bundle bundle = buildRequestBundle();
        RequestHandlerProducer instance = createHandlerProducer();
        if (null == instance) {
            return false;
        } else {
            bundle.putParcelable(RemoteBridgeKeys.KEY_HANDLER_PRODUCER, instance);
            msg.setData(bundle);
            // replyTo is what the handler side answers through; RemoteRequestHandler sends its
            // reply to this Messenger.
            msg.replyTo = messenger;

            if (null != responser) {
                // 交给应答方处理请求
                return responser.sendMsgToRemote(msg);
            } else {
                // 如果当前进程有request和handler可以直接处理，可以理解为走同步流程
                try {
                    // Runs processRequest synchronously on the calling thread; any reply still
                    // goes through the Messenger and is queued on the main looper, so onResponse
                    // is not called inline.
                    IRemoteRequestHandler request = instance.getInstance();
                    request.processRequest(msg);
                    return true;
                } catch (Exception e) {
                    // Any failure to load, check, create or run the handler makes send report
                    // false.
                    return false;
                }
            }
        }
    }
}
