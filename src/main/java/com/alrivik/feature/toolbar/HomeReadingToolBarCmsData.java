package com.alrivik.feature.toolbar;

import com.alrivik.cms.v1adapter.AbsCms2ConvertData;

/** The reading item's configuration: whether it shows its blue dot (new things to read). */
public class HomeReadingToolBarCmsData extends AbsCms2ConvertData {
    public boolean showBlueDot;
}
