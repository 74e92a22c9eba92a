package com.alrivik.feature.webwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.toolbar.HomeCloudDriveToolBarCmsData;
import com.alrivik.feature.toolbar.HomeReadingToolBarCmsData;
import com.alrivik.feature.upgrade.data.UpgradeData;
import com.alrivik.feature.webwindow.toolbar.lottie.HomeToolBarLottieDataItem;
import com.alrivik.feature.webwindow.toolbar.lottie.HomeToolbarLottieLayer;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The home toolbar of one web window: each item's click sends what its item opens (home GO_HOME, the
 * choice page MSG_OPEN_QUARK_CHOICE_PAGE, the cloud drive's home link, a new window in a stack of its
 * own, the user's space MSG_OPEN_QW_MY_SPACE_WINDOW); it plays the operation lotties over the item
 * that they name, keeps the items' dots (the reading item's blue dot, the upgrade's red dot on the
 * user centre) and the cloud drive item's configured icons, and applies them again to a toolbar that
 * replaces the window's one.
 */
public class HomeToolBarPresenter {

    /** An operation lottie's speaker (the CMS lottie_speaker) and the item it plays over. */
    public static final Map<String, String> sOperationToItem;

    static {
        Map<String, String> map = new HashMap<>();
        for (String item : new String[]{HomeToolbar.ITEM_HOME, HomeToolbar.ITEM_CHOICE, HomeToolbar.ITEM_CLOUD_DRIVE,
                HomeToolbar.ITEM_MULTI_WINDOW, HomeToolbar.ITEM_USER_CENTER}) {
            map.put(item, item);
        }
        sOperationToItem = Collections.unmodifiableMap(map);
    }

    /** The cloud drive's home page, as the toolbar opens it. */
    static final String CLOUD_DRIVE_HOME_LINK = "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk"
            + "&qk_module=/clouddrive/main&qk_params=%7B%22statParams%22:%7B%22entry%22:%22home_toolbar%22%7D,"
            + "%22params%22:%7B%22pageType%22:%22home%22%7D%7D";

    private static final String DOT_TAG = "home_toolbar_item_dot";

    private final WebWindow mWindow;
    private IHomeToolbar mToolbar;
    private WeakReference<View> mStrongLayer;
    private WeakReference<View> mWeakLayer;
    private float mStrongLayerProgress;
    private float mWeakLayerProgress;
    private View mHiddenIconItem;
    private boolean mReadingBlueDot;
    private UpgradeData mUpgradeData;
    private HomeCloudDriveToolBarCmsData mCloudDriveData;
    private boolean mCloudDriveItemShowing;

    public HomeToolBarPresenter(WebWindow window, IHomeToolbar toolbar) {
        mWindow = window;
        bindToolbar(toolbar);
    }

    /** Takes the toolbar that the window shows now: its clicks, dots and icons as the last one had them. */
    public void bindToolbar(IHomeToolbar toolbar) {
        mToolbar = toolbar;
        for (String item : sOperationToItem.keySet()) {
            View view = toolbar.getItemView(item);
            if (view != null) {
                view.setOnClickListener(v -> onItemClick(item));
            }
        }
        showReadingBlueDot(mReadingBlueDot);
        updateUpgradeData(mUpgradeData);
        if (mCloudDriveData != null) {
            updateCloudDriveCmsData(mCloudDriveData);
        }
    }

    public View getItemView(@HomeToolbar.ItemType String itemType) {
        return mToolbar.getItemView(itemType);
    }

    void onItemClick(@HomeToolbar.ItemType String item) {
        MsgDispatcher dispatcher = MsgDispatcher.getInstance();
        if (HomeToolbar.ITEM_HOME.equals(item)) {
            dispatcher.sendMessage(MessageDef.GO_HOME);
        } else if (HomeToolbar.ITEM_CHOICE.equals(item)) {
            showReadingBlueDot(false);
            dispatcher.sendMessage(MessageDef.MSG_OPEN_QUARK_CHOICE_PAGE);
        } else if (HomeToolbar.ITEM_CLOUD_DRIVE.equals(item)) {
            openLink(mCloudDriveData != null && !TextUtils.isEmpty(mCloudDriveData.link) ? mCloudDriveData.link : CLOUD_DRIVE_HOME_LINK);
        } else if (HomeToolbar.ITEM_MULTI_WINDOW.equals(item)) {
            dispatcher.sendMessage(MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK);
        } else if (HomeToolbar.ITEM_USER_CENTER.equals(item)) {
            dispatcher.sendMessage(MessageDef.MSG_OPEN_QW_MY_SPACE_WINDOW);
        }
    }

    /** A deep link goes to its handler; any other address opens in a web window. */
    private static void openLink(String link) {
        if (!DeepLinkManager.getInstance().handleDeepLink(link)) {
            UrlLoadParam param = new UrlLoadParam();
            param.url = link;
            param.loadType = 1;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        }
    }

    /**
     * Plays the lottie that the item names over the toolbar item of its speaker (title): its folder
     * (iconPath, data from url), sortOrder plays, from the assets when enabled (from local), the day
     * look only when visible; the item's icon is hidden while it plays unless hidden (keep the icon)
     * is set; a tap opens subtitle (the link). Ended, it stays on its last frame when valid (stop with
     * the end state), else it goes and the icon comes back; N_ON_TOOLBAR_LOTTIE_FINISH tells the end.
     */
    public void showCMSLottieAtToolItem(HomeToolBarLottieDataItem item, AbsWindowManager windowManager) {
        String itemType = item == null ? null : sOperationToItem.get(item.title);
        View itemView = itemType == null ? null : getItemView(itemType);
        HomePageLayer layerParent = mWindow.getHomePageLayer();
        if (itemView == null || layerParent == null || TextUtils.isEmpty(item.iconPath)) {
            return;
        }
        removeLottieLayers();
        int width = itemView.getWidth() > 0 ? itemView.getWidth() : ResHelper.getDimenInt(R.dimen.bottom_bar_height);
        int height = ResHelper.getDimenInt(R.dimen.bottom_bar_height);
        HomeToolbarLottieLayer layer = new HomeToolbarLottieLayer(mWindow.getContext(), width, height, leftOf(itemView), 0);
        layerParent.addLayerView(layer);
        mStrongLayer = new WeakReference<>(layer);
        if (!item.hidden) {
            itemView.setVisibility(View.INVISIBLE);
            mHiddenIconItem = itemView;
        }
        final String link = item.subtitle;
        layer.setListener(v -> {
            if (!TextUtils.isEmpty(link)) {
                openLink(link);
            }
            removeLottieLayers();
        });
        final boolean keepEndState = item.valid;
        layer.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onLottieEnd(layer, keepEndState);
            }
        });
        float progress = mStrongLayerProgress;
        mStrongLayerProgress = 0;
        layer.setLottieViewAnimation(item.iconPath, item.url, item.sortOrder, item.enabled, item.visible, progress);
    }

    private void onLottieEnd(HomeToolbarLottieLayer layer, boolean keepEndState) {
        if (mStrongLayer == null || mStrongLayer.get() != layer) {
            return;
        }
        mStrongLayer = null;
        if (keepEndState) {
            mWeakLayer = new WeakReference<>(layer);
        } else {
            removeLayer(layer);
            restoreHiddenIcon();
        }
        NotificationCenter.getInstance().post(NotificationDef.N_ON_TOOLBAR_LOTTIE_FINISH);
    }

    private int leftOf(View itemView) {
        int left = 0;
        for (View v = itemView; v != null && v != mWindow; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            left += v.getLeft();
        }
        return left;
    }

    private void removeLottieLayers() {
        removeLayer(mStrongLayer == null ? null : mStrongLayer.get());
        removeLayer(mWeakLayer == null ? null : mWeakLayer.get());
        mStrongLayer = null;
        mWeakLayer = null;
        restoreHiddenIcon();
    }

    private void removeLayer(View layer) {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    private void restoreHiddenIcon() {
        if (mHiddenIconItem != null) {
            mHiddenIconItem.setVisibility(View.VISIBLE);
            mHiddenIconItem = null;
        }
    }

    /** A lottie plays over the toolbar now. */
    public boolean isToolbarLottieShowing() {
        View layer = mStrongLayer == null ? null : mStrongLayer.get();
        return layer instanceof HomeToolbarLottieLayer && layer.getParent() != null
                && ((HomeToolbarLottieLayer) layer).isLottiePlaying();
    }

    public WeakReference<View> getStrongLayerWeakReference() {
        return mStrongLayer;
    }

    public WeakReference<View> getWeakLayerWeakReference() {
        return mWeakLayer;
    }

    /** Where the playing lottie was when the toolbar's configuration changed; the next play starts there. */
    public void setStrongLayerProgress(float progress) {
        mStrongLayerProgress = progress;
    }

    /** Where the lottie kept on its last frame stood when the toolbar's configuration changed. */
    public void setWeakLayerProgress(float progress) {
        mWeakLayerProgress = progress;
        View layer = mWeakLayer == null ? null : mWeakLayer.get();
        if (layer instanceof HomeToolbarLottieLayer) {
            ((HomeToolbarLottieLayer) layer).getLottieView().setProgress(progress);
        }
    }

    /** The items' icons as their state asks: shown unless a playing lottie hides one; the theme's colours. */
    public void ensureIconStatus() {
        if (!isToolbarLottieShowing()) {
            restoreHiddenIcon();
        }
        mToolbar.onThemeChanged();
    }

    /** The cloud drive item shows the icons of its CMS data in place of its own. */
    public boolean isCloudDriveItemShowing() {
        return mCloudDriveItemShowing;
    }

    /** The cloud drive item's icons and link from its CMS data; none given, its own. */
    public void updateCloudDriveCmsData(HomeCloudDriveToolBarCmsData data) {
        if (data == null || TextUtils.isEmpty(data.iconName)) {
            restoreCloudDriveItem();
            mCloudDriveData = data;
            return;
        }
        mCloudDriveData = data;
        View view = getItemView(HomeToolbar.ITEM_CLOUD_DRIVE);
        if (!(view instanceof ToolbarItemView)) {
            return;
        }
        ToolbarItemView item = (ToolbarItemView) view;
        item.setIconName(data.iconName);
        item.setDarkIconName(TextUtils.isEmpty(data.darkIconName) ? data.iconName : data.darkIconName);
        item.onThemeChanged();
        mCloudDriveItemShowing = true;
    }

    /** The cloud drive item's own icons again. */
    public void restoreCloudDriveItem() {
        mCloudDriveItemShowing = false;
        mCloudDriveData = null;
        View view = getItemView(HomeToolbar.ITEM_CLOUD_DRIVE);
        if (view instanceof ToolbarItemView) {
            ((ToolbarItemView) view).setIconName(HomeToolbar.ICON_CLOUD_DRIVE);
            ((ToolbarItemView) view).setDarkIconName(HomeToolbar.ICON_CLOUD_DRIVE);
            ((ToolbarItemView) view).onThemeChanged();
        }
    }

    /** The reading item's data: its blue dot while the data asks for one. */
    public void updateReadingCmsData(HomeReadingToolBarCmsData data) {
        showReadingBlueDot(data != null && data.showBlueDot);
    }

    /** The blue dot on the reading (choice) item. */
    public void showReadingBlueDot(boolean show) {
        mReadingBlueDot = show;
        setDot(HomeToolbar.ITEM_CHOICE, show, R.color.home_toolbar_reading_dot);
    }

    /** The red dot on the user centre while an upgrade waits; null takes it away. */
    public void updateUpgradeData(UpgradeData data) {
        mUpgradeData = data;
        setDot(HomeToolbar.ITEM_USER_CENTER, data != null, R.color.home_toolbar_upgrade_dot);
    }

    private void setDot(String itemType, boolean show, int colorId) {
        View view = getItemView(itemType);
        if (!(view instanceof FrameLayout)) {
            return;
        }
        FrameLayout item = (FrameLayout) view;
        View dot = item.findViewWithTag(DOT_TAG);
        if (!show) {
            if (dot != null) {
                item.removeView(dot);
            }
            return;
        }
        if (dot == null) {
            dot = new View(item.getContext());
            dot.setTag(DOT_TAG);
            int size = ResHelper.dpToPx(6);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.topMargin = ResHelper.dpToPx(6);
            params.leftMargin = ResHelper.dpToPx(14);
            item.addView(dot, params);
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(item.getResources().getColor(colorId, null));
        dot.setBackground(circle);
    }
}
