/*
 * Abstract factory whose subclasses create an IService instance of the requested class.
 */
package com.uc.minigame.adapter;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.service.IService;

public abstract class AbsServiceFactory {
    static {
        ReportUtil.addClassCallTime(1608768392);
    }

    public abstract <T extends IService> T newInstance(Class<T> cls);
}
