/*
 * Holds process-wide static registries and switches for the desktop widget feature. The maps go
 * from add id to provider class, from provider to widget type, from provider to business, and from
 * widget type to data service; there are also the current desktop service and the guide config.
 * Setup code fills them through the register* and set* methods. Other classes read them back:
 * WidgetInstallManager reads widgetTypeForProvider directly and calls getDesktopService and
 * shouldShowGuide. Each method first offers the call to the static ISurgeon and returns its
 * dispatched result when the key is supported; otherwise the local defaults below apply.
 */
package com.bririlin.desktop_widget;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.adapter.IDataService;
import com.bririlin.desktop_widget.adapter.IDesktopService;
import com.bririlin.desktop_widget.config.EmptyDesktopService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WidgetConfig {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1319946597);
    }

    /* 广播类和type的键值对 */
    public static Map<String, Class<?>> widgetProviderForAddId = new HashMap<>();
    /**
     * Plain public HashMaps keyed by provider class name. A register call with the same key
     * replaces the earlier value. WidgetInstallManager.handleRequest reads widgetTypeForProvider
     * directly, and the lookup gives null for a provider that was never registered.
     */
    public static Map<String, String> widgetTypeForProvider = new HashMap<>();
    public static Map<String, String> businessForProvider = new HashMap<>();
    /**
     * A ConcurrentHashMap, which rejects null keys and values. registerDataService with a null
     * type or service throws NullPointerException, and so does getDataService(null).
     */
    private static ConcurrentHashMap<String, IDataService> dataServices = new ConcurrentHashMap<>();
    /**
     * Starts as an EmptyDesktopService, and setDesktopService ignores null, so the local path of
     * getDesktopService never returns null.
     */
    private static IDesktopService desktopService = new EmptyDesktopService();

    /**
     * The default config answers true, so shouldShowGuide stays true until setConfig installs a
     * different config.
     */
    public static IDesktopService.IConfig sConfig = new IDesktopService.IConfig() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public boolean enableShowGuideRequestSystemPin() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return true;
        }

    };

    public static void registerWidgetProvider(String widgetAddClass, Class<?> widgetProvider) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{widgetAddClass, widgetProvider});
            return;
        }
        // put replaces any provider class registered earlier under the same add id.
        widgetProviderForAddId.put(widgetAddClass, widgetProvider);
    }

    public static void registerWidgetType(String widgetProvider, String widgetType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{widgetProvider, widgetType});
            return;
        }
        widgetTypeForProvider.put(widgetProvider, widgetType);
    }

    public static void registerBusiness(String widgetProvider, String business) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{widgetProvider, business});
            return;
        }
        businessForProvider.put(widgetProvider, business);
    }

    public static void registerDataService(String widgetType, IDataService dataService) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{widgetType, dataService});
            return;
        }
        // Keyed by widget type, unlike the three maps above, which are keyed by provider.
        dataServices.put(widgetType, dataService);
    }

    public static IDataService getDataService(String widgetType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (IDataService) surgeon.surgeon$dispatch("7", new Object[]{widgetType});
        }
        return dataServices.get(widgetType);
    }

    public static void setDesktopService(IDesktopService service) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{service});
            return;
        }
        // A null service is ignored, and the previous service, at first the empty default, stays
        // in place.
        if (service != null) {
            desktopService = service;
        }
    }

    public static IDesktopService getDesktopService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (IDesktopService) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        return desktopService;
    }

    public static boolean isInstallWidgetSupported() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[0]);
        }
        // The local default is false, so only a dispatched answer can report support.
        return false;
    }

    /**
     * 组件添加的总开关
     */
    public static boolean isWidgetSupported() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[0]);
        }
        // The master switch defaults to on in the local path.
        return true;
    }

    /**
     * 是否自动添加组件，不弹框而是直接使用系统的请求组件到桌面
     */
    public static boolean isAutoAddEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        // Auto add defaults to off in the local path.
        return false;
    }

    /**
     * 是否需要引导用户去使用系统桌面Pin添加
     */

    public static boolean shouldShowGuide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[0]);
        }
        // Delegates to sConfig, so setConfig changes this answer. setConfig stores null without a
        // check, and after that this call throws NullPointerException.
        return sConfig.enableShowGuideRequestSystemPin();
    }

    /**
     * 是否允许进行pin动画引导
     */
    public static boolean isPinGuideAllowed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[0]);
        }
        // Pin animation guidance defaults to allowed in the local path.
        return true;
    }

    public static void setConfig(IDesktopService.IConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{config});
            return;
        }
        // Replaces the config used by shouldShowGuide from then on, with no null check.
        sConfig = config;
    }

}
