/*
 * Holds a navigation grid's widgets in memory as a map from folder id to FolderDataSource, with
 * key 0 as the root grid and every other key being the widget id of a folder entry that sits in
 * the root. Adding, merging and moving widgets route them between the root and those folders under
 * capacity limits from NaviHelper, and create or drop folder sources as folders fill or empty.
 * Lookups and field updates walk every source in map order. State is built from stored WidgetData
 * beans or a widget list, save writes the flattened list to two DataService keys, and save(List)
 * also rebuilds the map from that list.
 */
package com.alrivik.feature.navigation.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.uc.browser.DataService;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.cms.CmsNavigationProcessUtils;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class LocalDataSource implements IDataSource {
    /**
     * Key 0 is the root; each other key equals the widgetId of a folder entry held in the root
     * source. Replaced as a whole by rebuildFolders.
     */
    private Map<Long, FolderDataSource> folderSources;

    @Override
    public WidgetInfo addWidgetInfo(WidgetInfo widgetInfo) {
        // Goes straight to the root source with forceAdd true and does not check root capacity,
        // unlike addWidgetInfo(WidgetInfo, boolean).
        return addWidgetInfo(0L, widgetInfo);
    }

    @Override
    public WidgetInfo addWidgetInfo(long folderWidgetId, WidgetInfo widgetInfo) {
        if (folderSources.containsKey(Long.valueOf(folderWidgetId))) {
            // Always force-adds. An unknown folder id returns null and adds nothing.
            return folderSources.get(Long.valueOf(folderWidgetId)).addWidgetInfo(widgetInfo, true);
        }
        return null;
    }

    public WidgetInfo addWidgetInfoToFolder(long folderWidgetId, WidgetInfo widgetInfo, boolean forceAdd) {
        if (folderSources.containsKey(Long.valueOf(folderWidgetId))) {
            return folderSources.get(Long.valueOf(folderWidgetId)).addWidgetInfo(widgetInfo, forceAdd);
        }
        return null;
    }

    @Override
    public WidgetInfo addWidgetInfoInFolder(WidgetInfo widgetInfo) {
        // Picks the first non-root folder with room, in HashMap iteration order, which is
        // unspecified. Adds without forcing and returns null when no folder has room.
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getFolderWidgetId() != 0 && entry.getValue().getWidgetCount() < NaviHelper.getFolderMaxWidgetCount()) {
                return addWidgetInfoToFolder(entry.getValue().getFolderWidgetId(), widgetInfo, false);
            }
        }
        return null;
    }

    @Override
    public WidgetInfo addWidgetInfo(WidgetInfo widgetInfo, boolean forceAdd) {
        if (widgetInfo == null) {
            return null;
        }
        if (folderSources.get(0L).getWidgetCount() < NaviHelper.getRootMaxWidgetCount()) {
            return addWidgetInfoToFolder(0L, widgetInfo, forceAdd);
        }
        if (getFolderCount() <= 1) {
            // Root is full and there is no folder yet: fold the new widget together with a root widget
            ArrayList<WidgetInfo> list = folderSources.get(0L).getWidgetInfos();
            // Picks the last root widget, or index rootMax-1 if the list is longer. With a root
            // limit of 10 and 10 widgets, max is 9. The new folder takes that slot and the widget
            // at 9 moves into it, so the root count stays at 10.
            int max = Math.min(NaviHelper.getRootMaxWidgetCount() - 1, list.size() - 1);
            createFolderFromPair(widgetInfo, list.get(max), max);
            // Returns the given widget, not the new folder, which holds the paired widget and then
            // this one.
            return widgetInfo;
        }
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getFolderWidgetId() != 0 && entry.getValue().getWidgetCount() < NaviHelper.getFolderMaxWidgetCount()) {
                return addWidgetInfoToFolder(entry.getValue().getFolderWidgetId(), widgetInfo, forceAdd);
            }
        }
        return null;
    }

    @Override
    public WidgetInfo addWidgetInfo(String title, String url, String iconName, String backupIconName, int source, String bizId,
            boolean disableCloud, boolean forceAdd) {
        return addWidgetInfo(title, url, iconName, backupIconName, source, bizId, disableCloud, null, false, forceAdd);
    }

    @Override
    public WidgetInfo addWidgetInfo(String title, String url, String iconName, String backupIconName, int source, String bizId,
            boolean disableCloud, String tipName, boolean showGuidance, boolean forceAdd) {
        // A null or empty title or url creates nothing and returns null.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            WidgetInfo widgetInfo = new WidgetInfo();
            widgetInfo.setBizId(bizId);
            // The id and the add time both come from the clock at creation.
            widgetInfo.setWidgetId(System.currentTimeMillis());
            widgetInfo.setTitle(title);
            widgetInfo.setUrl(url);
            widgetInfo.setIconName(iconName);
            widgetInfo.setBackIconName(backupIconName);
            widgetInfo.setTipName(tipName);
            widgetInfo.setSource(source);
            widgetInfo.setShowGuidance(showGuidance);
            widgetInfo.setDisableCloud(disableCloud);
            widgetInfo.setAddTime(System.currentTimeMillis());
            // Placement then follows addWidgetInfo(WidgetInfo, boolean), so the result can be null
            // when every grid is full.
            return addWidgetInfo(widgetInfo, forceAdd);
        }
        return null;
    }

    @Override
    public void clearWidgetInfoSyncIdAndFid() {
        // Resets every widget in every source, then persists at once. Contrast with
        // patchUpdateModify, which does not save.
        for (WidgetInfo widgetInfo : getWidgetInfos()) {
            widgetInfo.setSyncId(0);
            widgetInfo.setFid(null);
        }
        save();
    }

    @Override
    public void clearWidgets() {
        // Empties each source but keeps its map entry, so folder sources survive with no widgets.
        // Nothing is persisted here.
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().clearWidgets();
            }
        }
    }

    @Override
    public WidgetInfo createFolder(WidgetInfo widgetInfoFrom, int where) {
        if (widgetInfoFrom == null) {
            return null;
        }
        // A null first argument makes the folder hold only this widget.
        return createFolderFromPair(null, widgetInfoFrom, where);
    }

    private WidgetInfo createFolderFromPair(WidgetInfo widgetInfoFrom, WidgetInfo widgetInfo, int where) {
        // With both null nothing is created. With one null, the folder is built around the other
        // one.
        if (widgetInfoFrom == null && widgetInfo == null) {
            return null;
        }
        WidgetInfo folder = new WidgetInfo();
        // Adding the hash code keeps two folders made in the same millisecond from sharing an id
        // unless their hash codes also match.
        folder.setWidgetId(System.currentTimeMillis() + folder.hashCode());
        folder.setTitle(ResHelper.getString(R.string.navigation_folder_default_name));
        folder.setSource(8);
        // Type 3 is the value merge and mergeIntoFolder test to recognise a folder.
        folder.setType(3);
        folder.setFolder(true);
        // The folder entry goes into the root at `where` while the paired widgets are still in
        // place. They are deleted afterwards, so the root count rises by one and then drops.
        insert(0L, folder, where);
        if (widgetInfoFrom != null) {
            // Deleting can empty and remove the folder a widget came from, which also drops that
            // folder's entry from the root.
            delete(widgetInfoFrom);
        }
        if (widgetInfo != null) {
            delete(widgetInfo);
        }
        long folderId = folder.getWidgetId();
        // The source is registered only after the deletes, under the same id as the root entry, so
        // the later adds can find it.
        folderSources.put(folderId, new FolderDataSource(folderId, new ArrayList<>()));
        if (widgetInfo != null) {
            // The target widget goes in first and the dragged one second, so the folder lists them
            // in that order.
            addWidgetInfo(folderId, widgetInfo);
        }
        if (widgetInfoFrom != null) {
            addWidgetInfo(folderId, widgetInfoFrom);
        }
        return folder;
    }

    @Override
    public WidgetInfo createFolder(List<WidgetInfo> widgetInfos, int insertIndex, String folderName, String folderId, boolean showGuidance) {
        // Refuses when the root is full, because the new folder entry needs a root slot.
        if (widgetInfos == null || widgetInfos.isEmpty() || folderSources.get(0L).getWidgetCount() >= NaviHelper.getRootMaxWidgetCount()) {
            return null;
        }
        WidgetInfo folderWidgetInfo = new WidgetInfo();
        folderWidgetInfo.setWidgetId(System.currentTimeMillis() + folderWidgetInfo.hashCode());
        folderWidgetInfo.setTitle(folderName);
        folderWidgetInfo.setSource(8);
        folderWidgetInfo.setType(3);
        folderWidgetInfo.setFolder(true);
        // The folderId argument is stored as the tip name. The widget id below comes from the
        // clock instead.
        folderWidgetInfo.setTipName(folderId);
        folderWidgetInfo.setShowGuidance(showGuidance);
        insert(0L, folderWidgetInfo, insertIndex);
        long folderSourceId = folderWidgetInfo.getWidgetId();
        folderSources.put(folderSourceId, new FolderDataSource(folderSourceId, new ArrayList<>()));
        for (WidgetInfo widgetInfo : widgetInfos) {
            // Each add is forced, so the folder can exceed its normal maximum if the list is
            // longer than that.
            addWidgetInfo(folderSourceId, widgetInfo);
        }
        return folderWidgetInfo;
    }

    @Override
    public void delete(WidgetInfo widgetInfo) {
        if (widgetInfo != null) {
            // The parent id picks the source to delete from. An id missing from the map deletes
            // nothing.
            long parentWidgetId = widgetInfo.getParentWidgetId();
            if (folderSources.containsKey(Long.valueOf(parentWidgetId))) {
                folderSources.get(Long.valueOf(parentWidgetId)).delete(widgetInfo);
                // Only a non-root folder left empty is dissolved: its entry is removed from the
                // root, its source is dropped, and a folder deletion is reported.
                if (parentWidgetId != 0 && folderSources.get(Long.valueOf(parentWidgetId)).getWidgetCount() == 0) {
                    FolderDataSource folderDataSource = folderSources.get(0L);
                    if (folderDataSource != null) {
                        folderDataSource.delete(folderDataSource.findWidgetInfoById(parentWidgetId));
                        folderSources.remove(Long.valueOf(parentWidgetId));
                        NavigationStatHelper.reportFolderDelete();
                    }
                }
            }
        }
        // Root keeps its source even when its last widget is deleted. If the map is ever empty,
        // this restores an empty root source.
        ensureRootFolder();
    }

    @Override
    public WidgetInfo findEvoWidgetInfoByBizId(String bizId) {
        // Sources are searched in map order and the first match wins. All the find methods below
        // follow the same pattern.
        WidgetInfo widgetInfoByBizId;
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null && (widgetInfoByBizId = entry.getValue().findEvoWidgetInfoByBizId(bizId)) != null) {
                return widgetInfoByBizId;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoByBizId(String bizId) {
        WidgetInfo widgetInfoByBizId;
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null && (widgetInfoByBizId = entry.getValue().findWidgetInfoByBizId(bizId)) != null) {
                return widgetInfoByBizId;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoByCmsId(String cmsId) {
        WidgetInfo widgetInfoByCmsId;
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null && (widgetInfoByCmsId = entry.getValue().findWidgetInfoByCmsId(cmsId)) != null) {
                return widgetInfoByCmsId;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoById(long widgetId) {
        WidgetInfo widgetInfoById;
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null && (widgetInfoById = entry.getValue().findWidgetInfoById(widgetId)) != null) {
                return widgetInfoById;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoByTitle(String title) {
        WidgetInfo widgetInfoByTitle;
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null && (widgetInfoByTitle = entry.getValue().findWidgetInfoByTitle(title)) != null) {
                return widgetInfoByTitle;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoByUrl(String url) {
        WidgetInfo widgetInfoByUrl;
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null && (widgetInfoByUrl = entry.getValue().findWidgetInfoByUrl(url)) != null) {
                return widgetInfoByUrl;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoByUrlWithRegExp(String regex) {
        WidgetInfo widgetInfoByUrlWithRegExp;
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null && (widgetInfoByUrlWithRegExp = entry.getValue().findWidgetInfoByUrlWithRegExp(regex)) != null) {
                return widgetInfoByUrlWithRegExp;
            }
        }
        return null;
    }

    @Override
    public int fp() {
        // Joins the getFp values of type 0 and type 3 widgets into one string and returns its
        // String.hashCode. The result depends on the order of sources and of widgets within them.
        StringBuilder builder = new StringBuilder();
        for (WidgetInfo widgetInfo : getWidgetInfos()) {
            if (widgetInfo != null) {
                if (widgetInfo.getType() == 0 || widgetInfo.getType() == 3) {
                    builder.append(widgetInfo.getFp());
                }
            }
        }
        return builder.toString().hashCode();
    }

    @Override
    public ArrayList<WidgetInfo> getEvoFolderWidgetInfos() {
        List<WidgetInfo> widgetInfos = getWidgetInfos();
        // Returns null when no widgets exist at all, but an empty list when widgets exist and none
        // has type 0.
        if (!CollectionUtil.isEmpty(widgetInfos)) {
            List<WidgetInfo> tempList = new ArrayList<>();
            for (WidgetInfo widgetInfo : widgetInfos) {
                if (widgetInfo != null && widgetInfo.getType() == 0) {
                    tempList.add(widgetInfo);
                }
            }
            // Keeps at most the first three type 0 widgets in flattened order. With five matches,
            // indices 0 to 2 are returned.
            int min = Math.min(tempList.size(), 3);
            ArrayList<WidgetInfo> evoWidgets = new ArrayList<>();
            for (int i = 0; i < min; i++) {
                evoWidgets.add(tempList.get(i));
            }
            return evoWidgets;
        }
        return null;
    }

    @Override
    public int getFolderCount() {
        return folderSources.size();
    }

    @Override
    public WidgetInfo getFolderInfo() {
        // A size of 1 means only the root, so there is no folder to report.
        if (folderSources.size() > 1) {
            for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
                long folderId = entry.getKey();
                if (folderId != 0) {
                    // Returns the root entry of the first non-root folder in map order.
                    // findWidgetInfoById searches all sources for it.
                    return findWidgetInfoById(folderId);
                }
            }
        }
        return null;
    }

    @Override
    public int getFolderWidgetCount(long folderWidgetId) {
        // An unknown id gives a new empty list, so the count is 0.
        ArrayList<WidgetInfo> widgets = getWidgetInfos(folderWidgetId);
        if (widgets == null) {
            return 0;
        }
        return widgets.size();
    }

    @Override
    public WidgetInfo getRootFolderLastNavigationWidget() {
        List<WidgetInfo> rootFolderWidgets = getWidgetInfos(0);
        if (!CollectionUtil.isEmpty(rootFolderWidgets)) {
            // Scans the root from the end and returns the last type 0 widget, skipping folders and
            // other types.
            for (int i = rootFolderWidgets.size() - 1; i >= 0; i--) {
                WidgetInfo widgetInfo = rootFolderWidgets.get(i);
                if (widgetInfo != null && widgetInfo.getType() == 0) {
                    return widgetInfo;
                }
            }
        }
        return null;
    }

    @Override
    @NonNull
    public ArrayList<WidgetInfo> getWidgetInfos() {
        ArrayList<WidgetInfo> widgetInfos = new ArrayList<>();
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            if (entry.getValue() != null) {
                // Root and folder widgets are concatenated in map order, so positions in the
                // result do not follow the grid layout.
                widgetInfos.addAll(entry.getValue().getWidgetInfos());
            }
        }
        return widgetInfos;
    }

    @Override
    public ArrayList<WidgetInfo> getWidgetInfos(long folderWidgetId) {
        if (folderSources.containsKey(Long.valueOf(folderWidgetId))) {
            return folderSources.get(Long.valueOf(folderWidgetId)).getWidgetInfos();
        }
        // Returns a fresh empty list, never null, for an unknown folder id.
        return new ArrayList<>();
    }

    @Override
    public ArrayList<WidgetInfo> getWidgetInfosInFolder() {
        ArrayList<WidgetInfo> widgetInfosInFolder = new ArrayList<>();
        Iterator<Entry<Long, FolderDataSource>> it = folderSources.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Entry<Long, FolderDataSource> entry = it.next();
            // Collects only the first non-root folder met in map order, then stops, even when
            // there are several folders.
            if (entry.getKey() != 0) {
                widgetInfosInFolder.addAll(entry.getValue().getWidgetInfos());
                break;
            }
        }
        return widgetInfosInFolder;
    }

    @Override
    public void insert(long folderWidgetId, WidgetInfo widgetInfo, int where) {
        if (folderSources.containsKey(Long.valueOf(folderWidgetId))) {
            // An unknown folder id is silently ignored.
            folderSources.get(Long.valueOf(folderWidgetId)).insert(widgetInfo, where);
        }
    }

    @Override
    public MergeResult merge(WidgetInfo widgetInfoFrom, WidgetInfo widgetInfo, int where) {
        if (widgetInfoFrom == null || widgetInfo == null) {
            return MergeResult.MERGE_FAIL;
        }
        // The target type decides the result: type 3 means merge into an existing folder, type 0
        // means build a new folder from the pair, and any other type fails.
        if (widgetInfo.getType() == 3) {
            // A full target folder is reported as MERGE_FULL before anything is moved.
            if (getFolderWidgetCount(widgetInfo.getWidgetId()) >= NaviHelper.getFolderMaxWidgetCount()) {
                return MergeResult.MERGE_FULL;
            }
            if (mergeIntoFolder(widgetInfoFrom, widgetInfo) != null) {
                return MergeResult.MERGE_INTO_FOLDER;
            }
        } else if (widgetInfo.getType() == 0 && createFolderFromPair(widgetInfoFrom, widgetInfo, where) != null) {
            return MergeResult.MERGE_NEW_FOLDER;
        }
        return MergeResult.MERGE_FAIL;
    }

    private WidgetInfo mergeIntoFolder(WidgetInfo widgetInfoFrom, WidgetInfo widgetInfo) {
        if (widgetInfoFrom != null && widgetInfo != null && widgetInfo.getType() == 3) {
            // Deleting first can dissolve the dragged widget's old folder if it was its last
            // member. The add into the target is then forced.
            delete(widgetInfoFrom);
            return addWidgetInfo(widgetInfo.getWidgetId(), widgetInfoFrom);
        }
        return null;
    }

    @Override
    public boolean moveOutOfFolder(WidgetInfo widgetInfo) {
        long rootId = 0;
        if (widgetInfo == null) {
            return false;
        }
        if (widgetInfo.getParentWidgetId() != 0) {
            long folderId = widgetInfo.getParentWidgetId();
            // The && binds tighter than the ||, so a full root blocks the move only when the
            // folder keeps other widgets. A folder with one widget is dissolved by delete, which
            // frees the root slot its entry used.
            if (!folderSources.containsKey(Long.valueOf(folderId)) || !folderSources.containsKey(Long.valueOf(rootId)) || folderSources.get(Long.valueOf(rootId)).reachMaxCount() && folderSources.get(Long.valueOf(folderId)).getWidgetCount() > 1) {
                return false;
            }
            delete(widgetInfo);
            // Adds through the root source directly with forceAdd true.
            if (folderSources.get(Long.valueOf(rootId)).addWidgetInfo(widgetInfo, true) != null) {
                return true;
            }
        }
        return false;
    }

    private WidgetInfo toWidgetInfo(WidgetInfoBean widgetInfoBean) {
        WidgetInfo widgetInfo = new WidgetInfo();
        widgetInfo.setUrl(widgetInfoBean.getUrl());
        widgetInfo.setTitle(widgetInfoBean.getTitle());
        widgetInfo.setWidgetId(widgetInfoBean.getWidgetId());
        widgetInfo.setIconName(widgetInfoBean.getIconName());
        widgetInfo.setBackIconName(widgetInfoBean.getBackupIconName());
        widgetInfo.setUserCustomIconName(widgetInfoBean.getUserCustomIconName());
        widgetInfo.setType(widgetInfoBean.getType());
        widgetInfo.setSource(widgetInfoBean.getSource());
        widgetInfo.setHardcodeIconName(widgetInfoBean.getHardcodeIconName());
        widgetInfo.setCmsId(widgetInfoBean.getCmsId());
        widgetInfo.setFolder(widgetInfoBean.isFolder());
        widgetInfo.setParentWidgetId(widgetInfoBean.getParentWidgetId());
        widgetInfo.setFid(widgetInfoBean.getFid());
        widgetInfo.setSyncId(widgetInfoBean.getSyncId());
        widgetInfo.rawSetPos(widgetInfoBean.getPos());
        widgetInfo.setNeedUploadIcon(widgetInfoBean.isNeedUploadIcon());
        widgetInfo.setModified(widgetInfoBean.isModified());
        widgetInfo.setBizId(widgetInfoBean.getBizId());
        widgetInfo.setBizMid(widgetInfoBean.getBizMid());
        widgetInfo.setHasClicked(widgetInfoBean.getHasClicked());
        widgetInfo.setHasEdited(widgetInfoBean.getHasEdited());
        widgetInfo.setDisableCloud(widgetInfoBean.isDisableCloud());
        widgetInfo.setShowDays(widgetInfoBean.getShowDays());
        widgetInfo.setLastShowTime(widgetInfoBean.getLastShowTime());
        widgetInfo.setLastClickedTime(widgetInfoBean.getLastClickedTime());
        // A stored add time of 0 is replaced by the current time, so every loaded widget ends up
        // with a non-zero add time.
        if (widgetInfoBean.getAddTime() == 0) {
            widgetInfo.setAddTime(System.currentTimeMillis());
        } else {
            widgetInfo.setAddTime(widgetInfoBean.getAddTime());
        }
        // Extend and bubble entries are copied one pair at a time into the new WidgetInfo.
        Iterator<Entry<String, String>> extendInfos = widgetInfoBean.getExtendIterator();
        while (extendInfos.hasNext()) {
            Entry<String, String> entry = extendInfos.next();
            widgetInfo.addExtendInfo(entry.getKey(), entry.getValue());
        }
        Iterator<Entry<String, String>> bubbleInfos = widgetInfoBean.getBubbleIterator();
        while (bubbleInfos.hasNext()) {
            Entry<String, String> entry = bubbleInfos.next();
            widgetInfo.addBubbleInfo(entry.getKey(), entry.getValue());
        }
        return widgetInfo;
    }

    private ArrayList<WidgetInfo> toWidgetInfoList(WidgetData widgetData) {
        ArrayList<WidgetInfo> list = new ArrayList<>();
        // Null data yields an empty list, which rebuildFolders turns into a single empty root
        // source.
        if (widgetData != null) {
            for (WidgetInfoBean bean : widgetData.getWidgetInfoBeans()) {
                list.add(toWidgetInfo(bean));
            }
        }
        return list;
    }

    // Groups the widgets by parent folder id and builds one FolderDataSource per folder
    private void rebuildFolders(List<WidgetInfo> list) {
        folderSources = new HashMap<>();
        Map<Long, ArrayList<WidgetInfo>> folderMap = new HashMap<>();
        for (WidgetInfo widgetInfo : list) {
            // Null entries are skipped. The rest keep their order within each parent group.
            if (widgetInfo != null) {
                long id = widgetInfo.getParentWidgetId();
                ArrayList<WidgetInfo> folderWidgets = folderMap.get(Long.valueOf(id));
                if (folderWidgets == null) {
                    folderWidgets = new ArrayList<>();
                    folderMap.put(Long.valueOf(id), folderWidgets);
                }
                folderWidgets.add(widgetInfo);
            }
        }
        for (Entry<Long, ArrayList<WidgetInfo>> folderEntry : folderMap.entrySet()) {
            folderSources.put(folderEntry.getKey(), new FolderDataSource(folderEntry.getKey(), folderEntry.getValue()));
        }
        // Adds a root only when the list produced no group at all.
        ensureRootFolder();
    }

    private void ensureRootFolder() {
        if (folderSources.isEmpty()) {
            folderSources.put(0L, new FolderDataSource(0L, new ArrayList<>()));
        }
    }

    @Override
    public boolean reachMaxCount(long folderWidgetId) {
        // An unknown id or a null source counts as not full.
        if (!folderSources.containsKey(Long.valueOf(folderWidgetId)) || folderSources.get(Long.valueOf(folderWidgetId)) == null) {
            return false;
        }
        return folderSources.get(Long.valueOf(folderWidgetId)).reachMaxCount();
    }

    // True only when there is more than the root folder and every folder is full
    @Override
    public boolean reachMaxCount() {
        if (getFolderCount() == 1) {
            return false;
        }
        boolean allReachMax = true;
        for (Entry<Long, FolderDataSource> entry : folderSources.entrySet()) {
            // Once allReachMax turns false it stays false. Null sources are skipped. For example,
            // a full root and one folder with room give false.
            if (entry.getValue() != null && !(allReachMax && entry.getValue().reachMaxCount())) {
                allReachMax = false;
            }
        }
        return allReachMax;
    }

    @Override
    public synchronized void save() {
        // Every save writes the whole flattened widget list, not just what changed.
        persistData(CmsNavigationProcessUtils.buildWidgetData(getWidgetInfos()));
    }

    // Writes the data and its backup, synchronously or on a background thread
    private void persistData(WidgetData data) {
        // Marks the data empty when it has no beans, before either write.
        data.setEmpty(data.getWidgetInfoBeans().size() == 0);
        if (NaviHelper.isSaveDataInUiThread()) {
            // In this mode both keys are written on the calling thread, main data first.
            DataService.save("navigation", "data", data);
            DataService.save("navigation", "data_backup", data);
            return;
        }
        // Both tasks are posted to the same ThreadManager queue and share one WidgetData object.
        ThreadManager.post(3, () -> saveData(data));
        ThreadManager.post(3, () -> saveBackupData(data));
    }

    private static void saveData(WidgetData data) {
        DataService.save("navigation", "data", data);
    }

    private static void saveBackupData(WidgetData data) {
        DataService.save("navigation", "data_backup", data);
    }

    @Override
    public synchronized void save(List<WidgetInfo> listWidgetInfo) {
        // A null list is ignored, so neither storage nor memory changes.
        if (listWidgetInfo == null) {
            return;
        }
        persistData(CmsNavigationProcessUtils.buildWidgetData(listWidgetInfo));
        // Persists first, then replaces the whole folder map with one built from the same list.
        rebuildFolders(listWidgetInfo);
    }

    @Override
    public void updateTitleAndUrl(WidgetInfo widgetInfo, String title, String url) {
        Iterator<Entry<Long, FolderDataSource>> it = folderSources.entrySet().iterator();
        while (it.hasNext()) {
            Entry<Long, FolderDataSource> entry = it.next();
            if (entry.getValue() != null) {
                // Every non-null source is given the call. Which of them changes the widget is up
                // to FolderDataSource. The update methods below broadcast the same way.
                entry.getValue().updateTitleAndUrl(widgetInfo, title, url);
            }
        }
    }

    @Override
    public void updateIconName(WidgetInfo widgetInfo, String iconName, String backIconName) {
        Iterator<Entry<Long, FolderDataSource>> it = folderSources.entrySet().iterator();
        while (it.hasNext()) {
            Entry<Long, FolderDataSource> entry = it.next();
            if (entry.getValue() != null) {
                entry.getValue().updateIconName(widgetInfo, iconName, backIconName);
            }
        }
    }

    @Override
    public void updateUserState(WidgetInfo widgetInfo, WidgetUserState widgetUserState) {
        Iterator<Entry<Long, FolderDataSource>> it = folderSources.entrySet().iterator();
        while (it.hasNext()) {
            Entry<Long, FolderDataSource> entry = it.next();
            if (entry.getValue() != null) {
                entry.getValue().updateUserState(widgetInfo, widgetUserState);
            }
        }
    }

    @Override
    public void setDisableCloud(WidgetInfo widgetInfo, boolean disableCloud) {
        Iterator<Entry<Long, FolderDataSource>> it = folderSources.entrySet().iterator();
        while (it.hasNext()) {
            Entry<Long, FolderDataSource> entry = it.next();
            if (entry.getValue() != null) {
                entry.getValue().setDisableCloud(widgetInfo, disableCloud);
            }
        }
    }

    @Override
    public void patchUpdateModify(boolean isModify) {
        // Changes only the in-memory flags. Nothing is saved here.
        for (WidgetInfo wi : getWidgetInfos()) {
            if (wi != null) {
                wi.setModified(isModify);
            }
        }
    }

    @Override
    public void updateBizInfo(WidgetInfo widgetInfo, String bizId, String adId) {
        Iterator<Entry<Long, FolderDataSource>> it = folderSources.entrySet().iterator();
        while (it.hasNext()) {
            Entry<Long, FolderDataSource> entry = it.next();
            if (entry.getValue() != null) {
                entry.getValue().updateBizInfo(widgetInfo, bizId, adId);
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the flattened widget list, root and folders together.
        return getWidgetInfos() != null ? getWidgetInfos().toString() : "null";
    }

    public LocalDataSource(WidgetData widgetData) {
        // Beans are converted before grouping, so missing add times are already filled in when the
        // data is traced.
        ArrayList<WidgetInfo> list = toWidgetInfoList(widgetData);
        rebuildFolders(list);
        NavigationTraceManager.traceWebsiteNavigationData(list);
    }

    public LocalDataSource(List<WidgetInfo> listWidgetInfo) {
        // Builds the map without the trace call the WidgetData constructor makes.
        rebuildFolders(listWidgetInfo);
    }
}
