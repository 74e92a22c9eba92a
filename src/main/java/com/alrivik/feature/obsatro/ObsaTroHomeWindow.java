/*
 * Builds a full-screen AI home window whose header, option cards and entry button are filled from
 * view-model LiveData, and which swaps between a normal content area and an input area. The
 * constructor sets theme colors, then inflates and wires the views, then subscribes observers, so
 * every view field exists before any LiveData value arrives. Clicks do not act directly; they
 * write to event LiveData on the view model (open url, exit, authorize, query), and the authorized
 * flag decides which area is shown. Keyboard callbacks from outside reach the input layout only
 * while the input area is visible, and stats are posted through ThreadManager.
 */
package com.alrivik.feature.obsatro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bririlin.browser.R;
import com.alrivik.business.stat.ut.AbsUTStatPage;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.navigationbar.NaviBarIconMode;
import com.alrivik.feature.navigationbar.NavigationBarManager;
import com.alrivik.feature.obsatro.editinput.ObsaTroInputLayout;
import com.alrivik.feature.obsatro.model.ObsaTroListCmsData;
import com.alrivik.feature.obsatro.model.ObsaTroTitleConfigCmsData;
import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.presenter.IPelteZaListener;
import com.alrivik.ui.resource.DrawableUtils;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.LayoutHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class ObsaTroHomeWindow extends AbsWindow implements IPelteZaListener, AbsUTStatPage {

    public static final String NICK_NAME_AI_HOME = "aihome";
    private final Activity mActivity;
    private ViewGroup mLLNormalContent;
    private LinearLayout mLLOptionContent;
    private FrameLayout mLLInputContent;
    private final LifecycleOwner mLifecycleOwner;
    private final ObsaTroHomeViewModel mViewModel;
    private ImageView mIvAiIcon;
    private android.widget.TextView mTvAiTips;
    private View mLLSendQuarkMan;
    private ObsaTroInputLayout mAiInputLayout;

    /**
     * The call order matters: an observer registered in initListener can deliver a stored value as
     * soon as the lifecycle owner is active, and it dereferences views that initView assigns, so
     * initView must run first.
     */
    public ObsaTroHomeWindow(Activity activity, ObsaTroHomePresenter presenter, ObsaTroHomeViewModel viewModel) {
        super(activity);
        setWindowNickName(NICK_NAME_AI_HOME);

        setEnableSwipeGesture(false);
        mActivity = activity;
        mViewModel = viewModel;
        mLifecycleOwner = presenter.getLifecycleOwner();
        // Registers this window with the presenter as its IPelteZaListener.
        presenter.registerPelteZaListener(this);

        setThemeBackground();
        initView();
        initListener();
    }

    private void initListener() {
        mViewModel.getOptionsData().observe(mLifecycleOwner, list -> {
            // A null or empty list leaves the cards already shown in place instead of clearing
            // them.
            if (list != null && list.size() > 0) {
                addOptionItemListView(list);
            }
        });
        mViewModel.getQuarkManEnabled().observe(mLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                // A null value counts as disabled and hides the button; the exposure stat is
                // logged on every emission of true, not only the first.
                mLLSendQuarkMan.setVisibility((enabled == Boolean.TRUE) ? View.VISIBLE : View.GONE);
                if (enabled == Boolean.TRUE) {
                    ThreadManager.execute(ObsaTroHomeLog::statQuarkManExpose);
                }
            }
        });
        mViewModel.getTitleConfig().observe(mLifecycleOwner, cmsData -> {
            if (cmsData == null) return;
            // A blank image path or title keeps whatever the inflated layout already shows.
            if (!TextUtils.isEmpty(cmsData.imagePath)) {
                Glide.with(getContext()).load(cmsData.imagePath).into(mIvAiIcon);
            }
            if (!TextUtils.isEmpty(cmsData.title)) {
                mTvAiTips.setText(cmsData.title);
            }
        });
        // Null is treated as false, so the normal content is shown and the input area hidden.
        mViewModel.getAuthorized().observe(mLifecycleOwner, enable -> showInputLayout(enable == Boolean.TRUE));
    }

    private void addOptionItemListView(List<ObsaTroListCmsData> data) {
        // Clearing first makes a re-emitted list replace the cards rather than append a second
        // copy.
        mLLOptionContent.removeAllViews();

        for (ObsaTroListCmsData item : data) {
            View itemView = View.inflate(mActivity, R.layout.layout_quark_ai_option_item, null);
            TextView title = itemView.findViewById(R.id.tv_title);
            title.setText(item.title);
            title.setTextColor(ResHelper.getColor("Text_Black"));
            TextView desc = itemView.findViewById(R.id.tv_desc);
            desc.setText(item.desc);

            desc.setTextColor(ResHelper.getColor("Text_Black"));
            ImageView icon = itemView.findViewById(R.id.iv_icon);
            // A local resource icon name wins; only when it is empty is the remote image loaded,
            // with the Glide request tied to the icon view.
            if (!TextUtils.isEmpty(item.localIcon)) {
                icon.setImageDrawable(ResHelper.getDrawable(item.localIcon));
            } else {
                Glide.with(icon).load(item.imagePath).into(icon);
            }

            // Day mode uses the item's configured gradient, night mode a fixed dark style
            View container = itemView.findViewById(R.id.ll_item);
            if (!ResHelper.isDayMode()) {
                container.setBackground(DrawableUtils.createStrokeRoundRectDrawable(0xFF222222, 0xFF3D3D3D, 0.5f, 14f));
            } else {
                // Each color string goes through Color.parseColor, which throws
                // IllegalArgumentException on a malformed value, stopping the loop before the
                // remaining cards are built.
                container.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.TL_BR, Color.parseColor(item.getBorderColor()),
                        0.5F, new float[]{14f}, Color.parseColor(item.getStartColor()), Color.parseColor(item.getEndColor())));
            }

            ImageView entry = itemView.findViewById(R.id.iv_icon_entry);
            entry.setColorFilter(ResHelper.getColor("Icon_Black"));
            container.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The lambda captures this iteration's item, so each card pushes its own
                    // deeplink into the open-url event.
                    mViewModel.getOpenUrlEvent().setValue(item.deeplink);
                    ThreadManager.execute(() -> ObsaTroHomeLog.statOptionItemClick(item.title));
                }
            });
            mLLOptionContent.addView(itemView);
            // One exposure stat per card is logged every time the list is rebuilt.
            ThreadManager.execute(() -> {
                ObsaTroHomeLog.statOptionItemExpose(item.title);
            });
        }
    }

    private void initView() {
        // Inflated without a parent; it is attached to the layer container further down with
        // match-parent size.
        View contentView = View.inflate(mActivity, R.layout.layout_quark_ai_home, null);
        mLLNormalContent = contentView.findViewById(R.id.ll_normal_content);
        mLLInputContent = contentView.findViewById(R.id.ll_input_content);
        mTvAiTips = contentView.findViewById(R.id.tv_tips);
        mTvAiTips.setTextColor(ResHelper.getColor("Text_Black"));
        mIvAiIcon = contentView.findViewById(R.id.iv_icon);
        mIvAiIcon.setColorFilter(ResHelper.getColor("Icon_Black"));
        TextView mTvAiTipText = contentView.findViewById(R.id.tv_tip_text);
        mTvAiTipText.setTextColor(ResHelper.getColor("Text_Blue_Ai"));
        View mBtnClose = contentView.findViewById(R.id.ll_close);
        // ARGB values: 0x08000000 is black at about 3% alpha for day mode, 0x1AFFFFFF is white at
        // about 10% alpha for night mode, corner radius 8.
        mBtnClose.setBackground(DrawableUtils.createRoundRectDrawable(ResHelper.isDayMode() ? 0x08000000 : 0x1AFFFFFF, 8));
        mBtnClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The exit event carries no payload; null is only a signal for whoever observes
                // it.
                mViewModel.getExitEvent().setValue(null);
            }
        });
        ImageView close = contentView.findViewById(R.id.iv_close);
        close.setColorFilter(ResHelper.getColor("Icon_Black"));
        mLLSendQuarkMan = contentView.findViewById(R.id.ll_open_quarkman);
        mLLSendQuarkMan.setBackground(DrawableUtils.createStrokeRoundRectDrawable(ResHelper.getColor("page_bg_white"), Color.parseColor("#356FFF"), 2f, 10));
        mLLSendQuarkMan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The window does not open the input area here; it waits for the authorized
                // LiveData to become true, which showInputLayout then reacts to.
                mViewModel.getAuthorizeEvent().setValue(null);
                ThreadManager.execute(ObsaTroHomeLog::statQuarkManClick);
            }
        });
        // The cast requires the button's parent in the layout to be a LinearLayout, otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLLSendQuarkMan.getLayoutParams();
        // Only devices without a navigation bar get the 24dp bottom margin; others keep the margin
        // from the layout file.
        if (!LayoutHelper.hasNavigationBar(mActivity)) {
            layoutParams.bottomMargin = ResHelper.dpToPxI(24F);
            mLLSendQuarkMan.setLayoutParams(layoutParams);
        }

        ImageView ivAiSend = contentView.findViewById(R.id.iv_ai_send);
        ivAiSend.setColorFilter(0xFF356FFF);

        mAiInputLayout = new ObsaTroInputLayout(getContext());
        mAiInputLayout.setOnUploadListener(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The submitted text goes to the query event, and the same string is passed to the
                // upload stat.
                mViewModel.getQueryEvent().setValue(value);
                ThreadManager.execute(() -> {
                    ObsaTroHomeLog.statQueryUpload(value);
                });
            }
        });
        mAiInputLayout.setOnExitInputListener(v -> {
            // Leaving input resets authorized to false, and the observer set in initListener then
            // brings back the normal content.
            mViewModel.getAuthorized().setValue(Boolean.FALSE);
        });
        mLLInputContent.addView(mAiInputLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getLayerContainer().addView(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Assigned before initListener runs, so the options observer never sees a null container.
        mLLOptionContent = contentView.findViewById(R.id.ll_content);
    }

    private void setThemeBackground() {
        setWindowStatusBarMode(0);
        setBackgroundColor(ResHelper.getColor("page_bg_white"));
        mStatusBarParam.setStatusBarColor(ResHelper.getColor("page_bg_white"));
        // Navigation bar is tinted to the page background with dark icons; onWindowDestroy resets
        // it.
        NavigationBarManager.getInstance().setNavigationBarColor(mActivity, ResHelper.getColor("page_bg_white"), NaviBarIconMode.DARK);
    }

    @Override
    public void onWindowDestroy() {
        // Undoes the navigation bar color applied in setThemeBackground when the window goes away.
        NavigationBarManager.getInstance().resetNavigationBarColor(mActivity);
    }

    @Override
    public String getPageName() {
        return "Page_home_obsatro";
    }

    @Override
    public String getSpm() {
        return "a2s0k.29237946";
    }

    @Override
    public Map<String, String> getExtras() {
        // A fresh map is built on each call, so the login flag reflects the account state at that
        // moment, as "1" or "0".
        Map<String, String> extras = new HashMap<>();
        extras.put("ev_ct", "obsatro");
        extras.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        return extras;
    }

    /**
     * The two areas are mutually exclusive; showing input also opens the soft keyboard, while
     * hiding here does not close it.
     */
    private void showInputLayout(boolean show) {
        mLLNormalContent.setVisibility(show ? View.GONE : View.VISIBLE);
        mLLInputContent.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mAiInputLayout.showInputSoftWindow();
            ThreadManager.execute(ObsaTroHomeLog::statInputShow);
        }
    }

    /**
     * Ignored while the normal content is shown, so keyboard changes only resize the input layout
     * when it is on screen.
     */
    public void onKeybroadShow(int height, boolean showToolBar) {
        if (mLLInputContent.getVisibility() == View.VISIBLE) {
            mAiInputLayout.onKeybroadShow(height, showToolBar);
        }
    }

    public void onKeybroadDismiss(boolean showToolBar, boolean isTabShow) {
        if (mLLInputContent.getVisibility() == View.VISIBLE) {
            // The input layout is told about the dismissal before its soft input is hidden.
            mAiInputLayout.onKeybroadDismiss(showToolBar, isTabShow);
            mAiInputLayout.hideInputSoftWindow();
        }
    }

    public void hideInputSoftWindow() {
        if (mLLInputContent.getVisibility() == View.VISIBLE) {
            mAiInputLayout.hideInputSoftWindow();
        }
        // Runs even when the input area is already hidden, so calling this always ends with the
        // normal content visible; LiveData.setValue must be called on the main thread.
        mViewModel.getAuthorized().setValue(Boolean.FALSE);
    }
}
