package com.bririlin.desktop_widget.adapter;

import com.bririlin.desktop_widget.config.WidgetAddConfig;

import java.util.HashMap;

/**
 * Host services the widget code calls: guide pages, widget config, data upload and image loading.
 */
public interface IDesktopService {
    /**
     * 跳转引导页
     */
    void showPermissionWidgetGuide(WidgetAddConfig addConfig, IWidgetCallback callback);

    void goWidgetAddGuide(WidgetAddConfig addConfig, IWidgetCallback callback);

    /**
     * 获取widget配置服务
     */
    IConfig getConfig();

    /**
     * 上传业务数据
     * @param businessCode 业务编码 比如：WEATHER_CODE
     * @param typeId 插件标识
     * @param jsonContent 业务json数据
     * @param params 扩展参数
     */
    void sendWidgetData(String businessCode, String typeId, String jsonContent,
                        HashMap<String, String> params);

    interface IConfig {
        /**
         * 是否展示引导页面bubble
         * @return true show
         */
        boolean enableShowGuideRequestSystemPin();
    }

    /**
     * The result comes back through widgetImageCallback, either as a bitmap or as a failure
     * reason.
     */
    void downloadImage(String imageUrl, IWidgetImageCallback widgetImageCallback);
}
