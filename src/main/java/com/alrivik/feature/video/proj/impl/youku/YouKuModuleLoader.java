/*
 * Plugs the projection split module into the generic split-module loader by giving it the module
 * name and the fully qualified implementation class to load. It supplies no empty fallback
 * implementation and only logs when the module initialises. One lazily created instance is shared
 * through a holder class and exposed by getInstance().
 */
package com.alrivik.feature.video.proj.impl.youku;

import com.uc.mirror.AbstractProjectionService;
import com.alrivik.bundle.AbsSplitLoader;
import com.alrivik.feature.video.proj.ProjLog;

public class YouKuModuleLoader extends AbsSplitLoader<AbstractProjectionService> {
    @Override
    protected String getModuleName() {
        return "youku_projection";
    }

    @Override
    protected String getModuleImplClass() {
        //注意反混淆列表
        return "com.alrivik.feature.youku_projection.YouKuProjectionService";
    }

    @Override
    protected AbstractProjectionService getModuleEmptyImpl() {
        // Returns null, so no placeholder implementation is offered from here.
        return null;
    }

    @Override
    protected void initModuleSuccess() {
        ProjLog.i("YouKuModuleLoader","load youku module success");
    }

    /**
     * The JVM initialises the holder class on the first getInstance() call, so creating the single
     * instance is lazy and thread-safe without locking.
     */
    private static class InstanceHolder {
        static final YouKuModuleLoader INSTANCE = new YouKuModuleLoader();
    }

    public static YouKuModuleLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private YouKuModuleLoader() {

    }
}
