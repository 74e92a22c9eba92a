/*
 * Base presenter for the search page's associate list. It owns the one list adapter, holds the
 * current SuggestionParam and passes it to the adapter and, when one is set, to the suggestion
 * service. It also decides whether a PAA request may be sent: both config switches must be on, and
 * then canSendPaaRequest checks the search action and request params. The input, hide and show
 * hooks are empty here and are overridden by subclasses. onLeave clears the request id before
 * calling hideAssociate.
 */
package com.alrivik.feature.searchpage.associate;

import android.text.TextUtils;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.searchpage.associate.adapter.AssociateAdapter;
import com.alrivik.feature.searchpage.data.cloudassociate.cms.SearchFeedPaaConfigCmsModel;
import com.alrivik.feature.searchpage.model.SearchAction;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionParam;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionService;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;

import java.util.Map;
import java.util.UUID;

public class BaseAssociatePresenter {

    private static final String TAG = "BaseAssociatePresenter";
    protected SuggestionService suggestionService;
    protected SearchAssociateContract.View view;
    protected SuggestionParam suggestionParam;
    protected String lastText = "";
    private String requestId;
    private AssociateAdapter adapter = null;
    /**
     * True while the PAA list is what the presenter shows; volatile so a write is seen by reads on
     * other threads, such as layout callbacks.
     */
    protected volatile boolean paaActive;

    public BaseAssociatePresenter(SearchAssociateContract.View view) {
        this.view = view;
        // The adapter is created in the constructor, so the view is bound to the same instance
        // that getAdapter returns later.
        view.setListAdapter(getAdapter());
    }

    private boolean isPaaScene() {
        if (suggestionParam == null) {
            return false;
        }
        Map<String, String> data = suggestionParam.getSourceParams();
        if (data == null) {
            return false;
        }
        // The scene comes from the source params, not the request params; a missing key gives
        // null, which TextUtils.equals treats as no match.
        return TextUtils.equals("url_paa", data.get("scene"));
    }

    private boolean isPaaConfigEnabled() {
        if (!ConfigManager.isPaaEnabled()) {
            return false;
        }
        if (!SearchFeedPaaConfigCmsModel.getInstance().isEnabled()) {
            return false;
        }
        return true;
    }

    private boolean canSendPaaRequest() {
        if (suggestionParam == null) {
            return false;
        }
        SearchAction action = SearchPageModel.INSTANCE.getSearchAction();
        // Image, document and video search actions never get a PAA request.
        if (action == SearchAction.AI_PIC || action == SearchAction.AI_DOC || action == SearchAction.SEARCH_PIC || action == SearchAction.AI_VIDEO) {
            return false;
        }
        Map<String, String> srcData = suggestionParam.getRequestParams();
        if (srcData == null) {
            return false;
        }
        // A PAA scene skips the page_id check and the AI Pro rules below.
        if (isPaaScene()) {
            return true;
        }
        // Only the key is checked, so a page_id mapped to null still passes.
        if (!srcData.containsKey("page_id")) {
            return false;
        }
        boolean isAiProMode = suggestionParam.isAiProMode();
        if (isAiProMode) {
            ULog.e(TAG, "isCanSendPaaReq, isAiProMode = " + isAiProMode);
            // In AI Pro mode PAA needs to be either enabled or forced.
            return suggestionParam.isAiProPaaEnabled() || suggestionParam.isAiProPaaForced();
        }
        return true;
    }

    public void onDestroy() {
    }

    public AssociateAdapter getAdapter() {
        if (adapter == null) {
            adapter = new AssociateAdapter();
        }
        return adapter;
    }

    public void hideView() {
        view.hideSelf(false);
    }

    protected boolean isPaaAvailable() {
        // Config is checked first, so with PAA switched off the request params are never read.
        if (!isPaaConfigEnabled()) {
            return false;
        }

        return canSendPaaRequest();
    }

    public void refreshRequestId() {
        // A random UUID with its dashes removed gives 32 hex characters; the id is kept here and
        // copied into the param only when one is set.
        String id = UUID.randomUUID().toString();
        id = id.replace("-", "");
        requestId = id;
        if (suggestionParam != null) {
            suggestionParam.setRequestId(id);
        }
    }


    public void onInputChanged(CharSequence text) {
    }

    public void onLeave() {
        requestId = "";
        hideAssociate();
    }

    public void hideAssociate() {
    }

    public void onAssociateShown(boolean top, long delayMillis) {

    }

    public void setSuggestionParam(SuggestionParam param) {
        this.suggestionParam = param;
        // A service assigned after this call does not receive the param until setSuggestionParam
        // runs again.
        getAdapter().setSuggestionParam(param);
        if (suggestionService != null) {
            suggestionService.setSuggestionParam(param);
        }
    }

    public void showView(boolean top, long delayMillis) {
        view.showSelf(top, delayMillis);
    }
}
