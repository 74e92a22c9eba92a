package com.alrivik.feature.minigame.impl;

import com.uc.minigame.export.service.IGameStatService;

import java.util.Map;

/**
 * Every method has an empty body, so stat calls are accepted and dropped and no argument is read;
 * null or empty values cannot fail here.
 */
public class GameStatServiceImpl implements IGameStatService {

    /**
     * 页面访问统计
     * @param pageName 页面名称
     * @param refPageName 引用页面名称
     * @param spm spm
     * @param propMap 附加数据
     */
    @Override
    public void pageShow(String pageName, String refPageName, String spm,Map<String,String> propMap) {

    }

    /**
     * 曝光统计
     * @param category e1
     * @param action e2
     * @param label e3
     * @param arg1 e4
     * @param arg2 e5
     * @param propMap map
     */
    @Override
    public void exposure(String category, String action, String label,
                         String arg1, String arg2, String refPageName,Map<String,String> propMap) {

    }

    @Override
    public void customEvent(String category, int eventId, String page, String action,
                            String label, String arg1, String arg2, Map<String,String> propMap) {

    }

    @Override
    public void customAdver(String action, int eventId, String label, String cl, String arg1, Map<String,String> propMap) {

    }

    /**
     * logToFile and isImmediate have no effect either.
     */
    @Override
    public void statControl(String category, String page_ct, String page_ac, String artid,
                            String track_id, String logMsg, Map<String,String> propMap,
                            boolean logToFile, boolean isImmediate) {

    }
}
