/*
 * Package-private contract for the widget list of one navigation container. It covers adding with
 * a capacity check; lookups by id, bizId, cmsId, title, URL or URL regex; in-place updates of
 * stored entries; and positional insert and delete. FolderDataSource implements it over an ordered
 * list.
 */
package com.alrivik.feature.navigation.model;

import com.alrivik.feature.navigation.view.WidgetInfo;

import java.util.ArrayList;

interface IFolderDataSource {
    /**
     * Setting addFromDrop lets FolderDataSource add past the capacity limit.
     */
    WidgetInfo addWidgetInfo(WidgetInfo widgetInfo, boolean addFromDrop);
    void clearWidgets();
    void delete(WidgetInfo widgetInfo);
    WidgetInfo findEvoWidgetInfoByBizId(String bizId);
    WidgetInfo findWidgetInfoByBizId(String bizId);
    WidgetInfo findWidgetInfoByCmsId(String cmsid);
    WidgetInfo findWidgetInfoById(long id);
    WidgetInfo findWidgetInfoByTitle(String title);
    WidgetInfo findWidgetInfoByUrl(String url);
    WidgetInfo findWidgetInfoByUrlWithRegExp(String url);
    long getFolderWidgetId();
    int getWidgetCount();
    ArrayList<WidgetInfo> getWidgetInfos();
    void insert(WidgetInfo widgetInfo, int index);
    void merge(WidgetInfo firstWidget, WidgetInfo secondWidget);
    boolean reachMaxCount();
    void setDisableCloud(WidgetInfo widgetInfo, boolean disableCloud);
    void updateBizInfo(WidgetInfo widgetInfo, String bizId, String bizMid);
    void updateIconName(WidgetInfo widgetInfo, String iconName, String backIconName);
    void updateTitleAndUrl(WidgetInfo widgetInfo, String title, String url);
    void updateUserState(WidgetInfo widgetInfo, IDataSource.WidgetUserState userState);
    WidgetInfo addWidgetInfo(String title, String url, String iconName, String backupIconName, int source, String tipName, boolean showGuidance, boolean addFromDrop);
}
