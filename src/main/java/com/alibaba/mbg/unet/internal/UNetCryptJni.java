/*
 * Carries encryption, decryption and signing calls between native code and Java in both
 * directions. Native code calls the private static callbacks, passing a delegate it holds. The
 * plain forms take the number from the delegate's getNumber(), and the WithNumber forms forward
 * the number native supplies. Java callers go the other way through the instance sign, encrypt and
 * decrypt methods, which pass the stored native pointer to native code. setDelegate hands the
 * delegate to native, and instances are built only through create or the package-private
 * constructor.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;
import com.taobao.codetrack.sdk.util.ReportUtil;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.NativeClassQualifiedName;

public class UNetCryptJni {
    static {
        ReportUtil.addClassCallTime(929302795);
    }

    /**
     * Each operation has a numbered and an unnumbered form, but the static callbacks below call
     * only the numbered forms.
     */
    @Api
    public interface UNetCryptDelegate {
        short getNumber();
        byte[] decrypt(short encryType,byte[] source);
        String sign(short number,String source);
        byte[] encrypt(short number,byte[] source);
        String sign(String source);
        byte[] decrypt(byte[] source);
        byte[] encrypt(byte[] source);
    }

    @CalledByNative
    public static UNetCryptJni create(long nativePointer) {
        return new UNetCryptJni(nativePointer);
    }

    /**
     * The number is read from getNumber() on every call, so a delegate whose number changes
     * affects later calls; if getNumber() returns 3, this does the same as
     * signWithNumber(delegate, 3, source).
     */
    @CalledByNative
    private static String sign(UNetCryptDelegate delegate,String source) {
        return delegate.sign(delegate.getNumber(),source);
    }

    @CalledByNative
    private static byte[] decrypt(UNetCryptDelegate delegate,byte[] source) {
        return delegate.decrypt(delegate.getNumber(),source);
    }

    @CalledByNative
    private static String signWithNumber(UNetCryptDelegate delegate,short number,String source) {
        return delegate.sign(number,source);
    }

    @CalledByNative
    private static byte[] decryptWithNumber(UNetCryptDelegate delegate,short number,byte[] source) {
        return delegate.decrypt(number,source);
    }

    @CalledByNative
    private static byte[] encrypt(UNetCryptDelegate delegate,byte[] source) {
        return delegate.encrypt(delegate.getNumber(),source);
    }

    @CalledByNative
    private static byte[] encryptWithNumber(UNetCryptDelegate delegate,short number,byte[] source) {
        return delegate.encrypt(number,source);
    }

    /**
     * Calls native synchronously through mNativePointer, which is set once in the constructor and
     * never cleared in this class.
     */
    public String sign(short encryNo,String source){
        return nativeSign(mNativePointer,encryNo,source);
    }

    public byte[] decrypt(short encryNo,byte[] source){
        return nativeDecrypt(mNativePointer,encryNo,source);
    }

    public byte[] encrypt(short encryNo,byte[] source){
        return nativeEncrypt(mNativePointer,encryNo,source);
    }

    /**
     * The delegate is passed to native and not stored in a Java field here; the static callbacks
     * above take the delegate as an argument, so the native side supplies it on each call.
     */
    public void setDelegate(UNetCryptDelegate delegate){
        nativeSetDelegate(mNativePointer,delegate);
    }

    UNetCryptJni(long nativePointer) {
        mNativePointer = nativePointer;
    }

    @NativeClassQualifiedName("UNetCryptJni")
    public static native byte[] nativeDecrypt(long nativePointer,short encryNo, byte[] source);

    @NativeClassQualifiedName("UNetCryptJni")
    public static native byte[] nativeEncrypt(long nativePointer,short encryNo, byte[] source);

    @NativeClassQualifiedName("UNetCryptJni")
    public static native String nativeSign(long nativePointer,short encryNo,String source);

    @NativeClassQualifiedName("UNetCryptJni")
    public static native void nativeSetDelegate(long nativePointer, UNetCryptDelegate delegate);

    private long mNativePointer;

    private UNetCryptDelegate mDelegate;
}
