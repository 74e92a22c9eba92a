/*
 * Builds the lab window, which hides the standard title bar and shows a full-size QuarkLabView in
 * its place. It sets the status bar color, then inserts the lab view into the root FrameLayout.
 * Footer clicks go to the presenter, and the back icon asks the UI callbacks to close the window.
 * Attach and detach events are forwarded to the presenter, which reaches the list through
 * getQuarkLabAdapter. setPresenter must be called before the window is attached or clicked, since
 * these paths call mPresenter without a null check.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.AbsUTStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UTExtras;
import com.alrivik.feature.setting.controller.QuarkLabContract;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.quarklab.QuarkLabAdapter;
import com.alrivik.feature.setting.view.settingview.quarklab.QuarkLabView;
import com.ucweb.common.util.Should;

import java.util.Map;

/**
 * 实验室窗口
 **/
public class QuarkLabWindow extends DefaultSettingWindow implements QuarkLabContract.View, AbsUTStatPage {
    private Context mContext;
    private QuarkLabContract.Presenter mPresenter;
    private QuarkLabView mQuarkLabView;

    public QuarkLabWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        mContext = context;
        mStatusBarParam.setStatusBarColor(Color.parseColor("#ff2c3346"));
        initViews();
        setWindowNickName("QuarkLabWindow");
    }

    private void initViews() {
        // The standard title bar is hidden because the lab view has its own back icon, wired
        // below.
        getTitleBar().getView().setVisibility(View.GONE);
        mQuarkLabView = new QuarkLabView(getContext());
        // The cast on the next line needs the content layer's grandparent to be a FrameLayout, so
        // this is checked first.
        Should.assertTrue(getContentLayer().getParent().getParent() instanceof FrameLayout);
        // Place the lab view at the bottom of the window's root layout, behind the content layer
        ((FrameLayout) getContentLayer().getParent().getParent()).addView(mQuarkLabView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mQuarkLabView.getFooterView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickFooter();
            }
        });
        mQuarkLabView.getBackIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through the window's UI callbacks, just like a normal back action.
                getUICallbacks().onWindowExitEvent(true);
            }
        });
    }

    @Override
    public Map<String, String> getExtras() {
        // Tags this page's statistics with the value "lab".
        return UTExtras.create().withValue("lab").build();
    }


    @Override
    public String getPageName() {
        return "Page_lab_homepage";
    }

    @Override
    public QuarkLabAdapter getQuarkLabAdapter() {
        // Hands out the view's adapter so the presenter can fill the lab list.
        return mQuarkLabView.getQuarkLabAdapter();
    }

    @Override
    public String getSpm() {
        return Spm.build("lab_homepage");
    }

    @Override
    public String getTitleText() {
        // The title text is empty because the title bar is hidden.
        return "";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the presenter start its work once the window is on screen. It fails if no presenter
        // has been set.
        mPresenter.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the presenter end what it started when the window was attached.
        mPresenter.onDetachedFromWindow();
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (QuarkLabContract.Presenter) presenter;
    }

    @Override
    public void onSettingItemViewClick(ISettingItemView traceView, int settingID, Object data) {
    }
}
