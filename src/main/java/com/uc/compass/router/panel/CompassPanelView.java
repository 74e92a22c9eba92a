package com.uc.compass.router.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.export.WebCompass;
import com.uc.compass.page.CompassPage;
import com.uc.compass.page.ICompassPage;

import java.util.Map;

/**
 * A compass page in a panel at the bottom of the screen over a dimmed background: its height is the
 * "height" parameter's share of the screen (0..1, 0.7 when none); open slides it in, a tap on the
 * background or close slides it out and tells the listener; scrollPanelTo moves it to a share of its
 * height.
 */
public class CompassPanelView extends FrameLayout {
    private static final float DEFAULT_HEIGHT = 0.7f;
    private final CompassPage mPage;
    private final float mHeightRatio;
    private IPanelListener mListener;
    private boolean mShowing;

    public CompassPanelView(Context context, WebCompass.App app, LoadUrlParams params, Map panelParams) {
        super(context);
        Object height = panelParams != null ? panelParams.get("height") : null;
        float ratio = height instanceof Number ? ((Number) height).floatValue() : DEFAULT_HEIGHT;
        mHeightRatio = ratio > 0 && ratio <= 1 ? ratio : DEFAULT_HEIGHT;
        setBackgroundColor(0x66000000);
        setOnClickListener(v -> close());
        mPage = new CompassPage(context, app);
        mPage.setBackgroundColor(Color.WHITE);
        mPage.setClickable(true);
        addView(mPage, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        mPage.loadUrl(params);
        setVisibility(View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LayoutParams lp = (LayoutParams) mPage.getLayoutParams();
        lp.height = Math.round(h * mHeightRatio);
        post(() -> mPage.setLayoutParams(lp));
    }

    public void setListener(IPanelListener listener) {
        mListener = listener;
    }

    public ICompassPage getCompassPage() {
        return mPage;
    }

    public boolean isPanelShowing() {
        return mShowing;
    }

    public void open() {
        mShowing = true;
        setVisibility(View.VISIBLE);
        mPage.setTranslationY(0);
    }

    public void close() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onExit();
        }
    }

    public void scrollPanelTo(float offset, long duration) {
        mPage.animate().translationY(mPage.getHeight() * Math.max(0f, Math.min(1f, offset))).setDuration(Math.max(0, duration)).start();
    }
}
