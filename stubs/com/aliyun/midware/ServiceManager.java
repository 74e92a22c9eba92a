// Stand-in for the midware module's ServiceManager (com.aliyun.midware): the lookup of a module
// service by its interface. Here are the share module's services, both the plain stand-ins of this
// folder that share nothing, and the recording module's record-status manager (the app's own);
// any other interface is the provider that the app's router holds for it (its @Route services,
// such as the client MCP service), or null when none implements it.
package com.aliyun.midware;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import com.aliyun.midware.popup.share.ISharePopupService;
import com.aliyun.midware.popup.share.SharePopupServiceStandIn;
import com.aliyun.midware.realtimerecording.IRecordsProcessStatusManager;
import com.aliyun.midware.realtimerecording.RecordsProcessStatusManager;
import com.aliyun.midware.share.api.IShareService;
import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;
import com.aliyun.tongyi.beans.ShareCreateRequest;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManager {
    public static final ServiceManager INSTANCE = new ServiceManager();

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(ISharePopupService.class, new SharePopupServiceStandIn());
        SERVICES.put(IRecordsProcessStatusManager.class, new RecordsProcessStatusManager());
        SERVICES.put(IShareService.class, new IShareService() {
            @Override
            public void shareByPlatform(Context context, ShareCreateRequest request, SharePlatform platform, Object extra) {
                // No share SDK here: nothing is sent.
            }

            @Override
            public void shareByFunction(Context context, ShareCreateRequest request, ShareFunction function, Object extra) {
                // No share SDK here: no image or link is made.
            }

            @Override
            public void doRealShareImage(Context context, SharePlatform platform, String imageUrl) {
                // No share SDK here: nothing is sent.
            }
        });
    }

    private ServiceManager() {
    }

    public static <T> T getService(Class<T> serviceClass) {
        Object service = SERVICES.get(serviceClass);
        if (service == null) {
            service = ARouter.getInstance().navigation(serviceClass);
        }
        return serviceClass.cast(service);
    }
}
