// Stand-in for the TV cast DLNA SDK (com.yunos.lego, the SDK's module loader): it loads the SDK's native bundles, which are not here;
// it keeps the app info and the bundle lists it is given.
package com.yunos.lego;

import java.util.ArrayList;
import java.util.List;

public class LegoApp {
    private static LegoAppInfo sInfo;
    private static final List<String> sBundles = new ArrayList<>();

    public static void init(LegoAppInfo info) {
        sInfo = info;
    }

    public static void addBundles(String bundleList) {
        sBundles.add(bundleList);
    }

    public static void loadBundles() {
    }
}
