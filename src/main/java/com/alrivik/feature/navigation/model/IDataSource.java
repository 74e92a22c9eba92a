/*
 * Declares every operation on the navigation's WidgetInfo items, whether at the root level or
 * inside a folder, where a folder's contents are addressed by the folder widget's own id
 * (folderWidgetId). Adding answers a WidgetInfo, lookups answer the matching WidgetInfo for a biz
 * id, CMS id, widget id, title, URL or URL regular expression, and merge() reports its outcome as
 * a MergeResult.
 */
package com.alrivik.feature.navigation.model;

import com.alrivik.feature.navigation.view.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation's widgets: the root level and its folders, looked up, added, moved, merged into
 * folders and saved. LocalDataSource keeps them in memory and saves them through DataService.
 */
public interface IDataSource {

    /** What merging one widget onto another did. */
    enum MergeResult {
        MERGE_FAIL,
        MERGE_FULL,
        MERGE_INTO_FOLDER,
        MERGE_NEW_FOLDER
    }

    /** What the user did to a widget. */
    enum WidgetUserState {
        WIDGET_USER_STATE_EDIT,
        WIDGET_USER_STATE_CLICK
    }

    /**
     * Overloads differ in where the widget goes and what describes it: a ready WidgetInfo, a
     * folder's widget id, or the raw title, URL, icon names, source and bizId, with a forceAdd
     * flag on some.
     */
    WidgetInfo addWidgetInfo(WidgetInfo widgetInfo);

    WidgetInfo addWidgetInfo(long folderWidgetId, WidgetInfo widgetInfo);

    WidgetInfo addWidgetInfoInFolder(WidgetInfo widgetInfo);

    WidgetInfo addWidgetInfo(WidgetInfo widgetInfo, boolean forceAdd);

    WidgetInfo addWidgetInfo(String title, String url, String iconName, String backupIconName, int source, String bizId,
            boolean disableCloud, boolean forceAdd);

    WidgetInfo addWidgetInfo(String title, String url, String iconName, String backupIconName, int source, String bizId,
            boolean disableCloud, String tipName, boolean showGuidance, boolean forceAdd);

    void clearWidgetInfoSyncIdAndFid();

    void clearWidgets();

    /**
     * where is the position at which the new folder is placed.
     */
    WidgetInfo createFolder(WidgetInfo widgetInfoFrom, int where);

    WidgetInfo createFolder(List<WidgetInfo> widgetInfos, int insertIndex, String folderName, String folderId, boolean showGuidance);

    void delete(WidgetInfo widgetInfo);

    WidgetInfo findEvoWidgetInfoByBizId(String bizId);

    WidgetInfo findWidgetInfoByBizId(String bizId);

    WidgetInfo findWidgetInfoByCmsId(String cmsId);

    WidgetInfo findWidgetInfoById(long widgetId);

    WidgetInfo findWidgetInfoByTitle(String title);

    WidgetInfo findWidgetInfoByUrl(String url);

    WidgetInfo findWidgetInfoByUrlWithRegExp(String regex);

    /** A fingerprint of the sites and folders shown: it changes when one of them changes. */
    int fp();

    ArrayList<WidgetInfo> getEvoFolderWidgetInfos();

    int getFolderCount();

    WidgetInfo getFolderInfo();

    int getFolderWidgetCount(long folderWidgetId);

    WidgetInfo getRootFolderLastNavigationWidget();

    /**
     * Without an id these read the root level; with folderWidgetId they read that folder's
     * widgets.
     */
    ArrayList<WidgetInfo> getWidgetInfos();

    ArrayList<WidgetInfo> getWidgetInfos(long folderWidgetId);

    ArrayList<WidgetInfo> getWidgetInfosInFolder();

    void insert(long folderWidgetId, WidgetInfo widgetInfo, int where);

    /**
     * Drops widgetInfoFrom onto widgetInfo at position where; the result tells whether it failed,
     * met a full folder, joined an existing folder or made a new one.
     */
    MergeResult merge(WidgetInfo widgetInfoFrom, WidgetInfo widgetInfo, int where);

    boolean moveOutOfFolder(WidgetInfo widgetInfo);

    /**
     * The id overload checks one folder's limit; the other checks the root level's.
     */
    boolean reachMaxCount(long folderWidgetId);

    boolean reachMaxCount();

    void save();

    void save(List<WidgetInfo> listWidgetInfo);

    void updateTitleAndUrl(WidgetInfo widgetInfo, String title, String url);

    void updateIconName(WidgetInfo widgetInfo, String iconName, String backIconName);

    void updateUserState(WidgetInfo widgetInfo, WidgetUserState widgetUserState);

    void setDisableCloud(WidgetInfo widgetInfo, boolean disableCloud);

    void patchUpdateModify(boolean isModify);

    void updateBizInfo(WidgetInfo widgetInfo, String bizId, String adId);
}
