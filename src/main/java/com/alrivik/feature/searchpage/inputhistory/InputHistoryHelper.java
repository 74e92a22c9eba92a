/*
 * Turns a stored input history item into a navigation request and sends it through MsgDispatcher.
 * handleItemClick picks the route in priority order: a saved URL, then a tool id, then the raw
 * content. Content that looks like a URL is loaded directly, and anything else becomes a search or
 * a chat request. Both search and chat requests are built by buildLoadParam, which uses
 * buildSearchImg to rebuild any attached file or image data. Each method first checks
 * InstrumentAPI for its key, and when that check passes the call is handed to the surgeon
 * dispatcher and the body below is skipped.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.main.SearchUtil;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchpage.params.SearchPageLoadUrlParam;
import com.alrivik.feature.searchpage.searchbar.file.SearchFileHistoryItem;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.feature.webwindow.data.SearchImg;
import com.alrivik.util.URLUtilWrapper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class InputHistoryHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1640500658);
    }

    /**
     * Copies index, batch id and base64 data from fromImg, and rebuilds the resource-id and
     * thumbnail lists from the file items so that position i in both lists describes the same
     * file. A null or empty list gives two empty lists.
     */
    private static SearchImg buildSearchImg(List<SearchFileHistoryItem> fileHistoryItems, SearchImg fromImg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SearchImg) surgeon.surgeon$dispatch("2", new Object[]{fileHistoryItems, fromImg});
        }
        SearchImg searchImg = new SearchImg();
        List<String> resourceIds = new ArrayList<>();
        List<String> thumbnails = new ArrayList<>();
        if (!CollectionUtil.isEmpty(fileHistoryItems)) {
            for (SearchFileHistoryItem fileHistoryItem : fileHistoryItems) {
                resourceIds.add(fileHistoryItem.getResourceId());
                thumbnails.add(fileHistoryItem.getAccessUrl());
            }
        }
        searchImg.setMDeleteIndex(fromImg.getMDeleteIndex());
        searchImg.setMBatchId(fromImg.getMBatchId());
        searchImg.setMResourceId(resourceIds);
        searchImg.setMThumbnail(thumbnails);
        searchImg.setImageBase64FileType(fromImg.getImageBase64FileType());
        searchImg.setImageBase64(fromImg.getImageBase64());
        searchImg.setMFileInfos(fileHistoryItems);
        return searchImg;
    }

    /**
     * Builds the search request that is replayed for a history item. A set modality or tool id
     * marks the request as an AI search, and otherwise it becomes a plain query. In both branches
     * String.valueOf turns a null content into the text "null".
     */
    public static UrlLoadParam buildLoadParam(InputHistoryItem item, String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UrlLoadParam) surgeon.surgeon$dispatch("1", new Object[]{item, content});
        }
        Should.notNull(item);
        String modality = item.getModality();
        String toolId = item.getToolId();
        UrlLoadParam param = new UrlLoadParam();
        if (!TextUtils.isEmpty(modality) || !TextUtils.isEmpty(toolId)) {
            param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
            param.query = String.valueOf(content);
            param.queryType = 2;
            // When this preference is false the tool id and its params are always attached. When
            // it is true they are attached only if the modality names an Evo AI tool. For example,
            // a tool id with an empty modality under a true preference leaves aiTool unset.
            boolean isAiProMode = ProcessSafeSPUtil.getBoolean("cms_search_page_history_new_for_deep_think", false);
            if (!isAiProMode) {
                param.aiTool = toolId;
                param.aiToolParams = item.getAiToolParams();
            } else if (!TextUtils.isEmpty(modality) && QkEvoAiToolHelper.isEvoAiTool(modality)) {
                param.aiTool = toolId;
                param.aiToolParams = item.getAiToolParams();
            }
            param.isAiSearch = true;
            param.fromSearchPage = true;
            if (item.getSearchImg() != null) {
                SearchImg searchImg = item.getSearchImg();
                List<SearchFileHistoryItem> fileHistoryItems = item.getSearchImg().getMFileInfos();
                // The image extra is attached only when the stored image has file entries; an
                // image without files adds nothing.
                if (!CollectionUtil.isEmpty(fileHistoryItems)) {
                    SearchExtra extra = new SearchExtra();
                    extra.setImg(buildSearchImg(fileHistoryItems, searchImg));
                    param.searchExtra = extra;
                }
            }
            // Runs after every other field is set, so any values it writes for the modality are
            // the last ones written.
            SearchUtil.fillModalityParam(param, modality);
        } else {
            param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
            param.query = String.valueOf(content);
            param.queryType = 2;
            param.fromSearchPage = true;
        }
        // The content URL travels as an extra in both branches, so a receiver can read it for
        // plain and AI searches alike.
        if (!TextUtils.isEmpty(item.getContentUrl())) {
            param.putExtra("input_history_content_url", item.getContentUrl());
        }
        param.fromInputHistory = true;
        return param;
    }

    public static void handleItemClick(InputHistoryItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{item});
            return;
        }
        if (item == null)
            return;

        String content = item.getContent();
        // Classifies the content before branching, but the result is read only in the branch for
        // items with no URL and no tool id.
        boolean likeUrl = URLUtil.InputType.URL == URLUtilWrapper.getInputType(content);
        // A stored URL takes priority over every other field and is reloaded as is, with the
        // content kept as the query.
        if (StringUtils.isNotEmpty(item.getUrl())) {
            SearchPageLoadUrlParam loadUrlParam = new SearchPageLoadUrlParam();
            loadUrlParam.searchUrl = item.getUrl();
            loadUrlParam.searchQuery = content;
            loadUrlParam.needReload = item.isNeedReload();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_LOAD_URL, 0, UrlLoadParam.LOAD_FROM_SEARCH_HISTORY, loadUrlParam);
        } else if (StringUtils.isNotEmpty(item.getToolId())) {
            // Academic items with a tool deeplink bypass search entirely: the content is
            // URL-encoded as UTF-8 and appended as the "q" parameter. An empty content adds an
            // empty "q".
            if ("academic_search".equals(item.getToolId()) && "academic".equals(item.getModality())) {
                SearchAiToolCmsData.AiToolData toolData = SearchAiToolCmsModel.getInstance().getToolData(item.getToolId());
                if (toolData != null && StringUtils.isNotEmpty(toolData.getDeeplink())) {
                    try {
                        UrlLoadParam param = new UrlLoadParam();
                        param.url = com.ucweb.common.util.network.URLUtil.addParam(toolData.getDeeplink(), "q",
                            TextUtils.isEmpty(content) ? "" : URLEncoder.encode(content, "UTF-8"));
                        MsgDispatcher.getInstance().sendMessageWithObj(MessageDef.LOAD_URL, param);
                    } catch (Exception ignored) {
                    }
                } else {
                    // Academic items whose tool data has no deeplink fall back to the same
                    // chat-or-search choice as other tool items.
                    if ("ai_deep_think".equals(item.getToolId()) &&
                        SearchPageUtil.isChatEnabled()) {
                        sendToChat(item, content);
                    } else {
                        sendClickSearch(item, content);
                    }
                }
            } else {
                // Only deep-think items go to chat, and only while chat is enabled; every other
                // tool item is sent as a search.
                if ("ai_deep_think".equals(item.getToolId()) && SearchPageUtil.isChatEnabled()) {
                    sendToChat(item, content);
                } else {
                    sendClickSearch(item, content);
                }
            }
        } else {
            if (likeUrl) {
                // Content that classifies as a URL is normalized and loaded directly, with no
                // search request.
                String urlContent = com.ucweb.common.util.network.URLUtil.normalizeUrl(content);
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_LOAD_URL, 0, UrlLoadParam.LOAD_FROM_SEARCH_HISTORY, urlContent);
            } else {
                sendClickSearch(item, content);
            }
        }
    }

    /**
     * Sends the same request as sendClickSearch, but under the chat message, so the item opens in
     * chat.
     */
    private static void sendToChat(InputHistoryItem item, String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{item, content});
            return;
        }
        UrlLoadParam urlLoadParam = buildLoadParam(item, content);
        MsgDispatcher.getInstance().sendMessageWithObj(MessageDef.MSG_SEARCH_PAGE_TO_CHAT, urlLoadParam);
    }

    private static void sendClickSearch(InputHistoryItem item, String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{item, content});
            return;
        }
        UrlLoadParam urlLoadParam = buildLoadParam(item, content);
        MsgDispatcher.getInstance().sendMessageWithObj(MessageDef.MSG_SEARCH_PAGE_CLICK_SEARCH, urlLoadParam);
    }
}
