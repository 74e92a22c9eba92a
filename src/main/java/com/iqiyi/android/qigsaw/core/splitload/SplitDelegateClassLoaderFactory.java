/*
 * Wraps a given boot class loader in a new SplitDelegateClassloader, unless a static hook that
 * supports key "1" supplies the loader instead.
 */
package com.iqiyi.android.qigsaw.core.splitload;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SplitDelegateClassLoaderFactory {

    private static transient ISurgeon $surgeonFlag;
    public static ClassLoader createDelegateClassLoader(ClassLoader rawBootClassLoader) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ClassLoader) iSurgeon.surgeon$dispatch("1", new Object[]{rawBootClassLoader});
        }
        // A fresh delegate is built on every call; nothing is cached.
        return new SplitDelegateClassloader(rawBootClassLoader);
    }
}
