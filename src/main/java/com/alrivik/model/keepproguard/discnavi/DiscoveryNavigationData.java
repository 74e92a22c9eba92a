package com.alrivik.model.keepproguard.discnavi;

import java.util.ArrayList;

/** The discovery and shortcut navigation's tabs, in the order they show. */
public class DiscoveryNavigationData {
    public ArrayList<DiscoveryNaviDataParse> array;
}
