/*
 * Tracks one web page's load lifecycle and shows or hides a loading view inside a FrameLayout that
 * it owns. The page callbacks onPageStart, onReceivedError and onLoadFinish feed switchState.
 * State changes take effect only until the first success, and resetState reopens them. The UI is
 * touched only when a settings switch is on and an IWebLoadingViewService is registered. LOADING
 * posts a delayed task that builds the loading view lazily. An environment listener reloads the
 * web view when the network comes back after a failed load, handleCommand toggles that reload and
 * the loading view's visibility, and destroy unregisters the listener.
 */
package com.uc.compass.page;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Settings;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.module.IWebLoadingViewService;
import com.uc.compass.export.view.BaseWebLoadingView;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.page.env.CompassEnvCenter;
import com.uc.compass.page.env.IEnvItemChangedListener;
import com.uc.compass.page.singlepage.UIMsg;
import com.uc.compass.service.ModuleServices;
import com.uc.compass.stat.StatsData;

import java.util.HashMap;

public class CompassWebLoadingViewHelper implements UIMsg.Command {
    /**
     * ERROR is reached only when onReceivedError ran between onPageStart and onLoadFinish;
     * otherwise a finished load counts as SUCCESS.
     */
    public enum State {
        INIT,
        LOADING,
        SUCCESS,
        ERROR,
    }

    static {
        ReportUtil.addClassCallTime(702746964);
        ReportUtil.addClassCallTime(378066422);
    }

    private static final String TAG = CompassWebLoadingViewHelper.class.getSimpleName();

    /**
     * Created here and handed out by getView; the loading view is added to it only when the show
     * task first runs.
     */
    private final FrameLayout mContainer;
    @NonNull
    private final UIMsg.Event mEvent;

    private BaseWebLoadingView mLoadingView;
    private State mState = State.INIT;
    /**
     * Once true, switchState ignores every later state until resetState clears it, so reloads
     * after a success never show the loading view again.
     */
    private boolean mHasLoadSuccess = false;
    /**
     * Set by onReceivedError and cleared by onPageStart; it is read only in onLoadFinish to choose
     * ERROR over SUCCESS.
     */
    private boolean mHasLoadError = false;
    private boolean mHasBar = false;
    private boolean mReloadEnable = true;
    private boolean mLoadingViewEnable = true;
    private ICompassWebView mWebView;
    /**
     * Only the first showLoading waits the configured delay; later ones post with zero delay, and
     * resetState does not set this back.
     */
    private boolean mFirstLoading = true;

    CompassWebLoadingViewHelper(Context context, @NonNull UIMsg.Event event) {
        mContainer = new FrameLayout(context);
        mEvent = event;
        // Registered for the helper's lifetime so a network change can trigger reload; destroy
        // must be called to unregister it.
        CompassEnvCenter.get().registerListener(mEnvItemChangedListener);
    }

    private static boolean cdEnable() {
        return Settings.getInstance().getBoolean("cms_compass_page_show_loading_enable");
    }

    private static boolean cdReloadEnable() {
        return Settings.getInstance().getBoolean("cms_compass_network_recovery_reload");
    }

    /**
     * A setting of "500" gives 500, and an empty or unparsable value falls back to
     * SHOW_LOADING_DELAY_TIME (300).
     */
    public static long getShowLoadingDelayTime() {
        String temp = Settings.getInstance().getString("cms_compass_show_loading_delay_time");
        if (!TextUtils.isEmpty(temp)) {
            try {
                return Long.parseLong(temp);
            } catch (Throwable e) {
                // invalid value, fall back to the default delay
            }
        }
        return SHOW_LOADING_DELAY_TIME;
    }

    private IEnvItemChangedListener mEnvItemChangedListener = new IEnvItemChangedListener() {
        @Override
        public void onChanged(String key, Object value) {
            // Reacts only to networkOnLine becoming true, and only when both the command flag and
            // the remote setting allow reload.
            if (mReloadEnable && TextUtils.equals(key, "networkOnLine")
                    && cdReloadEnable() && value instanceof Boolean && (boolean) value) {
                // Reloads only a page that has never loaded successfully and whose last load ended
                // in ERROR.
                if (!mHasLoadSuccess && mState == State.ERROR) {
                    // The stats upload is posted through TaskRunner instead of running inline;
                    // host and path are added only for URLs starting with "http".
                    TaskRunner.postTask(() -> {
                        HashMap<String, String> map = new HashMap<>();
                        String url = CompassWebLoadingViewHelper.this.getUrl();
                        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                            Uri uri = Uri.parse(url);
                            map.put("host", uri.getHost());
                            map.put("path", uri.getPath());
                        }
                        map.put("url", url);
                        StatsData.upload("cmp_network_recovery_reload", map);
                    });
                    // The reload runs right away and does not wait for the posted stats task.
                    reload();
                }
            }
        }
    };

    /**
     * Returns null when no ICompassWebView was set or it has no inner web view.
     */
    private String getUrl() {
        if (mWebView != null && mWebView.getWebView() != null) {
            return mWebView.getWebView().getUrl();
        }
        return null;
    }

    private void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * Disabling stops and hides an existing view at once, while enabling takes effect only the
     * next time the show task runs.
     */
    private void setLoadingViewEnable(boolean loadingViewEnable) {
        mLoadingViewEnable = loadingViewEnable;
        if (mLoadingView != null && !loadingViewEnable) {
            mLoadingView.stopLoading();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void setReloadEnable(boolean reloadEnable) {
        mReloadEnable = reloadEnable;
    }

    private void showLoading() {
        long delayTime = 0;
        if (mFirstLoading) {
            delayTime = getShowLoadingDelayTime();
        }
        // Removing the pending task before posting keeps at most one show queued, so repeated
        // LOADING transitions do not stack. With the default setting, the first show waits 300 and
        // later shows wait 0.
        TaskRunner.removeUICallbacks(mShowLoadingViewTask);
        TaskRunner.postUIDelayedTask(mShowLoadingViewTask, delayTime);
        mFirstLoading = false;
    }

    /**
     * mState is updated even when the setting is off or the service is missing, so later
     * comparisons stay correct even though the UI is left untouched.
     */
    private void switchState(State newState) {
        if (mState == newState) {
            return;
        }
        if (!mHasLoadSuccess) {
            if (newState == State.SUCCESS) {
                mHasLoadSuccess = true;
            }
            mState = newState;
            if (!cdEnable()) {
                return;
            }
            IWebLoadingViewService service = ModuleServices.get(IWebLoadingViewService.class);
            if (service == null) {
                return;
            }
            updateUI();
        }
    }

    /**
     * SUCCESS removes the loading view from the container but keeps the object for reuse. ERROR
     * only hides it and leaves it attached.
     */
    private void updateUI() {
        switch (mState) {
            case INIT:
                mContainer.removeAllViews();
                break;
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                TaskRunner.removeUICallbacks(mShowLoadingViewTask);
                if (mLoadingView != null) {
                    mLoadingView.stopLoading();
                }
                mContainer.removeAllViews();
                break;
            case ERROR:
                TaskRunner.removeUICallbacks(mShowLoadingViewTask);
                if (mLoadingView != null) {
                    mLoadingView.stopLoading();
                    mLoadingView.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void destroy() {
        CompassEnvCenter.get().unregisterListener(mEnvItemChangedListener);
    }

    public FrameLayout getView() {
        return mContainer;
    }

    @Override
    public void handleCommand(int command, UIMsg.Params params, UIMsg.Params ret) {
        // -2 toggles network-recovery reload and -1 toggles loading-view visibility; each fetch
        // passes true as the fallback for "enable".
        if (command == -2) {
            Boolean enable = UIMsg.Params.fetch(params,
                    "enable", Boolean.class, true);
            setReloadEnable(enable);
        } else if (command == -1) {
            Boolean enable = UIMsg.Params.fetch(params,
                    "enable", Boolean.class, true);
            setLoadingViewEnable(enable);
        }
    }

    public void onLoadFinish() {
        // The outcome depends only on whether an error arrived since the last onPageStart.
        State state = mHasLoadError ? State.ERROR : State.SUCCESS;
        switchState(state);
    }

    public void onPageStart() {
        mHasLoadError = false;
        switchState(State.LOADING);
    }

    public void onReceivedError() {
        mHasLoadError = true;
    }

    /**
     * Returning to INIT with the success flag cleared lets switchState apply changes again; the
     * container is emptied directly rather than through updateUI.
     */
    public void resetState() {
        mState = State.INIT;
        mHasLoadSuccess = false;
        mContainer.removeAllViews();
    }

    /**
     * Read only when the loading view is first created, so it must be set before the first show.
     */
    public void setHasBar(boolean hasBar) {
        mHasBar = hasBar;
    }

    /**
     * getUrl and reload both depend on this, so without it a network recovery does nothing.
     */
    public void setWebView(ICompassWebView webView) {
        mWebView = webView;
    }

    /**
     * Delay passed to postUIDelayedTask when the setting is empty or not a number.
     */
    private static final long SHOW_LOADING_DELAY_TIME = 300;
    /**
     * Creates the loading view once through the service. On later runs it re-adds the view if
     * SUCCESS removed it, then shows and starts it or hides it according to mLoadingViewEnable.
     */
    private final Runnable mShowLoadingViewTask = new Runnable() {
        @Override
        public void run() {
            if (mLoadingView == null) {
                IWebLoadingViewService service = ModuleServices.get(IWebLoadingViewService.class);
                if (service != null) {
                    mLoadingView = service.createLoadingView(mContainer.getContext(), mHasBar);
                    mLoadingView.setUIMsgEvent(mEvent);
                    mContainer.addView(mLoadingView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
            } else if (mLoadingView.getParent() == null) {
                mContainer.addView(mLoadingView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (mLoadingViewEnable) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.startLoading();
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    };
}
