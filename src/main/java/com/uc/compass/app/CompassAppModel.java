/*
 * Holds an app's bars and pages: string-keyed maps of each, plus a default top bar, bottom bar and
 * page, with Page and Bar as plain field holders.
 */
package com.uc.compass.app;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.manifest.Manifest;

import java.util.HashMap;
import java.util.Map;

public class CompassAppModel {
    /**
     * Keyed by string.
     */
    private Map<String, Bar> mBars = new HashMap<>();
    private Map<String, Page> mPages = new HashMap<>();

    private Bar mDefaultTopBar;
    private Bar mDefaultBottomBar;
    private Page mDefaultPage;

    static {
        ReportUtil.addClassCallTime(530761602);
    }

    public CompassAppModel(Manifest manifest) {

    }

    /**
     * A non-static inner class, so each Page instance needs an enclosing CompassAppModel.
     */
    public class Page {
        public String url;
        public Bar topBar;
        public Bar bottomBar;

        static {
            ReportUtil.addClassCallTime(857780832);
        }
    }

    /**
     * Also non-static, so a Bar can only be created through a CompassAppModel instance.
     */
    public class Bar {
        public String position;
        public String id;
        public String type;
        public String title;
        public String action;

        static {
            ReportUtil.addClassCallTime(779447246);
        }
    }
}
