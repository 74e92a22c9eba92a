/*
 * Hosts a mirrored copy of the home page that Flutter can zoom out and back in. While the view is
 * attached to a window it listens on EventHandler. handleEvent maps the two zoom keys to scale
 * animations, and each animation first makes sure the gray background and the mirror exist.
 */
package com.alrivik.feature.flutter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririlin.flutter.method.event.EventHandler;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.MirrorView;

import java.util.Map;

public class FlutterPage extends FrameLayout implements EventHandler.OnEventListener {
    public static final String EVENT_ZOOM_OUT = "zoomOutHomepage";
    public static final String EVENT_ZOOM_IN = "zoomInHomepage";
    private IHomePage mHomePage;
    private MirrorView mMirrorHomePage;
    private View mBgView;

    public FlutterPage(Context context, IHomePage homePage) {
        super(context);
        mHomePage = homePage;
    }

    /**
     * Returns early once the mirror exists, so it is safe to call before every zoom. The
     * background is added first so it draws beneath the mirror.
     */
    public void ensureMirrorViewCreated() {
        if (mMirrorHomePage != null) return;
        if (mBgView == null) {
            mBgView = new View(getContext());
            addView(mBgView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Reached only while the mirror is missing, so the gray color is applied once, when the
        // views are created.
        mBgView.setBackgroundColor(ResHelper.getColor("default_frame_gray"));
        if (mMirrorHomePage == null) {
            mMirrorHomePage = new MirrorView(getContext());
            addView(mMirrorHomePage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The mirror draws the home page's view and copies its current alpha, so it first appears
        // as the home page does.
        mMirrorHomePage.setSourceView(mHomePage.getHomePage());
        mMirrorHomePage.setAlpha(mMirrorHomePage.getSourceView().getAlpha());
    }

    @Override
    public Map<String, Object> handleEvent(String key, Map<String, Object> params) {
        // Keys match case-insensitively. Any other key is ignored, and every call returns null.
        if (EVENT_ZOOM_OUT.equalsIgnoreCase(key)) { // 页面Zoom out
            zoomOutHomepage();
        } else if (EVENT_ZOOM_IN.equalsIgnoreCase(key)) { // 页面Zoom in
            zoomInHomepage();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because the page listens only while attached, a detached page gets no zoom events;
        // removing it on detach drops EventHandler's reference to it.
        EventHandler.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventHandler.getInstance().removeListener(this);
    }

    public void zoomInHomepage() {
        ensureMirrorViewCreated();
        if (mMirrorHomePage != null) {
            // Restores full scale over 300 ms.
            mMirrorHomePage.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }

    public void zoomOutHomepage() {
        ensureMirrorViewCreated();
        if (mMirrorHomePage != null) {
            // Shrinks to half size over 500 ms; for example, a 1080-pixel-wide mirror draws 540
            // pixels wide around its center pivot.
            mMirrorHomePage.animate().scaleX(0.5f).scaleY(0.5f).setDuration(500).start();
        }
    }
}
