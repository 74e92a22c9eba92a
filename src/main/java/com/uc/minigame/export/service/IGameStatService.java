/*
 * Statistics hooks the host implements for page views, ad events, user-action events, exposures
 * and pass-through data. Most calls carry a game id and name plus a map of extra fields.
 * MiniGameSDK.getStatService obtains the implementation from the adapter factory and caches it.
 */
package com.uc.minigame.export.service;

import java.util.Map;

public interface IGameStatService {

    /**
     * page页面 统计
     */
    void pageShow(String gameId, String application, String gameName, Map<String, String> extraField);

    /**
     * 广告 统计
     */
    void customAdver(String position, int eid, String page, String gameId, String gameName, Map<String, String> extraField);

    /**
     * 用户行为统计 <wpk 类型>
     */
    void customEvent(String page, int eid, String arg1, String arg2, String arg3, String gameId,
                      String gameName, Map<String, String> extraField);

    /**
     * 曝光
     */
    void exposure(String exId, String name, String page, String scID, String sUrl, String spm, Map<String, String> extraFields);

    /**
     * 透传统计数据
     */
    void statControl(String eventId, String gameId, String data, String logId, String page, String gameName, Map<String, String> extraField, boolean containFirstPath, boolean containHost);
}
