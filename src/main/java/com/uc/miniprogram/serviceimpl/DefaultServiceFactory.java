/*
 * Maps a requested service interface to a new default implementation. newInstance compares the
 * Class object by identity against five interfaces and builds a fresh object on every call, so no
 * instance is cached or shared. Any other class, including a subtype or an implementation class
 * passed directly, ends in a RuntimeException.
 */
package com.uc.miniprogram.serviceimpl;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.adapter.AbsServiceFactory;
import com.uc.miniprogram.base.service.IJSHandlerService;
import com.uc.miniprogram.base.service.IMiniProgramAdService;
import com.uc.miniprogram.base.service.IMiniProgramColor;
import com.uc.miniprogram.base.service.IMiniProgramInfoService;
import com.uc.miniprogram.base.service.IService;
import com.uc.miniprogram.base.service.IShareService;

public class DefaultServiceFactory extends AbsServiceFactory {

    static {
        ReportUtil.addClassCallTime(294460100);
    }

    @Override
    public <T extends IService> T newInstance(Class<T> serviceClass){
        if (serviceClass == IMiniProgramAdService.class) {
            return (T) new ProgramAdService();
        } else if (serviceClass == IJSHandlerService.class) {
            return (T) new JSHandlerService();
        } else if (serviceClass == IShareService.class) {
            return (T) new ShareService();
        } else if (serviceClass == IMiniProgramColor.class) {
            return (T) new MiniProgramColor();
        } else if (serviceClass == IMiniProgramInfoService.class) {
            return (T) new DefaultMiniProgramInfoService();
        } else {
            // A null serviceClass also reaches this branch, and getName then throws
            // NullPointerException instead of the RuntimeException.
            throw new RuntimeException("no such Service: " + serviceClass.getName());
        }
    }
}
