/*
 * Base presenter for a search page AI function panel: it binds itself to an IAiFuncView, keeps the
 * query, search type, scene, the caller's search action and the URL of the window behind the
 * panel, and tracks the panel's open and close lifecycle. Among the lifecycle callbacks,
 * onViewShowBefore sets opening, onViewShow runs prepareShow, onViewCloseBefore clears opening and
 * the URL, onViewClose drops the action param, and onLeave resets everything. generate rejects a
 * blank query and hands the rest to the subclass's handleOldGenerate, while getToolData and
 * isEnableShowPaa look up the subclass's tool id in the CMS tool model. Most methods can be taken
 * over by a dispatched handler before their own body runs.
 */
package com.alrivik.feature.searchpage.ai.presenter;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.ai.view.IAiFuncView;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;

public abstract class AbsAiFuncPresenter implements AiFuncPresenter {
    /**
     * When InstrumentAPI reports that this handler supports a method's id, the call goes to
     * surgeon$dispatch with this and the arguments, and any result is returned; otherwise the
     * method's own body runs. In onShowStart, onShowFinish, prepareShow and onEnter there is no
     * return after dispatch, but nothing follows it either.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * True from onViewShowBefore until onViewCloseBefore or reset; isOpening reports it.
     */
    protected boolean opening = false;
    /**
     * Set by setQuery and emptied by reset; generate takes its query from the UrlLoadParam, not
     * from this field.
     */
    protected String query;
    /**
     * Captured by obtainBehindWebWindowUrl and nulled by onViewClose and reset.
     */
    protected SearchPageController.SearchActionParam searchActionParam;
    /**
     * Written by both setSearchFrom and setSearchType; reset leaves it empty, which getSearchType
     * reports as "search".
     */
    protected String searchType;
    protected String scene;
    /**
     * URL of the window behind the panel; it is set to empty when there is no window, before close
     * and on reset.
     */
    protected String windowUrl;
    protected IAiFuncView view;

    static {
        ReportUtil.addClassCallTime(1823295193);
        ReportUtil.addClassCallTime(979490319);
    }

    /**
     * The view gets this presenter before any subclass constructor body has run, so a subclass's
     * own fields are not yet set if the view calls back at once; view must be non-null.
     */
    public AbsAiFuncPresenter(IAiFuncView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /** The scene the panel was opened in (a deep link's, the tool row's ...), for its statistics. */
    public void setScene(String scene) {
        this.scene = scene;
    }

    /** Where the search is asked from: the type that getSearchType answers. */
    public void setSearchFrom(String searchFrom) {
        this.searchType = searchFrom;
    }

    public String getSearchType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        // Null or empty falls back to "search", as after reset sets the type to "".
        if (!TextUtils.isEmpty(this.searchType)) {
            return this.searchType;
        }
        return "search";
    }

    public String getQuery() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return this.query;
    }

    protected boolean isFeatureEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // Only the AI search switch from ConfigManager decides this.
        return ConfigManager.isAiSearchSwitchOn();
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The view performs the cancel; the presenter keeps no state of its own for it.
        this.view.cancelByClick();
    }

    public void onShowStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
        }
    }

    public void onShowFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
        }
    }

    public void prepareShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    protected void loadUrl(UrlLoadParam urlLoadParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, urlLoadParam});
            return;
        }
        // The load is left to whatever handles the LOAD_URL message sent through MsgDispatcher.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
    }

    @Override
    public boolean generate(UrlLoadParam urlLoadParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, urlLoadParam});
        }
        // A null param gives false without the warning toast.
        if (urlLoadParam == null) {
            return false;
        }
        String query = urlLoadParam.query;
        // Trimming catches whitespace-only input: "  " is not empty but trims to "", so it falls
        // through to the warning toast and false, as does a null query.
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(query.trim())) {
            // The subclass's handleOldGenerate decides the result for a non-blank query.
            return handleOldGenerate(urlLoadParam);
        }
        // Blank input: warn instead of generating
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.search_ai_write_text_no_empty_warnning), (byte) 0);
        return false;
    }

    @Override
    public SearchAiToolCmsData.AiToolData getToolData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (SearchAiToolCmsData.AiToolData) surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        // The tool id comes from the subclass; what an unknown id yields is up to
        // SearchAiToolCmsModel.
        return SearchAiToolCmsModel.getInstance().getToolData(getAiToolId());
    }

    public void setSearchType(String searchType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, searchType});
            return;
        }
        this.searchType = searchType;
    }

    public void setQuery(String query) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, query});
            return;
        }
        this.query = query;
    }

    @Override
    public boolean isEnableShowPaa() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        // Scans for the first entry whose key matches this tool id and returns its flag; a null
        // list or no match gives false, and later entries with the same key are never read.
        List<SearchAiToolCmsData.AiToolData> toolList = SearchAiToolCmsModel.getInstance().getToolList();
        if (toolList == null) {
            return false;
        }
        for (SearchAiToolCmsData.AiToolData data : toolList) {
            if (!StringUtils.equals(data.key, getAiToolId())) {
                continue;
            }
            return data.getEnableShowPaa();
        }
        return false;
    }

    @Override
    public boolean isOpening() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.opening;
    }

    @Override
    public void obtainBehindWebWindowUrl(AbsWindow absWindow, SearchPageController.SearchActionParam actionParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, absWindow, actionParam});
            return;
        }
        // The action param is stored even when no window is given.
        this.searchActionParam = actionParam;
        if (absWindow != null) {
            this.windowUrl = absWindow.getUrl();
        } else {
            // With no window the URL becomes empty rather than null.
            this.windowUrl = "";
        }
    }

    @Override
    public void onLeave() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Leaving clears every state field except scene.
        reset();
    }

    @Override
    public void onViewClose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Only the action param remains to clear here, since onViewCloseBefore already cleared
        // opening and the URL.
        this.searchActionParam = null;
    }

    @Override
    public void onViewCloseBefore(boolean animated) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animated});
            return;
        }
        // animated is not read; the same state is cleared either way.
        this.windowUrl = "";
        this.opening = false;
    }

    @Override
    public void onViewShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // prepareShow does nothing here beyond dispatch, so subclasses override it to prepare the
        // shown panel.
        prepareShow();
    }

    @Override
    public void onViewShowBefore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Read back through isOpening until the panel starts closing.
        this.opening = true;
    }

    protected void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // scene and view are left as they are, so a scene set earlier survives a reset.
        this.opening = false;
        this.searchActionParam = null;
        this.windowUrl = "";
        this.searchType = "";
        this.query = "";
    }

    @Override
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Showing is done by the view's showSelfByClick.
        this.view.showSelfByClick();
    }

    @Override
    public void showDefaultIfAllowed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Whether the default is allowed is decided by the view.
        this.view.showDefaultIfAllowed();
    }

    @Override
    public void onEnter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }
}
