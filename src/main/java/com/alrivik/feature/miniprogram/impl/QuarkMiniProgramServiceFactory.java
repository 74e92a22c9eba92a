/*
 * Supplies service objects to the mini program runtime. Requests for the JS handler, mini program
 * info and share interfaces get a new local implementation on each call, and every other class
 * falls through to DefaultServiceFactory.
 */
package com.alrivik.feature.miniprogram.impl;

import com.uc.miniprogram.base.service.IJSHandlerService;
import com.uc.miniprogram.base.service.IMiniProgramInfoService;
import com.uc.miniprogram.base.service.IService;
import com.uc.miniprogram.base.service.IShareService;
import com.uc.miniprogram.serviceimpl.DefaultServiceFactory;

public class QuarkMiniProgramServiceFactory extends DefaultServiceFactory {
    /**
     * Package-private, so only code in this package can create the factory.
     */
    QuarkMiniProgramServiceFactory() {}

    @Override
    public <T extends IService> T newInstance(Class<T> clazz) {
        if (clazz == IJSHandlerService.class) {
            return (T) (new JSHandleService());
        } else if (clazz == IMiniProgramInfoService.class) {
            return (T) (new MiniInfoService());
        } else if (clazz == IShareService.class) {
            return (T) (new ShareService());
        }
        return super.newInstance(clazz);
    }
}
