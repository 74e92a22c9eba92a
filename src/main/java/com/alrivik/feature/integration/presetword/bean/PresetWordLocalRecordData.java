/*
 * Holds a local record of an action on one word of one task, with plain getters and setters.
 */
package com.alrivik.feature.integration.presetword.bean;

import androidx.annotation.Keep;

@Keep
public class PresetWordLocalRecordData {

    private String taskId;

    private String wordId;

    private String action;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Joins the three fields with "|" and turns a null field into an empty part, so an unset
     * record gives "||".
     */
    public String getUpdateStr() {
        return (taskId != null? taskId: "") + "|" +
                (wordId != null? wordId: "") + "|" +
                (action != null? action: "");
    }
}
