/*
 * Holds one row of the M3_U8_FILE_DATA table as a mutable object with boxed, nullable fields, so a
 * NULL column reads back as null rather than zero or false. M3U8FileDataDao builds it through the
 * eleven-argument constructor or refreshes it through the setters when reading, reads the getters
 * when binding an insert or update, and sets the id after an insert. Every accessor first asks
 * InstrumentAPI whether the static $surgeonFlag hook takes its index and, if so, forwards the call
 * and skips the field access; each getter uses an odd index and its setter the next even one.
 */
package com.alrivik.feature.m3u8tomp4.filestore.dao;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Date;

public class M3U8FileData {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stored in cached_file_size; its getter is named cachedFileSize, without the get prefix, and
     * M3U8FileDataDao.bindValues calls it by that name.
     */
    private Long cachedFileSize;
    /**
     * Persisted as milliseconds since the epoch from Date.getTime and rebuilt with new Date(long),
     * so only millisecond precision survives a round trip.
     */
    private Date creationDate;
    private Long duration;
    /**
     * Maps to file_path, which is NOT NULL; bindValues binds it without a null check, so it must
     * be set before an insert or update.
     */
    private String filePath;
    private Long fileContentId;
    /**
     * Stored as 1 for true and 0 for false; on reading, any non-zero value becomes true and NULL
     * stays null.
     */
    private Boolean hasCached;
    /**
     * Uses the same 1/0 encoding as hasCached, in the has_save_to_cloud column.
     */
    private Boolean hasSaveToCloud;
    /**
     * Row key in the _id column; null until the entity is inserted, when the DAO writes the SQLite
     * row id back through setId.
     */
    private Long id;
    private String subFileCachePath;
    private String thumbnail;
    /**
     * Maps to file_title, which is NOT NULL, so like filePath it must be set before the entity is
     * written.
     */
    private String title;

    /**
     * Leaves every field null, including the id, so an insert lets SQLite choose the key.
     */
    public M3U8FileData() {
    }

    public Long cachedFileSize() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (Long) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.cachedFileSize;
    }

    public Date getCreationDate() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (Date) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return this.creationDate;
    }

    public Long getDuration() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Long) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.duration;
    }

    public Long getFileContentId() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (Long) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return this.fileContentId;
    }

    public String getFilePath() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.filePath;
    }

    public Boolean getHasCached() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.hasCached;
    }

    public Boolean getHasSaveToCloud() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.hasSaveToCloud;
    }

    /**
     * M3U8FileDataDao.getKey returns this value, so a null here means the entity has no key yet.
     */
    public Long getId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Long) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.id;
    }

    public String getSubFileCachePath() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return this.subFileCachePath;
    }

    public String getThumbnail() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.thumbnail;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.title;
    }

    public void setCachedFileSize(Long cachedFileSize) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, cachedFileSize});
        } else {
            this.cachedFileSize = cachedFileSize;
        }
    }

    public void setCreationDate(Date creationDate) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, creationDate});
        } else {
            this.creationDate = creationDate;
        }
    }

    public void setDuration(Long duration) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, duration});
        } else {
            this.duration = duration;
        }
    }

    public void setFileContentId(Long fileContentId) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, fileContentId});
        } else {
            this.fileContentId = fileContentId;
        }
    }

    public void setFilePath(String filePath) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, filePath});
        } else {
            this.filePath = filePath;
        }
    }

    public void setHasCached(Boolean hasCached) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, hasCached});
        } else {
            this.hasCached = hasCached;
        }
    }

    public void setHasSaveToCloud(Boolean hasSaveToCloud) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, hasSaveToCloud});
        } else {
            this.hasSaveToCloud = hasSaveToCloud;
        }
    }

    public void setId(Long id) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, id});
        } else {
            this.id = id;
        }
    }

    public void setSubFileCachePath(String subFileCachePath) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, subFileCachePath});
        } else {
            this.subFileCachePath = subFileCachePath;
        }
    }

    public void setThumbnail(String thumbnail) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, thumbnail});
        } else {
            this.thumbnail = thumbnail;
        }
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    /**
     * Sets only the key; title and filePath stay null and must be set before this object is
     * written.
     */
    public M3U8FileData(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the column order 0 to 10 that readEntity reads, so reordering
     * parameters here must be matched in that call.
     */
    public M3U8FileData(Long id, String title, String filePath, Boolean hasCached, Boolean hasSaveToCloud, Long duration, Long cachedFileSize, String thumbnail, String subFileCachePath, Date creationDate, Long fileContentId) {
        this.id = id;
        this.title = title;
        this.filePath = filePath;
        this.hasCached = hasCached;
        this.hasSaveToCloud = hasSaveToCloud;
        this.duration = duration;
        this.cachedFileSize = cachedFileSize;
        this.thumbnail = thumbnail;
        this.subFileCachePath = subFileCachePath;
        this.creationDate = creationDate;
        this.fileContentId = fileContentId;
    }

    static {
        ReportUtil.addClassCallTime(1472668946);
    }
}
