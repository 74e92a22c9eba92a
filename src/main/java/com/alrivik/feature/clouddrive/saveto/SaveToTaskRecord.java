package com.alrivik.feature.clouddrive.saveto;

import java.util.HashMap;
import java.util.Map;

/**
 * A save of a web resource (its address) to the cloud drive, while the drive's server task runs:
 * its task, progress (0-100) and status (the task states: 0 idle, 1 running, 2 done, 3 failed,
 * 4 paused), and once saved the file's id, path and play info.
 */
public class SaveToTaskRecord {
    public String url;
    public String pageUrl;
    public String taskId;
    /** The drive's record of the save (the task list's id) and the saved file's id. */
    public String recordId;
    public String fileId;
    public String fileName;
    public String path;
    public int progress;
    public int status;
    /** 2: a cloud sync save, whose task list is asked again before a new save starts. */
    public int saveType;
    public String errorMessage;
    public PlayInfo playInfo;
    public String setCookie;
    public String extra;
    public String playExtra;
    public final Map<String, String> statMap = new HashMap<>();
}
