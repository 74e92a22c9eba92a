package com.alrivik.feature.study.main.tab;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tabs of a study camera window, in the order they are shown.
 */
public class TabItemConfig {

    /** One tab: its id (a CameraStatDef.TabId value) and its title. */
    public static class Tab {
        public final String id;
        @StringRes
        public final int title;

        public Tab(String id, @StringRes int title) {
            this.id = id;
            this.title = title;
        }
    }

    private final List<Tab> mTabs;

    private TabItemConfig(List<Tab> tabs) {
        mTabs = Collections.unmodifiableList(tabs);
    }

    public List<Tab> getTabs() {
        return mTabs;
    }

    public static class Builder {
        private final List<Tab> mTabs = new ArrayList<>();

        public Builder setTabs(List<Tab> tabs) {
            mTabs.clear();
            mTabs.addAll(tabs);
            return this;
        }

        public TabItemConfig build() {
            return new TabItemConfig(new ArrayList<>(mTabs));
        }
    }
}
