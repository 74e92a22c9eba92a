package com.alrivik.feature.toolbar;

import com.alrivik.cms.v1adapter.AbsCms2ConvertData;

/** The cloud drive item's configured look: its icons (day, night) and the page its click opens. */
public class HomeCloudDriveToolBarCmsData extends AbsCms2ConvertData {
    public String iconName;
    public String darkIconName;
    public String link;
}
