package com.alrivik.chat.qk_export;

/**
 * What the chat window is opened with (MSG_OPEN_CHAT_WINDOW): the business and module of the chat,
 * the query it starts with, the files sent with it, where it was opened from and the AI writing
 * topic chosen before.
 */
public class ChatOpenParams {
    private final String bizId;
    private final String moduleId;
    private boolean hasQuery;
    private InputQuery inputQuery;
    private FileData fileData;
    private String enterScene;
    private String entry;
    private AIWriteSelectParams aiWriteSelectParams;

    public ChatOpenParams(String bizId, String moduleId) {
        this.bizId = bizId;
        this.moduleId = moduleId;
    }

    public String getBizId() {
        return bizId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public boolean getHasQuery() {
        return hasQuery;
    }

    public void setHasQuery(boolean hasQuery) {
        this.hasQuery = hasQuery;
    }

    public InputQuery getInputQuery() {
        return inputQuery;
    }

    public void setInputQuery(InputQuery inputQuery) {
        this.inputQuery = inputQuery;
    }

    public FileData getFileData() {
        return fileData;
    }

    public void setFileData(FileData fileData) {
        this.fileData = fileData;
    }

    public String getEnterScene() {
        return enterScene;
    }

    public void setEnterScene(String enterScene) {
        this.enterScene = enterScene;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public AIWriteSelectParams getAiWriteSelectParams() {
        return aiWriteSelectParams;
    }

    public void setAiWriteSelectParams(AIWriteSelectParams aiWriteSelectParams) {
        this.aiWriteSelectParams = aiWriteSelectParams;
    }
}
