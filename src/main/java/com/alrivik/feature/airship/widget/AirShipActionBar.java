/*
 * Builds a padded bar holding one icon. The icon image and the rounded background are set only in
 * onThemeChanged. A radius chosen with useTopRadius therefore shows up only after the next theme
 * change.
 */
package com.alrivik.feature.airship.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alrivik.feature.airship.IThemeChanged;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.ui.resource.ResHelper;

public class AirShipActionBar extends RelativeLayout implements IThemeChanged {

    private ImageView mDailyIcon;
    /**
     * Read only by onThemeChanged. Zero passes no rounding to the background drawable.
     */
    private int mTopRadius = 0;

    public AirShipActionBar(@NonNull Context context) {
        super(context);
        initLayout();
        initView();
    }

    private void initLayout(){
        // Uses 17dp padding on the left and right and none on the top and bottom.
        this.setPadding(ResHelper.dpToPx(17),0,ResHelper.dpToPx(17),0);
    }

    private void initView(){
        mDailyIcon = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        this.addView(mDailyIcon,params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onThemeChanged() {
        // mTopRadius goes to the first two radius arguments and zero to the last two, so only two
        // corners can ever be rounded.
        this.setBackground(ResHelper.getRoundRectShapeDrawable(mTopRadius,mTopRadius,0,0,ResHelper.getColor("default_panel_white")));
        mDailyIcon.setImageDrawable(ResHelper.getDrawable("quark_daily.svg"));
    }

    public void useTopRadius(boolean flag) {
        // Does not redraw anything. The new radius is applied at the next onThemeChanged call.
        mTopRadius = flag ? AirShipUtils.RADIUS_SIZE :0;
    }
}
