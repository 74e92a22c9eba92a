package com.alrivik.feature.study.main.testpaper.model;

/**
 * One captured page of a test paper: its id and its place among the pages.
 */
public class PaperImageInfo {
    private String id;
    private int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
