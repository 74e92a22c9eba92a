/*
 * Carries per-object tracking settings: the object's runtime class name plus an enable flag, spm
 * code, path and page, all read back through getters.
 */
package com.aliyun.tongyi.ut;

public class Tracker {
    public Tracker(Object object) {
        // Takes the name of the object's actual runtime class, so a subclass instance reports the
        // subclass name.
        className = object.getClass().getName();
    }

    public Tracker(Object object, boolean enable, String spm, String path, String page) {
        this.enable = enable;
        this.spm = spm;
        this.path = path;
        className = object.getClass().getName();
        this.page = page;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getSpm() {
        return spm;
    }

    public String getPath() {
        return path;
    }

    public String getClassName() {
        return className;
    }

    public String getPage() {
        return page;
    }

    boolean enable = false;
    String spm = "0.0.0.0";
    String path;
    String className;
    String page;
}
