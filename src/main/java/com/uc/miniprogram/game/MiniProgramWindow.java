/*
 * Hosts a mini game in a full-screen frame that stacks a base layer for the game's web view, an ad
 * layer, a panel layer, a loading widget and a small top-right menu, drawn in that order. A
 * presenter set through setPresenter supplies the game info and gets close, reload and activity
 * events. setupView then places the presenter views. Page callbacks drive the loading widget:
 * onPageStart resets it, onProgressChanged fills it and onPageFinished finishes it, unless
 * updateData chose implicit loading. In immersive mode, window insets set the bottom padding and
 * push the top menu below a display cutout.
 */
package com.uc.miniprogram.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.arch.AbstractPresenter;
import com.uc.miniprogram.arch.IPresenter;
import com.uc.miniprogram.arch.IView;
import com.uc.miniprogram.base.service.IShareService;
import com.uc.miniprogram.base.service.MiniProgramInnerAPI;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.game.gameloading.MiniProgramLoadingWidget;
import com.uc.miniprogram.game.gameloading.ProgressManager;
import com.uc.miniprogram.game.net.OnlineMiniProgramConfigResponse;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.ucache.MiniProgramBundleManager;
import com.uc.miniprogram.util.DisplayUtil;
import com.uc.miniprogram.util.MiniProgramLinkHelper;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.miniprogram.util.ResUtils;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.util.base.thread.ThreadManager;

import org.json.JSONObject;

public class MiniProgramWindow extends FrameLayout implements IView, Contract.MvpView, MoreMenuPanelView.OnMoreMenuClickListener {

    private FrameLayout mBaseLayer;

    private FrameLayout mAdLayer;

    private FrameLayout mPanelLayer;

    private MiniProgramLoadingWidget mLoadingView;

    private Contract.MvpPresenter mPresenter;

    /**
     * Set true by notifyLoadFinish and cleared again by onPageStart.
     */
    private boolean isGamePageShown = false;

    /**
     * Makes the cutout margin apply once. onOrientationChanged clears it on API 28+, so the next
     * insets pass can recompute the margin.
     */
    private boolean hasAdjustCutoutPhone;

    private MoreMenuPanelView mMoreMenuPanelView;

    private AboutPanelView mAboutPanelView;

    private MiniProgramTopMenuView mTopMenuView;

    private Context mContext;
    // 是否是沉浸式
    private boolean mImmersiveMode;

    // 隐式加载
    private boolean mImplicitLoading = false;

    static {
        ReportUtil.addClassCallTime(848275161);
        ReportUtil.addClassCallTime(1928470202);
        ReportUtil.addClassCallTime(1958593492);
        ReportUtil.addClassCallTime(1068392641);
    }

    /**
     * The immersive flag must be stored before initLayout runs, because initLayout reads it for
     * the top padding and inside the insets listener.
     */
    public MiniProgramWindow(Context context, boolean immersiveMode) {
        super(context);
        mContext = context;
        mImmersiveMode = immersiveMode;
        initLayout();
    }

    private void adaptCutoutPhone(WindowInsetsCompat windowInsetsCompat) {
        MiniProgramLog.d("adaptCutoutPhone");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && windowInsetsCompat != null) {
            DisplayCutoutCompat displayCutoutCompat = windowInsetsCompat.getDisplayCutout();
            if (displayCutoutCompat != null) {
                try {
                    adjustCutoutDisplay(displayCutoutCompat);
                } catch (Exception e) {
                    MiniProgramLog.e("adaptCutoutPhone", e);
                }
            }
        } else {
            MiniProgramLog.d("adaptCutoutPhone skip.");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void adjustCutoutDisplay(final DisplayCutoutCompat displayCutoutCompat) {
        if (hasAdjustCutoutPhone) {
            return;
        }
        hasAdjustCutoutPhone = true;
        mTopMenuView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mTopMenuView.getLayoutParams();
                int safeInsetTop = displayCutoutCompat.getSafeInsetTop();
                layoutParams.topMargin = ResUtils.dpToPxI(6f) + safeInsetTop;
                MiniProgramLog.d("adapterTopCutoutHeight topMargin=" + layoutParams.topMargin + "safeInsetTop=" + safeInsetTop);
                mTopMenuView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Returns "" when there is no presenter or no game info yet, so callers such as the analytics
     * calls below never dereference null. Otherwise it returns whatever the info's entry field
     * holds. The getters that follow use the same pattern.
     */
    private String getEntry() {
        if (mPresenter == null) {
            return "";
        }
        if (mPresenter.getMiniGameInfo() == null) {
            return "";
        }
        return mPresenter.getMiniGameInfo().entry;
    }

    private String getGameId() {
        if (mPresenter == null) {
            return "";
        }
        if (mPresenter.getMiniGameInfo() == null) {
            return "";
        }
        return mPresenter.getMiniGameInfo().id;
    }

    private String getIcon() {
        if (mPresenter == null) {
            return "";
        }
        if (mPresenter.getMiniGameInfo() == null) {
            return "";
        }
        return mPresenter.getMiniGameInfo().appIcon;
    }

    private String getName() {
        if (mPresenter == null) {
            return "";
        }
        if (mPresenter.getMiniGameInfo() == null) {
            return "";
        }
        return mPresenter.getMiniGameInfo().appName;
    }

    /**
     * Builds the shareable link for the current game through MiniProgramLinkHelper with false as
     * the second argument. It is used as the key for the navigation add and check calls.
     */
    private String getUrl() {
        if (mPresenter == null) {
            return "";
        }
        if (mPresenter.getMiniGameInfo() == null) {
            return "";
        }
        return MiniProgramLinkHelper.getMiniProgramLink(mPresenter.getMiniGameInfo(), false);
    }

    private void hideAboutPanel() {
        if (mAboutPanelView != null) {
            mAboutPanelView.hide();
        }
    }

    private void hideMoreMenuPanel() {
        if (mMoreMenuPanelView != null) {
            mMoreMenuPanelView.hide();
        }
    }

    private void initLayout() {
        // 设置真正view的顶部内边距距离
        setBackgroundColor(Color.WHITE);
        // The top padding comes from the game service and depends on the immersive flag. The
        // insets listener below keeps this top padding and replaces only the bottom padding.
        setPadding(0, MiniProgramSDK.getInstance().getMiniGameService().getFixStatusBarHeight(mImmersiveMode), 0, 0);
        // 适配虚拟按键问题
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                MiniProgramLog.d("onApplyWindowInsets");
                // Only immersive windows react to insets. The bottom padding becomes the
                // system-bar bottom inset, for example a 48px navigation bar, so the content stays
                // above the virtual keys. The insets are returned unconsumed.
                if (mImmersiveMode) {
                    int bottomHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomHeight);
                    adaptCutoutPhone(insets);
                }
                return insets;
            }
        });
        // mBaseLayer
        mBaseLayer = new FrameLayout(getContext());
        // view order is important
        addView(mBaseLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // mAdLayer
        mAdLayer = new FrameLayout(getContext());
        addView(mAdLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // mPanelLayer
        mPanelLayer = new FrameLayout(getContext());
        // Children added later draw above earlier ones. The panel layer sits over the ad and base
        // layers, and the loading widget added next covers all three.
        addView(mPanelLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // mLoadingView
        mLoadingView = new MiniProgramLoadingWidget(getContext());
        mLoadingView.setVisibility(View.GONE);
        addView(mLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // top menu view
        mTopMenuView = new MiniProgramTopMenuView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ResUtils.dpToPxI(72), ResUtils.dpToPxI(32));
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.topMargin = ResUtils.dpToPxI(6);
        layoutParams.rightMargin = ResUtils.dpToPxI(20);
        // The top menu is added last so it stays above the loading widget and remains clickable
        // while the game loads.
        addView(mTopMenuView, layoutParams);
        mTopMenuView.setOnMenuClickListener(new MiniProgramTopMenuView.OnMenuClickListener() {

            @Override
            public void onClickClose() {
                // No null check is made here, so setPresenter must have run before the menu can be
                // clicked.
                mPresenter.onMenuCloseClick();
                MiniProgramManager.getInstance().onGameMenuCloseClick(getGameId(), getEntry());
            }

            @Override
            public void onClickNavi(String from) {
                // Asks the game service to add the current game as a navigation entry, then
                // updates the menu's navigation state from the Boolean it reports back.
                MiniProgramSDK.getInstance().getMiniGameService().addNavigation(getUrl(), getName(), getIcon(), new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        mTopMenuView.updateNaviStatus(value);
                    }
                });
                MiniProgramManager.getInstance().onGameMenuMoreClick(getGameId(), getEntry());
            }

            @Override
            public void onLongClickClose() {
                MiniProgramInfo miniGameInfo = mPresenter.getMiniGameInfo();
                if (miniGameInfo != null) {
                    String version = miniGameInfo.version;
                    String entry = miniGameInfo.entry;
                    boolean fromLocal = miniGameInfo.fromLocal;
                    // A long press on close shows a diagnostic toast with the version, the entry
                    // and the fromLocal flag, which is labelled isCache.
                    MiniProgramSDK.getInstance().getMiniGameService().showCommonToast("version:" + version + "  entry:" + entry + "  isCache:" + fromLocal, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * The only place that marks the game page as shown. It is reached through onPageFinished.
     */
    private void notifyLoadFinish() {
        isGamePageShown = true;
        if (mLoadingView != null) {
            mLoadingView.finish();
        }
    }

    private void reloadGame() {
        MiniProgramLog.i("reloadGame");
        if (mPresenter != null) {
            mPresenter.reload();
        }
    }

    private void showAboutPanel() {
        if (mAboutPanelView != null) {
            // Refreshes the panel with the presenter's current game info just before showing it,
            // so it reflects the latest data.
            mAboutPanelView.setGameInfo(mPresenter.getMiniGameInfo());
            mAboutPanelView.show();
        }
    }

    private void showMoreMenuPanel() {
        if (mMoreMenuPanelView != null) {
            mMoreMenuPanelView.show();
        }
    }

    @Override
    public void changeMenuTextStyle(boolean dark) {
        mTopMenuView.changeMenuTextStyle(dark);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A qualifying press is reported to the presenter before normal dispatch. The event is
        // never consumed here, so children still get it.
        if (isValidActiveAction(e)) {
            mPresenter.handleActiveAction();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public FrameLayout getAdLayer() {
        return mAdLayer;
    }

    @Override
    public FrameLayout getBaseLayer() {
        return mBaseLayer;
    }

    @Override
    public FrameLayout getPanelLayer() {
        return mPanelLayer;
    }

    @Override
    public boolean goBack() {
        // Back first closes the more-menu panel if it is visible and reports true as handled.
        // Returning false leaves the back press to the caller.
        if (mMoreMenuPanelView != null && mMoreMenuPanelView.getVisibility() == View.VISIBLE) {
            mMoreMenuPanelView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public boolean isValidActiveAction(MotionEvent e) {
        // 按下且不在顶部菜单内的触摸才算有效活跃动作
        if (e != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used so the check against the top menu does not depend on
            // this view's own offset. Only ACTION_DOWN counts, so a drag or tap is reported once,
            // not per move event.
            int xPoint = (int) e.getRawX();
            int yPoint = (int) e.getRawY();
            if (!DisplayUtil.isTouchPointInView(mTopMenuView, xPoint, yPoint)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClickAbout() {
        hideMoreMenuPanel();
        showAboutPanel();
        MiniProgramManager.getInstance().onGameMenuAboutClick(getGameId(), getEntry());
    }

    @Override
    public void onClickCancel() {
        hideMoreMenuPanel();
        MiniProgramManager.getInstance().onGameMenuCancelClick(getGameId(), getEntry());
    }

    @Override
    public void onClickReload() {
        hideMoreMenuPanel();
        reloadGame();
        MiniProgramManager.getInstance().onGameMenuRefreshClick(getGameId(), getEntry());
    }

    @Override
    public void onClickShare() {
        hideMoreMenuPanel();
        MiniProgramManager.getInstance().onGameMenuShareClick(getGameId(), getEntry());
        // 触发分享回调
        MiniProgramInnerAPI.get(IShareService.class).doShare((Activity) mContext, mPresenter.getMiniGameInfo());
    }

    @Override
    public void onOrientationChanged(int newConfig) {
        MiniProgramLog.d("onOrientationChanged orientation=" + newConfig);
        if (mLoadingView != null) {
            mLoadingView.onOrientationChanged(newConfig);
        }
        // On API 28+ the once-only guard is cleared, so the cutout margin can be recomputed for
        // the new orientation when insets are next applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MiniProgramLog.i("onOrientationChanged reset adaptCutoutPhone");
            hasAdjustCutoutPhone = false;
        }
    }

    @Override
    public void onPageFinished() {
        notifyLoadFinish();
    }

    @Override
    public void onPageStart() {
        // 重置加载页面
        isGamePageShown = false;
        // With implicit loading the widget is left untouched. Otherwise it restarts from zero for
        // the new page.
        if (!mImplicitLoading && mLoadingView != null) {
            mLoadingView.setProgress(0);
        }
    }

    @Override
    public void onProgressChanged(int pro) {
        // Implicit loading suppresses the widget entirely, so it never becomes visible for a warm
        // start of a cached bundle.
        if (mImplicitLoading) {
            return;
        }
        if (mLoadingView != null) {
            if (mLoadingView.getVisibility() != View.VISIBLE) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            // Progress arrives as a percentage and the widget takes a fraction, so 45 becomes
            // 0.45f. The first progress event is also what makes the widget visible.
            mLoadingView.setProgress(pro / 100f);
        }
    }

    @Override
    public void onSetOptionMenu(final JSONObject configJO) {
        // The menu update is handed to ThreadManager rather than applied inline. configJO is final
        // so that the runnable can capture it.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                mTopMenuView.updateMoreItem(configJO);
            }
        });
    }

    @Override
    public void reset() {
        if (mLoadingView != null) {
            mLoadingView.reset();
        }
        // Clears implicit mode so the next load shows the loading widget again, unless updateData
        // turns it back on.
        mImplicitLoading = false;
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void setPresenter(AbstractPresenter presenter) {
        // The cast fails with ClassCastException unless the presenter also implements
        // Contract.MvpPresenter.
        mPresenter = (Contract.MvpPresenter) presenter;
    }

    @Override
    public void setupView(IPresenter... presenters) {
        // A null or empty array is ignored, and presenters with an empty tag are skipped. Only the
        // "webview" tag is handled; any other tag falls through to default.
        if (presenters == null || presenters.length <= 0) {
            return;
        }

        for (IPresenter presenter : presenters) {
            String tag = presenter.getTag();
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            switch (tag) {
                case "webview":
                    View view = presenter.getView();
                    if (view != null) {
                        // The view is inserted at index 0 so it sits beneath anything already in
                        // the base layer.
                        mBaseLayer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    // A web view presenter that also reports progress is registered with the
                    // loading widget's progress manager.
                    if (presenter instanceof ProgressManager.IProgressor) {
                        if (mLoadingView != null) {
                            mLoadingView.getProgressManager().addProgressor((ProgressManager.IProgressor) presenter);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void updateData(MiniProgramInfo data) {
        UCacheBundleInfo bundleInfoSync = MiniProgramBundleManager.getInstance().getBundleInfoSync(data.id);
        // Implicit loading is chosen only for a warm start whose bundle is already unzipped. Any
        // other case, including a missing bundle, gives the loading widget the game info instead.
        // data must be non-null because data.id is read first.
        if ((!MiniProgramManager.getInstance().isColdStart(data.id)) && (bundleInfoSync != null && bundleInfoSync.getDownloadState() == UCacheBundleInfo.DL_STATE_UNZIPED)) {
            mImplicitLoading = true;
        } else {
            if (mLoadingView != null) {
                mLoadingView.setGameInfo(data);
            }
        }
        if (mAboutPanelView != null) {
            mAboutPanelView.setGameInfo(data);
        }
    }

    @Override
    public void updateMenuStatus() {
        // Syncs the navigation state of the top menu with whether the game service already has an
        // entry for this game's link, name and icon.
        MiniProgramSDK.getInstance().getMiniGameService().checkIfNavigationExist(getUrl(), getName(), getIcon(), new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                if (mTopMenuView != null) {
                    mTopMenuView.updateNaviStatus(value);
                }
            }
        });
    }

    @Override
    public void updateMenuViewConfig(OnlineMiniProgramConfigResponse.MenuViewConfig menuViewConfig) {
        // A null config leaves the menu's current colours in place.
        if (menuViewConfig == null) {
            return;
        }
        mTopMenuView.updateMenuView(menuViewConfig.backgroundColor, menuViewConfig.iconTintColor);
    }
}
