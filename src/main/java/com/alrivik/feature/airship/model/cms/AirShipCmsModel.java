/*
 * Reads the airship switches, black list, layout values and route tables from the "airship_config"
 * CMS entry, and falls back to fixed defaults when no entry exists. Every getter fetches the entry
 * anew through getCmsData, so values follow the latest config and nothing is cached here.
 */
package com.alrivik.feature.airship.model.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;

import java.util.HashMap;
import java.util.Map;

public class AirShipCmsModel {

    /**
     * Always returns false and does not consult the CMS entry.
     */
    public static boolean isEnabled() {
        return false;
    }

    public static boolean isUfoBtnSwitchOn() {
        AirShipCmsData cmsData = getCmsData();
        if (cmsData != null) {
            return cmsData.ufo_btn_switch;
        }
        // The switch defaults to on only when there is no config; a present entry is returned as
        // parsed, even if the field is false.
        return true;
    }

    public static String getBlackList() {
        AirShipCmsData cmsData = getCmsData();
        if (cmsData != null) {
            return cmsData.airship_black_list;
        }
        return "";
    }

    /**
     * Uses only the first biz item. A null config, null list or empty list yields null, which each
     * caller treats as "use the default".
     */
    private static AirShipCmsData getCmsData() {
        CMSData cmsData = CMSService.getInstance().getDataConfig("airship_config", AirShipCmsData.class);
        if (cmsData == null || cmsData.getBizDataList() == null || cmsData.getBizDataList().size() == 0) {
            return null;
        }
        return (AirShipCmsData) cmsData.getBizDataList().get(0);
    }

    public static int getMarginTop() {
        AirShipCmsData cmsData = getCmsData();
        if (cmsData != null) {
            return cmsData.airship_margin_top;
        }
        return 15;
    }

    public static int getSlideUpDuration() {
        AirShipCmsData cmsData = getCmsData();
        if (cmsData != null) {
            return cmsData.airship_slide_up_duration;
        }
        return 300;
    }

    /**
     * Builds a fresh id-to-uri map on each call. If two routes share an id, the later one wins. No
     * config or no array gives an empty map rather than null.
     */
    public static Map<String, String> getPageMapping() {
        Map<String, String> uriMapping = new HashMap<>();
        AirShipCmsData cmsData = getCmsData();
        if (cmsData != null && cmsData.page_mapping != null) {
            for (AirShipCmsData.Route route : cmsData.page_mapping) {
                uriMapping.put(route.id, route.uri);
            }
        }
        return uriMapping;
    }

    public static Map<String, String> getRouterMapping() {
        Map<String, String> uriMapping = new HashMap<>();
        AirShipCmsData cmsData = getCmsData();
        if (cmsData != null && cmsData.router_mapping != null) {
            for (AirShipCmsData.Route route : cmsData.router_mapping) {
                uriMapping.put(route.id, route.uri);
            }
        }
        return uriMapping;
    }
}
