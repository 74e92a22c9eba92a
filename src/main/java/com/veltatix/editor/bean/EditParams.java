package com.veltatix.editor.bean;

import java.util.List;

/**
 * What the editor is opened with: the pictures, the edit mode (1: a layout of several pictures),
 * whether the last draft is loaded, the stats to carry and the tool to open on.
 */
public class EditParams {

    private List<ImageInfo> images;
    private int editMode;
    private boolean loadDraft;
    private StatParam statParams;
    private AnchorParam anchor;

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public boolean isLoadDraft() {
        return loadDraft;
    }

    public void setLoadDraft(boolean loadDraft) {
        this.loadDraft = loadDraft;
    }

    public StatParam getStatParams() {
        return statParams;
    }

    public void setStatParams(StatParam statParams) {
        this.statParams = statParams;
    }

    public AnchorParam getAnchor() {
        return anchor;
    }

    public void setAnchor(AnchorParam anchor) {
        this.anchor = anchor;
    }
}
