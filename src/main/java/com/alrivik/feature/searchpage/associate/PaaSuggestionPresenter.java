/*
 * Extends the suggestion presenter with a PAA mode, in which a stored list of PAA items is shown
 * with a title while the input box is empty. requestPaaSuggestions runs on every refreshRequestId.
 * It fills request params (mode type from the page url, page id and search hid from feed info) and
 * then queries PaaSuggestionServiceImpl with the decoded page title. The first list received in
 * PAA mode is kept in paaItems. onInputChanged routes each input through resolveMode to one of
 * four modes. A one-shot layout listener trims the list to the visible height, and onLeave resets
 * the PAA state.
 */
package com.alrivik.feature.searchpage.associate;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.suggestion.PaaSuggestionServiceImpl;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionItem;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedInfoManager;
import com.alrivik.feature.searchweb.window.sigfeed.vo.AgentIdVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.HidVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.PageIdVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * paa提示
 */
public class PaaSuggestionPresenter extends SuggestionPresenter {

    private static final String TAG = "PaaSuggestionPresenter";
    /**
     * Modes returned by resolveMode: clear the list, show typed-text suggestions, show the stored
     * PAA list, or hide the view.
     */
    private static final int MODE_CLEAR = 0;
    private static final int MODE_TEXT = 1;
    private static final int MODE_PAA_ENTRY = 2;
    private static final int MODE_HIDE = 3;

    /**
     * The first list received while PAA was active; it is shown again each time the input is
     * emptied, and is reset to null only in onLeave.
     */
    private List<SuggestionItem> paaItems;
    private int selectedIndex = -1;
    private boolean enabled = true;
    private View.OnLayoutChangeListener layoutListener;
    /**
     * Separate service used only for PAA requests; it gets the same param in setSuggestionParam
     * and again before each request.
     */
    final PaaSuggestionServiceImpl paaService = new PaaSuggestionServiceImpl();

    public PaaSuggestionPresenter(SearchAssociateContract.View view) {
        super(view);
    }

    private void attachLayoutListener() {
        // Registered only while the field is null; it stays attached until the view's visible top
        // is at least 5px down, or until onLeave removes it.
        if (view instanceof View && layoutListener == null) {
            View viewObj = (View) view;
            layoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop,
                                           int oldRight, int oldBottom) {
                    if (!paaActive) {
                        return;
                    }
                    Rect currentRect = new Rect();
                    v.getLocalVisibleRect(currentRect);
                    // While the local visible rect starts less than 5 pixels down, the listener
                    // stays attached and waits for a later layout pass.
                    if (currentRect.top < 5) {
                        return;
                    }
                    // Removed before the items check, so with no PAA items the list is never
                    // trimmed; the field stays non-null, so attachLayoutListener will not add
                    // another listener before onLeave.
                    viewObj.removeOnLayoutChangeListener(this);
                    final Rect rect = currentRect;
                    if (paaItems == null || paaItems.isEmpty()) {
                        return;
                    }
                    // After 500 ms the title is shown first and the rect re-read, so the title's
                    // height is counted when adjustItemCount works out the space.
                    viewObj.postDelayed(() -> {
                        showTitle();
                        v.getLocalVisibleRect(rect);
                        adjustItemCount(rect);
                    }, 500);
                }
            };
            viewObj.addOnLayoutChangeListener(layoutListener);
        }
    }

    // Returns one of the MODE_* values, or -1 when nothing is to be done
    private int resolveMode(CharSequence text) {
        // Non-empty text shows typed suggestions when they are enabled; otherwise shouldHide
        // decides, and with PAA active in AI Pro mode nothing happens (-1).
        if (!TextUtils.isEmpty(text)) {
            if (isTextSuggestMode(text)) {
                return MODE_TEXT;
            }
            if (shouldHide()) {
                return MODE_HIDE;
            }

            return -1;
        }

        // For empty or null text the stored PAA list is shown when allowed; otherwise the list is
        // cleared, but only if PAA is not already active.
        if (shouldShowPaaEntry(text)) {
            return MODE_PAA_ENTRY;
        }

        if (isClearState(text)) {
            return MODE_CLEAR;
        }
        return -1;
    }

    private String getPageTitle() {
        if (suggestionParam == null) {
            return "";
        }
        Map<String, String> data = suggestionParam.getRequestParams();
        if (data == null) {
            return "";
        }
        String text = data.get("title");
        try {
            // Decoding a null title throws and is caught, so this can return null, which
            // requestPaaSuggestions treats as empty.
            text = URLDecoder.decode(text, "UTF-8");
        } catch (Throwable throwable) {
        }
        return text;
    }

    // Drops items from the top of the list until the rest fits into the visible area
    private void adjustItemCount(final Rect rect) {
        if (rect == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if (suggestionItems == null || suggestionItems.isEmpty()) {
            return;
        }
        ViewGroup associateView = view.getAssociateView();
        View titleView = view.getAssociateTitle();
        int reservedHeight = 0;
        // A toolbar shown at the bottom takes 32dp off the usable height.
        if (SearchPageModel.INSTANCE.isToolbarShown() && SearchPageModel.INSTANCE.isToolbarAtBottom()) {
            reservedHeight = ResHelper.dpToPx(32.0F);
        }

        // Example: rect top 100, bottom 900, title 60px, toolbar 32dp at density 3 (96px) gives
        // 644px; with 120px items targetCount is 5, so a list of 8 loses its first 3 items.
        int visibleHeight = rect.bottom - rect.top - titleView.getHeight() - reservedHeight;
        if (visibleHeight <= 0) {
            return;
        }
        View associateItem = associateView.getChildAt(0);
        if (associateItem == null) {
            return;
        }

        // The first child's measured height is used; before layout it is 0, and the item height
        // dimen is used instead.
        int itemHeight = associateItem.getHeight();
        if (itemHeight <= 0) {
            itemHeight = ResHelper.getDimensionPixelSize(R.dimen.search_associate_item_height);
        }

        if (itemHeight <= 0) {
            return;
        }
        int targetCount = visibleHeight / itemHeight;
        // If not even one item fits, the list is left as it is rather than emptied.
        if (targetCount == 0) {
            return;
        }
        int count = suggestionItems.size() - targetCount;
        if (count <= 0) {
            return;
        }
        ULog.e(TAG, "adjustView deleteCount = " + count);
        while (suggestionItems.size() > targetCount) {
            suggestionItems.remove(0);
        }
        if (suggestionItems.isEmpty()) {
            hideTitle();
            view.hideFeedback();
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * If suggestionItems is the same list object as paaItems, as processSuggestions makes it in
     * PAA mode, this also empties the stored PAA list.
     */
    private void clearItems() {
        if (suggestionItems != null) {
            suggestionItems.clear();
            view.hideFeedback();
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Reuses the stored list: with paaActive set, processSuggestions makes it the current list
     * unless it is already shown. The view is then shown at the top after 200 ms.
     */
    private void enterPaaEntryMode() {
        paaActive = true;
        view.hideFeedback();
        if (suggestionParam != null) {
            suggestionParam.setPaaMode(true);
        }
        processSuggestions(paaItems);
        if (paaItems != null && !paaItems.isEmpty()) {
            showTitle();
        }
        view.showSelf(true, 200L);
    }

    private void enterTextMode(CharSequence text) {
        paaActive = false;
        // 输入文字时，不显示 title
        hideTitle();
        super.onInputChanged(text);
    }

    private boolean isClearState(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            return false;
        }
        return !paaActive;
    }

    private boolean shouldHide() {
        if (suggestionParam == null) {
            return true;
        }
        // With PAA active in AI Pro mode the view is not hidden, even when suggestions are
        // switched off.
        if (paaActive && suggestionParam.isAiProMode()) {
            return false;
        }
        return !suggestionParam.isSuggestionEnabled();
    }

    private boolean isTextSuggestMode(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return suggestionParam != null && suggestionParam.isSuggestionEnabled();
    }

    private boolean shouldShowPaaEntry(CharSequence text) {
        if (paaItems == null) {
            return false;
        }

        if (paaItems.isEmpty()) {
            return false;
        }
        if (paaActive) {
            return false;
        }
        if (!TextUtils.isEmpty(text)) {
            return false;
        }
        if (SearchPageModel.INSTANCE.isPaaShowAllowed()) {
            return true;
        }
        return false;
    }

    /**
     * Like clearItems but leaves the feedback view alone; it is posted to the UI thread when PAA
     * is blocked.
     */
    private void clearItemsAsync() {
        BaseAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (suggestionItems == null) {
            return;
        }
        suggestionItems.clear();
        adapter.notifyDataSetChanged();
    }

    private void updateFeedInfo(String searchText) {
        if (suggestionParam == null) {
            return;
        }
        Map<String, String> data = suggestionParam.getRequestParams();
        if (data == null) {
            return;
        }
        // The id is removed from the map, so a later call finds none; a missing or non-numeric
        // value becomes -1 and is still looked up.
        String webViewIdStr = data.remove("web_view_id");
        int webViewId = -1;
        try {
            webViewId = Integer.parseInt(webViewIdStr);
        } catch (Throwable throwable) {
        }
        SgiFeedInfo sgiFeedInfo = SgiFeedInfoManager.getInstance().getInfo(webViewId);
        if (sgiFeedInfo == null) {
            return;
        }
        PageIdVo pageIdVo = sgiFeedInfo.getPageId();
        if (pageIdVo == null) {
            return;
        }
        // page_id is written before the agent checks, so it is set even when no search hid is
        // found.
        data.put("page_id", pageIdVo.getPageName());
        List<AgentIdVo> agents = pageIdVo.getAgents();
        if (agents == null || agents.isEmpty()) {
            return;
        }

        // Only the last agent and its last hid are used, and search_hid is added only if that
        // hid's query text equals the page title passed in.
        AgentIdVo lastAgent = agents.get(agents.size() - 1);
        if (lastAgent == null) {
            return;
        }
        List<HidVo> hids = lastAgent.getHids();
        if (hids == null || hids.isEmpty()) {
            return;
        }
        HidVo lastHid = hids.get(hids.size() - 1);
        if (lastHid == null) {
            return;
        }
        ULog.e(TAG, "updateFeedInfo searchText = " + searchText + ", getQueryText =" + lastHid.getQueryText() + ", hid = "
                + lastHid.getHid());
        if (TextUtils.isEmpty(searchText)) {
            return;
        }

        if (!searchText.equals(lastHid.getQueryText())) {
            return;
        }
        String searchHid = lastHid.getHid();
        data.put("search_hid", searchHid);
    }

    private void updateModeType() {
        if (suggestionParam == null) {
            return;
        }
        Map<String, String> data = suggestionParam.getRequestParams();
        if (data == null) {
            return;
        }
        Map<String, String> srcMap = suggestionParam.getSourceParams();
        if (srcMap == null) {
            return;
        }
        String url = srcMap.get("url");
        try {
            // A null url throws here and is caught; the empty check below then stops the method.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Throwable throwable) {
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // modality is preferred, and frame_scene is read only when modality is missing or empty.
        String modeType = URLUtil.getParamValue(url, "modality");
        if (TextUtils.isEmpty(modeType)) {
            modeType = URLUtil.getParamValue(url, "frame_scene");
        }
        if (TextUtils.isEmpty(modeType)) {
            return;
        }
        data.put("mode_type", modeType);
    }

    @Override
    protected void processSuggestions(List<SuggestionItem> items) {
        if (items == null) {
            return;
        }

        // Outside PAA mode, results that arrive once the input is empty are dropped.
        if (!paaActive && TextUtils.isEmpty(lastText)) {
            return;
        }
        if (paaActive) {
            // 如果是 paa，并且是 paa 提示的列表成功后，重复设置不做处理
            if (suggestionItems != null && suggestionItems == paaItems) {
                return;
            }
        }

        // In PAA mode the list is used as it is, without the base class processing.
        if (paaActive) {
            suggestionItems = items;
        } else {
            super.processSuggestions(items);
        }

        // Only the first PAA result is remembered; later results replace the shown list but not
        // paaItems.
        if (paaActive && paaItems == null) {
            paaItems = items;
        }
        refreshSuggestions(paaActive);
    }

    public void requestPaaSuggestions() {
        // When PAA is blocked, shown items are cleared on the UI thread and no request is made.
        if (SearchPageModel.INSTANCE.isPaaBlocked()) {
            ThreadManager.runOnUiThread(this::clearItemsAsync);
            return;
        }
        // Params are filled before the availability checks, so they change even when no request
        // follows; updateFeedInfo needs the title to match the hid's query text.
        updateModeType();
        String searchText = getPageTitle();
        updateFeedInfo(searchText);

        if (TextUtils.isEmpty(searchText)) {
            hideTitle();
            return;
        }
        if (!isPaaAvailable()) {
            return;
        }
        if (suggestionParam != null) {
            suggestionParam.setPaaMode(true);
        }
        // paaActive must be true before results reach processSuggestions, which stores the first
        // list only in that state.
        paaActive = true;
        view.hideFeedback();
        paaService.setSuggestionParam(suggestionParam);
        // Attached before the request, so the list can be trimmed once the results have been laid
        // out.
        attachLayoutListener();
        paaService.getSuggestion(searchText, suggestionListener);
    }

    @Override
    public void refreshRequestId() {
        super.refreshRequestId();
        requestPaaSuggestions();
    }

    @Override
    public void onInputChanged(CharSequence text) {
        if (text != null) {
            String s = text.toString();
            // The adapter gets the text before the mode runs, but lastText is updated only
            // afterwards, so processSuggestions during the mode still sees the previous text.
            getAdapter().setCurrentText(s);
        }
        int modeType = resolveMode(text);
        switch (modeType) {
            case MODE_PAA_ENTRY:
                enterPaaEntryMode();
                break;
            case MODE_TEXT:
                enterTextMode(text);
                break;
            case MODE_HIDE:
                hideView();
                break;
            case MODE_CLEAR:
                clearItems();
                break;
            default:
                break;
        }
        // Null text leaves lastText unchanged.
        if (text != null) {
            lastText = text.toString();
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        paaActive = false;
        // Dropping the stored list lets the next PAA result become the new stored list.
        paaItems = null;
        if (view instanceof View) {
            View viewObj = (View) view;
            viewObj.removeOnLayoutChangeListener(layoutListener);
        }
        // Nulling the field lets attachLayoutListener register a new listener on the next PAA
        // request.
        layoutListener = null;
        ULog.e(TAG, "onLeave");
        clearItems();
        hideAssociate();
    }

    @Override
    public void hideAssociate() {
        ULog.e(TAG, "hide Associate");
        if (suggestionParam == null) {
            super.hideAssociate();
            clearItems();
        } else {
            super.hideAssociate();
        }
    }

    @Override
    public void setSuggestionParam(SuggestionParam param) {
        super.setSuggestionParam(param);
        // Keeps the PAA service's param in step with the one the base presenter holds.
        paaService.setSuggestionParam(param);
    }

    @Override
    protected boolean isShowingSuggestion() {
        // Only PAA mode counts as showing a suggestion, whatever typed-text results are listed.
        return paaActive;
    }

    @Override
    protected void reportSuggestions(List<SuggestionItem> items) {
        if (items == null) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        if (!paaActive) {
            return;
        }
        // Non-empty PAA results show the view at once, not at the top, and only while PAA display
        // is allowed.
        if (SearchPageModel.INSTANCE.isPaaShowAllowed()) {
            view.showSelf(false, 0L);
        }
    }
}
