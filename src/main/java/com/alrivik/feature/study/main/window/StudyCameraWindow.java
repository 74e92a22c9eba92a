/*
 * Builds a vertical screen with a close label, a preview layer in which a taken picture covers the
 * camera preview, a status line, a scrolling tab bar and a shutter, then binds it to a camera
 * session and to a view model made from the config. Window state changes drive setActive, which
 * starts or stops the session and then tells each added listener, once per real change. setConfig
 * can run again later: it destroys the old view model, rebuilds the tab views and selects a tab
 * again. The shutter's capture reports back into the picture view and the status line.
 */
package com.alrivik.feature.study.main.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.bririlin.browser.R;
import com.alrivik.feature.study.main.ICameraSession;
import com.alrivik.feature.study.main.StudyCameraSession;
import com.alrivik.feature.study.main.StudyCameraWindowConfig;
import com.alrivik.feature.study.main.def.CommonOptDef;
import com.alrivik.feature.study.main.tab.TabItemConfig;
import com.alrivik.feature.study.main.viewmodel.CameraViewModel;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The study camera window: the camera's preview, the tabs of its config (one selected) and the
 * shutter. It holds the camera while it is the active window; the listeners added to it hear the
 * same. A capture shows the picture taken, or why none was.
 */
public class StudyCameraWindow extends AbsWindow {

    /**
     * Replaced on each setConfig, with the old one destroyed first; the current one is destroyed
     * when the window detaches.
     */
    private CameraViewModel mViewModel;
    private final ICameraSession mCameraSession;
    private final List<IPelteZaListener> mListeners = new ArrayList<>();
    /**
     * The tab views in bar order; each carries its tab id as its tag, which selectTab compares
     * against.
     */
    private final List<TextView> mTabViews = new ArrayList<>();
    private final LinearLayout mTabBar;
    private final TextView mStatusView;
    private final ImageView mPictureView;
    /**
     * Null when the config has no tabs or selectTab was given null; then no tab is drawn as
     * selected.
     */
    private String mSelectedTab;
    /**
     * Starts false, so the first foreground state starts the camera; setActive ignores calls that
     * don't change it, so repeated foreground or background states neither restart nor stop the
     * session twice.
     */
    private boolean mActive;

    public StudyCameraWindow(Context context, StudyCameraWindowConfig config) {
        super(context);
        setStatusBarShow(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ResHelper.getColor(R.color.study_camera_background));

        TextView close = label(context, R.string.study_camera_close, R.color.study_camera_text);
        // The click only sends a message; closing the window is up to whatever handles it.
        close.setOnClickListener(v -> MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLOSE_CURRENT_TOP_STUDY_CAMERA_WINDOW));
        content.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout previewLayer = new FrameLayout(context);
        PreviewView previewView = new PreviewView(context);
        previewLayer.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the preview in the same FrameLayout, so once a capture shows it, it covers
        // the preview; until then it is gone.
        mPictureView = new ImageView(context);
        mPictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPictureView.setVisibility(View.GONE);
        previewLayer.addView(mPictureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 makes the preview layer take all the height the other rows leave.
        content.addView(previewLayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Text 0 leaves it empty; it later shows the no-camera message or a capture's result.
        mStatusView = label(context, 0, R.color.study_camera_text);
        mStatusView.setGravity(Gravity.CENTER);
        content.addView(mStatusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabScroll.setHorizontalScrollBarEnabled(false);
        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabScroll.addView(mTabBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(tabScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button shutter = new Button(context);
        shutter.setText(R.string.study_camera_capture);
        shutter.setTextColor(ResHelper.getColor(R.color.study_camera_shutter_text));
        shutter.setBackgroundColor(ResHelper.getColor(R.color.study_camera_shutter));
        shutter.setOnClickListener(v -> capture());
        LinearLayout.LayoutParams shutterParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shutterParams.gravity = Gravity.CENTER_HORIZONTAL;
        shutterParams.bottomMargin = dp(24);
        content.addView(shutter, shutterParams);
        getLayerContainer().addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A context that isn't a LifecycleOwner gives the session a null owner.
        LifecycleOwner owner = context instanceof LifecycleOwner ? (LifecycleOwner) context : null;
        mCameraSession = new StudyCameraSession(context, owner, previewView, ResHelper.getString(R.string.study_camera_no_camera));
        // The window is still built without a camera; only the status line says so.
        if (!mCameraSession.isCameraAvailable()) {
            mStatusView.setText(R.string.study_camera_no_camera);
        }
        // Last, because setConfig fills mTabBar and mTabViews, which must already exist.
        setConfig(config);
    }

    /** Shows the config's tabs, the one it names first selected (its tab, else its sub tab, else the first). */
    public void setConfig(StudyCameraWindowConfig config) {
        // Destroying the old model before replacing it keeps one live model per window.
        if (mViewModel != null) {
            mViewModel.onWindowDestroy();
        }
        mViewModel = new CameraViewModel(getContext(), config, null);
        // Both are cleared so that mTabViews keeps matching the bar's children after a second
        // config.
        mTabBar.removeAllViews();
        mTabViews.clear();
        List<TabItemConfig.Tab> tabs = config.getTabItemConfig().getTabs();
        for (TabItemConfig.Tab tab : tabs) {
            TextView tabView = label(getContext(), tab.title, R.color.study_camera_tab_normal);
            tabView.setTag(tab.id);
            tabView.setOnClickListener(v -> selectTab(tab.id));
            mTabBar.addView(tabView);
            mTabViews.add(tabView);
        }
        Pair<String, String> initTab = config.get(CommonOptDef.CAMERA_OPEN_INIT_TAB);
        String selected = tabs.isEmpty() ? null : tabs.get(0).id;
        // A tab matching the pair's first id wins at once; a match on the second id holds only
        // until a first-id match comes later. With tabs a, b, c and the pair (c, b), b is picked
        // at b and then replaced by c; with (x, b) the result is b; with (x, y), or with no pair,
        // it stays a.
        if (initTab != null) {
            for (TabItemConfig.Tab tab : tabs) {
                if (tab.id.equals(initTab.first)) {
                    selected = tab.id;
                    break;
                } else if (tab.id.equals(initTab.second)) {
                    selected = tab.id;
                }
            }
        }
        selectTab(selected);
    }

    public CameraViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Recolours every tab: the one whose tag equals tabId turns bold in the selected colour and
     * the rest go normal. An id that matches no tab leaves all of them normal but is still stored.
     */
    public void selectTab(String tabId) {
        mSelectedTab = tabId;
        for (TextView tabView : mTabViews) {
            boolean selected = tabView.getTag().equals(tabId);
            tabView.setTextColor(ResHelper.getColor(selected ? R.color.study_camera_tab_selected : R.color.study_camera_tab_normal));
            tabView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public String getSelectedTab() {
        return mSelectedTab;
    }

    public ICameraSession getCameraSession() {
        return mCameraSession;
    }

    public void addPelteZaListener(IPelteZaListener listener) {
        mListeners.add(listener);
    }

    /**
     * On success the picture is shown over the preview and the status gives its width and height;
     * on failure only the status changes, to the reason, and any earlier picture stays shown.
     */
    private void capture() {
        mCameraSession.takePicture(new ICameraSession.CaptureCallback() {
            @Override
            public void onCaptured(Bitmap picture) {
                mPictureView.setImageBitmap(picture);
                mPictureView.setVisibility(View.VISIBLE);
                mStatusView.setText(ResHelper.getString(R.string.study_camera_captured, picture.getWidth(), picture.getHeight()));
            }

            @Override
            public void onCaptureFailed(String reason) {
                mStatusView.setText(ResHelper.getString(R.string.study_camera_capture_failed, reason));
            }
        });
    }

    @Override
    public void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        // Window and activity foreground both count as active; background, activity background and
        // detach count as inactive; other states change nothing.
        if (state == STATE_FOREGROUND || state == STATE_ACTIVITY_FOREGROUND) {
            setActive(true);
        } else if (state == STATE_BACKGROUND || state == STATE_ACTIVITY_BACKGROUND || state == STATE_DETACH) {
            setActive(false);
        }
        // Runs after setActive(false), so the camera is stopped and the listeners are told before
        // the view model is destroyed.
        if (state == STATE_DETACH) {
            mViewModel.onWindowDestroy();
        }
    }

    private void setActive(boolean active) {
        if (mActive == active) {
            return;
        }
        mActive = active;
        // The session is started or stopped before the listeners hear of it, so a listener already
        // finds the camera in its new state.
        if (active) {
            mCameraSession.start();
        } else {
            mCameraSession.stop();
        }
        // Iterating over a copy lets a listener add listeners during the call without breaking the
        // loop; any added now are first told on the next change.
        for (IPelteZaListener listener : new ArrayList<>(mListeners)) {
            if (active) {
                listener.onWindowActive();
            } else {
                listener.onWindowInactive();
            }
        }
    }

    private TextView label(Context context, int text, int color) {
        TextView view = new TextView(context);
        // 0 means no text resource, as the status line passes.
        if (text != 0) {
            view.setText(text);
        }
        view.setTextColor(ResHelper.getColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels at this display's density and truncates: 12 dp at density 2.625 is
        // 31.5, giving 31 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
