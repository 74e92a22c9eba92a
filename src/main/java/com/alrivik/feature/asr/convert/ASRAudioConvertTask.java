/*
 * Holds the source, target and temporary file paths for one audio conversion. Each path is set in
 * the constructor and can be replaced through its setter. Nothing here checks or normalizes a
 * path, so null or empty values are stored as given.
 */
package com.alrivik.feature.asr.convert;

public class ASRAudioConvertTask {

    private String sourcePath;
    private String targetPath;
    private String tempPath;

    public ASRAudioConvertTask(String sourcePath, String targetPath, String tempPath) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.tempPath = tempPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }
}
