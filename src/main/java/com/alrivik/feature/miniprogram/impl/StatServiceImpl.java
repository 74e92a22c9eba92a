/*
 * Implements the statistics interface with methods that all do nothing. Page views, exposures,
 * control events, custom events and ad events reported by mini programs are accepted and dropped.
 */
package com.alrivik.feature.miniprogram.impl;

import com.uc.miniprogram.export.service.IStatService;

import java.util.Map;

public class StatServiceImpl implements IStatService {

    @Override
    public void pageShow(String pageCate, String pageId, String pageName, Map<String, String> properties) {
    }

    @Override
    public void exposure(String pageCate, String exposureName, String exposureId, String exposureType, String areaId, String areaName, Map<String, String> properties) {
    }

    /**
     * The includeDefaultParams and hasSpss flags are ignored like every other argument.
     */
    @Override
    public void statControl(String pageCate, String controlCate, String controlNmae, String controlType, String areaId, String areaName, Map<String, String> properties, boolean includeDefaultParams, boolean hasSpss) {
    }

    @Override
    public void customEvent(String pageCate, int eventId, String eventCate, String eventArgs1, String eventArgs2, String eventArgs3, String eventArgs4, Map<String, String> properties) {
    }

    @Override
    public void customAdver(String areaCate, int advertId, String pageCate, String advertName, String controlNmae, Map<String, String> properties) {
    }
}
