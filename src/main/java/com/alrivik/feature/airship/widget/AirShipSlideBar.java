/*
 * Draws a transparent strip with a full-size background layer and a small handle. The handle is
 * 30x5dp, centered horizontally and 8dp from the top. The strip consumes every touch that reaches
 * it. Shapes and colors are applied only in onThemeChanged, so both layers stay unstyled until
 * that call.
 */
package com.alrivik.feature.airship.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alrivik.feature.airship.IThemeChanged;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.ui.resource.ResHelper;

public class AirShipSlideBar extends RelativeLayout implements IThemeChanged {

    RelativeLayout mBgView;
    View mSlideView;

    /**
     * Computed once when the class loads. It equals the handle's 5dp height, so the handle's ends
     * are fully rounded.
     */
    private static final int SLIDE_RADIUS_SIZE = ResHelper.dpToPx(5);

    public AirShipSlideBar(Context context) {
        super(context);
        init();
        initView(context);
    }

    private void init(){
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initView(Context context){
        mBgView = new RelativeLayout(context);
        // The background layer fills the whole bar and is added first, so the handle draws on top
        // of it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(mBgView,params);
        mSlideView = new View(context);
        params = new LayoutParams(ResHelper.dpToPx(30),ResHelper.dpToPx(5));
        params.alignWithParent = true;
        params.topMargin = ResHelper.dpToPx(8);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mSlideView,params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every gesture that lands here, so touches on the bar never fall
        // through to views underneath.
        return true;
    }

    @Override
    public void onThemeChanged() {
        // The background rounds only the corners given by the first two radius arguments. The
        // handle passes SLIDE_RADIUS_SIZE to all four.
        mBgView.setBackground(ResHelper.getRoundRectShapeDrawable
                (AirShipUtils.RADIUS_SIZE,AirShipUtils.RADIUS_SIZE,0,0,ResHelper.getColor("default_panel_white")));
        mSlideView.setBackground(ResHelper.getRoundRectShapeDrawable
                (SLIDE_RADIUS_SIZE,SLIDE_RADIUS_SIZE,SLIDE_RADIUS_SIZE,SLIDE_RADIUS_SIZE,ResHelper.getColor("default_bubble")));
    }
}
