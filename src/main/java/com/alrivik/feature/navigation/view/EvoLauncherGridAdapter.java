/*
 * Grid adapter for the evo navigation that binds folder cells and evo navigation cells and keeps
 * the "more" entry in step with a setting. Folder cells show up to three icons from the CMS folder
 * list, or three bundled images when that list is empty. Evo cells get padding by navigation kind,
 * their title, and an icon from cache, a Glide download, the old navigation or a default icon.
 * getView resets lottie state on recycled cells whose bizId has changed, and
 * notifyWidgetDataSetChange reapplies the "more" rule before refreshing the grid.
 */
package com.alrivik.feature.navigation.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.alrivik.feature.navigation.LauncherContract;
import com.alrivik.feature.navigation.cms.model.CmsNuNavigationModel;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EvoLauncherGridAdapter extends LauncherGridAdapter {

    private static final String TAG = "EvoLauncherGridAdapter";

    /**
     * Used only to reset the AI-tool large lottie when a recycled cell changes bizId; it may be
     * null, and that case is checked.
     */
    private final LauncherContract.View mView;

    public EvoLauncherGridAdapter(int widgetType, LauncherContract.View view) {
        super(widgetType);
        mView = view;
    }

    /**
     * With 5 CMS folder entries only the first 3 become icons; with 2 the icon array has length 2.
     */
    public final static int FOLDER_ICON_COUNT = 3;

    @Override
    protected void bindFolderWidgetInfo(AbstractWidget view, WidgetInfo widgetInfo) {
        FolderWidget folderWidget = (FolderWidget) view;
        // A recycled folder widget may still hold a layout listener or a visible lottie from its
        // earlier binding, so both are reset before the icons are set.
        folderWidget.setOnLayoutListener(null);
        folderWidget.showIconView();
        folderWidget.hideLottieView();

        List<WidgetInfo> folderInfoList = CmsNuNavigationModel.getInstance().getFolderWidgets();
        // A null or empty CMS list falls back to three bundled drawables, so the folder never
        // shows without icons.
        if (CollectionUtil.isEmpty(folderInfoList)) {
            EvoNavigationManager.log("bindFolderWidgetInfo 兜底");
            folderWidget.setIcons(new Drawable[]{
                    ResHelper.getDrawable("navi_aizuoye.png"),
                    ResHelper.getDrawable("navi_aixueshu.png"),
                    ResHelper.getDrawable("navi_aishijuancachu.png")
            }, true);
        } else {
            int size = Math.min(folderInfoList.size(), FOLDER_ICON_COUNT);
            Drawable[] icons = new Drawable[size];
            for (int i = 0; i < size; i++) {
                WidgetInfo item = folderInfoList.get(i);
                // A missing hash is generated and written back into the shared CMS item, so later
                // binds reuse it.
                if (StringUtils.isEmpty(item.getIconUrlHash())) {
                    item.setIconUrlHash(EvoNavigationManager.generateIconUrlHash(item));
                }
                Drawable drawable = NaviIconManager.getInstance().getEvoIcon(item.getIconUrlHash());
                if (drawable != null) {
                    icons[i] = drawable;
                } else {
                    // On a cache miss a default icon is built from the backup name; folder icons
                    // are never downloaded here.
                    drawable = NaviIconManager.getInstance().createDefaultIcon(ContextManager.getApplicationContext(), item.getBackupIconName());
                    icons[i] = drawable;
                }
            }
            folderWidget.setIcons(icons, true);
        }

        folderWidget.setTitle(widgetInfo.getDisplayTitle());
        folderWidget.showTitle();

        // The highlight follows widget-id equality with the base class's mSelectWidgetInfo; a null
        // selection always hides it.
        if (mSelectWidgetInfo != null && mSelectWidgetInfo.getWidgetId() == widgetInfo.getWidgetId()) {
            folderWidget.showSelectedBg();
        } else {
            folderWidget.hideSelectedBg();
        }
    }

    @Override
    protected void bindEvoWidgetInfo(AbstractWidget view, WidgetInfo widgetInfo) {
        EvoNavigationWidget navigationWidget = (EvoNavigationWidget) view;

        new StringBuilder().append("isBizNavigation = ").append(widgetInfo.isBizNavigation());

        // 处理icon背景
        if (widgetInfo.isBizNavigation()) {
            // Biz entries get no icon padding and the others 4dp on each side; both paths reset
            // the icon box to its portrait size.
            navigationWidget.setBizNavigationPadding();
        } else {
            navigationWidget.setNormalNavigationPadding();
        }

        // 处理标题
        navigationWidget.setTitle(widgetInfo.getDisplayTitle());
        navigationWidget.showTitle();

        // 设置图标
        navigationWidget.setIcon(null);
        // With the icon and bizId cleared, a recycled view shows nothing from its earlier entry,
        // and a Glide callback still pending for that entry fails its bizId check.
        navigationWidget.setBizId("");
        loadIcon(widgetInfo, navigationWidget);

        new StringBuilder().append("padding ").append(navigationWidget.getIconView().getPaddingTop());
    }

    /**
     * Called from bindEvoWidgetInfo after the icon and bizId have been cleared. Each step returns
     * or ends once it has supplied an icon or started a download.
     */
    private void loadIcon(WidgetInfo widgetInfo, EvoNavigationWidget navigationWidget) {
        EvoNavigationManager.log("导航图标加载，"
                + " bizId = " + widgetInfo.getBizId() + ", urlHash = " + widgetInfo.getIconUrlHash());

        // 图标展示规则，复用缓存（有图标地址就请求图片，否则取旧导航图标），兜底（占位图）
        // 取消当前view上之前的图片加载
        try {
            // Cancels any request still bound to this icon view from an earlier binding; an
            // exception here is ignored so binding carries on.
            Glide.with(navigationWidget.getContext()).clear(navigationWidget.getIconView());
        } catch (Exception ignore) {}

        //  1. 内存缓存
        Drawable cacheDrawable = NaviIconManager.getInstance().getEvoIcon(widgetInfo.getIconUrlHash());
        // A cache hit returns before the bizId is set, so the view keeps the empty bizId it was
        // given during binding.
        if (cacheDrawable != null) {
            EvoNavigationManager.log("导航图标加载 bizId = " + widgetInfo.getBizId() + ", getEvoIconCache true");
            navigationWidget.setIcon(cacheDrawable);
            return;
        }

        //  2. 有图标地址则下载，没有则走本地，本地找不到走兜底
        if (StringUtils.isNotEmpty(widgetInfo.getIconUrl())) {
            // If starting the request throws, the error is swallowed and the icon stays null as it
            // was set during binding.
            try {
                loadIconByIconUrl(navigationWidget, widgetInfo);
            } catch (Exception ignore) {
            }
        } else {
            Drawable drawable = getLocalDrawable(widgetInfo);
            navigationWidget.setIcon(drawable);
        }
    }

    /**
     * Tags the view with the entry's bizId, then has Glide load the URL into the icon view with
     * every kind of data disk-cached, immediate priority, no animation and no transformation.
     */
    private void loadIconByIconUrl(EvoNavigationWidget view, WidgetInfo widgetInfo) {
        EvoNavigationManager.log("导航图标加载 loadIconByIconUrl star bizId = " + widgetInfo.getBizId());
        // Captured so that both callbacks can compare it with the bizId the view holds when they
        // run.
        final String bizId = widgetInfo.getBizId();
        view.setBizId(bizId);

        RequestOptions requestOption = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.IMMEDIATE)
                .dontAnimate()
                .dontTransform();

        Glide.with(view).load(widgetInfo.getIconUrl()).apply(requestOption).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // view 可能已被复用，只处理仍对应同一 bizId 的情况
                if (bizId.equals(view.getBizId())) {
                    Drawable drawable = NaviIconManager.getInstance().createDefaultIcon(view.getContext(), widgetInfo.getBackupIconName());
                    view.setIcon(drawable);
                    EvoNavigationManager.log("导航图标加载 loadIconByIconUrl onLoadFailed bizId = " + widgetInfo.getBizId());
                    NavigationTraceManager.traceUseHardcodeIcon(view.getWidgetInfo());
                }
                // Returning true marks the failure as handled, so Glide sets no error drawable of
                // its own; the default icon set above (when the bizId matches) is what shows.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (bizId.equals(view.getBizId())) {
                    // The model is the URL string passed to load(); the check guards the cast.
                    if (model instanceof String) {
                        String cacheKey = EvoNavigationManager.getIconCacheKey((String) model);
                        // A converted copy is stored under a key derived from the URL.
                        NaviIconManager.getInstance().putCachedIcon(cacheKey, EvoNavigationManager.toCacheDrawable(resource));
                        EvoNavigationManager.log("导航图标加载 loadIconByIconUrl success bizId = " + widgetInfo.getBizId() + ", iconUrl = " + model + ", cacheKey = " + cacheKey);
                    }
                } else {
                    EvoNavigationManager.log("加载成功但bizId不匹配: " + bizId + " vs " + view.getBizId());
                }
                // Returning false lets Glide still put the resource into the icon view; the
                // listener only adds the cache entry, and only when the bizId matches.
                return false;
            }
        }).into(view.getIconView());
    }

    /**
     * Used when the entry has no icon URL. A local icon that is found is converted, given a url
     * hash if it lacks one, and saved through saveIcon. A missing one yields a default icon that
     * is not saved, so it is rebuilt on every bind.
     */
    private Drawable getLocalDrawable(WidgetInfo widgetInfo) {
        EvoNavigationManager.log("导航图标加载 从旧导航里面获取");
        //  3. 从旧导航取图标
        Drawable drawable = NaviIconManager.getInstance().getLocalIcon(widgetInfo);
        if (drawable == null) {
            drawable = NaviIconManager.getInstance().createDefaultIcon(ContextManager.getApplicationContext(), widgetInfo.getBackupIconName());
            EvoNavigationManager.log("旧导航里面没有获取到，展示兜底图标");
            return drawable;
        }
        drawable = EvoNavigationManager.toCacheDrawable(drawable);
        if (StringUtils.isEmpty(widgetInfo.getIconUrlHash())) {
            widgetInfo.setIconUrlHash(EvoNavigationManager.generateIconUrlHash(widgetInfo));
        }
        NaviIconManager.getInstance().saveIcon(widgetInfo, drawable);
        EvoNavigationManager.log("导航图标加载 保存旧导航图标");
        return drawable;
    }

    /**
     * Type 3 marks the "more" entry. With the setting on (default true), one is appended at the
     * end if the list has none, so [A, B] becomes [A, B, more]; with it off, the found entry is
     * removed. A null list is replaced by a new empty one, so the result is never null.
     */
    @Override
    protected List<WidgetInfo> configRecentAndPlusWidget(List<WidgetInfo> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // 查找“更多”入口
        WidgetInfo addWidgetInfo = null;
        // The search stops at the first type-3 item, so with the switch off only that one is
        // removed.
        for (WidgetInfo item : list) {
            if (item.getType() == 3) {
                addWidgetInfo = item;
                break;
            }
        }

        boolean moreSwitch = SettingModel.getInstance().getBoolean("setting_more_navigation_switch", true);

        if (moreSwitch) {
            if (addWidgetInfo == null) {
                // The appended entry cannot be deleted and carries bizId "more" and addType
                // "operation".
                addWidgetInfo = new WidgetInfo();
                addWidgetInfo.setType(3);
                addWidgetInfo.setCanBeDeleted(false);
                addWidgetInfo.setTitle("更多");
                addWidgetInfo.setBizId("more");
                addWidgetInfo.setAddType("operation");
                list.add(addWidgetInfo);
            }
        } else {
            if (addWidgetInfo != null) {
                list.remove(addWidgetInfo);
            }
        }
        return list;
    }

    /**
     * A null convertView makes both reset calls no-ops. The second call checks again after the
     * base class has bound the cell, against whatever widget info the view then holds.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractWidget abstractWidget = (AbstractWidget) convertView;
        resetLottieIfCan(position, abstractWidget);
        View view = super.getView(position, convertView, parent);
        resetLottieIfCan(position, abstractWidget);
        return view;
    }

    /**
     * convertView由于复用，有可能因为位置发生了改变以至于不是弹个性展示的view
     * 这个时候在getView的时候触发resetLottie，恢复为初始状态
     */
    private void resetLottieIfCan(int position, AbstractWidget abstractWidget) {
        if (abstractWidget instanceof EvoNavigationWidget) {
            // The position must be within mWidgetInfos; the bizId compared against it is the one
            // the recycled view still carries.
            WidgetInfo newNaviInfo = mWidgetInfos.get(position);
            if (newNaviInfo != null && abstractWidget.getWidgetInfo() != null) {
                if (!TextUtils.equals(newNaviInfo.getBizId(), abstractWidget.getWidgetInfo().getBizId())) {
                    abstractWidget.resetLottie();
                    if (mView != null) {
                        // Passes the bizId the view held before, which is the entry whose lottie
                        // has to be reset.
                        mView.resetAiToolLargeLottie(abstractWidget.getWidgetInfo().getBizId());
                    }
                    ((EvoNavigationWidget) abstractWidget).showIconView();
                }
            }
        }
    }

    @Override
    public void notifyWidgetDataSetChange() {
        NavigationWidget.log("LauncherGridAdapter#notifyWidgetDataSetChange", 0, "");
        // The result is assigned back, so a null list becomes a real list and a change to the
        // setting takes effect on this refresh.
        mWidgetInfos = configRecentAndPlusWidget(mWidgetInfos);
        notifyDataSetChanged();
    }
}
