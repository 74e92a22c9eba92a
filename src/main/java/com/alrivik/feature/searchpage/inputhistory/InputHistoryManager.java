/*
 * Holds the process-wide input history shown on the search page: a list of display tags plus a
 * separate list for each AI tool. reloadHistory runs loadHistory on a background thread, which
 * reads hot words and saved words from InputHistoryModel, wraps them as tags, and posts the swap
 * of both structures to the UI thread. addHistory writes a new entry and triggers that reload,
 * either directly or through a refresh message. updateVisit accepts the id that addHistory
 * returned. Getters hand out the live collections, which change only on the UI thread.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel;
import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InputHistoryManager {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "InputHistoryManager";

    /**
     * Caps the main tag list: hot or novel words plus saved words never exceed this count.
     */
    public static final int INPUT_HISTORY_DIS_MAX_COUNT = 20;

    public static final int INPUT_HISTORY_AI_PRO_MODE_MAX_COUNT = 9;

    /**
     * Cached CMS value for the optimisation switch, filled on the first isOptEnabled call.
     */
    private String optSwitch = null;

    private final List<InputHistoryTagBean> tagList = new ArrayList<>();

    /**
     * Keyed by AI tool id. Each list holds that tool's own history, built from up to 9 saved
     * items.
     */
    private final HashMap<String, List<InputHistoryTagBean>> toolTagMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(639844605);
    }

    public static InputHistoryManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (InputHistoryManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The holder class is loaded, and the instance created, on the first call only.
        return InputHistoryManager.SingletonHolder.instance;
    }

    private static boolean notInList(ArrayList arrayList, InputHistoryItem item) {
        // Depends on InputHistoryItem equality, because ArrayList.contains compares with equals.
        return !arrayList.contains(item);
    }

    private static boolean matchesTool(String toolId, InputHistoryItem item) {
        return TextUtils.equals(toolId, item.getToolId());
    }

    private static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(1134900490);
        }

        /**
         * Created when SingletonHolder is first loaded, which the JVM does once even with
         * concurrent callers.
         */
        static InputHistoryManager instance = new InputHistoryManager();
    }

    private InputHistoryManager() {
    }

    private void updateTags(List<InputHistoryTagBean> list) {
        tagList.clear();
        tagList.addAll(list);
        // Publishes the new size so the page model's history count matches the displayed list.
        SearchPageModel.INSTANCE.setHistoryCount(tagList.size());
    }

    private void loadHistory() {
        ArrayList<InputHistoryItem> queryItemList = InputHistoryModel.getInstance().getHotWordItems();
        int queryItemSize = queryItemList.size();
        // Saved words already present as hot words are skipped, and the limit fills what remains
        // of the 20 slots. For example, 3 hot words leave room for at most 17 saved words.
        List<InputHistoryItem> saveItems = InputHistoryModel.getInstance().query(item ->
            notInList(queryItemList, item)
            , INPUT_HISTORY_DIS_MAX_COUNT - queryItemList.size());
        queryItemList.addAll(saveItems);
        // 按 AI 工具分别加载历史记录
        HashMap<String, List<InputHistoryTagBean>> newToolTagMap = new HashMap<>();
        for (AiSearchModelConfig.AiModelItem aiModelItem : AiSearchModelCmsModel.getInstance().getModelItems()) {
            if (aiModelItem == null) continue;
            String newToolId = aiModelItem.toolId;
            // The generic "ai_search" tool and entries without a tool id get no per-tool list.
            if (TextUtils.equals(newToolId, "ai_search") || TextUtils.isEmpty(newToolId)) {
                continue;
            } else {
                List<InputHistoryItem> newToolItems = InputHistoryModel.getInstance().query(item ->
                    matchesTool(newToolId, item)
                    , 9);
                List<InputHistoryTagBean> newToolTagList = new ArrayList<>();
                for (InputHistoryItem inputHistoryItem : newToolItems) {
                    InputHistoryTagBean tagBean = new InputHistoryTagBean();
                    tagBean.setItem(inputHistoryItem);
                    tagBean.setCount(ResHelper.getColor("default_bubble"));
                    tagBean.setType(InputHistoryTagBean.WordType.NORMAL);
                    newToolTagList.add(tagBean);
                }
                newToolTagMap.put(newToolId, newToolTagList);
            }
        }
        List<InputHistoryTagBean> list = new ArrayList<>();
        for (int i = 0; i < queryItemList.size(); i++) {
            InputHistoryTagBean tagBean = new InputHistoryTagBean();
            tagBean.setItem(queryItemList.get(i));
            tagBean.setCount(ResHelper.getColor("default_bubble"));
            // Hot and novel words come first in queryItemList, so the first queryItemSize indexes
            // are typed from the item, and every later index is a saved word.
            if (i < queryItemSize) {
                // 前 queryItemSize 条为热词或小说词
                if (tagBean.getItem().isNovel()) {
                    // 小说词
                    tagBean.setType(InputHistoryTagBean.WordType.NOVEL);
                } else {
                    tagBean.setType(InputHistoryTagBean.WordType.HOT);
                }
            } else {
                tagBean.setType(InputHistoryTagBean.WordType.NORMAL);
            }
            list.add(tagBean);
        }

        // The tool map update and the tag list swap are posted to the UI thread.
        ThreadManager.runOnUiThread(() -> {
            // putAll merges rather than replaces, so a tool that drops out of the model config
            // keeps its last list in the map.
            toolTagMap.putAll(newToolTagMap);
            updateTags(list);
        });

        try {
            // Runs on the background thread and may finish before the posted UI update; any
            // exception from it is ignored.
            InputHistoryModel.getInstance().cleanUp();
        } catch (Exception e) {
        }

    }

    public int addHistory(String originQuery, String url, String modality, UrlLoadParam param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this, originQuery, url, modality, param});
        }
        SearchPageULog.info(TAG, "addHistoryAndRefresh() called with: text = [" + originQuery + "], url = [" + url + "], modality = [" + modality + "]");
        // An empty query is not stored, and -1 is the same sentinel that updateVisit ignores.
        if (TextUtils.isEmpty(originQuery)) {
            return -1;
        }
        int id = InputHistoryModel.getInstance().addHistory(originQuery, url, true, false, modality, param);
        // Reloads directly unless the search web interceptor flag is set; in that case a refresh
        // message is sent instead.
        if (!SearchWebInterceptor.getInterceptFlag()) {
            reloadHistory();
        } else {
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_REFRESH_INPUT_HISTORY);
        }
        return id;
    }

    public boolean isOptEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // An empty CMS value is not cached as a result, so it is read again on the next call. The
        // feature is on only when the value is exactly "1", which is also the default.
        if (StringUtils.isEmpty(optSwitch)) {
            optSwitch = CMSServiceUtil.getParamConfig("cms_enable_input_history_opt_switch", "1");
        }
        return StringUtils.equals("1", optSwitch);
    }

    public HashMap<String, List<InputHistoryTagBean>> getToolTagMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (HashMap<String, List<InputHistoryTagBean>>) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Returns the live map, not a copy, and it is changed on the UI thread.
        return toolTagMap;
    }

    public List<InputHistoryTagBean> getTagList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List<InputHistoryTagBean>) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.tagList;
    }

    public void reloadHistory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The model queries run off the UI thread, and the results reach the fields later, through
        // the UI-thread post in loadHistory.
        ThreadManager.runInBackground(this::loadHistory);
    }

    public void updateVisit(int id, String query, String modality, boolean originData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, id, query, modality, originData});
            return;
        }
        // Skips the -1 id that addHistory returns for empty queries, and also skips empty queries.
        if (id == -1 || TextUtils.isEmpty(query)) {
            return;
        }
        InputHistoryModel.getInstance().updateVisit(id, query, modality, originData);
    }

}
