/*
 * Maps each service interface to its default implementation in this package and builds a new
 * instance on every call, so nothing is cached or shared.
 */
package com.uc.minigame.serviceimpl;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.adapter.AbsServiceFactory;
import com.uc.minigame.base.service.IGameShareService;
import com.uc.minigame.base.service.IJSHandlerService;
import com.uc.minigame.base.service.IMiniGameAdService;
import com.uc.minigame.base.service.IMiniGameColor;
import com.uc.minigame.base.service.IMiniGameInfoService;
import com.uc.minigame.base.service.IService;

public class DefaultServiceFactory extends AbsServiceFactory {
    static {
        ReportUtil.addClassCallTime(1984041437);
    }

    @Override
    public <T extends IService> T newInstance(Class<T> clazz) {
        // Matching uses exact Class identity, so a subtype of a listed interface is rejected. Any
        // other class, including null, reaches the throwing branch, and null then fails on getName
        // with a NullPointerException.
        if(clazz == IMiniGameAdService.class) {
            return (T) new GameAdService();
        } else if(clazz == IJSHandlerService.class) {
            return (T) new JSHandlerService();
        } else if (clazz == IGameShareService.class) {
            return (T) new GameShareService();
        } else if (clazz == IMiniGameColor.class) {
            return (T) new MiniGameColor();
        } else if (clazz == IMiniGameInfoService.class) {
            return (T) new DefaultMiniGameInfoService();
        } else {
            throw new RuntimeException("no such Service: " + clazz.getName());
        }
    }
}
