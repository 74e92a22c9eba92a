/*
 * Registers Java classes and callbacks with the native layer. A class is bound under a tag through
 * NapiModule.bindSymbol, and when no tag is given the tag defaults to the class's simple name.
 * Every bindFunction overload passes its callback to the same native method, which accepts a plain
 * Object. The overloads therefore only add compile-time typing for callbacks with one, two, three
 * or many arguments.
 */
package com.taobao.android.pie.aki;

import com.taobao.android.pie.aki.callback.Callback;
import com.taobao.android.pie.aki.callback.Callback1Arg;
import com.taobao.android.pie.aki.callback.Callback2Args;
import com.taobao.android.pie.aki.callback.Callback3Args;
import com.taobao.android.pie.aki.callback.CallbackMultiArgs;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AkiBind {
    static {
        ReportUtil.addClassCallTime(1990652421);
    }

    /**
     * Two classes with the same simple name in different packages get the same tag.
     */
    public static boolean bind(Class<?> clz) {
        return bind(clz, clz.getSimpleName());
    }

    public static <T> void bindFunction(String functionName,Callback<T> callBack) {
        bindFunctionNative(functionName,callBack);
    }

    /**
     * Single native entry point for all callback arities; the native side receives the callback as
     * a plain Object.
     */
    private static native void bindFunctionNative(String functionName,Object callBack);

    public static <T, T1> void bindFunction(String functionName,
                                            Callback1Arg<T, T1> callback) {

    bindFunctionNative(functionName, callback);
}

    public static <T, T1, T2> void bindFunction(String functionName,
                                                Callback2Args<T, T1, T2> callback) {
        bindFunctionNative(functionName, callback);
    }

    public static <T, T1, T2, T3> void bindFunction(String functionName,
                                                    Callback3Args<T, T1, T2, T3> callback) {
        bindFunctionNative(functionName, callback);
    }

    public static <T> void bindFunction(String functionName,
                                        CallbackMultiArgs<T> callback) {
        bindFunctionNative(functionName, callback);
    }

    /**
     * Returns whatever NapiModule reports for the binding attempt.
     */
    public static boolean bind(Class<?> clz, String tag) {
        return NapiModule.bindSymbol(tag, clz);
    }
}
