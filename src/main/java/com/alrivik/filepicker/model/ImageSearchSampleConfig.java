package com.alrivik.filepicker.model;

import java.util.ArrayList;
import java.util.List;

/** The sample pictures that the picker offers for a picture search, each with its query. */
public class ImageSearchSampleConfig {

    public static class SampleItem {
        private String image;
        private String query;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }
    }

    public List<SampleItem> items = new ArrayList<>();
}
