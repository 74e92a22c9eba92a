package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;
import com.taobao.codetrack.sdk.util.ReportUtil;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

/**
 * Bridges a native manager. Native calls the methods marked CalledByNative, which forward to the
 * delegates set from Java.
 */
@Api
@JNINamespace("unet")
public class RmbManagerJni {

    static {
        ReportUtil.addClassCallTime(1704419691);
    }

    public interface Delegate {
        void onChannelStateChange(int state);

        void onPingRtt(int rtt);
    }

    public interface NativeDelegate extends Delegate {
        void onMessage(Object channelUuid, RmbMessageJni message);
    }

    public interface HostingDelegate extends Delegate {
        void onMessage(UpaasMessageJni message);
        void onBusinessResponse(String context);
    }

    public interface TraceDelegate {
        void onLogin(UNetRequestStatJni stat);
        void onBusiness(String channel, UNetRequestStatJni stat);
        void onMessage(RmbMessageJni message);
    }

    @CalledByNative
    public static RmbManagerJni create(long nativePointer)
    {
        return new RmbManagerJni(nativePointer);
    }

    /**
     * Called by native to hash an arbitrary Java object. A null argument throws
     * NullPointerException.
     */
    @CalledByNative
    public static int hashCode(Object obj){
        return obj.hashCode();
    }

    /**
     * The trace callbacks are static. Native passes the delegate in as the first argument, so a
     * null delegate throws NullPointerException.
     */
    @CalledByNative
    static void onBusiness(TraceDelegate delegate, String channel, UNetRequestStatJni stat) {
        delegate.onBusiness(channel, stat);
    }

    @CalledByNative
    static void onLogin(TraceDelegate delegate, UNetRequestStatJni stat) {
        delegate.onLogin(stat);
    }

    @CalledByNative
    static void onMessage(TraceDelegate delegate, RmbMessageJni message) {
        delegate.onMessage(message);
    }

    @CalledByNative
    void onNativeMessage(Object channelUuid, RmbMessageJni message) {
        // Read the field once so a concurrent setNativeDelegate cannot change it between the null
        // check and the call.
        NativeDelegate nativeDelegate = mNativeDelegate;
        if (nativeDelegate != null) {
            nativeDelegate.onMessage(channelUuid, message);
        } else {
            // With no delegate, the message is released here so it is not left unreleased. When a
            // delegate exists, releasing it is left to the delegate.
            message.release();
        }
    }

    @CalledByNative
    void onPingRtt(int rtt){
        // mDelegate is only assigned in setNativeDelegate, so ping and state callbacks reach only
        // a NativeDelegate. Copy it locally for the same reason as in onNativeMessage.
        Delegate delegate = mDelegate;
        if(delegate != null){
            delegate.onPingRtt(rtt);
        }
    }

    @CalledByNative
    void onState(int state){
        Delegate delegate = mDelegate;
        if(delegate != null){
            delegate.onChannelStateChange(state);
        }
    }

    /**
     * register an monitor to the rmb channel,the monitor will receive all message with the channel
     *
     * @param monitor the listen which will listen the message (not null)
     * @param userId  the channel will be register (not null)
     */
    public void registerChannel(String userId, Object monitor){
        nativeRegisterChannel(mNativePointer,userId,monitor);
    }

    /**
     * register an monitor to the rmb channel,the monitor will receive all message with the channel
     * and ignore history message
     *
     * @param monitor the listen which will listen the message
     * @param userId  the channel will be register (not null)
     */
    public void registerChannelAndIgnoreHistory(String userId, Object monitor){
        nativeRegisterChannelAndIgnoreHistory(mNativePointer,userId,monitor);
    }

    /**
     * register an monitor to the rmb channel and bind group,the monitor will receive all message with the channel
     *
     * @param monitor the listen which will listen the message (not null)
     * @param userId  the channel will be register (not null)
     * @param firstGroup group to bind
     */
    public void registerChannel(String userId, String firstGroup, Object monitor){
        nativeRegisterChannelByUserId(mNativePointer,userId,firstGroup,monitor);
    }

    /**
     * register an monitor to the rmb channel and bind group,the monitor will receive all message with the channel
     * and ignore history message
     *
     * @param monitor the listen which will listen the message
     * @param userId  the channel will be register (not null)
     * @param firstGroup  group to bind
     */
    public void registerChannelAndIgnoreHistory(String userId, String firstGroup, Object monitor){
        nativeRegisterChannelByUserIdAndIgnoreHistory(mNativePointer,userId,firstGroup,monitor);
    }

    /**
     * unregister an monitor from the rmb channel,the monitor will receive not message with the channel any more
     *
     * @param monitor the listen which will listen the message
     * @param userId  the channel will be unregister (not null)
     */
    public void unregisterChannel(String userId, Object monitor){
        nativeUnregisterChannel(mNativePointer,userId,monitor);
    }

    /**
     * register an monitor to the rmb topic,the monitor will receive all message with the channel
     *
     * @param monitor the listen which will listen the message
     * @param topicName  the topic will be register (not null)
     */
    public void registerTopic(String topicName, Object monitor){
        nativeRegisterTopic(mNativePointer,topicName,monitor);
    }

    /**
     * unregister an monitor from the rmb topic,the monitor will receive not message with the channel any more
     *
     * @param monitor the listen which will listen the message
     * @param topicName  the topic will be unregister (not null)
     */
    public void unregisterTopic(String topicName, Object monitor){
        nativeUnregisterTopic(mNativePointer,topicName,monitor);
    }

    /**
     * One object fills both fields. Passing null stops the message, ping and state callbacks, and
     * incoming messages are then released.
     */
    public void setNativeDelegate(NativeDelegate delegate) {
        mDelegate = delegate;
        mNativeDelegate = delegate;
    }

    /**
     * Handed to native; this class does not keep it in a Java field.
     */
    public void setTraceDelegate(TraceDelegate delegate) {
        nativeSetTraceDelegate(mNativePointer, delegate);
    }

    /**
     * Package-private; native creates instances through create.
     */
    RmbManagerJni(long nativePointer) {
        mNativePointer = nativePointer;
    }

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterChannel(long nativePointer,String userId,Object monitor);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterChannelAndIgnoreHistory(long nativePointer,String userId,Object monitor);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterChannelByUserId(long nativePointer,String userId,String name,Object monitor);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterChannelByUserIdAndIgnoreHistory(long nativePointer,String userId,String name,Object monitor);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeUnregisterChannel(long nativePointer,String userId,Object monitor);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeRegisterTopic(long nativePointer,String name,Object monitor);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeUnregisterTopic(long nativePointer,String name,Object monitor);

    @NativeClassQualifiedName("RmbManagerJni")
    static native void nativeSetTraceDelegate(long nativePointer, TraceDelegate delegate);

    private NativeDelegate mNativeDelegate;

    private Delegate mDelegate;

    private HostingDelegate mHostingDelegate;

    private long mNativePointer;
}
