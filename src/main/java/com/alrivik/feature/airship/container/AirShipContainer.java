/*
 * Builds and manages the layered UI of an airship window. On construction it asks a video
 * container factory for a video container, then asks a widget factory for banner, content, slide
 * bar, action bar and tool bar views, attaching each non-null one through the base class setters.
 * The config's widget type decides the order in which these pieces are created and attached. The
 * tool bar comes last in both orders, followed by a theme pass that forwards the change to each
 * child able to take it. Banner load results go to a stat helper, and a fill-parent switch hides
 * or shows the bars.
 */
package com.alrivik.feature.airship.container;

import android.content.Context;
import android.view.View;

import com.alrivik.feature.airship.AirShipStat;
import com.alrivik.feature.airship.AirShipWindow;
import com.alrivik.feature.airship.AirShipWindowConfig;
import com.alrivik.feature.airship.IThemeChanged;
import com.alrivik.feature.airship.container.video.VideoContainerFactory;
import com.alrivik.feature.airship.widget.BannerListener;
import com.alrivik.feature.airship.widget.ContentContract;
import com.alrivik.feature.airship.widget.IWidgetFactory;
import com.alrivik.feature.airship.widget.WidgetFactory;
import com.alrivik.feature.video.web.IVideoContainer;

public class AirShipContainer extends BaseContainer implements IAirShipContainer {

    /**
     * Built from the same config as the container; receives the banner display and failure reports
     * sent by bannerListener.
     */
    private AirShipStat mAirShipStat;

    private IWidgetFactory mLayerFactory;
    private VideoContainerFactory mVideoContainerFactory;
    private AirShipWindow mAirShipWindow;
    private IVideoContainer mVideoContainer;

    public AirShipContainer(Context context, AirShipWindow airShipWindow, AirShipWindowConfig config) {
        // The base class gets the window's lifecycle and the config, which initLayout later reads
        // as mAirShipConfig.
        super(context, airShipWindow.getLifecycle(), config);
        this.mAirShipStat = new AirShipStat(config);
        this.mAirShipWindow = airShipWindow;
        this.mLayerFactory = new WidgetFactory();
        this.mVideoContainerFactory = new VideoContainerFactory();
        // Runs last so the window and both factories are already assigned when initLayout uses
        // them.
        onInitialize();
    }

    private void onInitialize() {
        initLayout();
    }

    @Override
    public View getActionBar() {
        return mActionBar;
    }

    @Override
    public AirShipWindow getAirShipWindow() {
        return mAirShipWindow;
    }

    @Override
    public View getBanner() {
        return mBannerView;
    }

    @Override
    public ContentContract.View getContentView() {
        return mContentView;
    }
    @Override
    public View getSlideBar() {
        return mSlideBar;
    }

    @Override
    public View getToolBar() {
        return mToolBar;
    }

    @Override
    public IVideoContainer getVideoContainer() {
        return mVideoContainer;
    }

    void initLayout() {
        // The video container is created before any widget, in both layout modes.
        mVideoContainer = mVideoContainerFactory.createVideoContainer(mAirShipWindow, this, mAirShipConfig);
        // 根据config中的widgetType值，来创建不同UI布局风格
        if ("window".equals(mAirShipConfig.getWidgetType())) {
            //形成窗口模式UI布局

            mBannerView = mLayerFactory.createBanner(this.getContext(), this, mAirShipConfig, bannerListener);
            // A null result means the factory made no banner for this config, so nothing is
            // attached and the field stays null.
            if (mBannerView != null) {
                setBannerView(mBannerView);
            }

            // contentView

            mContentView = mLayerFactory.createContentView(this.getContext(), this, mAirShipConfig);
            if (mContentView != null) {
                setContentView(mContentView);
            }

            //slideBar

            mSlideBar = mLayerFactory.createSlideBar(this.getContext(), this, mAirShipConfig);
            if (mSlideBar != null) {
                setSlideBar(mSlideBar);
            }

            //actionBar
            mActionBar = mLayerFactory.createActionBar(this.getContext(), this, mAirShipConfig);
            if (mActionBar != null) {
                setActionBar(mActionBar);
            }

        } else {
            // Non-window mode builds the same widgets as window mode, but the content view is
            // created and attached after the slide bar and action bar instead of right after the
            // banner.
            mBannerView = mLayerFactory.createBanner(this.getContext(), this, mAirShipConfig, bannerListener);
            if (mBannerView != null) {
                setBannerView(mBannerView);
            }

            //slideBar
            mSlideBar = mLayerFactory.createSlideBar(this.getContext(), this, mAirShipConfig);
            if (mSlideBar != null) {
                setSlideBar(mSlideBar);
            }

            //actionBar
            mActionBar = mLayerFactory.createActionBar(this.getContext(), this, mAirShipConfig);
            if (mActionBar != null) {
                setActionBar(mActionBar);
            }

            // contentView

            mContentView = mLayerFactory.createContentView(this.getContext(), this, mAirShipConfig);
            if (mContentView != null) {
                setContentView(mContentView);
            }
        }

        //工具条

        mToolBar = mLayerFactory.createToolBar(this.getContext(), this, mAirShipConfig);
        // Created in both modes, after all other widgets, just before the theme pass.
        if (mToolBar != null) {
            setToolBar(mToolBar);
        }

        // 主题相关
        onThemeChanged();
    }

    /**
     * As a field initializer this runs right after the super constructor returns, before the
     * constructor body, so it is already set when initLayout passes it to createBanner.
     */
    BannerListener bannerListener = new BannerListener() {

        @Override
        public void onBannerLoadFailed(String url, String errorMsg) {
            // Only a swipe factor of exactly 1 counts as a full swipe; a factor of 0.5, for
            // example, reports false.
            boolean isFullSwipe = mAirShipWindow.getSwipeFactor() == 1;
            mAirShipStat.reportBannerLoadFailed(mAirShipConfig, errorMsg, isFullSwipe);
        }

        @Override
        public void onBannerResourceReady(String url) {
            boolean isFullSwipe = mAirShipWindow.getSwipeFactor() == 1;
            mAirShipStat.reportBannerDisplay(mAirShipConfig, isFullSwipe);
        }
    };

    @Override
    public boolean isCurrentWindow() {
        // With no window the container never counts as current.
        if (mAirShipWindow != null) {
            return mAirShipWindow.isCurrentWindow();
        }
        return false;
    }

    @Override
    public void onThemeChanged() {
        // Bars are plain Views, so only those that also implement IThemeChanged are notified; the
        // others are skipped.
        if (mSlideBar != null && mSlideBar instanceof IThemeChanged) {
            ((IThemeChanged) mSlideBar).onThemeChanged();
        }
        if (mActionBar != null && mActionBar instanceof IThemeChanged) {
            ((IThemeChanged) mActionBar).onThemeChanged();
        }
        // The content view's contract type exposes onThemeChanged itself, so it is called without
        // an instanceof check.
        if (mContentView != null) {
            if (mContentView != null) {
                mContentView.onThemeChanged();
            }
        }
        if (mToolBar != null && mToolBar instanceof IThemeChanged) {
            ((IThemeChanged) mToolBar).onThemeChanged();
        }
        if (mBannerView != null && mBannerView instanceof IThemeChanged) {
            ((IThemeChanged) mBannerView).onThemeChanged();
        }
    }

    @Override
    public void setContentFillParent(boolean isContentFillParent) {
        // True hides the slide bar, action bar and tool bar with GONE, so they also give up their
        // layout space; the banner and content view are left as they are.
        if (isContentFillParent) {
            if (mSlideBar != null) {
                mSlideBar.setVisibility(GONE);
            }
            if (mActionBar != null) {
                mActionBar.setVisibility(GONE);
            }
            if (mToolBar != null) {
                mToolBar.setVisibility(GONE);
            }
        } else {
            if (mSlideBar != null) {
                mSlideBar.setVisibility(VISIBLE);
            }
            if (mActionBar != null) {
                mActionBar.setVisibility(VISIBLE);
            }
            if (mToolBar != null) {
                mToolBar.setVisibility(VISIBLE);
            }
        }
        // Requests a redraw after the visibility changes.
        invalidate();
    }
}
