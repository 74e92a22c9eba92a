/*
 * Holds one navigation item as plain fields, and it is the item type of a PosArrayList. Only
 * setPos marks the item modified, and only when the position really changes; rawSetPos and every
 * other setter leave the flag alone. Extend and bubble infos live in two insertion-ordered maps:
 * they are filled through the add methods, read one key at a time or as strings parsed to int with
 * a fallback, and walked through iterators. getFp joins the fields that define what the item shows
 * and where it sits into one comparable string.
 */
package com.alrivik.feature.navigation.view;

import android.text.TextUtils;

import com.alrivik.sync.position.PosArrayList;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One item of the home page's navigation: a site (type 0), a folder (type 3) holding sites, or an
 * item of the other kinds the launcher shows (plus, recent, AI tool, business navigation ...).
 * Its extend and bubble infos are free key-value pairs (lottie, CMS and bubble state) that are
 * saved with it, except the keys that only hold state of the running page.
 */
public class WidgetInfo implements PosArrayList.PosItem {
    /** The widget types 0..7 that the launcher's grid shows, each with a view type of its own. */
    private static final int TYPE_COUNT = 8;
    /** Extend keys that hold state of the running page and are not saved. */
    private static final String[] IGNORE_SAVE_KEYS = {"lottie_readyplay"};

    private long widgetId;
    private long parentWidgetId;
    private long syncId;
    private long addTime;
    private long lastShowTime;
    private long lastClickedTime;
    private int type;
    private int source;
    private int pos;
    private int showDays;
    private String title;
    private String url;
    private String iconName;
    private String backupIconName;
    private String userCustomIconName;
    private String hardcodeIconName;
    private String cmsId;
    private String fid;
    private String bizId;
    private String bizMid;
    private String tipName;
    private String iconUrl;
    private String iconUrlHash;
    private String addType;
    private String aiToolParentKey;
    private String bundleName;
    private String operateFilterColor;
    private boolean folder;
    private boolean needUploadIcon;
    /**
     * Set by setPos on a real change and otherwise changed only through setModified.
     */
    private boolean modified;
    private boolean hasClicked;
    private boolean hasEdited;
    private boolean disableCloud;
    private boolean showGuidance;
    private boolean bizNavigation;
    private boolean sticky;
    /**
     * The only flag that is true by default; every other boolean starts false.
     */
    private boolean canBeDeleted = true;
    private boolean useColorFilter;
    private boolean enablePrefetch;
    private boolean enableDeepPrefetch;
    /**
     * LinkedHashMap keeps keys in the order they were first added, so the iterators return them in
     * that order; putting an existing key again replaces its value but keeps its place.
     */
    private final Map<String, String> extendInfo = new LinkedHashMap<>();
    private final Map<String, String> bubbleInfo = new LinkedHashMap<>();

    public static int getTypeCount() {
        return TYPE_COUNT;
    }

    public long getWidgetId() { return widgetId; }
    public void setWidgetId(long widgetId) { this.widgetId = widgetId; }
    public long getParentWidgetId() { return parentWidgetId; }
    public void setParentWidgetId(long parentWidgetId) { this.parentWidgetId = parentWidgetId; }
    public long getSyncId() { return syncId; }
    public void setSyncId(long syncId) { this.syncId = syncId; }
    public long getAddTime() { return addTime; }
    public void setAddTime(long addTime) { this.addTime = addTime; }
    public long getLastShowTime() { return lastShowTime; }
    public void setLastShowTime(long lastShowTime) { this.lastShowTime = lastShowTime; }
    public long getLastClickedTime() { return lastClickedTime; }
    public void setLastClickedTime(long lastClickedTime) { this.lastClickedTime = lastClickedTime; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }

    /** The position in its folder's list, kept by the list itself. */
    public int getPos() { return pos; }
    public void setPos(int pos) {
        // Example: with pos 2, setPos(2) leaves modified as it was, while setPos(3) stores 3 and
        // sets modified to true.
        if (this.pos != pos) {
            this.pos = pos;
            modified = true;
        }
    }
    /** Sets the position as read back from storage, without marking the widget modified. */
    public void rawSetPos(int pos) { this.pos = pos; }

    public int getShowDays() { return showDays; }
    public void setShowDays(int showDays) { this.showDays = showDays; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /** The title as shown under the icon. */
    public String getDisplayTitle() { return title == null ? "" : title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getIconName() { return iconName; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public String getBackupIconName() { return backupIconName; }
    public void setBackIconName(String backupIconName) { this.backupIconName = backupIconName; }
    public String getUserCustomIconName() { return userCustomIconName; }
    public void setUserCustomIconName(String userCustomIconName) { this.userCustomIconName = userCustomIconName; }
    public String getHardcodeIconName() { return hardcodeIconName; }
    public void setHardcodeIconName(String hardcodeIconName) { this.hardcodeIconName = hardcodeIconName; }
    public String getCmsId() { return cmsId; }
    public void setCmsId(String cmsId) { this.cmsId = cmsId; }
    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public String getBizId() { return bizId; }
    public void setBizId(String bizId) { this.bizId = bizId; }
    public String getBizMid() { return bizMid; }
    public void setBizMid(String bizMid) { this.bizMid = bizMid; }
    public String getTipName() { return tipName; }
    public void setTipName(String tipName) { this.tipName = tipName; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getIconUrlHash() { return iconUrlHash; }
    public void setIconUrlHash(String iconUrlHash) { this.iconUrlHash = iconUrlHash; }
    public String getAddType() { return addType; }
    public void setAddType(String addType) { this.addType = addType; }
    public String getAiToolParentKey() { return aiToolParentKey; }
    public void setAiToolParentKey(String aiToolParentKey) { this.aiToolParentKey = aiToolParentKey; }
    public String getBundleName() { return bundleName; }
    public void setBundleName(String bundleName) { this.bundleName = bundleName; }
    public String getOperateFilterColor() { return operateFilterColor; }
    public void setOperateColorFilter(String operateFilterColor) { this.operateFilterColor = operateFilterColor; }
    public boolean isFolder() { return folder; }
    public void setFolder(boolean folder) { this.folder = folder; }
    public boolean isNeedUploadIcon() { return needUploadIcon; }
    public void setNeedUploadIcon(boolean needUploadIcon) { this.needUploadIcon = needUploadIcon; }
    public boolean isModified() { return modified; }
    public void setModified(boolean modified) { this.modified = modified; }
    public boolean getHasClicked() { return hasClicked; }
    public void setHasClicked(boolean hasClicked) { this.hasClicked = hasClicked; }
    public boolean getHasEdited() { return hasEdited; }
    public void setHasEdited(boolean hasEdited) { this.hasEdited = hasEdited; }
    public boolean disableCloud() { return disableCloud; }
    public void setDisableCloud(boolean disableCloud) { this.disableCloud = disableCloud; }
    public boolean isShowGuidance() { return showGuidance; }
    public void setShowGuidance(boolean showGuidance) { this.showGuidance = showGuidance; }
    public boolean isBizNavigation() { return bizNavigation; }
    public void setBizNavigation(boolean bizNavigation) { this.bizNavigation = bizNavigation; }
    public boolean isSticky() { return sticky; }
    public void setSticky(boolean sticky) { this.sticky = sticky; }
    public boolean canBeDeleted() { return canBeDeleted; }
    public void setCanBeDeleted(boolean canBeDeleted) { this.canBeDeleted = canBeDeleted; }
    public boolean isUseColorFilter() { return useColorFilter; }
    public void setUseColorFilter(boolean useColorFilter) { this.useColorFilter = useColorFilter; }
    public boolean enablePrefetch() { return enablePrefetch; }
    public void setEnablePrefetch(boolean enablePrefetch) { this.enablePrefetch = enablePrefetch; }
    public boolean enableDeepPrefetch() { return enableDeepPrefetch; }
    public void setEnableDeepPrefetch(boolean enableDeepPrefetch) { this.enableDeepPrefetch = enableDeepPrefetch; }

    public void addExtendInfo(String key, String value) {
        // A null key is dropped without notice, but a null value is stored, and getExtendInfo then
        // returns null just as it does for a missing key.
        if (key != null) {
            extendInfo.put(key, value);
        }
    }

    public String getExtendInfo(String key) {
        return extendInfo.get(key);
    }

    public int getIntExtendInfo(String key, int defaultValue) {
        // Example: " 12 " gives 12 after the trim; null, "" , "abc" and "2147483648" (too big for
        // an int) all give defaultValue.
        return toInt(extendInfo.get(key), defaultValue);
    }

    public Iterator<Map.Entry<String, String>> getExtendIterator() {
        // The iterator works on the live map: its remove deletes the entry from the widget, and
        // adding a key while iterating makes the iterator throw ConcurrentModificationException.
        return extendInfo.entrySet().iterator();
    }

    public void addBubbleInfo(String key, String value) {
        if (key != null) {
            bubbleInfo.put(key, value);
        }
    }

    /**
     * Same null rules as the extend map: a missing key and a stored null both read as null.
     */
    public String getBubbleInfo(String key) {
        return bubbleInfo.get(key);
    }

    public int getIntBubbleInfo(String key, int defaultValue) {
        return toInt(bubbleInfo.get(key), defaultValue);
    }

    public Iterator<Map.Entry<String, String>> getBubbleIterator() {
        return bubbleInfo.entrySet().iterator();
    }

    /** Whether an extend or bubble key only holds state of the running page (not saved). */
    public boolean isIgnoreSaveExtendKey(String key) {
        // Linear scan of the short key list; equals is called on the constant, so a null key
        // simply returns false.
        for (String ignored : IGNORE_SAVE_KEYS) {
            if (ignored.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** What the widget shows and opens, as one string: a change of it changes the fingerprint. */
    public String getFp() {
        // Null fields appear as the text "null"; for example type 0, title "News", url "u", no
        // icon names, parent 0 and pos 3 give "0|News|u|null|null|0|3". Moving the item changes it
        // through pos, while the extend and bubble infos never do.
        return type + "|" + title + "|" + url + "|" + iconName + "|" + userCustomIconName + "|" + parentWidgetId + "|" + pos;
    }

    private static int toInt(String value, int defaultValue) {
        // TextUtils.isEmpty covers both null and the empty string, so neither reaches parseInt.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        // Shows only the id, title, url, type and parent; other fields and both maps are left out.
        return "WidgetInfo{" + widgetId + ", " + title + ", " + url + ", type=" + type + ", parent=" + parentWidgetId + "}";
    }
}
