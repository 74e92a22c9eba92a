package com.alrivik.feature.searchpage.copytip;

import android.text.TextUtils;
import android.view.View;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * Drives the copy tip: shows the copied text while there is some, hides it otherwise, and tells
 * the search page (its status listeners) each time the tip comes or goes. A tap on the tip sends the
 * text to the search bar (MSG_SEARCH_PAGE_COPY_ASSOCIATE_TO_SEARCH_BAR) and the tip goes.
 */
public class CopyTipPresenter implements MvpPresenter {

    private final CopyTipView view;
    private String content = "";

    public CopyTipPresenter(CopyTipView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void updateCopyTip(boolean show, String content) {
        boolean visible = show && !TextUtils.isEmpty(content);
        this.content = visible ? content : "";
        view.setCopyText(this.content);
        boolean wasVisible = view.getVisibility() == View.VISIBLE;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (wasVisible != visible) {
            SearchPageModel.INSTANCE.setCopyTipVisible(visible);
        }
    }

    void onTipClick() {
        if (!TextUtils.isEmpty(content)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_COPY_ASSOCIATE_TO_SEARCH_BAR, content);
        }
        updateCopyTip(false, "");
    }

    void onCloseClick() {
        updateCopyTip(false, "");
    }
}
