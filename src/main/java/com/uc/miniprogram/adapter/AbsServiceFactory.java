/*
 * Abstract factory that, given a service interface class, returns an instance typed to that class.
 */
package com.uc.miniprogram.adapter;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.service.IService;

public abstract class AbsServiceFactory
{
    static {
        ReportUtil.addClassCallTime(1004514813);
    }

    public abstract <T extends IService> T newInstance(Class<T> cls);
}
