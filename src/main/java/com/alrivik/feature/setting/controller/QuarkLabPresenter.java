/*
 * Binds the lab page's list and footer to URL loading. The constructor registers itself and a
 * click listener on the view's adapter, and attaching hands the lab list to that adapter. A lab
 * row and the footer both end in open, which asks the app to load a page through the message
 * dispatcher.
 */
package com.alrivik.feature.setting.controller;

import com.alrivik.feature.setting.model.quarklab.LabBean;
import com.alrivik.feature.setting.view.settingview.quarklab.QuarkLabAdapter;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The lab window's presenter: the lab's experiments (none are delivered here, the remote config
 * holds none) fill the list when the window attaches; a lab's click and the footer open its page.
 */
public class QuarkLabPresenter implements QuarkLabContract.Presenter {
    private static final String FEEDBACK_URL = "https://b.browser.example/apps/lab/routes/feedback";
    private final QuarkLabContract.View mView;
    /**
     * Starts empty and nothing in this class adds to it, so the adapter is given an empty list and
     * row clicks find no lab.
     */
    private final List<LabBean> mLabs = new ArrayList<>();

    public QuarkLabPresenter(QuarkLabContract.View view) {
        mView = view;
        view.setPresenter(this);
        view.getQuarkLabAdapter().setClickListener(new QuarkLabAdapter.ClickListener() {
            @Override
            public void onClick(int position) {
                // A position outside the list is ignored instead of read, so a stale position
                // cannot throw.
                if (position >= 0 && position < mLabs.size()) {
                    open(mLabs.get(position).getActionUrl());
                }
            }

            @Override
            public void onFooterClick() {
                onClickFooter();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        mView.getQuarkLabAdapter().setLabs(mLabs);
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onClickFooter() {
        open(FEEDBACK_URL);
    }

    private static void open(String url) {
        // A lab with a null or empty action URL sends no load message at all.
        if (url == null || url.isEmpty()) {
            return;
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }
}
