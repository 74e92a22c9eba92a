/*
 * Keeps the ordered widget list of one navigation container, identified by folderWidgetId, and
 * implements IFolderDataSource over it. Each lookup walks the list from the front and returns the
 * first hit, so list order decides ties. The update and delete methods find the stored entry by
 * widget id rather than by reference, and they change that stored instance. Of these, only
 * updateUserState also notifies IDataSourceObserver listeners. The capacity check counts only
 * type-0 and type-3 widgets, against the root limit when folderWidgetId is 0 and the folder limit
 * otherwise.
 */
package com.alrivik.feature.navigation.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.sync.position.PosArrayList;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class FolderDataSource implements IFolderDataSource {


    /**
     * Builds a PosArrayList from the given widgets without setting their parent ids, unlike
     * addWidgetInfo and insert.
     */
    public FolderDataSource(long id, ArrayList<WidgetInfo> widgets) {
        folderWidgetId = id;
        widgetList = new PosArrayList<>(widgets);
    }

    /**
     * This is the live list that getWidgetInfos hands out. A caller that adds to it directly skips
     * both the limit check and the parent-id assignment.
     */
    private PosArrayList<WidgetInfo> widgetList;

    /**
     * A value of 0 selects the root limit in reachMaxCount. The value is also stamped as the
     * parent id on widgets that are added or inserted here.
     */
    private long folderWidgetId;

    @Override
    public WidgetInfo addWidgetInfo(WidgetInfo widgetInfo, boolean addFromDrop) {
        // A forced add (a drop, or a caller that has already made room) passes the limit; any
        // other add is refused once the folder is full.
        if (widgetInfo == null || (!addFromDrop && reachMaxCount())) {
            return null;
        }
        // The parent id is set before the add so the widget records this container. The same
        // instance is returned, not a new object.
        widgetInfo.setParentWidgetId(folderWidgetId);
        getWidgetInfos().add(widgetInfo);
        return widgetInfo;
    }

    /**
     * Matches on widget id, so a different WidgetInfo object with the same id counts as present.
     * Returns -1 when no entry matches.
     */
    private int indexOfWidget(WidgetInfo widgetInfo) {
        for (int i = 0; i < widgetList.size(); i++) {
            if (widgetList.get(i).getWidgetId() == widgetInfo.getWidgetId()) {
                return i;
            }
        }
        return -1;
    }



    @Override
    public WidgetInfo findEvoWidgetInfoByBizId(String bizId) {
        if (TextUtils.isEmpty(bizId)) {
            return null;
        }
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo widgetInfo = widgetList.get(i);
            // Only type-0 widgets are considered; a widget of another type is skipped even when
            // its bizId matches.
            if (widgetInfo.getType() == 0) {
                String info_bizid = widgetInfo.getBizId();
                if (StringUtils.isEmpty(info_bizid)) {
                    // A widget with no stored bizId is matched on the bizId that
                    // EvoNavigationManager derives from its URL, compared ignoring case.
                    info_bizid = EvoNavigationManager.getBizIdFromUrl(widgetInfo.getUrl());
                }
                if (bizId.equalsIgnoreCase(info_bizid)) {
                    return widgetInfo;
                }
            }
        }
        return null;
    }

    /**
     * Unlike the Evo variant, this checks every type and uses only the stored bizId, compared
     * ignoring case.
     */
    @Override
    public WidgetInfo findWidgetInfoByBizId(String bizId) {
        if (TextUtils.isEmpty(bizId)) {
            return null;
        }
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo widgetInfo = widgetList.get(i);
            if (bizId.equalsIgnoreCase(widgetInfo.getBizId())) {
                return widgetInfo;
            }
        }
        return null;
    }

    /**
     * Requires an exact, case-sensitive match, unlike the title, URL and bizId lookups.
     */
    @Override
    public WidgetInfo findWidgetInfoByCmsId(String cmsId) {
        if (TextUtils.isEmpty(cmsId)) {
            return null;
        }
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo widgetInfo = widgetList.get(i);
            if (cmsId.equals(widgetInfo.getCmsId())) {
                return widgetInfo;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoById(long id) {
        // An id of 0 never matches, even if a stored widget has id 0.
        if (id == 0) {
            return null;
        }
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo widgetInfo = widgetList.get(i);
            if (id == widgetInfo.getWidgetId()) {
                return widgetInfo;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoByTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo widgetInfo = widgetList.get(i);
            if (title.equalsIgnoreCase(widgetInfo.getTitle())) {
                return widgetInfo;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo widgetInfo = widgetList.get(i);
            if (url.equalsIgnoreCase(widgetInfo.getUrl())) {
                return widgetInfo;
            }
        }
        return null;
    }

    @Override
    public WidgetInfo findWidgetInfoByUrlWithRegExp(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Pattern pattern = Pattern.compile(url, Pattern.CASE_INSENSITIVE);
            for (int i = 0; i < widgetList.size(); i++) {
                WidgetInfo widgetInfo = widgetList.get(i);
                // Widgets without a URL are skipped instead of being passed to the matcher.
                if (widgetInfo.getUrl() != null && pattern.matcher(widgetInfo.getUrl()).matches()) {
                    return widgetInfo;
                }
            }
        } catch (Exception e) {
            // ignore it
        }
        return null;
    }

    @Override
    public long getFolderWidgetId() {
        return folderWidgetId;
    }

    @Override
    public int getWidgetCount() {
        int count = 0;
        for (int i = 0; i < widgetList.size(); i++) {
            // Only types 0 and 3 count. For example, two type-0 widgets, one type-3 and one type-1
            // give a count of 3.
            if (widgetList.get(i).getType() == 0 || widgetList.get(i).getType() == 3) {
                count++;
            }
        }
        return count;
    }

    @Override
    public ArrayList<WidgetInfo> getWidgetInfos() {
        // A null field is replaced by an empty list, so the result is never null. It is the stored
        // list itself, so a caller's changes alter this folder.
        if (widgetList == null) {
            widgetList = new PosArrayList<>();
        }
        return widgetList;
    }

    @Override
    public boolean reachMaxCount() {
        // The test is >= the limit, so N counted widgets against a limit of N already make the
        // container full, and widgets of other types never fill it.
        if (folderWidgetId == 0) {
            return getWidgetCount() >= NaviHelper.getRootMaxWidgetCount();
        }
        return getWidgetCount() >= NaviHelper.getFolderMaxWidgetCount();
    }

    @Override
    public void setDisableCloud(WidgetInfo widgetInfo, boolean disableCloud) {
        if (widgetInfo == null) return;
        // Changes the stored entry with the matching id. Unlike updateBizInfo, this does not mark
        // the widget modified.
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo info = widgetList.get(i);
            if (info.getWidgetId() == widgetInfo.getWidgetId()) {
                info.setDisableCloud(disableCloud);
                break;
            }
        }
    }


    @NonNull
    @Override
    public String toString() {
        return getWidgetInfos() != null ? getWidgetInfos().toString() : "null";
    }

    @Override
    public void updateBizInfo(WidgetInfo widgetInfo, String bizId, String bizMid) {
        if (widgetInfo == null) return;
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo info = widgetList.get(i);
            if (info.getWidgetId() == widgetInfo.getWidgetId()) {
                info.setBizId(bizId);
                info.setBizMid(bizMid);
                // The modified flag is set on the stored entry, but observers are not notified
                // here.
                info.setModified(true);
                break;
            }
        }
    }

    @Override
    public void updateIconName(WidgetInfo widgetInfo, String iconName, String backIconName) {
        if (widgetInfo == null) return;
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo info = widgetList.get(i);
            if (info.getWidgetId() == widgetInfo.getWidgetId()) {
                // Icon changes are not flagged with setModified.
                info.setIconName(iconName);
                info.setBackIconName(backIconName);
                break;
            }
        }
    }

    @Override
    public void updateUserState(WidgetInfo widgetInfo, IDataSource.WidgetUserState userState) {
        if (widgetInfo == null) return;
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetInfo info = widgetList.get(i);
            if (info.getWidgetId() == widgetInfo.getWidgetId()) {
                // An edit only sets hasEdited, while a click also stamps the current time as the
                // last click.
                switch (userState) {
                    case WIDGET_USER_STATE_EDIT:
                        info.setHasEdited(true);
                        break;
                    case WIDGET_USER_STATE_CLICK:
                        info.setHasClicked(true);
                        info.setLastClickedTime(System.currentTimeMillis());
                        break;
                }
                info.setModified(true);
                // Listeners are called synchronously after the modified flag is set, and only when
                // a matching widget was found.
                IDataSourceObserver.getInstance().notifyDataChanged();
                break;
            }
        }
    }

    @Override
    public WidgetInfo addWidgetInfo(String title, String url, String iconName, String backupIconName,
                                    int source, String tipName, boolean showGuidance, boolean addFromDrop) {
        // Both title and url must be non-empty; otherwise nothing is created and null is returned.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            WidgetInfo widgetInfo = new WidgetInfo();
            // The new widget's id is the current time in milliseconds.
            widgetInfo.setWidgetId(System.currentTimeMillis());
            widgetInfo.setTitle(title);
            widgetInfo.setUrl(url);
            widgetInfo.setIconName(iconName);
            widgetInfo.setBackIconName(backupIconName);
            widgetInfo.setSource(source);
            widgetInfo.setTipName(tipName);
            widgetInfo.setShowGuidance(showGuidance);
            // The limit check and parent assignment happen in addWidgetInfo(WidgetInfo, boolean),
            // which can still return null when the container is full and addFromDrop is false.
            return addWidgetInfo(widgetInfo, addFromDrop);
        }
        return null;
    }

    @Override
    public void clearWidgets() {
        // Clears the stored list in place, so a reference obtained earlier from getWidgetInfos
        // also becomes empty.
        getWidgetInfos().clear();
    }

    @Override
    public void delete(WidgetInfo widgetInfo) {
        if (widgetInfo == null) return;
        // Removes the first entry with the same id and does nothing when there is none.
        int index = indexOfWidget(widgetInfo);
        if (index >= 0) {
            widgetList.remove(index);
        }
    }

    /**
     * Puts the widget at index (clamped to the list). A widget already in this folder is moved
     * there, so a drag within the folder reorders it.
     */
    @Override
    public void insert(WidgetInfo widgetInfo, int index) {
        if (widgetInfo == null) return;
        // Called only for its side effect of replacing a null list before indexOfWidget reads it.
        getWidgetInfos();
        int current = indexOfWidget(widgetInfo);
        if (current >= 0) {
            widgetList.remove(current);
        }
        widgetInfo.setParentWidgetId(folderWidgetId);
        // The index is clamped after any removal. Moving A in [A, B, C] to index 2 first gives [B,
        // C], then min(2, 2) = 2, so the result is [B, C, A]. An index of 9 clamps to 2 the same
        // way, and -1 clamps to 0.
        widgetList.add(Math.max(0, Math.min(index, widgetList.size())), widgetInfo);
    }

    @Override
    public void merge(WidgetInfo firstWidget, WidgetInfo secondWidget) {
    }

    @Override
    public void updateTitleAndUrl(WidgetInfo widgetInfo, String title, String url) {
        if (widgetInfo == null) return;
        // Edits the stored entry found by id, not the object passed in, and flags it modified
        // without notifying observers.
        int index = indexOfWidget(widgetInfo);
        if (index >= 0) {
            WidgetInfo info = widgetList.get(index);
            info.setTitle(title);
            info.setUrl(url);
            info.setModified(true);
        }
    }
}
