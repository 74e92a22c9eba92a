/*
 * A test paper's result: a session with an int version and a scene, and a data part holding the
 * pages. getSession and getData return null until their setters run, while a new Data starts with
 * an empty page list.
 */
package com.alrivik.feature.study.main.testpaper.result;

import com.alrivik.feature.study.main.testpaper.model.PaperImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A test paper's result: its session (scene and version) and its data (the pages in order).
 */
public class PaperResultData {
    private Session session;
    private Data data;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Session {
        private int version;
        private String scene;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }
    }

    public static class Data {
        private final List<PaperImageInfo> imageList = new ArrayList<>();

        /**
         * Returns the list itself, not a copy. With no setter, pages are added and reordered
         * through this list.
         */
        public List<PaperImageInfo> getImageList() {
            return imageList;
        }
    }
}
