/*
 * Gives the mini program library an implementation for each service type it asks for, choosing by
 * the requested Class and creating a new instance on every call. A request goes to the static
 * surgeon field first under key "1". Otherwise the checks run in order and the first matching type
 * wins. Any type not listed yields null, so callers must handle a missing adapter.
 */
package com.alrivik.feature.miniprogram.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.adapter.AbsServiceFactory;
import com.uc.miniprogram.export.IMiniProgramAdapterFactory;
import com.uc.miniprogram.export.data.IAppData;
import com.uc.miniprogram.export.service.IEncryptService;
import com.uc.miniprogram.export.service.IMiniProgramBaseService;
import com.uc.miniprogram.export.service.IMiniProgramTracerService;
import com.uc.miniprogram.export.service.IParamsExpander;
import com.uc.miniprogram.export.service.IParamsService;
import com.uc.miniprogram.export.service.IStatService;
import com.uc.miniprogram.export.service.IWebCore;

public class MiniAdapterFactory implements IMiniProgramAdapterFactory {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1703787981);
        ReportUtil.addClassCallTime(2067999499);
    }

    @Override
    public <T> T createAdapter(Class<T> clazz) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (T) surgeon.surgeon$dispatch("1", new Object[]{this, clazz});
        }
        // Matches by reference equality on the Class object, so only the exact interface type
        // matches; passing an implementation class such as EncryptService.class falls through
        // every check to null.
        if (clazz == IEncryptService.class) {
            return (T) new EncryptService();
        }

        if (clazz == IParamsService.class) {
            return (T) new ParamsService();
        }

        if (clazz == IParamsExpander.class) {
            return (T) new ParamsExpander();
        }

        if (clazz == IAppData.class) {
            return (T) new AppDataImpl();
        }

        if (clazz == IWebCore.class) {
            return (T) new WebCoreService();
        }

        if (clazz == IMiniProgramBaseService.class) {
            return (T) new MiniBaseServiceImpl();
        }

        if (clazz == IStatService.class) {
            return (T) new StatServiceImpl();
        }
        if (clazz == AbsServiceFactory.class) {
            return (T) new QuarkMiniProgramServiceFactory();
        }
        //Tracer log 日志服务
        if (clazz == IMiniProgramTracerService.class) {
            return (T) new MiniProgramTracerServiceImpl();
        }
        // Reached for any other Class, including a null argument, because comparing null with ==
        // is false in every branch.
        return null;
    }
}
