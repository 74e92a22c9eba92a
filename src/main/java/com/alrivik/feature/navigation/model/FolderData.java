package com.alrivik.feature.navigation.model;

import java.util.List;

/** A folder of navigation sites as a page hands it over in JSON: its name and its sites. */
public class FolderData {

    public String folderName;
    public List<FolderBean> navigations;

    public static class FolderBean {
        public String title;
        public String url;
        public String icon;
    }
}
