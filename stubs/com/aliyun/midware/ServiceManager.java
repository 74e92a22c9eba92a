// Stand-in for the midware module's ServiceManager (com.aliyun.midware): the lookup of a module
// service by its interface. Here are the share module's services (the stand-ins of this folder that
// make the app's own share board and hand each share on to its own share manager) and the recording
// module's record-status manager (the app's own); any other interface is the provider that the
// app's router holds for it (its @Route services, such as the client MCP service), or null when none
// implements it.
package com.aliyun.midware;

import com.alibaba.android.arouter.launcher.ARouter;

import com.aliyun.midware.popup.share.ISharePopupService;
import com.aliyun.midware.popup.share.SharePopupServiceStandIn;
import com.aliyun.midware.realtimerecording.IRecordsProcessStatusManager;
import com.aliyun.midware.realtimerecording.RecordsProcessStatusManager;
import com.aliyun.midware.share.api.IShareService;
import com.aliyun.midware.share.api.ShareServiceStandIn;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManager {
    public static final ServiceManager INSTANCE = new ServiceManager();

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(ISharePopupService.class, new SharePopupServiceStandIn());
        SERVICES.put(IRecordsProcessStatusManager.class, new RecordsProcessStatusManager());
        SERVICES.put(IShareService.class, new ShareServiceStandIn());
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
