package com.uc.compass.manifest;

import com.uc.compass.page.model.CompassPageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A compass app's manifest: its name, its pages (or the name of the manifest whose pages it uses,
 * pagesRef) and the urls they are matched by.
 */
public class Manifest {
    /** The tag of a compass web view's view that holds the version of the manifest its page came from. */
    public static final int KEY_VIEW_TAG_MANIFEST_VERSION = com.aliyun.tongyi.R.id.compass_view_tag_manifest_version;

    public String name;
    public String pagesRef;
    private final List<CompassPageInfo> mPages = new ArrayList<>();

    public List<CompassPageInfo> getPages() {
        return mPages;
    }

    /** A page's url match: a url starting with one of its prefixes or matching one of its patterns. */
    public static class Match {
        public List<String> prefixes = new ArrayList<>();
        public List<String> patterns = new ArrayList<>();

        public boolean isMatch(String url) {
            if (url == null) {
                return false;
            }
            for (String prefix : prefixes) {
                if (prefix != null && !prefix.isEmpty() && url.startsWith(prefix)) {
                    return true;
                }
            }
            for (String pattern : patterns) {
                if (pattern != null && Pattern.compile(pattern).matcher(url).find()) {
                    return true;
                }
            }
            return false;
        }
    }
}
