package com.alrivik.feature.searchpage.associate.callback;

import android.text.TextUtils;

import com.alrivik.feature.searchpage.model.suggestion.SuggestionItem;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * The suggestion rows' taps on the search page: a PAA question is asked of the AI function that
 * offered it, a word is searched, an address is opened; the copy button puts the word (or the
 * address) into the search bar.
 */
public class PaaItemCallback implements AssociateItemCallback {

    private String currentText = "";
    private SuggestionParam param;

    @Override
    public void onTextChanged(String text) {
        currentText = text;
    }

    @Override
    public void onParamChanged(SuggestionParam param) {
        this.param = param;
    }

    @Override
    public void onCopy(CharSequence keyword, CharSequence url) {
        CharSequence text = TextUtils.isEmpty(url) ? keyword : url;
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_COPY_ASSOCIATE_TO_SEARCH_BAR, String.valueOf(text));
    }

    @Override
    public void onClick(CharSequence keyword, CharSequence query, boolean isSearch, SuggestionItem data) {
        if (param != null && param.isPaaMode() && TextUtils.isEmpty(currentText)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_PAA_CLICK_SEARCH, String.valueOf(keyword));
            return;
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_ON_CLICK_SUG_CARD);
        if (isSearch || TextUtils.isEmpty(query)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_CLICK_SEARCH, UrlLoadParam.LOAD_FROM_SUG_CARD, 0,
                    String.valueOf(keyword));
        } else {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_LOAD_URL, 0, UrlLoadParam.LOAD_FROM_SUG_CARD,
                    String.valueOf(query));
        }
    }

    /** The browser core here fetches no page ahead of the tap. */
    @Override
    public void onPrefetch(CharSequence keyword, CharSequence query, boolean isSearch, SuggestionItem data) {
    }
}
