/*
 * Turns a list of WidgetInfo entries into cells for a launcher grid. Cells are created through a
 * WidgetFactory and bound by type number: types 0, 6 and 7 go to NavigationWidget, 3 to
 * FolderWidget, 4 and 5 to RecentWidget, and type 1 is the plus entry. Each full refresh passes
 * through notifyWidgetDataSetChange, which calls configRecentAndPlusWidget before
 * notifyDataSetChanged. That call adds a plus entry, adds or drops the AI and AI tool entries, and
 * moves items inside the IDataSource. Edit style, drag state, highlight, selection, the hidden
 * item and a pending pop-out are adapter-wide fields that getView applies on every bind. Lottie
 * playback is handed to the Callback through one shared LottieRunnable, which a one-shot layout
 * listener posts.
 */
package com.alrivik.feature.navigation.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.uc.sdk.cms.CMSService;
import com.uc.util.BitmapUtils;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.homepage.HomePagePerf;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.cms.HomepageAiToolCmsModel;
import com.alrivik.feature.navigation.cms.model.AiNavigationCmsModel;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.navilottie.NaviIntelligenceBubbleManager;
import com.alrivik.feature.navigation.navilottie.NaviLottieManager;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.util.NavigationBubbleHelper;
import com.alrivik.feature.recent.RecentNaviIconCacheManager;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class LauncherGridAdapter extends BaseAdapter {
    /**
     * Source of folder contents and of the home-level list used when rebalancing. While it is
     * null, folder icons are skipped and configRecentAndPlusWidget leaves the store untouched.
     */
    protected IDataSource mDataSource;
    /**
     * Backing list for getCount and getView. It is replaced by setWidgetInfos and changed in place
     * by configRecentAndPlusWidget.
     */
    protected List<WidgetInfo> mWidgetInfos = new ArrayList();
    /**
     * Entry whose cell shows the selected background. Matching is by widget id, not by reference.
     */
    protected WidgetInfo mSelectWidgetInfo;
    private Callback mCallback;
    /**
     * Entry drawn INVISIBLE, for example while its cell is being dragged. Compared by reference in
     * getView.
     */
    private WidgetInfo mItemInvisible;
    /**
     * Cap used only by getLastVisibleWidgetInfo, which stops at index mMaxWidgetNum - 1.
     */
    private int mMaxWidgetNum;
    /**
     * Must be set before the first getView with a null convertView, because new cells are created
     * only through it.
     */
    private WidgetFactory mWidgetFactory;
    private boolean mIsEditStyle;
    /**
     * When a highlight is set, every cell whose widget id differs from the highlighted one is
     * drawn at this alpha.
     */
    private static final float UNHIGHLIGHT_WIDGET_ALPHA = 0.3f;
    private WidgetInfo mHighLightWidgetInfo;
    /**
     * One-shot target for a pop-out animation. It is cleared as soon as a bound NavigationWidget
     * with the same id is found.
     */
    private WidgetInfo mToBePopOutWidgetInfo;
    private boolean mInDragState;
    /**
     * Starts true, so the first plus cell bound while auto-hide is enabled has its normal icon
     * faded out with a duration of 0. hidePlusWidgetBeforeFirstShowing re-arms it.
     */
    private boolean mHidePlusWidgetBeforeFirstShowing = true;
    /**
     * Gives NavigationWidget a static frame for a Lottie icon, resolved the same way as in
     * bindNormalWidgetInfo. A non-zero style derives the path from the Lottie directory and uses
     * that path as the cache key. Style 0 uses the file name with the theme icon-key suffix.
     */
    private NavigationWidget.LottieStaticImageProvider mLottieStaticImageProvider = (context, lottieDirPath, lottieFileName, lottiePathStyle) -> {
        String iconPath;
        String iconKey;
        if (lottiePathStyle != 0) {
            iconPath = NaviIconManager.getLottieIconPath(lottieDirPath);
            iconKey = iconPath;
        } else {
            iconPath = lottieFileName;
            iconKey = lottieFileName + ResHelper.getIconKeySuffix();
        }
        Drawable drawable = NaviIconManager.getInstance().loadLottieStaticIcon(context, iconPath, iconKey);
        // Only style-0 icons are passed through ResHelper.transformDrawable; directory-derived
        // icons are returned unchanged.
        if (drawable != null && lottiePathStyle == 0) {
            drawable = ResHelper.transformDrawable(drawable);
        }
        return drawable;
    };

    /**
     * A single instance shared by all cells. Reposting it after removeRunnable leaves at most one
     * pending play request, and that request is for the most recently laid-out cell.
     */
    private LauncherGridAdapter.LottieRunnable mLottieRunnable = new LauncherGridAdapter.LottieRunnable();

    /**
     * Carries the arguments of one delayed Callback.playLottie call. Its fields are overwritten on
     * each repost, so only the last assignment takes effect.
     */
    public class LottieRunnable implements Runnable {
        String lottieFilePath;
        String lottieName;
        NavigationWidget widget;
        WidgetInfo widgetInfo;

        private LottieRunnable() {
        }

        @Override
        public void run() {
            // A width of 0 means the cell has not been laid out, so there is nothing to play in.
            // Without a callback the request is dropped.
            if (widget.getWidth() > 0 && mCallback != null) {
                mCallback.playLottie(lottieFilePath, lottieName, widget, widgetInfo);
            }
        }

    }

    public LauncherGridAdapter(int maxWidgetNum) {
        setMaxWidgetNum(maxWidgetNum);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setDataSource(IDataSource dataSource) {
        mDataSource = dataSource;
    }

    public void setSelectedWidgetInfo(WidgetInfo selectWidgetInfo) {
        mSelectWidgetInfo = selectWidgetInfo;
    }

    @Override
    public int getCount() {
        return mWidgetInfos.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= mWidgetInfos.size()) {
            return null;
        }
        return mWidgetInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        WidgetInfo widgetInfo = (WidgetInfo) getItem(position);
        if (widgetInfo == null) {
            return position;
        }
        return widgetInfo.getWidgetId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return WidgetInfo.getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        WidgetInfo widgetInfo = mWidgetInfos.get(position);
        if (widgetInfo != null) {
            return widgetInfo.getType();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WidgetInfo widgetInfo = mWidgetInfos.get(position);
        AbstractWidget widget;
        if (convertView == null) {
            widget = (AbstractWidget) mWidgetFactory.createWidget(widgetInfo);
            Should.notNull(widget, "mWidgetFactory.createWidget==null while convert View == null");
            // New cells get a fixed 56.6 by 76 dp size in grid layout params.
            widget.setLayoutParams(new AbsListView.LayoutParams(ResHelper.dpToPx(56.6f), ResHelper.dpToPx(76f)));
        } else {
            widget = (AbstractWidget) convertView;
        }
        // A recycled cell may still be animating from its previous position. Cancelling and
        // clearing the animation stops it from moving or fading the newly bound entry.
        if (widget.getAnimation() != null) {
            widget.getAnimation().cancel();
        }
        widget.setAnimation(null);

        setPosition(position, widget);

        widget.enableDeleteButton(isInDragState());
        widget.setIsEditStyle(isEditStyle());
        bindWidgetInfo(widget, widgetInfo);
        if (widgetInfo == mItemInvisible) {
            widget.setVisibility(View.INVISIBLE);
        } else {
            widget.setVisibility(View.VISIBLE);
        }

        // With no highlight every cell is drawn at full alpha. With a highlight, only the cell
        // with the same widget id stays at 1 and the rest drop to 0.3.
        if (mHighLightWidgetInfo != null && widgetInfo.getWidgetId() != mHighLightWidgetInfo.getWidgetId()) {
            widget.setAlpha(UNHIGHLIGHT_WIDGET_ALPHA);
        } else {
            widget.setAlpha(1f);
        }
        if (widget instanceof PlusWidget) {
            PlusWidget plusWidget = (PlusWidget) widget;
            // Outside edit style the plus cell is switched back to normal mode without animation,
            // which undoes an edit look kept by a recycled cell.
            if (!mIsEditStyle) {
                plusWidget.switchToNormalMode(false);
            }
            // Fires at most once per arming. The flag is cleared before the fade, so later binds
            // of the plus cell leave its icon alone until hidePlusWidgetBeforeFirstShowing is
            // called.
            if (mHidePlusWidgetBeforeFirstShowing && enableAutoHideWidget()) {
                mHidePlusWidgetBeforeFirstShowing = false;
                plusWidget.fadeOutNormalIcon(0);
            }
        }
        handleGuidanceTip(widgetInfo, widget);
        popOutWidgetIfNeed(widget);
        return widget;
    }


    private void setPosition(int position, AbstractWidget widget) {
        if (widget != null) {
            widget.setPosition(position);
        }
    }

    /**
     * Tips apply to folder cells (type 3) and to top-level type 0 cells whose parent id is 0.
     * Cells inside folders get neither a tip nor a hide call here.
     */
    public void handleGuidanceTip(WidgetInfo info, AbstractWidget iconView) {
        if (info.getType() == 3 && iconView instanceof FolderWidget) {
            handleTip(info, (FolderWidget) iconView);
        } else if (info.getType() == 0 && info.getParentWidgetId() == 0L) {
            //如果有调用显示了提示，自动关闭掉
            if (iconView instanceof NavigationWidget) {
                handleTip(info, (NavigationWidget) iconView);
            }
        }
    }

    /**
     * When the entry asks for guidance and its tip icon loads, the tip is shown and a stat event
     * is sent. After 3000 ms the tip is hidden and the flag is cleared, so later binds hide it. If
     * the icon is null nothing changes. An entry with the flag cleared always has its tip hidden,
     * which also cleans up recycled cells.
     */
    private void handleTip(WidgetInfo widgetInfo, NavigationWidget iconView) {
        if (widgetInfo.isShowGuidance()) {
            Drawable guidanceDrawable = NaviIconManager.getInstance().getIcon(ContextManager.getContext(), widgetInfo.getTipName(), "", "", "", null);
            if (guidanceDrawable != null) {
                iconView.getGuidanceView().setImageDrawable(guidanceDrawable);
                iconView.getGuidanceView().setVisibility(View.VISIBLE);
                ThreadManager.postDelayed(() -> {
                    widgetInfo.setShowGuidance(false);
                    iconView.hideGuidanceView();
                }, 3000);
                StatAgent.onEvent(HomePageStatDef.GUIDANCE_RECOMMEND_GUIDE);
            }
        } else {
            iconView.hideGuidanceView();
        }
    }

    /**
     * With one or no entries, which is just the plus entry, auto-hide is always on. Otherwise the
     * CMS parameter decides, and it defaults to "1", meaning enabled.
     */
    public boolean enableAutoHideWidget() {
        if (mWidgetInfos.size() <= 1) {
            return true;
        }
        return "1".equals(CMSService.getInstance().getParamConfig(
                "cms_hide_pluswidget", "1"));
    }

    public void popOutWidget(WidgetInfo toBePopOutWidgetInfo) {
        mToBePopOutWidgetInfo = toBePopOutWidgetInfo;
    }

    /**
     * Pop-out applies only to NavigationWidget cells whose bound id matches. The target is cleared
     * on the first match, so a later rebind does not animate again.
     */
    private void popOutWidgetIfNeed(AbstractWidget widget) {
        if (widget instanceof NavigationWidget && mToBePopOutWidgetInfo != null && widget.getWidgetInfo() != null
                && mToBePopOutWidgetInfo.getWidgetId() == widget.getWidgetInfo().getWidgetId()) {
            NavigationWidget multiIconWidget = (NavigationWidget) widget;
            multiIconWidget.preparePopOutOnNextLayout();
            mToBePopOutWidgetInfo = null;
        }
    }

    /**
     * Type-specific binding runs only when both the type number and the widget class match. A
     * mismatch, or any other type such as the plus entry, gets only the common bindData call at
     * the end.
     */
    protected void bindWidgetInfo(AbstractWidget widget, WidgetInfo info) {
        if (info.getType() == 0 && widget instanceof NavigationWidget) {
            bindNormalWidgetInfo(widget, info);
        } else if (info.getType() == 3 && widget instanceof FolderWidget) {
            bindFolderWidgetInfo(widget, info);
        } else if (info.getType() == 4 && widget instanceof RecentWidget) {
            bindRecentWidgetInfo(widget, info);
        } else if (info.getType() == 5 && widget instanceof RecentWidget) {
            bindAiWidgetInfo(widget, info);
        } else if (info.getType() == 6 && widget instanceof NavigationWidget) {
            bindAiToolWidgetInfo(widget, info);
        } else if (info.getType() == 7 && widget instanceof NavigationWidget) {
            bindEvoWidgetInfo(widget, info);
        }
        widget.bindData(info);
    }

    /**
     * Chooses between an animated Lottie cell and a plain icon cell. The Lottie path needs a
     * static icon, an active Lottie for this entry, and, for style 1 (the default), a resolved
     * Lottie file path. Style 0 does not need a file path.
     */
    protected void bindNormalWidgetInfo(AbstractWidget widget, WidgetInfo info) {
        NavigationWidget navigationWidget = (NavigationWidget) widget;
        int lottieStyle = info.getIntExtendInfo("lottie_style", 1);
        String lottiePath = info.getExtendInfo("lottie_path");
        String lottieFileName = NaviIconManager.getLottieFileName(lottiePath);
        String icon = info.getExtendInfo("lottie_icon_path");
        String iconPath, iconKey;
        // This icon resolution matches mLottieStaticImageProvider. Style 1 derives the icon from
        // the Lottie path and keys the cache by that path. Any other style uses the plain icon
        // path with the theme suffix added to the key.
        if (lottieStyle == 1) {
            iconPath = NaviIconManager.getLottieIconPath(lottiePath);
            iconKey = iconPath;
        } else {
            iconPath = icon;
            iconKey = icon + ResHelper.getIconKeySuffix();
        }
        Drawable lottieStaticIcon = NaviIconManager.getInstance().loadLottieStaticIcon(widget.getContext(), iconPath, iconKey);
        String lottieFilePath = NaviIconManager.getInstance().getLottieFilePath(lottieFileName);
        String title = info.getDisplayTitle();
        if ((lottieStyle == 1 && lottieFilePath != null
                || lottieStyle == 0)
                && lottieStaticIcon != null && NaviLottieManager.isLottieActive(info)) {
            boolean hasBubble = NavigationBubbleHelper.isBubbleEligible(info);
            navigationWidget.configLottieView();
            navigationWidget.setLottieStaticImageProvider(mLottieStaticImageProvider);
            String lottieReplaceName = info.getExtendInfo("lottie_replace_name");
            if (!TextUtils.isEmpty(lottieReplaceName)) {
                // A non-empty replacement name overrides the display title, but only while the
                // cell is shown in Lottie form.
                title = lottieReplaceName;
            }
            // The listener is cleared before any new one is armed, so a recycled cell never fires
            // a play request armed for its previous entry.
            navigationWidget.setOnLayoutListener(null);
            if (mCallback != null) {
                // While the callback is already playing this entry's Lottie and that view is not
                // transparent, the cell's own Lottie view is hidden so the two do not overlap.
                if (mCallback.isRunningLottie(info) && !mCallback.runningLottieViewIsTransparent(info)) {
                    navigationWidget.hideLottieView();
                } else {
                    navigationWidget.log("LauncherGridAdapter#bindWidgetWidthInfo");
                    navigationWidget.showLottieView();
                    navigationWidget.setLottiePath(lottiePath, icon, lottieStyle);
                    if (lottieStyle == 1) {
                        // Outside edit style, a bubble-eligible entry is marked ready to play and
                        // not yet finished on every bind. This restarts its play cycle.
                        if (hasBubble && !mIsEditStyle) {
                            info.addExtendInfo("lottie_readyplay", "1");
                            info.addExtendInfo("lottie_play_has_end", "0");
                        }
                        boolean readyPlay = "1".equals(info.getExtendInfo("lottie_readyplay"))
                                && !mIsEditStyle;
                        boolean hasEnd = "1".equals(info.getExtendInfo("lottie_play_has_end"));
                        // The flags are read twice: once now to decide whether to arm the
                        // listener, and again inside it at layout time, since they may change
                        // between bind and layout. For example, if the callback marks play as
                        // ended before layout, nothing is posted. Either way the listener removes
                        // itself, so it runs at most once per bind.
                        if (readyPlay && !hasEnd) {
                            navigationWidget.log("LauncherGridAdapter#bindWidgetWidthInfo readyPlay");
                            navigationWidget.setOnLayoutListener((v, ai) -> {
                                boolean readyNow = "1".equals(info.getExtendInfo("lottie_readyplay"))
                                        && !mIsEditStyle;
                                boolean hasEndNow = "1".equals(info.getExtendInfo("lottie_play_has_end"));
                                if (readyNow && !hasEndNow) {
                                    ThreadManager.removeRunnable(mLottieRunnable);
                                    mLottieRunnable.widget = navigationWidget;
                                    mLottieRunnable.widgetInfo = info;
                                    mLottieRunnable.lottieFilePath = lottieFilePath;
                                    mLottieRunnable.lottieName = lottieFileName;
                                    // The 50 ms delay and the width check in LottieRunnable
                                    // together make sure playback starts only after the cell has a
                                    // real size.
                                    ThreadManager.postDelayed(mLottieRunnable, 50);
                                }
                                navigationWidget.setOnLayoutListener(null);
                            });
                        }
                    }
                }
                // Runs only when a callback exists, so without one the Lottie cell keeps whatever
                // icon it already had.
                navigationWidget.setIcon(getWidgetIcon(info));
            }
        } else {
            // Plain-icon mode. It clears any armed listener and Lottie view left from a recycled
            // Lottie cell before setting the resolved icon.
            navigationWidget.setOnLayoutListener(null);
            navigationWidget.showIconView();
            navigationWidget.hideLottieView();
            navigationWidget.setIcon(getWidgetIcon(info));
        }
        navigationWidget.setTitle(title);
        navigationWidget.showTitle();
        //这边需要注意，复用的时候，selected的状态要调用对应的
        if (mSelectWidgetInfo != null && mSelectWidgetInfo.getWidgetId() == info.getWidgetId()) {
            navigationWidget.showSelectedBg();
        } else {
            navigationWidget.hideSelectedBg();
        }
    }

    /**
     * A folder shows previews of its first children, at most three. For example, a folder with
     * five children passes icons 0 to 2 to setIcons. With no data source or no children, setIcons
     * is not called.
     */
    protected void bindFolderWidgetInfo(AbstractWidget widget, WidgetInfo info) {
        FolderWidget folderWidget = (FolderWidget) widget;
        folderWidget.setOnLayoutListener(null);
        folderWidget.showIconView();
        folderWidget.hideLottieView();
        if (mDataSource != null) {
            ArrayList<WidgetInfo> folderWidgetInfos = mDataSource.getWidgetInfos(info.getWidgetId());
            if (folderWidgetInfos.size() > 0) {
                Drawable[] icons = new Drawable[Math.min(folderWidgetInfos.size(), 3)];
                for (int i = 0; i < icons.length; i++) {
                    icons[i] = getWidgetIcon(folderWidgetInfos.get(i));
                }
                folderWidget.setIcons(icons);
            }
        }
        folderWidget.setTitle(info.getDisplayTitle());
        folderWidget.showTitle();
        //这边需要注意，复用的时候，selected的状态要调用对应的
        if (mSelectWidgetInfo != null && mSelectWidgetInfo.getWidgetId() == info.getWidgetId()) {
            folderWidget.showSelectedBg();
        } else {
            folderWidget.hideSelectedBg();
        }

    }

    /**
     * The recent cell prefers cached icon drawables and uses the recent-tool drawables only when
     * the cache is null or empty.
     */
    protected void bindRecentWidgetInfo(AbstractWidget widget, WidgetInfo info) {
        RecentWidget recentWidget = (RecentWidget) widget;
        recentWidget.setOnLayoutListener(null);
        recentWidget.showIconView();
        recentWidget.hideLottieView();
        List<Drawable> iconDrawables = RecentNaviIconCacheManager.getInstance().getCachedIconDrawables();
        if (CollectionUtil.isEmpty(iconDrawables)) {
            iconDrawables = RecentNaviIconCacheManager.getInstance().getRecentToolDrawables();
        }
        recentWidget.setIconDrawables(iconDrawables);
        recentWidget.setTitle(info.getDisplayTitle());
        recentWidget.showTitle();
        //这边需要注意，复用的时候，selected的状态要调用对应的
        if (mSelectWidgetInfo != null && mSelectWidgetInfo.getWidgetId() == info.getWidgetId()) {
            recentWidget.showSelectedBg();
        } else {
            recentWidget.hideSelectedBg();
        }
    }

    /**
     * The AI entry reuses the RecentWidget layout but takes its icon set from NaviHelper instead
     * of the recent-icon cache.
     */
    protected void bindAiWidgetInfo(AbstractWidget widget, WidgetInfo info) {
        RecentWidget widget2 = (RecentWidget) widget;
        widget2.setOnLayoutListener(null);
        widget2.showIconView();
        widget2.hideLottieView();
        List<Drawable> iconDrawables = NaviHelper.getAiNaviDrawables();
        widget2.setIconDrawables(iconDrawables);
        widget2.setTitle(info.getDisplayTitle());
        widget2.showTitle();
        //这边需要注意，复用的时候，selected的状态要调用对应的
        if (mSelectWidgetInfo != null && mSelectWidgetInfo.getWidgetId() == info.getWidgetId()) {
            widget2.showSelectedBg();
        } else {
            widget2.hideSelectedBg();
        }
    }

    /**
     * Icon lookup order: a resource drawable if the AI-tool CMS model lists the icon name,
     * otherwise the cached icon. If that is null, it decodes a bitmap from the icon name and
     * caches it. Failing that, it tries the cached backup icon, then decodes from the backup
     * icon's path and caches that. The drawable set can still end up null.
     */
    private void bindAiToolWidgetInfo(AbstractWidget widget, WidgetInfo info) {
        NavigationWidget widget2 = (NavigationWidget) widget;
        widget2.setTitle(info.getDisplayTitle());
        widget2.showTitle();
        Drawable iconDrawable;
        if (HomepageAiToolCmsModel.getInstance().containsIcon(info.getIconName())) {
            iconDrawable = ResHelper.getDrawable(info.getIconName());
        } else {
            iconDrawable = NaviIconManager.getInstance().getCachedIcon(info.getIconName());
        }

        if (iconDrawable == null) {
            Bitmap bitmap = BitmapUtils.createBitmap(ContextManager.getContext().getResources(), 0, info.getIconName(), null,
                    0f, 0f, false);
            if (bitmap != null) {
                iconDrawable = new BitmapDrawable(ContextManager.getContext().getResources(), bitmap);
                NaviIconManager.getInstance().putCachedIcon(info.getIconName(), iconDrawable);
            } else {
                iconDrawable = NaviIconManager.getInstance().getCachedIcon(info.getBackupIconName());
                if (iconDrawable == null) {
                    String backPath = NaviIconManager.getInstance().getIconPath(info.getBackupIconName());
                    bitmap = BitmapUtils.createBitmap(ContextManager.getContext().getResources(), 0, backPath, null,
                            0f, 0f, false);
                    if (bitmap != null) {
                        iconDrawable = new BitmapDrawable(ContextManager.getContext().getResources(), bitmap);
                        NaviIconManager.getInstance().putCachedIcon(info.getBackupIconName(), iconDrawable);
                    }
                }
            }
        }

        widget2.setIcon(iconDrawable);
    }

    protected void bindEvoWidgetInfo(AbstractWidget widget, WidgetInfo info) {
    }

    /**
     * A URL with the "ext:navifunc:" prefix uses the function-icon lookup unless the user has a
     * custom icon. Every other entry, including a null URL, goes through getIcon, with the
     * hardcode name taken from the entry or else derived from the URL.
     */
    protected Drawable getWidgetIcon(WidgetInfo wi) {
        Drawable icon;
        if (wi.getUrl() == null || !wi.getUrl().startsWith("ext:navifunc:") || wi.getUserCustomIconName() != null) {
            String hardcodeIconName = TextUtils.isEmpty(wi.getHardcodeIconName()) ? NaviIconManager.getHardcodeIconName(wi.getUrl()) : wi.getHardcodeIconName();
            icon = NaviIconManager.getInstance().getIcon(ContextManager.getContext(), wi.getIconName(), wi.getBackupIconName(), hardcodeIconName, wi.getUserCustomIconName(), wi);
        } else {
            icon = NaviIconManager.getInstance().getNaviFuncIcon(wi.getUrl());
        }
        return icon;
    }

    /**
     * The plus entry is type 1 and cannot be deleted. Its id is left at whatever WidgetInfo starts
     * with.
     */
    protected WidgetInfo createPlusWidgetInfo() {
        WidgetInfo plusWidgetInfo = new WidgetInfo();
        plusWidgetInfo.setType(1);
        plusWidgetInfo.setCanBeDeleted(false);
        plusWidgetInfo.setTitle("Plus");
        return plusWidgetInfo;
    }

    /**
     * Normalizes the grid list in place and returns it, or a new list when given null. It appends
     * a plus entry if the list has none. It adds or removes the type 5 AI entry and removes the
     * type 6 AI tool entries as the NaviHelper switches and the CMS widget count allow. Finally it
     * re-adds type 0 items through the data source to rebalance the home level against folders.
     * Only the first type 5 entry is tracked, while every type 6 entry is collected.
     */
    protected List<WidgetInfo> configRecentAndPlusWidget(List<WidgetInfo> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        WidgetInfo aiWidget = null;
        List<WidgetInfo> aiToolWidgets = new ArrayList<>();
        for (WidgetInfo item : data) {
            if (item.getType() == 5) {
                aiWidget = item;
                break;
            }
        }
        for (WidgetInfo item : data) {
            if (item != null && item.getType() == 6) {
                aiToolWidgets.add(item);
            }
        }
        boolean hasPlus = false;
        for (WidgetInfo item : data) {
            if (item.getType() == 1) {
                hasPlus = true;
                break;
            }
        }
        // From here on the list is never empty, because a plus entry exists or was just appended.
        if (!hasPlus) {
            data.add(createPlusWidgetInfo());
        }

        //当前界面已经存在ai图标了
        if (aiWidget != null) {
            // An existing AI entry is dropped when AI navigation is turned off. When it is still
            // on, only the bubble config is refreshed.
            if (!NaviHelper.isAiNaviEnabled()) {
                //说明有图标，但是不能展示
                NaviHelper.logIntelligenceNavi("已有Ai工具导航，但不能展示，删除");
                data.remove(aiWidget);
            } else {
                NaviIntelligenceBubbleManager.getInstance().refreshCmsConfig();
            }
        } else {
            //还没有ai图标
            if (mDataSource != null && NaviHelper.isAiNaviEnabled()) {
                //判断是否插入
                NaviHelper.logIntelligenceNavi("preHandleWidgetInfoIfCan");
                // Overflow is rearranged before the capacity check, so reachMaxCount sees the home
                // level after rearrangement.
                NaviHelper.arrangeOverflowNavigation(mDataSource);
                if (!mDataSource.reachMaxCount(0L)) {
                    NaviHelper.logIntelligenceNavi("还没有Ai导航，但允许展示，则添加");
                    // The list always holds at least the plus entry here, so the size check
                    // passes. Inserting at size - 1 puts the AI entry just ahead of the last
                    // entry, which is the plus entry when it was appended above.
                    int insertPosition = data.size();
                    if (data.size() > 0) {
                        //插入到plus前
                        data.add(insertPosition - 1, createAIWidgetInfo());
                    }
                    NavigationStatHelper.reportIntelligenceNaviLink("1004");
                    NaviIntelligenceBubbleManager.getInstance().refreshCmsConfig();
                } else {
                    NaviHelper.logIntelligenceNavi("首页导航位置全满，无法添加AI导航");
                    NavigationStatHelper.reportIntelligenceNaviLink("1003");
                }
            }
        }

        //当前界面已经存在的tool widget
        boolean hasEnough = HomepageAiToolCmsModel.getInstance().hasEnoughWidgets();
        // Existing tool entries are all removed when tool navigation is disabled or the CMS model
        // lacks enough widgets. No new tool entries are created in this method.
        if (!CollectionUtil.isEmpty(aiToolWidgets)) {
            if (!NaviHelper.isAiToolNavigationEnabled() || !hasEnough) {
                data.removeAll(aiToolWidgets);
            }
        } else {
            if (mDataSource != null && NaviHelper.isAiToolNavigationEnabled() && hasEnough) {
                // The home-level count excludes a trailing plus entry. For example, 9 entries
                // ending in plus give totalCount 8.
                List<WidgetInfo> subLauncherWidgetInfos = mDataSource.getWidgetInfos(0L);
                int totalCount = subLauncherWidgetInfos.size();
                if (subLauncherWidgetInfos.size() > 0 && subLauncherWidgetInfos.get(subLauncherWidgetInfos.size() - 1).getType() == 1) {
                    totalCount = subLauncherWidgetInfos.size() - 1;
                }
                List<WidgetInfo> needRemoveFolder = new ArrayList<>();
                int fix = 5;
                if (totalCount > 5) {
                    //说明首页存在icon数量超过5，需要判断是否调整
                    int replaceCount = Math.min(fix, totalCount - 5);
                    for (int i = subLauncherWidgetInfos.size() - 1; i >= 0; i--) {
                        WidgetInfo item = subLauncherWidgetInfos.get(i);
                        if (item.getType() == 0) {
                            needRemoveFolder.add(item);
                            mDataSource.delete(item);
                        }
                        if (replaceCount == needRemoveFolder.size()) {
                            break;
                        }
                    }
                }
                if (!CollectionUtil.isEmpty(needRemoveFolder)) {
                    for (WidgetInfo item : needRemoveFolder) {
                        mDataSource.addWidgetInfo(item, false);
                    }
                }
            }
        }
        // When tool navigation is off or short of widgets, the home level is topped up toward ten
        // entries from the folder list. For example, totalCount 7 gives need 3.
        if (mDataSource != null && (!NaviHelper.isAiToolNavigationEnabled() || !hasEnough)) {
            List<WidgetInfo> needRemoveFolder = new ArrayList<>();
            List<WidgetInfo> subLauncherWidgetInfos = mDataSource.getWidgetInfos(0L);
            List<WidgetInfo> subFolderWidgetInfos = mDataSource.getWidgetInfosInFolder();
            int totalCount = subLauncherWidgetInfos.size();
            if (subLauncherWidgetInfos.size() > 0 && subLauncherWidgetInfos.get(subLauncherWidgetInfos.size() - 1).getType() == 1) {
                totalCount = subLauncherWidgetInfos.size() - 1;
            }
            int need = 10 - totalCount;
            if (need > 0) {
                x:
                {
                    // Items move only when the folder list holds more than ten entries. Scanning
                    // from its end, each type 0 item is deleted and then re-added through
                    // addWidgetInfo. The labeled break leaves the scan once need items have been
                    // collected.
                    if (subFolderWidgetInfos.size() > 10) {
                        int replaceCount = need;
                        for (int i = subFolderWidgetInfos.size() - 1; i >= 0; i--) {
                            WidgetInfo item = subFolderWidgetInfos.get(i);
                            if (item.getType() == 0) {
                                needRemoveFolder.add(item);
                                mDataSource.delete(item);
                            }
                            if (replaceCount == needRemoveFolder.size()) {
                                break x;
                            }
                        }
                    }
                }
                if (!CollectionUtil.isEmpty(needRemoveFolder)) {
                    for (WidgetInfo item : needRemoveFolder) {
                        mDataSource.addWidgetInfo(item, false);
                    }
                }
            }
        }
        return data;
    }


    /**
     * The AI entry is type 5, cannot be deleted and takes its title from the AI navigation CMS
     * model. Its id is the current time in milliseconds, and that id is what getItemId, selection
     * and highlight matching use.
     */
    private WidgetInfo createAIWidgetInfo() {
        WidgetInfo widgetInfo = new WidgetInfo();
        widgetInfo.setType(5);
        widgetInfo.setCanBeDeleted(false);
        widgetInfo.setWidgetId(System.currentTimeMillis());
        widgetInfo.setTitle(AiNavigationCmsModel.getInstance().getNaviName());
        return widgetInfo;
    }

    /**
     * Acts only on the children currently attached to the grid, and only on type 0 cells, so
     * folder cells keep their delete buttons as they are.
     */
    public void zoomInAllWidgetDeleteButtons(ViewGroup viewGroup) {
        int widgetCount = viewGroup.getChildCount();
        for (int i = 0; i < widgetCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) child;
                if (widget.getWidgetInfo() != null && widget.getWidgetInfo().getType() == 0) {
                    widget.zoomInDeleteButton();
                }
            }
        }
    }

    /**
     * Unlike zoomInAllWidgetDeleteButtons, this also covers folder cells (type 3), so leaving drag
     * state shrinks their buttons as well.
     */
    public void zoomOutAllWidgetDeleteButtons(ViewGroup viewGroup) {
        int widgetCount = viewGroup.getChildCount();
        for (int i = 0; i < widgetCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) child;
                if (widget.getWidgetInfo() != null
                        && (widget.getWidgetInfo().getType() == 0
                        || widget.getWidgetInfo().getType() == 3)) {
                    widget.zoomOutDeleteButton();
                }
            }
        }
    }

    /**
     * Sets the flag before touching attached cells, so cells bound later through getView also get
     * delete buttons enabled.
     */
    public void enterDragState(ViewGroup viewGroup) {
        setIsInDragState(true);
        zoomInAllWidgetDeleteButtons(viewGroup);
    }

    public void quitDragState(ViewGroup viewGroup) {
        setIsInDragState(false);
        zoomOutAllWidgetDeleteButtons(viewGroup);
    }

    /**
     * Every data refresh goes through configRecentAndPlusWidget first, so the plus, AI and tool
     * entries are re-checked before the grid redraws.
     */
    public void notifyWidgetDataSetChange() {
        HomePagePerf.onNotifyDataSetChange();
        NavigationWidget.log("LauncherGridAdapter#notifyWidgetDataSetChange", 0, "");
        mWidgetInfos = configRecentAndPlusWidget(mWidgetInfos);
        notifyDataSetChanged();
    }

    /**
     * Returns the first plus entry, or the entry at index mMaxWidgetNum - 1 when that comes first,
     * or the last entry if neither is reached, or null for an empty list. For example, with a cap
     * of 10 and no plus entry among the first ten, index 9 is returned.
     */
    public WidgetInfo getLastVisibleWidgetInfo() {
        WidgetInfo last = null;
        for (int i = 0; i < mWidgetInfos.size(); i++) {
            last = mWidgetInfos.get(i);
            if (last.getType() == 1 || i == getMaxWidgetNum() - 1) {
                break;
            }
        }
        return last;
    }

    /**
     * Counts only type 0 and folder (type 3) entries, leaving out plus, recent, AI and tool
     * entries.
     */
    public int getNavigationWidgetCount() {
        int count = 0;
        if (mWidgetInfos != null) {
            for (WidgetInfo info : mWidgetInfos) {
                if (info.getType() == 0 || info.getType() == 3) {
                    count++;
                }
            }

        }
        return count;
    }

    private boolean isInDragState() {
        return mInDragState;
    }

    private void setIsInDragState(boolean isInDragState) {
        mInDragState = isInDragState;
    }

    private int getMaxWidgetNum() {
        return mMaxWidgetNum;
    }

    public void setMaxWidgetNum(int maxWidgetNum) {
        mMaxWidgetNum = maxWidgetNum;
    }

    public WidgetInfo getSelectWidgetInfo() {
        return mSelectWidgetInfo;
    }

    public List<WidgetInfo> getWidgetInfos() {
        return mWidgetInfos;
    }

    public void setWidgetFactory(WidgetFactory widgetFactory) {
        this.mWidgetFactory = widgetFactory;
    }

    public boolean isEditStyle() {
        return mIsEditStyle;
    }

    public void setIsEditStyle(boolean isEditStyle) {
        this.mIsEditStyle = isEditStyle;
    }

    public void setHighLightWidgetInfo(WidgetInfo widgetInfo) {
        // Redraws without calling configRecentAndPlusWidget, since only the appearance changes.
        // Passing null restores full alpha for every cell.
        mHighLightWidgetInfo = widgetInfo;
        notifyDataSetChanged();
    }

    public void setItemInvisible(WidgetInfo widgetInfo) {
        // A reference comparison avoids redrawing when the same entry, or null again, is passed.
        if (mItemInvisible != widgetInfo) {
            mItemInvisible = widgetInfo;
            notifyDataSetChanged();
        }
    }

    public int getPositionByWidgetInfo(WidgetInfo widgetInfo) {
        if (mWidgetInfos == null) {
            return -1;
        }
        // Returns -1 when the entry is absent, as List.indexOf does.
        return mWidgetInfos.indexOf(widgetInfo);
    }

    public void setWidgetInfos(ArrayList<WidgetInfo> widgetInfos) {
        // The list is adopted, not copied, and configRecentAndPlusWidget may then add or remove
        // entries in it.
        mWidgetInfos = widgetInfos;
        notifyWidgetDataSetChange();
    }

    /**
     * Implemented by the host that owns the Lottie overlay. The adapter asks it whether an entry
     * is already playing, and sends it the delayed play requests.
     */
    interface Callback {
        boolean isRunningLottie(WidgetInfo widgetInfo);

        boolean runningLottieViewIsTransparent(WidgetInfo widgetInfo);

        void playLottie(String lottiePath, String lottieName, NavigationWidget iconView, WidgetInfo widgetInfo);
    }

    /**
     * Only attached NavigationWidget cells are searched. The first one whose entry URL equals the
     * given one is shaken and the search stops. An empty or null URL does nothing.
     */
    public void shakeWidget(ViewGroup viewGroup, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int widgetCount = viewGroup.getChildCount();
        for (int i = 0; i < widgetCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NavigationWidget) {
                AbstractWidget widget = (AbstractWidget) child;
                if (widget.getWidgetInfo() != null && url.equals(widget.getWidgetInfo().getUrl())) {
                    ShakeAnimationHelper.shake(child);
                    return;
                }
            }
        }
    }

    /**
     * Updates only the attached cells. Recycled cells pick up state again when getView rebinds
     * them.
     */
    public void onThemeChanged(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AbstractWidget) {
                ((AbstractWidget) child).onThemeChange();
            }
        }
    }

    /**
     * Re-arms the one-shot fade so the next plus cell bound with auto-hide enabled starts with its
     * normal icon hidden.
     */
    public void hidePlusWidgetBeforeFirstShowing() {
        mHidePlusWidgetBeforeFirstShowing = true;
    }
}
