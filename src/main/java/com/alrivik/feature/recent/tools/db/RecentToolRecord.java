/*
 * Mutable holder for one recent-tool usage row, with the tool id, use count, first and last use
 * times, pin state and pin time. RecentToolsRecordDao fills it from cursors and reads it when
 * saving. Its icon, name and title strings are neither written nor read by that DAO, and no setter
 * checks its value.
 */
package com.alrivik.feature.recent.tools.db;

public class RecentToolRecord {
    /**
     * Row primary key, set only when a record is read back. Saving ignores it and matches rows by
     * toolId instead, so a new record needs no id.
     */
    private int id;
    private long firstUseTime;
    private long lastUseTime;
    private String toolId;
    private String toolIcon;
    private String toolName;
    private String toolTitle; //数据库中没有这项

    /**
     * Saved exactly as given, since the DAO never increments it, so the record must already carry
     * the updated count when it is saved.
     */
    private int useCount;

    /**
     * Persisted as pin_state. Queries sort pinned rows ahead of unpinned ones, whatever their last
     * use time.
     */
    private boolean pinned;
    private long pinTime;

    public long getFirstUseTime() {
        return firstUseTime;
    }

    public int getRecordId() {
        return id;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public long getPinTime() {
        return pinTime;
    }

    public String getToolTitle() {
        return toolTitle;
    }

    public String getToolId() {
        return toolId;
    }

    public String getToolName() {
        return toolName;
    }

    public String getToolIcon() {
        return toolIcon;
    }

    public int getUseCount() {
        return useCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setFirstUseTime(long firstUseTime) {
        this.firstUseTime = firstUseTime;
    }

    public void setRecordId(int id) {
        this.id = id;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public void setPinTime(long pinTime) {
        this.pinTime = pinTime;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setToolTitle(String toolTitle) {
        this.toolTitle = toolTitle;
    }

    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public void setToolIcon(String toolIcon) {
        this.toolIcon = toolIcon;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    @Override
    public String toString() {
        return "RecentToolRecord{" +
                "id=" + id +
                ", tooId='" + toolId + '\'' +
                ", useCount=" + useCount +
                ", lastUseTime=" + lastUseTime +
                ", firstUseTime=" + firstUseTime +
                ", pinned=" + pinned +
                ", pinTime=" + pinTime +
                '}';
    }
}
