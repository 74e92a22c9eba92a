package com.alrivik.feature.study.main;

import androidx.annotation.Nullable;

import com.alrivik.feature.study.main.tab.TabItemConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * What a study camera window opens with: its options (the keys of CommonOptDef and the ones here,
 * each with its value) and the tabs it shows.
 */
public class StudyCameraWindowConfig {
    /** The camera's mode ("normal" for the home camera). */
    public static final String QC_MODE = "qc_mode";

    private final Map<String, Object> mOptions;
    private final TabItemConfig mTabItemConfig;

    private StudyCameraWindowConfig(Builder builder) {
        mOptions = new HashMap<>(builder.mOptions);
        mTabItemConfig = builder.mTabItemConfig != null ? builder.mTabItemConfig : new TabItemConfig.Builder().build();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) mOptions.get(key);
    }

    public TabItemConfig getTabItemConfig() {
        return mTabItemConfig;
    }

    public static class Builder {
        private final Map<String, Object> mOptions = new HashMap<>();
        private TabItemConfig mTabItemConfig;

        public Builder set(String key, Object value) {
            mOptions.put(key, value);
            return this;
        }

        public Builder setTabItemConfig(TabItemConfig config) {
            mTabItemConfig = config;
            return this;
        }

        public StudyCameraWindowConfig build() {
            return new StudyCameraWindowConfig(this);
        }
    }
}
