/*
 * Drives the AI tool strip on the search page. It keeps the view shown or hidden from the shared
 * SearchPageModel state and the recommend-enabled check, and re-checks whenever CMS data or search
 * page status events arrive. On entry it picks which tool is selected from URL parameters, the
 * cached model or the keyword. It routes item clicks either into the search page or to the tool's
 * deeplink, reports exposure and click statistics, and asks the owned model to refresh its tool
 * list on configuration and page-mode changes.
 */
package com.alrivik.feature.searchpage.aitool;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrivik.brarelor.aitool.model.AiToolItem;
import com.alrivik.brarelor.aitool.model.IAiToolModel;
import com.alrivik.brarelor.component.aimode.AiModalityItem;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.cms.SearchCustomizePanelCmsModel;
import com.alrivik.feature.searchpage.cms.SearchFeatureCmsData;
import com.alrivik.feature.searchpage.cms.SearchFeatureCmsModel;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.model.AiSearchModelCache;
import com.alrivik.feature.searchpage.model.PageMode;
import com.alrivik.feature.searchpage.model.SearchAction;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.SearchPageStatusListener;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoSearchAiToolPresenter implements QkEvoSearchAiToolContract.Presenter, SearchPageStatusListener {
    private static final String TAG = "QkAiToolPresenter";
    private final QkEvoSearchAiToolContract.View view;
    private final QkEvoSearchAiToolModel model;

    public QkEvoSearchAiToolPresenter(QkEvoSearchAiToolContract.View view) {
        this.view = view;
        this.model = new QkEvoSearchAiToolModel();
        // The view gets a back reference so its own events can call into this presenter, which
        // also supplies the model it renders via getAiToolModel.
        this.view.setPresenter(this);

        // Every CMS data delivery re-runs the visibility check; the delivered data itself is not
        // read.
        SearchFeatureCmsModel.getInstance().addDataCallback(this::onCmsDataChanged);
    }

    /**
     * The strip hides while asking mode is on, an AI view or the associate list is visible, or
     * canShow is false; otherwise it shows.
     */
    private void handleVisibility2() {
        SearchPageModel searchPageModel = SearchPageModel.INSTANCE;
        boolean hide = searchPageModel.isAskingMode()
                || searchPageModel.isAiViewVisible()
                || searchPageModel.isAssociateVisible()
                || !canShow();

        // onShowing reports the current state, so when hide already equals "not showing" nothing
        // changes: for example hide is true and onShowing is false, both sides are true, and the
        // method returns without a redundant hide or log.
        if (hide == !view.onShowing()) {
            return;
        }
        SearchPageULog.info(TAG, "handleVisibility() called: shouldHide: " + hide);
        if (hide) {
            view.hideSelf();
        } else {
            view.showSelf();
        }
    }

    private void onCmsDataChanged(SearchFeatureCmsData data) {
        handleVisibility2();
    }

    /**
     * Picks the selected tool in priority order: a tool_id URL parameter confirmed by CMS, then
     * the cached tool id, then a model derived from the keyword (only when there is no cache), and
     * finally "ai_search".
     */
    private void resolveSelectedTool(SearchPageController.SearchActionParam param, String keyword) {
        String curToolId = "";
        // A null param yields an empty id, and a missing key also fails the isEmpty check, so both
        // skip straight to the cache step.
        String param_tool_id = param != null ? param.urlParams.get("tool_id") : "";
        if (!TextUtils.isEmpty(param_tool_id)) {
            AiModalityItem item = AiSearchModelCmsModel.getInstance().getModelByToolId(param_tool_id);
            // The id is accepted only if CMS returns an item whose toolId matches exactly, so
            // unknown or mismatched ids fall through.
            if (item != null && TextUtils.equals(item.toolId, param_tool_id)) {
                curToolId = param_tool_id;
            }
        }
        if (TextUtils.isEmpty(curToolId) && AiSearchModelCache.hasCache()) {
            curToolId = AiSearchModelCache.getCachedToolId();
        }
        // This step needs the cache to be absent, so a cache that exists but holds an empty id
        // skips keyword matching and ends at "ai_search".
        if (TextUtils.isEmpty(curToolId) && !AiSearchModelCache.hasCache()) {
            String toolId = QkEvoAiToolHelper.getModelKey(keyword);
            AiModalityItem item = AiSearchModelCmsModel.getInstance().getModelByKey(toolId);
            if (item != null) {
                curToolId = item.toolId;
            }
        }
        if (TextUtils.isEmpty(curToolId)) {
            curToolId = "ai_search";
        }
        view.resetSelectedItem(curToolId);
    }

    @Override
    public void onSearchEditorContentChanged(@NonNull String string) {
    }

    @Override
    public void onCopyTipViewVisibilityChanged(boolean visible) {
    }

    @Override
    public void onFloatAlbumVisibleChanged(boolean visible) {
    }

    @Override
    public void onBottomAlbumVisibleChanged(boolean visible) {
    }

    @Override
    public void onVoiceModeChanged(boolean voiceModeEnable) {
    }

    @Override
    public void onInputHistoryVisibleChanged(boolean inputModeEnable) {
    }

    @Override
    public void onInputHistoryFold(boolean fold) {
    }

    @Override
    public void onInputHistoryDataChanged(int count) {
    }

    @Override
    public void onAlbumTransitionStart(boolean opening) {
    }

    @Override
    public void onAlbumTransitionEnd(boolean opening, boolean show) {
    }

    @Override
    public void onSearchActionChanged(@NonNull SearchAction searchAction) {
    }

    @Override
    public void onAiPanelChanged(@NonNull String aiToolText) {

    }

    /**
     * An empty selected id is ignored. Otherwise a model is chosen, with the CMS default as
     * fallback, and stored as the current AI model and reported; if no model is found at all,
     * nothing changes.
     */
    @Override
    public void onAiToolSelectStateChange(@NotNull String aiPanelKey, @NotNull String selectedModelId, boolean fromTool) {
        if (TextUtils.isEmpty(selectedModelId)) {
            return;
        }
        AiSearchModelConfig.AiModelItem model = selectModel(selectedModelId, fromTool);
        if (model == null) {
            model = AiSearchModelCmsModel.getInstance().getDefaultModel();
        }
        if (model == null) {
            return;
        }

        SearchPageModel.INSTANCE.setCurrentAiModel(model);
        SearchUTStatHelper.statAiModelSelect(model.toolId);
    }

    @Override
    public void onAiToolStatusChange(@NotNull String clickToolKey, @NotNull String result) {

    }

    /**
     * A model is looked up by id only for selections that come from the tool; any other source
     * resolves to the CMS default, and newModelId is then ignored.
     */
    private AiSearchModelConfig.AiModelItem selectModel(String newModelId, boolean fromTool) {
        if (fromTool) {
            return AiSearchModelCmsModel.getInstance().getModelByToolId(newModelId);
        } else {
            return AiSearchModelCmsModel.getInstance().getDefaultModel();
        }
    }

    @Override
    public void onSearchModelChanged(@NonNull AiSearchModelConfig.AiModelItem model) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The tool list is rebuilt from the model when the configuration changes.
        model.refreshData();
    }


    @Override
    public boolean canShow() {
        return QkEvoAiToolEnableChecker.isRecommendEnabled();
    }

    @Override
    public IAiToolModel getAiToolModel() {
        return model;
    }

    /**
     * Only BaseAiToolData items are handled; other AiToolItem types are ignored without a stat.
     */
    @Override
    public void onAiToolItemClick(@NotNull AiToolItem data) {
        if (!(data instanceof BaseAiToolData)) {
            return;
        }
        BaseAiToolData tool = (BaseAiToolData) data;
        String key = tool.key;
        // Built-in tools and customize panel tools open inside the search page; others fall back to their deeplink
        boolean openInSearchPage;
        switch (key) {
            case "ai_pic":
            case "ai_video":
            case "ai_write":
            case "ai_decision":
            case "deep_think_panel":
            case "ai_translate":
            case "academic_search":
                openInSearchPage = true;
                break;
            default:
                // A key outside the built-in list opens in the page only in customize mode, when
                // the customize panel CMS has a panel for the current scene and that key.
                openInSearchPage = SearchPageModel.INSTANCE.isCustomizeMode() &&
                        SearchCustomizePanelCmsModel.INSTANCE.getPanel(
                                SearchPageModel.INSTANCE.getCurrentScene(),
                                key
                        ) != null;
                break;
        }

        if (openInSearchPage) {
            // If the tool cannot be opened directly, the AI panel for the key is opened instead.
            // The cast needs the view implementation to be an Android View.
            if (!SearchPageUtil.tryOpenAiTool(key, "quark_search_middle_page", (View) view)) {
                SearchPageModel.INSTANCE.openAiPanel(key);
            }
        } else if (!TextUtils.isEmpty(tool.getDeeplink())) {
            // Non-page tools load their deeplink through the message dispatcher, then the soft
            // keyboard is hidden. A tool with no deeplink does nothing here.
            UrlLoadParam urlLoadParam = new UrlLoadParam();
            urlLoadParam.loadType = 1;
            urlLoadParam.url = tool.getDeeplink();
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);

            SystemUtil.hideSoftInput(ContextManager.getContext(), (View) view);
        }

        // A closeSearchPage value of "1" cancels the search page whichever branch ran above, even
        // when nothing was opened.
        if (TextUtils.equals("1", tool.closeSearchPage)) {
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_SEARCH_PAGE_CLICK_CANCEL);
        }
        SearchUTStatHelper.statAiToolClick(tool.title, tool.key);
    }

    @Override
    public void onFileListVisibleChanged(boolean visible) {
        SearchPageModel searchPageModel = SearchPageModel.INSTANCE;
        // Uses the same hide rules as handleVisibility2, with a visible file list as an extra
        // reason to hide.
        boolean hide = searchPageModel.isAskingMode()
                || searchPageModel.isAiViewVisible()
                || searchPageModel.isAssociateVisible()
                || !canShow()
                || visible;
        // As in handleVisibility2, show or hide is called only when the target state differs from
        // the current one.
        if (hide == !view.onShowing()) {
            return;
        }
        if (!hide) {
            view.showSelf();
        } else {
            view.hideSelf();
        }
    }

    @Override
    public void onEnter(SearchPageController.SearchActionParam param, String from) {
        if (view != null) {
            view.onEnter();
        }
        // The entry source string is passed in as the keyword used for keyword-based model
        // matching.
        resolveSelectedTool(param, from);
    }

    @Override
    public void onLeave() {
        if (view != null) {
            view.onLeave();
        }
    }

    /**
     * Reports one exposure event with titles and keys joined by "^", for example titles A and B
     * give "A^B". Null items are skipped, and an empty list reports nothing.
     */
    @Override
    public void onViewShow() {
        List<AiToolItem> dataList = model.getDataList();
        if (dataList.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) == null) {
                continue;
            }
            if (i != 0) {
                sb.append("^");
                sb2.append("^");
            }
            sb.append(dataList.get(i).title);
            sb2.append(dataList.get(i).key);
        }
        SearchUTStatHelper.statAiToolExpose(sb.toString(), sb2.toString());
    }

    @Override
    public void onSearchPageModeChange(@NonNull PageMode pageMode) {
        // The visibility check runs before the refresh, so the list is rebuilt for the new page
        // mode.
        handleVisibility2();

        refreshData();
    }

    @Override
    public void onAskingModeChanged(boolean askingMode) {
        handleVisibility2();
    }

    @Override
    public void onAiViewVisibilityChanged(@NonNull String aiPanelKey, boolean isVisible) {
        handleVisibility2();
    }

    @Override
    public void onCopyDataChanged(boolean copyLock, @NonNull String copyText) {
    }

    @Override
    public void onAssociateVisibleChanged(boolean visible) {
        handleVisibility2();
    }

    @Override
    public void refreshData() {
        model.refreshData();
    }
}
