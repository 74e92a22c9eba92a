/*
 * Serializable holder for one draft: the editor id, the file number as text, and the saved
 * container command that DraftManager writes to and reads from JSON.
 */
package com.veltatix.engine.draft.bean;

import com.veltatix.engine.operation.command.ContainerCommand;

import java.io.Serializable;

public class Draft implements Serializable {
    private String id;
    /**
     * Starts as "0", so the numeric sort in DraftManager can parse it even when it is never set.
     */
    private String fileId = "0";
    private ContainerCommand effectContainer;

    public ContainerCommand getEffectContainer() {
        return effectContainer;
    }

    public String getFileId() {
        return fileId;
    }

    public String getId() {
        return id;
    }

    public void setEffectContainer(ContainerCommand effectContainer) {
        this.effectContainer = effectContainer;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
