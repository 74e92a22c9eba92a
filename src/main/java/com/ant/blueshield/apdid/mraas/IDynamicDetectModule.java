/*
 * Module contract that runs a detection on two strings, optionally reporting a Boolean result and
 * a string to a callback.
 */
package com.ant.blueshield.apdid.mraas;

import com.ant.blueshield.framework.IModule;

public interface IDynamicDetectModule extends IModule {
    void process(String str, String str2);
    void process(String str, String str2, ResultListener2 resultListener2);

    public static interface ResultListener2 {
        void onResult(Boolean bool, String str);
    }
}
