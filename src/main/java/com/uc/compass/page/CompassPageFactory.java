/*
 * Maps a page description to the concrete page object for its declared type, passing the manifest
 * only to the plain Page type. Returns null when pageInfo is null or its type has no case here; an
 * mType of null throws NullPointerException from the enum switch instead of reaching that null
 * return.
 */
package com.uc.compass.page;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.WebCompass;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.page.model.CompassPageInfo;

/**
 * CompassPage factory
 */
public class CompassPageFactory
{
    static {
        ReportUtil.addClassCallTime(343830819);
    }

    public static ICompassPage pageWithPageInfo(CompassPageInfo pageInfo, Context context, WebCompass.App app)
    {
        // Same as the four-argument form with no manifest, so a Page-type result gets a null
        // manifest.
        return pageWithPageInfo(pageInfo, context, app, null);
    }

    public static ICompassPage pageWithPageInfo(CompassPageInfo pageInfo, Context context, WebCompass.App app, Manifest manifest)
    {
        if (pageInfo!= null)
        {
            switch (pageInfo.mType)
            {
                case Page: return new CompassPage(context, app, pageInfo, manifest);
                // Tab falls through, so Tab and Swiper both build a CompassSwiper.
                case Tab:
                case Swiper: return new CompassSwiper(context, app, pageInfo);
                case Panel: return new CompassPanelPage(context, app, pageInfo);
                case CustomSwiperPage: return new CustomSwiperPage(context, app, pageInfo);
            }
        }

        return null;
    }
}
