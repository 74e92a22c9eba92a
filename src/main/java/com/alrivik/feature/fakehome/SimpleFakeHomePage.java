/*
 * Draws a static copy of the home screen: a centred logo above a search bar, a shadow partly
 * behind the bar, and camera and voice icons handed to the bar. init reads every dimension, builds
 * the children and applies the theme before any measuring. onMeasure measures the logo at its
 * natural size and the bar and shadow at exact widths inset from this view's width. onLayout
 * places the search bar first, because the logo's position is derived from the bar's top; all
 * vertical placement hangs off a baseline computed from this view's height.
 */
package com.alrivik.feature.fakehome;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.compose.ComposeProxy;
import com.bririlin.monitor.spm.SpmAutoEnhancer;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.promotion.doodle.DoodleStatHelper;
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper;
import com.alrivik.feature.homepage.HomepageConfig;
import com.alrivik.feature.homepage.LogoViewWrapper;
import com.alrivik.feature.homepage.widget.AbsHomeSearchBar;
import com.alrivik.feature.homepage.widget.AbsHomeSearchShadow;
import com.alrivik.feature.homepage.widget.HomeSearchBarFactory;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.webwindow.HomeChineseManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.brivanix.operation.CameraIconDrawableHelper;
import com.ucweb.common.util.automation.UiAuto;

@ComposeProxy(
        page = "fake_home_page",
        type = ComposeProvider.PROVIDER,
        spmRoot = "quark",
        spmName = "fake_home_page")
public class SimpleFakeHomePage extends ViewGroup {
        /**
         * Same hook pattern as elsewhere: each method below with a key check yields to
         * surgeon$dispatch when that key is supported.
         */
        private static transient ISurgeon $surgeonFlag;

        private LogoViewWrapper mLogoView;
        private AbsHomeSearchBar mSearchBar;
        private ImageView mCameraIcon;
        private ImageView mVoiceIcon;
        private AbsHomeSearchShadow mSearchBarShadow;

        /**
         * Gap in pixels between the logo's bottom edge and the search bar's top edge.
         */
        private int mLogoMarginBottom;
        /**
         * Added to the vertical midpoint of the area above the bottom bar to form the baseline.
         */
        private int mBaseLineOffsetY;
        private int mSearchBarHeight;
        /**
         * Added to the baseline to get the search bar's bottom edge.
         */
        private int mSearchBarMarginBaseLine;
        /**
         * Horizontal inset applied on each side of the search bar; the shadow uses its own 32dp
         * inset.
         */
        private int mSearchBarMarginX;
        private int mSearchBarShadowMarginX;
        private int mSearchBarShadowHeight;

        static {
            ReportUtil.addClassCallTime(614294788);
        }

        /**
         * init runs here, so every child exists before the first measure or theme call.
         */
        public SimpleFakeHomePage(Context context) {
            super(context);
            SpmAutoEnhancer.enhance(this);
            init();
        }

        /**
         * The shadow is added before the bar, so with default child ordering the bar draws over
         * it. The icons are created only after mSearchBar is assigned, because both icon methods
         * call into it.
         */
        private void createSearchBar() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            mSearchBarShadow = HomeSearchBarFactory.createSearchShadow(getContext());
            addView(mSearchBarShadow);
            mSearchBar = HomeSearchBarFactory.createSearchBar(getContext());
            mSearchBar.setTag(R.id.ui_auto, UiAuto.Tag.INPUT_HOME_PAGE_SEARCH_BAR);
            addView(mSearchBar);

            createQRCodeIcon();
            createVoiceIcon();

        }

        private void createLogo() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            mLogoView = new LogoViewWrapper(getContext());
            addView(mLogoView);
            // Tapping the logo opens wallpaper settings with false and records a doodle click
            // stat.
            mLogoView.setOnClickListener((View v) -> {
                PersonaliseDoodleHelper.openWallpaperSettings(false);
                DoodleStatHelper.statDefaultDoodleClick();
            });
        }

        /**
         * Puts a 24dp icon centred in a container padded 7dp left and 20dp right, then hands the
         * container to the search bar rather than adding it to this view.
         */
        private void createQRCodeIcon() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            mCameraIcon = new ImageView(getContext());
            mCameraIcon.setFocusable(false);
            FrameLayout container = new FrameLayout(getContext());
            container.setId(R.id.home_searchbar_qrcode_container);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ResHelper.dpToPxI(24f), ResHelper.dpToPxI(24f));
            iconParams.gravity = Gravity.CENTER;
            container.addView(mCameraIcon, iconParams);
            container.setPadding(ResHelper.dpToPx(getContext(), 7.0f), 0, ResHelper.dpToPx(getContext(), 20.0f), 0);
            mSearchBar.addCameraIcon(container);
        }

        /**
         * Same construction as the camera icon, but the container is padded 7dp on both sides.
         */
        private void createVoiceIcon() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            mVoiceIcon = new ImageView(getContext());
            mVoiceIcon.setFocusable(false);
            FrameLayout container = new FrameLayout(getContext());
            container.setId(R.id.home_searchbar_voice_container);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ResHelper.dpToPxI(24f), ResHelper.dpToPxI(24f));
            iconParams.gravity = Gravity.CENTER;
            container.addView(mVoiceIcon, iconParams);
            container.setPadding(ResHelper.dpToPx(getContext(), 7.0f), 0, ResHelper.dpToPx(getContext(), 7.0f), 0);
            mSearchBar.addVoiceIcon(container);
        }

        /**
         * Dimensions must be read before the children are built, and onThemeChanged must come last
         * because it dereferences the logo, voice and camera views without null checks.
         */
        private void init() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            mSearchBarHeight = HomepageConfig.getSearchBarHeight();
            mSearchBarMarginX = ResHelper.getDimenPixelSize(R.dimen.homepage_searchbar_marginx);
            mSearchBarMarginBaseLine = ResHelper.getDimenPixelSize(R.dimen.homepage_searchbar_margin_baseline_super);
            mLogoMarginBottom = HomepageConfig.getLogoMarginBottom();
            mBaseLineOffsetY = ResHelper.getDimenPixelSize(R.dimen.homepage_baseline_offset_y);
            mSearchBarShadowMarginX = ResHelper.dpToPxI(32f);
            mSearchBarShadowHeight = ResHelper.dpToPxI(30f);
            createLogo();
            createSearchBar();
            onThemeChanged();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // super.onMeasure runs first because measureSearchBar reads getMeasuredWidth for the
            // child widths.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measureLogoView();
            measureSearchBar();
        }

        private void measureLogoView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this});
                return;
            }
            if (mLogoView != null) {
                // UNSPECIFIED on both axes lets the logo report its natural size, which
                // layoutLogoView then centres.
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                mLogoView.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        private void measureSearchBar() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this});
                return;
            }
            if (mSearchBar != null) {
                // For example, a measured width of 1080 with a 48px inset gives the bar exactly
                // 984px, and its height is the configured search bar height.
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - mSearchBarMarginX * 2, MeasureSpec.EXACTLY);
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(mSearchBarHeight, MeasureSpec.EXACTLY);
                mSearchBar.measure(widthMeasureSpec, heightMeasureSpec);
            }
            if (mSearchBarShadow != null) {
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - mSearchBarShadowMarginX * 2, MeasureSpec.EXACTLY);
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(mSearchBarShadowHeight, MeasureSpec.EXACTLY);
                mSearchBarShadow.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        /**
         * Uses the laid-out height, not the measured one. Example: height 2000, bottom bar 150,
         * offset 20 gives 1850 / 2 + 20 = 945, with integer division dropping any half pixel.
         */
        private int getBaseLineY() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
            }
            return (getHeight() - ResHelper.getDimenInt(R.dimen.bottom_bar_height)) / 2 + mBaseLineOffsetY;
        }

        /**
         * The passed coordinates are ignored; positions come from getWidth and getHeight instead.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            layoutViews();
        }

        private void layoutViews() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    surgeon.surgeon$dispatch("8", new Object[]{this});
                    return;
                }
                // This order is required: layoutLogoView reads mSearchBar.getTop, which is only
                // current after the bar is laid out.
                layoutSearchBar();
                layoutLogoView();
        }

        private void layoutLogoView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            // Centres the logo horizontally and stacks it above the bar. Example: bar top 800,
            // margin 40 and logo height 200 give bottom 760 and top 560.
            if (mLogoView != null && mSearchBar != null) {
                final int left = (getWidth() - mLogoView.getMeasuredWidth()) / 2;
                final int right = left + mLogoView.getMeasuredWidth();
                final int bottom = mSearchBar.getTop() - mLogoMarginBottom;
                final int top = bottom - mLogoView.getMeasuredHeight();
                mLogoView.layout(left, top, right, bottom);
            }
        }

        private void layoutSearchBar() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this});
                return;
            }
            if (mSearchBar != null) {
                final int left = (getWidth() - mSearchBar.getMeasuredWidth()) / 2;
                final int right = left + mSearchBar.getMeasuredWidth();
                // The bar's bottom edge sits on the search baseline, and it grows upward by its
                // measured height.
                final int bottom = getSearchBarBaseLine();
                final int top = bottom - mSearchBar.getMeasuredHeight();
                mSearchBar.layout(left, top, right, bottom);
            }
            if (mSearchBarShadow != null) {
                final int left = (getWidth() - mSearchBarShadow.getMeasuredWidth()) / 2;
                final int right = left + mSearchBarShadow.getMeasuredWidth();
                // The shadow starts a third of its configured height above the baseline, so most
                // of it hangs below the bar. At 90px height, the top is at baseline minus 30 and
                // the bottom at baseline plus 60.
                final int top = getSearchBarBaseLine() - mSearchBarShadowHeight / 3;
                final int bottom = top + mSearchBarShadow.getMeasuredHeight();
                mSearchBarShadow.layout(left, top, right, bottom);
            }
        }

        /**
         * Returns the y coordinate of the search bar's bottom edge; it is only meaningful once
         * this view has a height.
         */
        public int getSearchBarBaseLine() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
            }
            return getBaseLineY() + mSearchBarMarginBaseLine;
        }


        /**
         * Resets the voice icon to its non-auto variant first. It then picks the Chinese-style
         * logo with a black tint or the default logo with the filter cleared, and both logos are
         * loaded at density 480. Only mSearchBar is null-checked, so this must not run before
         * init.
         */
        public void onThemeChanged() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                surgeon.surgeon$dispatch("13", new Object[]{this});
                return;
            }
            onVoiceAutoChanged(false);
            if (HomeChineseManager.INSTANCE.isChineseStyleEnabled()) {
                mLogoView.setImageDrawable(ResHelper.getDrawableForDensity("home_logo_chinese.png", 480));
                mLogoView.setColorFilter(ResHelper.getColorWithAlpha("Icon_Black", 1.0f));
            } else {
                mLogoView.setImageDrawable(ResHelper.getDrawableForDensity("home_logo.svg", 480));
                mLogoView.setColorFilter(0);
            }
            mVoiceIcon.setColorFilter(ResHelper.getColorWithAlpha("default_iconcolor", 1.0f));

            if (mSearchBar != null) {
                mSearchBar.onThemeChanged();
            }
            CameraIconDrawableHelper.applyScanIcon(mCameraIcon);
        }

        /**
         * When the AI voice icon is enabled it wins regardless of the argument; otherwise the
         * argument chooses between the auto and plain voice drawables.
         */
        public void onVoiceAutoChanged(boolean voiceAutoForeverEnable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon.surgeon$dispatch("14", new Object[]{this, voiceAutoForeverEnable});
                return;
            }
            String voiceIcon;
            if (EvoVoiceSearchConfigHelper.INSTANCE.isAiVoiceIconEnabled()) {
                voiceIcon = "searchpage_voice_icon_ai.png";
            } else {
                voiceIcon = voiceAutoForeverEnable ? "home_toolbar_voice_auto.svg" : "home_toolbar_voice.svg";
            }
            mVoiceIcon.setImageDrawable(ResHelper.getDrawable(voiceIcon));
        }
}
