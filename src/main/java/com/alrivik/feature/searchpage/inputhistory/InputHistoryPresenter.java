/*
 * Keeps the search page's history bubbles in step with the stored input history and the selected
 * AI model. Data is loaded on a background thread from InputHistoryModel and merged into two kinds
 * of list: one "ai_search" list of hot words plus recent entries, and one list per CMS tool id.
 * These lists are handed over on the UI thread into tagsByToolId, which the display, delete and
 * stats paths all read. The list shown is the one keyed by the current AI model's tool id, and it
 * appears only when it is non-empty and no other search-page panel or mode calls for it to be
 * hidden. Tag taps are debounced and first sent through SearchDirectHandler for a direct URL;
 * otherwise they are recorded as a history search, and show events and novel update dots are
 * reported to StatAgent.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrivik.brarelor.component.aimode.AiModalityItem;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.direct.SearchDirectHandler;
import com.alrivik.feature.searchpage.main.SearchPageStatDef;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.main.SearchUtil;
import com.alrivik.feature.searchpage.model.PageMode;
import com.alrivik.feature.searchpage.model.SearchAction;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.SearchPageStatusListener;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel;
import com.alrivik.feature.searchpage.model.inputhistory.NovelInfo;
import com.alrivik.feature.searchpage.model.inputhistory.config.IHotWordConfig;
import com.alrivik.feature.searchpage.model.inputhistory.config.ModelConfigProvider;
import com.alrivik.feature.searchpage.params.SearchExParamsManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.util.PrefetchHelper;
import com.alrivik.feature.webwindow.util.PrefetchULog;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.util.URLUtilWrapper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also acts as a SearchPageStatusListener. Most of the status callbacks at the end of the class do
 * nothing; the ones that act either re-run updateVisibility or, on a model change, refold and
 * re-push data.
 */
public class InputHistoryPresenter implements InputHistoryContract.Presenter, SearchPageStatusListener {

    private static final String TAG = "InputHistoryPresenter";
    private final InputHistoryContract.View view;
    /**
     * Held as a field so destory can pass this same method-reference instance to removeListener;
     * writing this::onDataCountChanged again there would create a different object.
     */
    private final InputHistoryModel.IInputHistoryListener dataChangeListener = this::onDataCountChanged;


    /**
     * editMode only ever holds one of these two values in this class, and isInEditMode treats
     * anything other than MODE_NORMAL as editing.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT_ALL = 2;
    /**
     * Debounce window in milliseconds that onClickTag uses.
     */
    public static final int MIN_CLICK_DELAY_TIME = 800;

    private int editMode = MODE_NORMAL; // 当前是否正处于编辑模式
    /**
     * Set when the page is entered without a refresh, so showSelf2 reports the show event once the
     * list actually appears and then clears the flag.
     */
    private boolean pendingShowReport;//未上报的显示事件标志位
    private int searchPageMode;//当前面板模式、模型对应的模式
    private long lastClickTime = 0;//上次点击时间

    //折叠态全局变量
    private boolean foldStateChanged = false;//折叠状态是否改变过，正常情况下，只有用户主动点击折叠或展开，该值会true；其他情况false
    private static final String KEY_FOLD_STATE = "key_history_view_fold_state";


    /**
     * Tag lists per AI tool id. "ai_search" holds the merged hot-word and recent history, and
     * every other key holds up to nine items saved under that tool. Lists are changed in place,
     * except that a reload puts freshly built per-tool lists.
     */
    private final HashMap<String, List<InputHistoryTagBean>> tagsByToolId = new HashMap<>();

    /**
     * When the manager's opt path is enabled, cached tags are taken synchronously: the manager's
     * tag list is appended to the "ai_search" list, its per-tool map is merged in, and the current
     * model's list is pushed. Otherwise the load runs in the background and fills the view when it
     * finishes. In both cases the data listener is added last, and destory removes it.
     */
    public InputHistoryPresenter(@NonNull InputHistoryContract.View view) {
        Should.notNull(view);
        this.view = view;
        this.view.setPresenter(this);
        if (InputHistoryManager.getInstance().isOptEnabled()) {
            List<InputHistoryTagBean> mDatas = getAiSearchTags();
            mDatas.addAll(InputHistoryManager.getInstance().getTagList());
            tagsByToolId.putAll(InputHistoryManager.getInstance().getToolTagMap());
            notifyDataToView();
            SearchPageULog.info(TAG, "InputHistoryPresenter:" + mDatas.size());
        } else {
            refreshData();
        }

        //监听数据变化
        InputHistoryModel.getInstance().addListener(dataChangeListener);
    }

    /**
     * With refresh, the show event is reported against the tags held right now and then a reload
     * starts; without refresh, the report waits for showSelf2. Either way the view gets the
     * current model's list at once, untrimmed, and the fold state is set from the model selection.
     */
    @Override
    public void onEnterSearchPage(int pageMode, boolean refresh) {
        searchPageMode = pageMode;
        foldStateChanged = false;
        if (refresh) {
            reportHistoryShow();
            refreshData();
        }
        pendingShowReport = !refresh;//如果不刷新数据，则需要延迟上报展示事件
        view.notifyData(getCurrentTags());
        updateFoldState();
    }

    /**
     * 离开搜索页时退出编辑模式
     */
    @Override
    public void onLeaveSearchPage() {
        switchToNormalMode();
    }

    /**
     * Re-pushes the current model's list so the view redraws after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        notifyDataToView();
    }

    /**
     * The saved value is what restoreFoldState reads back on later visits when no AI model is
     * selected.
     */
    @Override
    public void onClickListFold(boolean fold) {
        foldStateChanged = true;
        if (searchPageMode != 4) {//模式4下不保存折叠状态
            saveFoldState(fold);
        }
        SearchUTStatHelper.statListFold(fold, SearchPageModel.INSTANCE.getPageMode());
    }

    /**
     * 保存展开态
     */
    @Override
    public void saveFoldState(boolean fold) {
        ProcessSafeSPUtil.setBoolean(KEY_FOLD_STATE, fold);
    }

    /**
     * Does nothing when already editing, so the enter-edit stats fire once for each entry into
     * edit mode.
     */
    @Override
    public void switchToEditMode(View editBtn) {
        if (editMode != MODE_EDIT_ALL) {
            editMode = MODE_EDIT_ALL;
            view.enterEditMode(editBtn);

            StatAgent.onEvent("searchpage", "ent_del_i_h");
            StatAgent.onUtEvent("searchpage_ut", "ent_del_i_h");
            SearchUTStatHelper.statEnterEditMode();
        }
    }

    /**
     * Fire-and-forget reload that returns before any data is loaded.
     */
    public void refreshData() {
        refreshDataAsync(null);
    }

    public interface OnRefreshFinish {
        void onFinish();
    }


    /**
     * If onRefreshFinish is given, it runs on the UI thread after the view has been updated.
     */
    public void refreshDataAsync(OnRefreshFinish onRefreshFinish) {
        SearchPageULog.info(TAG, "InputHistoryPresenter refreshData");
        ThreadManager.runInBackground(() -> {
            loadHistoryData(onRefreshFinish);
        });
    }

    /**
     * Runs on a background thread and only reads the model; every write to tagsByToolId is posted
     * to the UI thread at the end.
     */
    private void loadHistoryData(OnRefreshFinish onRefreshFinish) {
        ArrayList<InputHistoryItem> mergedHistory = InputHistoryModel.getInstance().getHotWordItems();
        // hotCount marks where the hot words end in mergedHistory, and buildTagList types entries
        // before that index as hot or novel. Example: 3 hot words make the query below ask for 17
        // more items not already present, for 20 in all.
        int hotCount = mergedHistory.size();

        // 补齐到20条
        mergedHistory.addAll(InputHistoryModel.getInstance().query(data -> isNotInList(mergedHistory, data), 20 - mergedHistory.size()));

        // 填充分类 tags
        HashMap<String, List<InputHistoryTagBean>> toolTags = new HashMap<>();
        // Builds one list per CMS model item, skipping null items, the "ai_search" id and empty
        // ids. Each list holds up to 9 history items whose tool id equals the item's.
        for (AiSearchModelConfig.AiModelItem item : AiSearchModelCmsModel.getInstance().getModelItems()) {
            if (item == null) continue;
            String toolId = item.toolId;
            if (TextUtils.equals(toolId, "ai_search") || TextUtils.isEmpty(toolId)) {
                continue;
            }
            List<InputHistoryItem> data = InputHistoryModel.getInstance().query(data2 -> isSameContent(toolId, data2), 9);
            List<InputHistoryTagBean> tagsForTool = new ArrayList<>();
            for (InputHistoryItem historyItem : data) {
                InputHistoryTagBean tag = new InputHistoryTagBean();
                tag.setItem(historyItem);
                tag.setCount(ResHelper.getColor("default_bubble"));
                tag.setType(InputHistoryTagBean.WordType.NORMAL);
                tagsForTool.add(tag);
            }
            toolTags.put(toolId, tagsForTool);
        }

        // 构建总表
        ThreadManager.runOnUiThread(() -> {
            // putAll replaces the lists for tool ids found in this pass but leaves keys from
            // earlier loads in place.
            tagsByToolId.putAll(toolTags);
            buildTagList(mergedHistory, hotCount, onRefreshFinish);
        });
    }

    /**
     * contains uses InputHistoryItem.equals, or identity if equals is not overridden, so hot words
     * already in the list are not added twice.
     */
    private static boolean isNotInList(ArrayList<InputHistoryItem> mergedHistory, InputHistoryItem data) {
        return !mergedHistory.contains(data);
    }

    private static boolean isSameContent(String toolId, InputHistoryItem data) {
        return TextUtils.equals(toolId, data.getToolId());
    }

    /**
     * The stored "ai_search" list is cleared and refilled in place. Items needing login are
     * skipped unless the user is logged in or the CMS switch forces all history to show. The type
     * depends on the position in mergedHistory, not in the filtered list: with hotCount 3, items 0
     * to 2 become NOVEL or HOT even if one of them was filtered out, and item 3 onward becomes
     * NORMAL.
     */
    private void buildTagList(ArrayList<InputHistoryItem> mergedHistory, int hotCount, OnRefreshFinish onRefreshFinish) {
        List<InputHistoryTagBean> mDatas = getAiSearchTags();
        mDatas.clear();
        boolean isLogin = AccountManager.getInstance().isLogin();
        boolean isDevMode = CMSServiceUtil.getBooleanConfig("cms_force_show_all_search_history", false);

        for (int i = 0; i < mergedHistory.size(); i++) {
            if (isLogin || !mergedHistory.get(i).isLoginRequired() || isDevMode) {
                InputHistoryTagBean tag = new InputHistoryTagBean();
                tag.setItem(mergedHistory.get(i));
                tag.setCount(ResHelper.getColor("default_bubble"));
                if (i < hotCount) {
                    if (tag.getItem().isNovel()) {
                        tag.setType(InputHistoryTagBean.WordType.NOVEL);
                    } else {
                        tag.setType(InputHistoryTagBean.WordType.HOT);
                    }
                } else {
                    tag.setType(InputHistoryTagBean.WordType.NORMAL);
                }
                mDatas.add(tag);
            }
        }

        SearchPageULog.info(TAG, "InputHistoryPresenter refreshData:" + mDatas.size());
        // Pushes only the current model's list, which is the "ai_search" list only when that model
        // is selected.
        notifyDataToView();
        if (onRefreshFinish != null) {
            onRefreshFinish.onFinish();
        }
    }

    /**
     * Largest number of tags that notifyDataToView passes to the view.
     */
    private static final int MAX_VISIBLE_COUNT = 9;


    /**
     * Stops silently when no model is selected or no list exists for its tool id. A longer list is
     * cut in the stored map itself: with 12 tags the loop runs 3 times, dropping the last entry
     * each time and leaving the first 9. Visibility is re-evaluated after every push.
     */
    private void notifyDataToView() {
        AiModalityItem modalityItem = SearchPageModel.INSTANCE.getCurrentAiModel();
        if (modalityItem == null) {
            return;
        }
        List<InputHistoryTagBean> tags = tagsByToolId.get(modalityItem.toolId);
        if (tags == null) {
            return;
        }
        if (MAX_VISIBLE_COUNT < tags.size()) {
            for (int i = tags.size() - MAX_VISIBLE_COUNT; i > 0; i--) {
                tags.remove(tags.size() - 1);
            }
        }
        view.notifyData(tags);
        SearchPageULog.info(TAG, "InputHistoryPresenter notifyData:" + tags.size() + "|max:" + MAX_VISIBLE_COUNT + ", mDatas:" + tags);
        InputHistoryLogcat.logAllWords(tags);
        updateVisibility();
    }

    /**
     * Runs when SearchDirectHandler found no direct URL. position is -1 if the bean is not in the
     * current model's list. The preset-word manager is told only about plain text with no stored
     * URL, which is the same test isPlainTextQuery applies.
     */
    private void handleSearchClick(InputHistoryTagBean itemBean, String query) {
        if (itemBean == null || itemBean.getItem() == null) {
            return;
        }
        List<InputHistoryTagBean> tags = getCurrentTags();
        int position = tags.indexOf(itemBean);
        boolean isUrl = URLUtilWrapper.getInputType(query) == URLUtil.InputType.URL;
        InputHistoryItem inputHistoryItem = itemBean.getItem();
        String url = inputHistoryItem.getUrl();
        HashMap<String, String> inputHistoryStatParam = buildStatParams(itemBean);
        SearchUTStatHelper.statHistoryClick(isUrl, query, inputHistoryStatParam);
        SearchUTStatHelper.statHistoryClickNew(isUrl, query, inputHistoryStatParam);
        InputHistoryHelper.handleItemClick(inputHistoryItem);
        if (TextUtils.isEmpty(url) && !isUrl) {
            PresetWordManager.getInstance().onSearchPresetWord(query);
        }

        HashMap<String, String> stat = new HashMap<>();
        stat.put("item_content", query);
        stat.put("count", String.valueOf(tags.size()));
        stat.put("from", String.valueOf(position));
        StatAgent.onEventWithParams("searchpage", "cli_inp_his", stat);
    }

    /**
     * Empties the view and every per-tool list in place, keeping their keys, then clears storage.
     * The view is hidden because nothing remains to show.
     */
    @Override
    public void onClickDeleteAll() {
        view.removeAllTags();
        switchToNormalMode();
        hideSelf2();

        for (Map.Entry<String, List<InputHistoryTagBean>> entry : tagsByToolId.entrySet()) {
            if (entry == null) continue;
            List<InputHistoryTagBean> value = entry.getValue();
            if (value == null) continue;
            value.clear();
        }

        InputHistoryModel.getInstance().clearAll();

        StatAgent.onEvent("searchpage", "cle_inp_h", "from", "ok");
        StatAgent.onUtEvent("searchpage_ut", "cle_inp_h", "from", "ok");
        SearchUTStatHelper.statDeleteAll();
    }

    /**
     * Deletes from storage by id, then removes the bean from every per-tool list, first by equals
     * and then by item id. Both are needed because loadHistoryData makes separate bean objects for
     * the same item in the "ai_search" list and in a tool list. Edit mode ends when the view no
     * longer shows delete buttons, and the view is hidden once the current list is empty.
     */
    @Override
    public void onClickDeleteOne(InputHistoryTagBean bean) {
        if (bean == null || bean.getItem() == null) {
            return;
        }
        InputHistoryModel.getInstance().deleteById(bean.getItem().getId());
        for (Map.Entry<String, List<InputHistoryTagBean>> entry : tagsByToolId.entrySet()) {
            if (entry == null) continue;
            List<InputHistoryTagBean> value = entry.getValue();
            if (value == null) continue;
            value.remove(bean);
            removeFromList(value, bean);
        }
        view.removeTag(bean);
        view.onNotifyDataSetChanged();
        if (!view.isDeleteBtnShowing()) {
            switchToNormalMode();
        }
        if (!canShow()) {
            switchToNormalMode();
            hideSelf2();
        }

        SearchUTStatHelper.statDeleteOne();

    }

    /**
     * Removes every entry whose item id equals the bean's, skipping null entries and entries
     * without items. A null bean, or a bean with no item, changes nothing.
     */
    public void removeFromList(List<InputHistoryTagBean> list, InputHistoryTagBean bean) {
        if (bean == null) return;
        InputHistoryItem item1 = bean.getItem();
        if (item1 == null) return;

        Iterator<InputHistoryTagBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            InputHistoryTagBean bean1 = iterator.next();
            if (bean1 == null) continue;

            InputHistoryItem item2 = bean1.getItem();
            if (item2 == null) continue;

            if (item2.getId() == item1.getId()) {
                iterator.remove();
            }
        }
    }


    /**
     * The timestamp is updated before the edit-mode check, so taps made while editing also restart
     * the window. Example: a tap at 1000 ms is handled, one at 1700 ms is dropped (700 ≤ 800), and
     * one at 1801 ms passes. Because of Math.abs, a tap is also dropped when the clock has moved
     * back by up to 800 ms.
     */
    @Override
    public void onClickTag(InputHistoryTagBean historyTagBean, String query) {
        long currentTick = System.currentTimeMillis();
        if (lastClickTime > 0 && Math.abs(currentTick - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTick;

        if (isInEditMode()) {
            return;
        }

        // The direct lookup may return a URL to open at once; a null result falls back to a normal
        // history search.
        SearchDirectHandler.getInstance().query(query, url -> {
            handleDirectResult(historyTagBean, query, url);
        });
    }

    /**
     * Prefetches only plain-text history entries, and only outside edit mode. The load parameters
     * are built from the item before the direct lookup and then passed to loadPrefetchedUrl, which
     * may replace their URL.
     */
    @Override
    public void onHandlePrefetch(InputHistoryTagBean historyItem, String query) {
        if (isInEditMode()) return;
        if (historyItem == null || historyItem.getItem() == null) return;

        InputHistoryItem inputHistoryItem = historyItem.getItem();
        if (!isPlainTextQuery(inputHistoryItem, query)) {
            return;
        }

        UrlLoadParam param = InputHistoryHelper.buildLoadParam(inputHistoryItem, query);
        SearchDirectHandler.getInstance().query(query, url -> {
            loadPrefetchedUrl(query, param, url);
        });
    }

    /**
     * Entering delete-all editing goes through the same path as any other switch into edit mode.
     */
    @Override
    public void onEvoEnterDeleteAll(View editBtn) {
        switchToEditMode(editBtn);
    }


    /**
     * Acts only when editing: the view leaves edit mode and redraws, and a background reload
     * starts. showSelf2 and hideSelf2 both call this, so either one triggers a reload while
     * editing.
     */
    @Override
    public void switchToNormalMode() {
        if (editMode != MODE_NORMAL) {
            editMode = MODE_NORMAL;
            view.exitEditMode();
            view.onNotifyDataSetChanged();
            refreshData();
        }
    }

    /**
     * Shows the view only when canShow passes and hides it otherwise. The first successful show
     * after entering without a refresh also sends the deferred show report, once.
     */
    public void showSelf2(boolean show, long delay) {
        if (canShow()) {
            switchToNormalMode();
            view.showSelf(show, delay, 0L);
            if (pendingShowReport) {
                pendingShowReport = false;
                reportHistoryShow();
            }
        } else {
            hideSelf2();
        }
    }

    /**
     * Leaves edit mode first, then hides the view with no delay.
     */
    public void hideSelf2() {
        switchToNormalMode();
        view.hideSelf(false, 0L, 0L);
    }

    /**
     * Requires the CMS display switch (on by default), a selected AI model, and a non-empty list
     * for that model's tool id.
     */
    @Override
    public boolean canShow() {
        if (!CMSServiceUtil.getBooleanConfig("cms_search_history_need_show_switch", true)) {
            return false;
        }
        AiModalityItem modalityItem = SearchPageModel.INSTANCE.getCurrentAiModel();
        if (modalityItem == null) {
            return false;
        }
        List<InputHistoryTagBean> tags = tagsByToolId.get(modalityItem.toolId);
        if (tags == null) {
            return false;
        }
        return !tags.isEmpty();
    }

    public boolean isInEditMode() {
        return editMode != MODE_NORMAL;
    }

    /**
     * Undoes the listener registration made in the constructor.
     */
    @Override
    public void destory() {
        InputHistoryModel.getInstance().removeListener(dataChangeListener);
    }

    /**
     * Returns the items of the "ai_search" list whatever model is selected, in list order,
     * skipping tags without items. On an exception it logs the error and returns whatever was
     * collected so far.
     */
    @Override
    public List<InputHistoryItem> getHistoryData() {
        ArrayList<InputHistoryItem> historyItems = new ArrayList<>();
        try {
            List<InputHistoryTagBean> tags = getAiSearchTags();
            for (InputHistoryTagBean tag : tags) {
                if (tag.getItem() != null) {
                    historyItems.add(tag.getItem());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getHistoryData error: ", e);
        }
        return historyItems;
    }

    /**
     * Creates and stores an empty list on first use, so callers can add to or clear the returned
     * list and the change lands in tagsByToolId.
     */
    private List<InputHistoryTagBean> getAiSearchTags() {
        List<InputHistoryTagBean> tags = tagsByToolId.get("ai_search");
        if (tags == null) {
            tags = new ArrayList<>();
            tagsByToolId.put("ai_search", tags);
        }
        return tags;
    }

    /**
     * A selected AI model forces the list folded; otherwise the user's saved choice is restored.
     */
    private void updateFoldState() {
        if (SearchPageModel.INSTANCE.isAiModelSelected()) {
            setListFold2(true);
        } else {
            restoreFoldState();
        }
    }

    /**
     * 恢复折叠或展开
     */
    private void restoreFoldState() {
        // Falls back to expanded (false) when nothing was saved.
        boolean fold = ProcessSafeSPUtil.getBoolean(KEY_FOLD_STATE, false);
        view.setListFold(fold);
    }

    /**
     * Sets the fold state on the view without saving it, unlike saveFoldState.
     */
    public void setListFold2(boolean fold) {
        view.setListFold(fold);
    }


    /**
     * 上报历史记录的展示数据点
     */
    private void reportHistoryShow() {
        //请求小说状态
        ArrayList<InputHistoryItem> items = getCheckedItems();
        // Asks for the novel status of the HOT-typed "ai_search" items. The callback may store
        // novel info and start a reload, and it sends its own exposure with novel fields.
        NovelWordRequestHandler.getInstance().requestNovelWords(items, (isSuccess, novelInfoHashMap) -> reportNovelShow(items, isSuccess, novelInfoHashMap));

        // hotqnumber counts only HOT-typed items, while historyqnumber counts the whole
        // "ai_search" list; query and ai_type are joined from the current model's list.
        HashMap<String, String> stat = new HashMap<>();
        stat.put("hotqnumber", String.valueOf(items.size()));
        List<InputHistoryTagBean> aiTags = getAiSearchTags();
        stat.put("historyqnumber", String.valueOf(aiTags.size()));
        if (!aiTags.isEmpty()) {
            stat.put("query", joinContents());
        }
        if (!aiTags.isEmpty()) {
            stat.put("ai_type", joinToolTypes());
        }
        String searchFromType = SearchExParamsManager.getInstance().getSearchFrom();
        stat.put("search_from", searchFromType);

        StatAgent.onExposure(SearchPageStatDef.SEARCH_HISTORY_SHOW, stat);
        // A second exposure is sent with the current model's data under the newer event id.
        reportNewHistoryShow();
    }

    /**
     * Sends nothing when the current model has no tags.
     */
    private void reportNewHistoryShow() {
        List<InputHistoryTagBean> aiTags = getCurrentTags();
        if (aiTags.isEmpty()) {
            return;
        }
        String searchFromType = SearchExParamsManager.getInstance().getSearchFrom();
        HashMap<String, String> stat = new HashMap<>();
        if (!aiTags.isEmpty()) {
            stat.put("query", joinContents());
        }
        if (!aiTags.isEmpty()) {
            stat.put("ai_type", joinToolTypes());
        }
        stat.put("search_from", searchFromType);

        StatAgent.onExposure(SearchPageStatDef.NEW_SEARCH_HISTORY_SHOW, stat);
    }


    /**
     * hotq is "novel", "1" or "0" for NOVEL, HOT and any other type. The NOVEL branch reads the
     * item's novel info, so a NOVEL tag needs one.
     */
    @NonNull
    private static HashMap<String, String> buildStatParams(InputHistoryTagBean itemBean) {
        HashMap<String, String> stat = new HashMap<>();
        if (itemBean.getType() == InputHistoryTagBean.WordType.NOVEL) {
            stat.put("hotq", "novel");
            stat.put("novelid", itemBean.getItem().getNovelInfo().getNovelId());
            stat.put("update", itemBean.hasUpdate() ? "1" : "0");
        } else if (itemBean.getType() == InputHistoryTagBean.WordType.HOT) {
            stat.put("hotq", "1");
        } else {
            stat.put("hotq", "0");
        }
        stat.put("ai_type", itemBean.getItem().getToolId());
        return stat;
    }

    /**
     * Joins the current model's item contents with "^", so "a", "b" and "c" give "a^b^c"; tags
     * with no item or no content are skipped.
     */
    private String joinContents() {
        List<InputHistoryTagBean> aiTags = getCurrentTags();
        if (aiTags.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < aiTags.size(); i++) {
            if (aiTags.get(i) == null || aiTags.get(i).getItem() == null || aiTags.get(i).getItem().getContent() == null) {
                continue;
            }
            if (i != 0) {
                query.append("^");
            }
            query.append(aiTags.get(i).getItem().getContent());
        }
        return query.toString();
    }

    /**
     * 当前历史列表数据
     */
    private List<InputHistoryTagBean> getCurrentTags() {
        // Returns the live stored list, not a copy, so changes made by callers reach tagsByToolId.
        // When nothing matches, a new empty list is returned and is not stored.
        AiModalityItem modalityItem = SearchPageModel.INSTANCE.getCurrentAiModel();
        if (modalityItem == null) {
            return new ArrayList<>();
        }
        List<InputHistoryTagBean> tagBeans = tagsByToolId.get(modalityItem.toolId);
        if (tagBeans == null) {
            return new ArrayList<>();
        }
        return tagBeans;
    }

    /**
     * Uses the same skip rule and separators as joinContents, so the two strings line up position
     * by position. An item with an empty tool id leaves an empty slot: ids "a", "" and "c" give
     * "a^^c".
     */
    private String joinToolTypes() {
        List<InputHistoryTagBean> aiTags = getCurrentTags();
        if (aiTags.isEmpty()) {
            return "";
        }

        StringBuilder aiTypes = new StringBuilder();
        for (int i = 0; i < aiTags.size(); i++) {
            InputHistoryTagBean tagBean = aiTags.get(i);
            if (tagBean == null || tagBean.getItem() == null || tagBean.getItem().getContent() == null) {
                continue;
            }
            if (i != 0) {
                aiTypes.append("^");
            }

            if (!TextUtils.isEmpty(tagBean.getItem().getToolId())) {
                aiTypes.append(tagBean.getItem().getToolId());
            }
        }
        return aiTypes.toString();
    }

    /**
     * Collects the items of HOT-typed tags in the "ai_search" list; NOVEL and NORMAL tags are left
     * out.
     */
    private ArrayList<InputHistoryItem> getCheckedItems() {
        ArrayList<InputHistoryItem> items = new ArrayList<>();
        List<InputHistoryTagBean> beans = getAiSearchTags();
        for (InputHistoryTagBean bean : beans) {
            if (bean.getType() == InputHistoryTagBean.WordType.HOT) {
                items.add(bean.getItem());
            }
        }
        return items;
    }

    /**
     * On success the novel info is stored in the model and a background reload starts. The stats
     * below run whenever a non-empty map was returned, even if the request reported failure.
     */
    private void reportNovelShow(ArrayList<InputHistoryItem> items, boolean isSuccess, HashMap novelInfoHashMap) {
        if (isSuccess) {
            InputHistoryModel.getInstance().updateNovelInfo(novelInfoHashMap);//更新数据缓存
            refreshData();//刷新历史记录
        }

        StringBuilder novelIdBuilder = new StringBuilder();
        StringBuilder updateIdBuilder = new StringBuilder();
        int upDateCount = 0;
        int novelCount = 0;
        // Each entry with a novel id counts as a novel. Its id is matched to the first item whose
        // content equals the entry's query, and is counted as updated when isNovelUpdated holds.
        // Example: two novels x and y, with only y updated, give novelqnumber 2, updateqnumber 1,
        // novelid "x^y" and updetaid "y".
        if (novelInfoHashMap != null && !novelInfoHashMap.isEmpty()) {
            Collection<NovelInfo> novelInfos = novelInfoHashMap.values();
            for (NovelInfo novelInfo : novelInfos) {
                if (novelInfo.isNovelIdEmpty()) {//非小说类型，不上报
                    continue;
                }
                novelCount++;
                if (novelIdBuilder.length() > 0) {
                    novelIdBuilder.append("^");
                }
                novelIdBuilder.append(novelInfo.getNovelId());//novelId

                for (InputHistoryItem item : items) {
                    if (TextUtils.equals(item.getContent(), novelInfo.getQuery())) {
                        if (isNovelUpdated(item, novelInfo)) {
                            upDateCount++;
                            if (updateIdBuilder.length() > 0) {
                                updateIdBuilder.append("^");
                            }
                            updateIdBuilder.append(novelInfo.getNovelId());
                        }
                        break;
                    }
                }
            }
            if (novelCount > 0) {//小说类型，上报数量不为0 才上报
                HashMap<String, String> stat = new HashMap<>();
                stat.put("novelqnumber", String.valueOf(novelCount));
                stat.put("updateqnumber", String.valueOf(upDateCount));
                stat.put("novelid", novelIdBuilder.toString());
                stat.put("updetaid", updateIdBuilder.toString());
                stat.put("search_from", SearchExParamsManager.getInstance().getSearchFrom());
                StatAgent.onExposure(SearchPageStatDef.SEARCH_HISTORY_SHOW, stat);
            }
        }

    }

    /**
     * Decides whether an update dot shows. updateTime arrives in seconds and is scaled to
     * milliseconds. The update must be later than both the last visit and the start of the
     * dotUpdateDuration window, and the item must have fewer than maxDotVisitCount visits in the
     * last maxDotVisitDuration seconds. Example: now at 10,000,000 ms with dotUpdateDuration 3600
     * s gives 6,400,000; a visit at 7,000,000 becomes the reference, so an update at 8000 s
     * (8,000,000 ms) passes the first test.
     */
    public boolean isNovelUpdated(InputHistoryItem historyItem, NovelInfo novelInfo) {
        InputHistoryLogcat.logNovelWordCheck(historyItem, novelInfo);
        IHotWordConfig iHotWordConfig = ModelConfigProvider.getHotWordConfig();
        long currentTime = System.currentTimeMillis();
        long updateTime = novelInfo.getUpdateTime() * 1000L;
        long version = historyItem.getVisitTime();
        long referenceTime = Math.max(version, currentTime - iHotWordConfig.dotUpdateDuration() * 1000L);
        if (updateTime > referenceTime) {
            // The +1 starts the visit window one millisecond after now minus maxDotVisitDuration.
            long from = currentTime - iHotWordConfig.maxDotVisitDuration() * 1000L + 1L;
            return historyItem.getVisitInfo().getVisitCountSince(from) < iHotWordConfig.maxDotVisitCount();
        }
        return false;
    }

    /**
     * A direct URL replaces the parameter URL, with entrance value 5. With no direct URL, a query
     * that is itself a URL is used instead, with entrance value 2. Otherwise the URL set by
     * buildLoadParam is kept.
     */
    private static void loadPrefetchedUrl(String query, UrlLoadParam param, String url) {
        if (url == null) {
            if (URLUtilWrapper.getInputType(query) == URLUtil.InputType.URL) {
                param.url = SearchUtil.addEntranceParam(URLUtil.normalizeUrl(query), 2);
            }
        } else {
            param.url = SearchUtil.addEntranceParam(URLUtil.normalizeUrl(url), 5);
        }
        PrefetchULog.log("点击了历史，query text = " + query);
        PrefetchHelper.prefetch(param);
    }

    /**
     * True only when the item has no stored URL and the query text is not a URL; a null item
     * counts as having no URL.
     */
    private boolean isPlainTextQuery(InputHistoryItem inputHistoryItem, String query) {
        String target = inputHistoryItem != null ? inputHistoryItem.getUrl() : "";
        boolean isUrl = URLUtilWrapper.getInputType(query) == URLUtil.InputType.URL;
        boolean isEmptyUrl = TextUtils.isEmpty(target);
        return isEmptyUrl && !isUrl;
    }

    /**
     * Used as the refresh callback, so the check runs on the UI thread after the reloaded lists
     * are in place.
     */
    private void hideIfUnavailable() {
        if (!canShow()) {
            hideSelf2();
        }
    }

    /**
     * Any data change in the model triggers a full reload; count is only logged.
     */
    private void onDataCountChanged(int count) {
        SearchPageULog.info(TAG, "onInputHistoryDataChanged() called with: count = [" + count + "]");
        refreshDataAsync(this::hideIfUnavailable);
    }

    /**
     * A direct URL is opened through the message dispatcher with arguments -1 and 0; otherwise the
     * tap is handled as a history search.
     */
    private void handleDirectResult(InputHistoryTagBean itemBean, String query, String url) {
        if (url == null) {
            handleSearchClick(itemBean, query);
        } else {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_LOAD_URL, -1, 0, url);
        }
    }

    /**
     * Callbacks like this one only re-run updateVisibility, which reads the page state back from
     * SearchPageModel rather than from the arguments.
     */
    @Override
    public void onAiViewVisibilityChanged(@NonNull String s, boolean b) {
        updateVisibility();
    }

    @Override
    public void onAskingModeChanged(boolean isAsking) {
        updateVisibility();
    }


    @Override
    public void onAssociateVisibleChanged(boolean visible) {
        updateVisibility();
    }

    @Override
    public void onSearchActionChanged(@NonNull SearchAction searchAction) {
        updateVisibility();
    }

    @Override
    public void onSearchPageModeChange(@NonNull PageMode pageMode) {
        updateVisibility();
    }

    /**
     * Hides the view when canShow fails or when an overlay, expanded panel, AI view, associate
     * view, asking mode, either album, or a picture, document, picture-search or video action is
     * active. The early return skips work when the view already matches the result, that is, when
     * hiding while already hidden or showing while already shown.
     */
    private void updateVisibility() {
        SearchPageModel model = SearchPageModel.INSTANCE;
        SearchAction searchAction = model.getSearchAction();
        boolean needHide = !canShow() || model.isOverlayShown() || model.isPanelExpanded()
                || model.isAiViewVisible() || model.isAssociateVisible() || model.isAskingMode() || (model.isBottomAlbumVisible() || model.isFloatAlbumVisible())
                || searchAction == SearchAction.AI_PIC || searchAction == SearchAction.AI_DOC || searchAction == SearchAction.SEARCH_PIC
                || searchAction == SearchAction.AI_VIDEO;

        if (needHide == !view.isShowing()) {
            return;
        }
        SearchPageULog.info(TAG, "handleVisibility() called: " +
                "shouldHide: " + needHide +
                ", isAskingMode: " + model.isAskingMode() +
                ", isAssociateVisible: " + model.isAssociateVisible() +
                ", isAiPanelState: " + model.isAiViewVisible());

        // showSelf2 checks canShow again and also sends any deferred show report.
        if (needHide) {
            hideSelf2();
        } else {
            showSelf2(false, 0L);
        }
    }

    @Override
    public void onAiPanelChanged(@NonNull String aiPanel) {

    }

    @Override
    public void onSearchEditorContentChanged(@NonNull String query) {

    }

    /**
     * Refolds for the new model and pushes its tool's list, which also re-evaluates visibility.
     */
    @Override
    public void onSearchModelChanged(@NonNull AiSearchModelConfig.AiModelItem aiModel) {
        updateFoldState();
        notifyDataToView();
    }

    @Override
    public void onInputHistoryDataChanged(int count) {
        //数据变化由InputHistoryModel的监听处理
    }

    @Override
    public void onInputHistoryFold(boolean fold) {

    }

    @Override
    public void onInputHistoryVisibleChanged(boolean visible) {

    }

    @Override
    public void onVoiceModeChanged(boolean inVoiceMode) {

    }

    @Override
    public void onBottomAlbumVisibleChanged(boolean visible) {

    }

    @Override
    public void onFloatAlbumVisibleChanged(boolean visible) {

    }

    @Override
    public void onAlbumTransitionStart(boolean isVisible) {

    }

    @Override
    public void onAlbumTransitionEnd(boolean isVisible, boolean animated) {

    }

    @Override
    public void onCopyDataChanged(boolean hasData, @NonNull String from) {

    }

    @Override
    public void onCopyTipViewVisibilityChanged(boolean visible) {

    }

    @Override
    public void onFileListVisibleChanged(boolean visible) {

    }

    @Override
    public void onEnterHistoryPage() {

    }
}
