package com.uc.compass.page.singlepage;

import androidx.annotation.NonNull;

import com.uc.compass.page.model.CompassPageInfo;

/** What a bar is made from: its style (which factory makes it), its page, its title and background widget. */
public class BarViewParams {
    @NonNull
    public final CompassPageInfo pageInfo;
    private final String mBarStyle;
    public String title;
    public String backgroundId = "default_background";

    public BarViewParams(String barStyle, @NonNull CompassPageInfo pageInfo) {
        mBarStyle = barStyle;
        this.pageInfo = pageInfo;
    }

    public String getBarStyle() {
        return mBarStyle;
    }
}
