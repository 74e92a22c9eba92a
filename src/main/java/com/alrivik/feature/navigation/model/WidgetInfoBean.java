/*
 * Holds one widget's saved fields and converts them to and from a Struct. serializeTo writes each
 * scalar as text in its numbered field, with null strings skipped by put. It writes each extend
 * and bubble entry as a Pair record in repeated fields 27 and 28. parseFrom reads everything back:
 * numbers through toLong and flags through Boolean.parseBoolean, so absent or malformed text
 * becomes 0 or false. createQuake tells Pair records apart from widget records by the struct type,
 * TYPE_PAIR against anything else.
 */
package com.alrivik.feature.navigation.model;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A navigation widget as it is saved (WidgetData's records): its fields as numbered values, its
 * extend and bubble infos as repeated key-value records.
 */
public class WidgetInfoBean extends Quake {
    /**
     * Struct type ids. Pair's createStruct stamps TYPE_PAIR, and createQuake maps that id back to
     * a Pair.
     */
    private static final int TYPE = 1;
    private static final int TYPE_PAIR = 2;
    /**
     * Field numbers are the stored layout, and parseFrom reads by number only. Each must stay
     * unique and keep its value, or saved data lands in the wrong field.
     */
    private static final int F_TITLE = 1, F_URL = 2, F_WIDGET_ID = 3, F_ICON_NAME = 4, F_BACKUP_ICON_NAME = 5,
            F_USER_CUSTOM_ICON_NAME = 6, F_TYPE = 7, F_SOURCE = 8, F_HARDCODE_ICON_NAME = 9, F_CMS_ID = 10,
            F_FOLDER = 11, F_PARENT_WIDGET_ID = 12, F_FID = 13, F_SYNC_ID = 14, F_POS = 15, F_NEED_UPLOAD_ICON = 16,
            F_MODIFIED = 17, F_BIZ_ID = 18, F_BIZ_MID = 19, F_HAS_CLICKED = 20, F_HAS_EDITED = 21,
            F_DISABLE_CLOUD = 22, F_LAST_SHOW_TIME = 23, F_SHOW_DAYS = 24, F_LAST_CLICKED_TIME = 25,
            F_ADD_TIME = 26, F_EXTEND = 27, F_BUBBLE = 28;

    private String title;
    private String url;
    private long widgetId;
    private String iconName;
    private String backupIconName;
    private String userCustomIconName;
    private int type;
    private int source;
    private String hardcodeIconName;
    private String cmsId;
    private boolean folder;
    private long parentWidgetId;
    private String fid;
    private long syncId;
    private int pos;
    private boolean needUploadIcon;
    private boolean modified;
    private String bizId;
    private String bizMid;
    private boolean hasClicked;
    private boolean hasEdited;
    private boolean disableCloud;
    private long lastShowTime;
    private int showDays;
    private long lastClickedTime;
    private long addTime;
    /**
     * LinkedHashMap keeps insertion order, so entries serialize in the order they were added.
     * Re-adding a key replaces its value but keeps its first position.
     */
    private final Map<String, String> extendInfo = new LinkedHashMap<>();
    private final Map<String, String> bubbleInfo = new LinkedHashMap<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getWidgetId() { return widgetId; }
    public void setWidgetId(long widgetId) { this.widgetId = widgetId; }
    public String getIconName() { return iconName; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public String getBackupIconName() { return backupIconName; }
    public void setBackupIconName(String backupIconName) { this.backupIconName = backupIconName; }
    public String getUserCustomIconName() { return userCustomIconName; }
    public void setUserCustomIconName(String userCustomIconName) { this.userCustomIconName = userCustomIconName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public String getHardcodeIconName() { return hardcodeIconName; }
    public void setHardcodeIconName(String hardcodeIconName) { this.hardcodeIconName = hardcodeIconName; }
    public String getCmsId() { return cmsId; }
    public void setCmsId(String cmsId) { this.cmsId = cmsId; }
    public boolean isFolder() { return folder; }
    public void setFolder(boolean folder) { this.folder = folder; }
    public long getParentWidgetId() { return parentWidgetId; }
    public void setParentWidgetId(long parentWidgetId) { this.parentWidgetId = parentWidgetId; }
    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public long getSyncId() { return syncId; }
    public void setSyncId(long syncId) { this.syncId = syncId; }
    public int getPos() { return pos; }
    public void setPos(int pos) { this.pos = pos; }
    public boolean isNeedUploadIcon() { return needUploadIcon; }
    public void setNeedUploadIcon(boolean needUploadIcon) { this.needUploadIcon = needUploadIcon; }
    public boolean isModified() { return modified; }
    public void setModified(boolean modified) { this.modified = modified; }
    public String getBizId() { return bizId; }
    public void setBizId(String bizId) { this.bizId = bizId; }
    public String getBizMid() { return bizMid; }
    public void setBizMid(String bizMid) { this.bizMid = bizMid; }
    public boolean getHasClicked() { return hasClicked; }
    public void setHasClicked(boolean hasClicked) { this.hasClicked = hasClicked; }
    public boolean getHasEdited() { return hasEdited; }
    public void setHasEdited(boolean hasEdited) { this.hasEdited = hasEdited; }
    public boolean isDisableCloud() { return disableCloud; }
    public void setDisableCloud(boolean disableCloud) { this.disableCloud = disableCloud; }
    public long getLastShowTime() { return lastShowTime; }
    public void setLastShowTime(long lastShowTime) { this.lastShowTime = lastShowTime; }
    public int getShowDays() { return showDays; }
    public void setShowDays(int showDays) { this.showDays = showDays; }
    public long getLastClickedTime() { return lastClickedTime; }
    public void setLastClickedTime(long lastClickedTime) { this.lastClickedTime = lastClickedTime; }
    public long getAddTime() { return addTime; }
    public void setAddTime(long addTime) { this.addTime = addTime; }

    /**
     * A repeated key overwrites the earlier value, and there is no removal method besides the
     * iterator.
     */
    public void addExtendInfo(String key, String value) { extendInfo.put(key, value); }
    /**
     * Iterates the live map: the iterator's remove deletes from the bean, and adding entries while
     * iterating makes the next step throw ConcurrentModificationException.
     */
    public Iterator<Map.Entry<String, String>> getExtendIterator() { return extendInfo.entrySet().iterator(); }
    public void addBubbleInfo(String key, String value) { bubbleInfo.put(key, value); }
    public Iterator<Map.Entry<String, String>> getBubbleIterator() { return bubbleInfo.entrySet().iterator(); }

    @Override
    protected Quake createQuake(int type) {
        // Only TYPE_PAIR yields a Pair; any other type builds a nested WidgetInfoBean.
        return type == TYPE_PAIR ? new Pair() : new WidgetInfoBean();
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "WidgetInfoBean" : "", TYPE);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // A null string writes nothing, so that field is absent from the struct rather than stored
        // as empty.
        put(struct, F_TITLE, title);
        put(struct, F_URL, url);
        // Numbers and flags are stored as decimal or "true"/"false" text, for example widgetId 42
        // as "42", and are turned back by toLong and Boolean.parseBoolean.
        put(struct, F_WIDGET_ID, String.valueOf(widgetId));
        put(struct, F_ICON_NAME, iconName);
        put(struct, F_BACKUP_ICON_NAME, backupIconName);
        put(struct, F_USER_CUSTOM_ICON_NAME, userCustomIconName);
        put(struct, F_TYPE, String.valueOf(type));
        put(struct, F_SOURCE, String.valueOf(source));
        put(struct, F_HARDCODE_ICON_NAME, hardcodeIconName);
        put(struct, F_CMS_ID, cmsId);
        put(struct, F_FOLDER, String.valueOf(folder));
        put(struct, F_PARENT_WIDGET_ID, String.valueOf(parentWidgetId));
        put(struct, F_FID, fid);
        put(struct, F_SYNC_ID, String.valueOf(syncId));
        put(struct, F_POS, String.valueOf(pos));
        put(struct, F_NEED_UPLOAD_ICON, String.valueOf(needUploadIcon));
        put(struct, F_MODIFIED, String.valueOf(modified));
        put(struct, F_BIZ_ID, bizId);
        put(struct, F_BIZ_MID, bizMid);
        put(struct, F_HAS_CLICKED, String.valueOf(hasClicked));
        put(struct, F_HAS_EDITED, String.valueOf(hasEdited));
        put(struct, F_DISABLE_CLOUD, String.valueOf(disableCloud));
        put(struct, F_LAST_SHOW_TIME, String.valueOf(lastShowTime));
        put(struct, F_SHOW_DAYS, String.valueOf(showDays));
        put(struct, F_LAST_CLICKED_TIME, String.valueOf(lastClickedTime));
        put(struct, F_ADD_TIME, String.valueOf(addTime));
        // Each map entry becomes its own Pair record appended to field 27, in map order; a null
        // key or value leaves that Pair field unwritten.
        for (Map.Entry<String, String> e : extendInfo.entrySet()) {
            struct.setRepeatedValue(F_EXTEND, "extend", new Pair(e.getKey(), e.getValue()));
        }
        for (Map.Entry<String, String> e : bubbleInfo.entrySet()) {
            struct.setRepeatedValue(F_BUBBLE, "bubble", new Pair(e.getKey(), e.getValue()));
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // Absent string fields are assigned whatever getString returns for them, so every field is
        // overwritten and none keeps its previous value.
        title = struct.getString(F_TITLE);
        url = struct.getString(F_URL);
        // toLong turns absent or non-numeric text into 0, so a damaged id reads as 0 instead of
        // failing the parse.
        widgetId = toLong(struct.getString(F_WIDGET_ID));
        iconName = struct.getString(F_ICON_NAME);
        backupIconName = struct.getString(F_BACKUP_ICON_NAME);
        userCustomIconName = struct.getString(F_USER_CUSTOM_ICON_NAME);
        // The cast keeps only the low 32 bits, so a stored value outside the int range wraps, for
        // example "4294967297" becomes 1.
        type = (int) toLong(struct.getString(F_TYPE));
        source = (int) toLong(struct.getString(F_SOURCE));
        hardcodeIconName = struct.getString(F_HARDCODE_ICON_NAME);
        cmsId = struct.getString(F_CMS_ID);
        // Any text other than "true" (case ignored), including an absent field, reads as false.
        folder = Boolean.parseBoolean(struct.getString(F_FOLDER));
        parentWidgetId = toLong(struct.getString(F_PARENT_WIDGET_ID));
        fid = struct.getString(F_FID);
        syncId = toLong(struct.getString(F_SYNC_ID));
        pos = (int) toLong(struct.getString(F_POS));
        needUploadIcon = Boolean.parseBoolean(struct.getString(F_NEED_UPLOAD_ICON));
        modified = Boolean.parseBoolean(struct.getString(F_MODIFIED));
        bizId = struct.getString(F_BIZ_ID);
        bizMid = struct.getString(F_BIZ_MID);
        hasClicked = Boolean.parseBoolean(struct.getString(F_HAS_CLICKED));
        hasEdited = Boolean.parseBoolean(struct.getString(F_HAS_EDITED));
        disableCloud = Boolean.parseBoolean(struct.getString(F_DISABLE_CLOUD));
        lastShowTime = toLong(struct.getString(F_LAST_SHOW_TIME));
        showDays = (int) toLong(struct.getString(F_SHOW_DAYS));
        lastClickedTime = toLong(struct.getString(F_LAST_CLICKED_TIME));
        addTime = toLong(struct.getString(F_ADD_TIME));
        // readPairs clears each map first, so parsed entries replace the existing ones instead of
        // merging with them.
        readPairs(struct, F_EXTEND, extendInfo);
        readPairs(struct, F_BUBBLE, bubbleInfo);
        return true;
    }

    /**
     * Reads each record of the repeated field in stored order and keeps only those built as Pair.
     * A later record with the same key overwrites the earlier value but keeps the key's first
     * position in the map.
     */
    private void readPairs(Struct struct, int field, Map<String, String> into) {
        into.clear();
        for (int i = 0; i < struct.size(field); i++) {
            Quake quake = struct.getQuake(field, i, this);
            if (quake instanceof Pair) {
                // A Pair with a null value still goes into the map, with null as its value.
                into.put(((Pair) quake).key, ((Pair) quake).value);
            }
        }
    }

    /**
     * Null values write nothing. The name argument is passed as null, unlike the named repeated
     * fields.
     */
    private static void put(Struct struct, int field, String value) {
        if (value != null) {
            struct.setString(field, null, value);
        }
    }

    /**
     * Never throws: null gives 0 and unparsable text such as "12x" or "" gives 0. A value beyond
     * the long range also gives 0, since parseLong rejects it.
     */
    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One extend or bubble info: its key and value. */
    static class Pair extends Quake {
        String key;
        String value;

        Pair() {
        }

        /**
         * Used only while serializing: each map entry is wrapped in a new Pair.
         */
        Pair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * A Pair has no nested records; any type asked for builds another Pair.
         */
        @Override
        protected Quake createQuake(int type) {
            return new Pair();
        }

        @Override
        protected Struct createStruct() {
            // Always the TYPE_PAIR id with an empty name, whatever Quake.USE_DESCRIPTOR says, so
            // WidgetInfoBean.createQuake can recognise it.
            return new Struct("", TYPE_PAIR);
        }

        @Override
        protected boolean serializeTo(Struct struct) {
            // The key goes in field 1 and the value in field 2, each skipped when null.
            put(struct, 1, key);
            put(struct, 2, value);
            return true;
        }

        @Override
        protected boolean parseFrom(Struct struct) {
            key = struct.getString(1);
            value = struct.getString(2);
            // Reports failure for a record without a key; a record with a key but no value still
            // counts as parsed.
            return key != null;
        }
    }
}
