/*
 * Models one CMS config item that fastjson fills from JSON, with each JSONField name mapping a
 * snake_case key to a field. The nested classes mirror the JSON tree: manifest_config holds
 * app_state and a list of key/value router params. buildParams in FlutterManifestCmsModel reads
 * only the app_state part.
 */
package com.alrivik.feature.flutter.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

public class FlutterManifestData extends BaseCMSBizData {

    // 业务类型
    @JSONField(name = "router_biz")
    public String routerBiz;
    // flutter路由
    @JSONField(name = "router_url")
    public String routerUrl;
    // 状态
    @JSONField(name = "status")
    public String status;
    // 需要额外传入flutter的自定义字段
    @JSONField(name = "manifest_config")
    public ManifestConfig manifestConfig;

    /**
     * Keep stops shrinking from removing or renaming these nested classes, which fastjson finds by
     * reflection.
     */
    @Keep
    public static class ManifestConfig {

        @JSONField(name = "app_state")
        public AppStateData appStateData;

        @JSONField(name = "extra_router_params")
        public List<ExtraRouterParams> extraRouterParamsList;
    }

    @Keep
    public static class AppStateData {

        /**
         * user_info and uc_params go into the params unchanged, while cd_info and cms_info are
         * split on commas.
         */
        @JSONField(name = "user_info")
        public String userInfo;
        // 逗号分隔的列表
        @JSONField(name = "cd_info")
        public String cdInfo;

        @JSONField(name = "cms_info")
        public String cmsInfo;

        @JSONField(name = "uc_params")
        public String ucParams;

        @JSONField(name = "custom_namespace")
        public List<CustomNameSpace> customNameSpaceList;
    }

    @Keep
    public static class CustomNameSpace {

        @JSONField(name = "namespace")
        public String namespace;

        /**
         * Held as text; buildParams turns it into a Boolean with Boolean.valueOf, so only "true"
         * in any letter case counts as enabled, and null counts as false.
         */
        @JSONField(name = "enabled")
        public String enabled;
    }

    @Keep
    public static class ExtraRouterParams {

        @JSONField(name = "key")
        public String key;

        @JSONField(name = "value")
        public String value;
    }
}
