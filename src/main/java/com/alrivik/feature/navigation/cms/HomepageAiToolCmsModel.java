/*
 * Builds the homepage AI tool row and its folder contents from a remotely delivered multi-item
 * config, with a hardcoded tool list as fallback. Each public read first calls ensureLoaded, which
 * applies any cached config once and registers this singleton as listener; later pushes replace
 * cmsDataList through applyCmsData and notify dataChangedCallback. Config items with an empty
 * parentKey are candidates for the five home slots, and items with a parentKey belong to a folder.
 * In dynamic mode buildDynamicWidgets fills the slots from pinned items, a reserved folder item
 * and positions tracked by AiToolNaviDynamicManager, leaving the rest in dynamicTools, which
 * getChildWidgets then returns as folder contents.
 */
package com.alrivik.feature.navigation.cms;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.cms.data.DefaultAiToolData;
import com.alrivik.feature.navigation.cms.data.HomePageAiToolData;
import com.alrivik.feature.navigation.cms.model.AiToolNaviDynamicCmsModel;
import com.alrivik.feature.navigation.dynamic.AiToolNaviDynamicManager;
import com.alrivik.feature.navigation.dynamic.DynamicToolsResult;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首页工具下沉 CMS
 */
public class HomepageAiToolCmsModel implements MultiDataConfigListener<HomePageAiToolData> {

    /**
     * Makes ensureLoaded do its cache read and listener registration at most once per process.
     */
    private final AtomicBoolean loaded = new AtomicBoolean();
    /**
     * Current config items in delivery order, replaced wholesale by applyCmsData; copy-on-write
     * iteration lets readers walk a stable snapshot while a push is being applied.
     */
    private final CopyOnWriteArrayList<HomePageAiToolData> cmsDataList = new CopyOnWriteArrayList<>();
    /**
     * Same value buildWidgetInfo sets as source when searchPageSwitch is "1".
     */
    public static final int SEARCH_PAGE = 1;
    // 存储data_id和mid
    private String dataId = "";
    private String mid = "";
    /**
     * Fallback tools: the DefaultAiToolData defaults followed by the entries added in the static
     * block. Entries with an empty parent key can fill the home row; entries with a folder key
     * fill that folder, in list order.
     */
    private static final ArrayList<WidgetInfo> BUILTIN_TOOLS = new ArrayList<>();
    /**
     * Rebuilt by mergeDynamicTools on each buildDynamicWidgets call; tools picked for a home slot
     * are removed from it, and getChildWidgets returns whatever remains.
     */
    private static final CopyOnWriteArrayList<HomePageAiToolData> dynamicTools = new CopyOnWriteArrayList<>();
    // 固定放在第五位的文件夹 key
    private String selectedParentKey = "";
    /**
     * Receives true after a push with a new dataId or mid has been applied; each call to
     * setDataChangedCallback replaces the previous listener.
     */
    private ValueCallback<Boolean> dataChangedCallback;

    static {
        // Runs once at class load, so this order is the order used by the fallback row and the
        // fallback folder.
        BUILTIN_TOOLS.addAll(DefaultAiToolData.getDefaultTools());
        // The only builtin that passes a bundle name and enables both prefetch and deep prefetch;
        // the others pass an empty bundle and no prefetch.
        BUILTIN_TOOLS.add(createBuiltinTool("AI PPT", "ai_ppt", "ai_tool_ppt_hardcode.png", "https://vt.app.example/blm/ai-tpl-734/m-home?app_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&entry=app_home&app_param_str=dnntnwvepffrgibijbprsvpidicheiutdscgkp&qk_doc_params=%7B%22resize_ios_webview%22%3A2%7D", 0, "aitplparss", true, true));
        // Entries with an empty URL pass source 1, the value SEARCH_PAGE names for the last entry.
        BUILTIN_TOOLS.add(createBuiltinTool("学术搜索", "academic_search", "ai_tool_scholar_hardcode.png", "", 1, "", false, false));
        BUILTIN_TOOLS.add(createBuiltinTool("录音纪要", "ai_record", "ai_tool_record_hardcode.png", "https://www.myapp.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_main_list&qk_params=%7B%22statParams%22%3A%7B%22entry%22%3A%22home_page_ai_tools%22%7D%2C%22flutter_view_mode%22%3A%7B%22immerse%22%3Atrue%7D%7D", 0, "", false, false));
        BUILTIN_TOOLS.add(createBuiltinTool("健康助手", "ai_health_assist", "ai_tool_health_hardcode.png", "https://appman.app.example/medicine/?app_param_str=dnntnwvepffrgibijbprsvpidsdicheiutkpnxgp&app_biz_str=qk_enable_gesture%3Atrue%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AKEEP_SCREEN_ON%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AIMMERSIVE%401%7C%7COPT%3AW_ENTER_ANI%401%7COPT%3AW_EXIT_ANI%401&x_render_type=SSR&entry=app_ai", 0, "", false, false));
        BUILTIN_TOOLS.add(createBuiltinTool("翻译", "ai_translate", "ai_tool_tran_hardcode.png", "", 1, "", false, false));
        BUILTIN_TOOLS.add(createBuiltinTool("文件总结", "file_summary", "ai_tool_summary_hardcode.png", "https://vt.app.example/blm/app-ai-815/file-chat?app_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_PAGE_REFRESH%400&app_ignore_history=true&entry=ai_home", 0, "", false, false));
        BUILTIN_TOOLS.add(createBuiltinTool("AI 简历", "ai_cv", "ai_tool_resume_hardcode.png", "https://vt.app.example/blm/new-resume-tools-656/index?app_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE%400%7COPT%3ANIGHT_MODE_MASK%401&webCompass=true&x_render_type=async_ssr&resource_accel=PN%3A%5Bnewresumetoolsparss%5D%7CBW%3A2&entry=navi", 0, "", false, false));
        BUILTIN_TOOLS.add(createBuiltinTool("八字解读", "ai_bazi", "ai_tool_bazi_hardcode.png", "http://www.myapp.example?&qk_biz=ai_camera&qk_module=home&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fb.app.example%2Fapps%2Fmchat%2Froutes%2Fbazi_home%3Fapp_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp%26webCompass%3Dtrue%26app_biz_str%3DOPT%253ABACK_BTN_STYLE%25400%257COPT%253ATOOLBAR_STYLE%25400%257COPT%253AW_PAGE_REFRESH%25400%257COPT%253ASAREA%25400%257COPT%253AIMMERSIVE%25401%257COPT%253ANIGHT_MODE_MASK%25400%257COPT%253AW_ENTER_ANI%25401%257COPT%253Aqk_long_clk%25400%257COPT%253AWEB_MENU_DISABLE%25401%257Cqk_enable_gesture%253Afalse%26compass_params%3Dname%253Aappchat%26env%3Dprod%26biz_id%3Dai_bazi%26agent_id%3Dapp_bazi%26entry%3Dnav%26%24kps_info%22%2C%20%22query%22%3A%22%22%2C%20%22input_data%22%3A%22%22%7D", 0, "", false, false));
        BUILTIN_TOOLS.add(createBuiltinTool("AI 特效", "ai_texiao", "ai_tool_texiao_hardcode.png",
                "http://www.myapp.example?qk_module=idea&qk_biz=ai_studio&qk_params=%7B%20%22tabId%22%3A%20%229%22%2C%20%22enter_from%22%3A%22app_homepage_nav_bar%22%20%20%7D",
                0, "", false, false));
        BUILTIN_TOOLS.add(createBuiltinTool("AI 生图", "ai_pic", "ai_tool_pic_hardcode.png", "", SEARCH_PAGE, "", false, false));
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private HomepageAiToolCmsModel() {}

    /**
     * The holder class is initialised on the first getInstance call, which makes creation lazy and
     * happen once under JVM class-init locking.
     */
    private static class InstanceHolder {
        static HomepageAiToolCmsModel INSTANCE = new HomepageAiToolCmsModel();
    }

    public static HomepageAiToolCmsModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Non-dynamic row. With at least five top-level config items it returns the first five in
     * config order, so seven top-level items give items 0–4. Otherwise it ignores the config and
     * returns every top-level builtin, with no cap at five; if BUILTIN_TOOLS has fewer than five
     * entries in total, it returns an empty list.
     */
    @NonNull
    private ArrayList<WidgetInfo> buildHomeWidgets() {
        ArrayList<WidgetInfo> widgetInfos = new ArrayList<>();
        ArrayList<HomePageAiToolData> parentItems = new ArrayList<>();
        if (!CollectionUtil.isEmpty(cmsDataList)) {
            for (HomePageAiToolData cmsData : cmsDataList) {
                if (cmsData != null && StringUtils.isEmpty(cmsData.parentKey)) {
                    parentItems.add(cmsData);
                }
            }
        }
        if (!CollectionUtil.isEmpty(parentItems) && parentItems.size() >= 5) {
            for (int i = 0; i < 5; i++) {
                HomePageAiToolData data = parentItems.get(i);
                if (data != null) {
                    widgetInfos.add(toWidgetInfo(data));
                }
            }
        } else {
            // The size check counts all builtins, folder ones included, while the loop keeps only
            // entries with an empty parent key.
            if (BUILTIN_TOOLS.size() >= 5) {
                for (WidgetInfo builtinTool : BUILTIN_TOOLS) {
                    if (builtinTool != null && StringUtils.isEmpty(builtinTool.getAiToolParentKey())) {
                        widgetInfos.add(builtinTool);
                    }
                }
            }
        }
        return widgetInfos;
    }

    /**
     * Null or empty payloads are ignored, so the previous list survives an empty push. mid comes
     * from the first item, the same item onMultiDataChanged compares against.
     */
    private void applyCmsData(CMSMultiData<HomePageAiToolData> data) {
        if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
            // 保存data_id和mid
            dataId = data.getDataId();
            mid = data.getBizDataList().get(0).getMid();

            cmsDataList.clear();
            cmsDataList.addAll(data.getBizDataList());
            
            // 解析imagePack路径并更新iconPath
            if (data.getImagePackSavePath() != null) {
                for (HomePageAiToolData cmsData : cmsDataList) {
                    if (cmsData.icon != null) {
                        // 构建完整的图标路径
                        String imagePackPath = data.getImagePackSavePath();
                        cmsData.iconPath = imagePackPath + File.separator + cmsData.icon;
                    }
                }
            }
            
            // Runs only after the list is fully replaced and icon paths are set, so the manager
            // receives the complete current item set.
            AiToolNaviDynamicManager.INSTANCE.pruneStaleItems(cmsDataList);
        }
    }

    /**
     * Returns false when the dynamic config switch is off. Otherwise it returns true when there
     * are at least five config items, children included, or at least five builtins.
     */
    public boolean isDynamicEnabled() {
        ensureLoaded();
        if (!AiToolNaviDynamicCmsModel.getInstance().isFuncEnabled()) {
            return false;
        }
        boolean cmsEnough = CollectionUtil.isEmpty(cmsDataList)
                ? BUILTIN_TOOLS.size() >= 5
                : cmsDataList.size() >= 5 || BUILTIN_TOOLS.size() >= 5;
        return cmsEnough;
    }

    public ArrayList<WidgetInfo> getHomeWidgets() {
        ensureLoaded();

        // The dynamic path needs strictly more than five config items, children counted; exactly
        // five still takes the static row. The flag read here belongs to
        // AiToolNaviDynamicCmsModel, not to this class.
        if (AiToolNaviDynamicCmsModel.getInstance().isDynamicEnabled() && cmsDataList.size() > 5) {
            return buildDynamicWidgets();
        }
        return buildHomeWidgets();
    }

    /**
     * Produces five slots in index order. getParentItems runs first because it also sets
     * selectedParentKey, which the split below depends on.
     */
    public ArrayList<WidgetInfo> buildDynamicWidgets() {
        ArrayList<WidgetInfo> out = new ArrayList<>();
        List<HomePageAiToolData> allParents = getParentItems();
        List<HomePageAiToolData> topItems = new ArrayList<>();
        List<HomePageAiToolData> nonTopCmsList = new ArrayList<>();
        HomePageAiToolData selectItem = null;
        // The top-level item whose key equals the reserved folder key is held back for slot 4,
        // isTop items are pinned in config order, and the rest become dynamic candidates.
        for (HomePageAiToolData item : allParents) {
            if (StringUtils.equals(item.key, selectedParentKey)) {
                selectItem = item;
            }
            else if (item.isTop()) {
                topItems.add(item);
            } else {
                nonTopCmsList.add(item);
            }
        }

        // dynamicTools must be rebuilt before classifyItems reads it.
        mergeDynamicTools(nonTopCmsList);
        AiToolNaviDynamicManager manager = AiToolNaviDynamicManager.INSTANCE;
        // classifyItems receives the pinned count and returns maps keyed by slot index. The keys
        // of invalid items become lastUsedTools for pickNextTool.
        DynamicToolsResult toolsResult = manager.classifyItems(dynamicTools, topItems.size());
        Map<Integer, HomePageAiToolData> validItems = toolsResult.getValidItems();
        Map<Integer, HomePageAiToolData> invalidItems = toolsResult.getInvalidItems();
        NaviHelper.logDynamicAiToolMove("预处理后的数据" + manager.describeItems());

        int stickyCount = topItems.size();
        List<String> lastUsedTools = new ArrayList<>();
        for (HomePageAiToolData invalidTool : invalidItems.values()) {
            lastUsedTools.add(invalidTool.key);
        }
        // For example, with two pinned items and a reserved item, slots 0–1 are pinned, slots 2–3
        // are saved or freshly picked, and slot 4 is the reserved item. With five or more pinned
        // items and a reserved item, slot 4 still goes to the reserved item and the fifth pinned
        // item is not shown.
        for (int i = 0; i < 5; i++) {
            if (i == 4 && selectItem != null) {
                out.add(toWidgetInfo(selectItem));
            } else if (i < stickyCount) {
                WidgetInfo minfo = toWidgetInfo(topItems.get(i));
                minfo.setSticky(true);
                out.add(minfo);
            } else {
                HomePageAiToolData savedItem = validItems.get(i);
                if (savedItem != null) {
                    out.add(toWidgetInfo(savedItem));
                } else {
                    HomePageAiToolData nextData = manager.pickNextTool(dynamicTools, lastUsedTools);
                    // Removing the pick keeps it out of the folder list and out of later picks in
                    // this loop; recordPosition and scheduleSave store the slot assignment.
                    dynamicTools.remove(nextData);
                    manager.recordPosition(i, nextData.key);
                    out.add(toWidgetInfo(nextData));
                    manager.scheduleSave();
                    // A slot that held an invalid item is a swap, so both tools are reported and
                    // logged.
                    HomePageAiToolData actualTool = invalidItems.get(i);
                    if (actualTool != null) {
                        NavigationStatHelper.reportAiToolMove(actualTool, nextData);
                        NaviHelper.logDynamicAiToolMove("移入文件夹toolId：" + actualTool.key + ", 移出文件夹toolId：" + nextData.key);
                    }
                }
            }
        }
        return out;
    }

    /**
     * An empty key returns an empty list before anything loads.
     */
    public ArrayList<WidgetInfo> getChildWidgets(String parentKey) {
        if (StringUtils.isEmpty(parentKey)) {
            return new ArrayList<>();
        }
        ensureLoaded();
        ArrayList<WidgetInfo> result = new ArrayList<>();
        // Once dynamicTools is filled, every entry in it is returned under the requested parentKey
        // whatever its own parentKey, and this path skips the 15-item cap.
        if (!CollectionUtil.isEmpty(dynamicTools)) {
            ArrayList<HomePageAiToolData> snapshot = new ArrayList<>(dynamicTools);
            for (HomePageAiToolData data : snapshot) {
                WidgetInfo info = buildWidgetInfo(data, false);
                info.setAiToolParentKey(parentKey);
                info.setParentWidgetId(parentKey.hashCode());
                result.add(info);
            }
            return result;
        }
        // Otherwise the config children of parentKey are collected, and every other item
        // (top-level or in another folder) is counted in dataList.
        ArrayList<HomePageAiToolData> dataList = new ArrayList<>();
        ArrayList<HomePageAiToolData> snapshot = new ArrayList<>(cmsDataList);
        if (!CollectionUtil.isEmpty(snapshot)) {
            for (HomePageAiToolData data : snapshot) {
                if (data == null) {
                    continue;
                }
                if (StringUtils.isNotEmpty(data.parentKey) && StringUtils.equals(parentKey, data.parentKey)) {
                    WidgetInfo info = buildWidgetInfo(data, false);
                    info.setAiToolParentKey(data.parentKey);
                    info.setParentWidgetId(parentKey.hashCode());
                    result.add(info);
                } else {
                    dataList.add(data);
                }
            }
        }
        // Falls back to builtins with a matching parent key when fewer than five non-child items
        // exist or no child matched; for example, three top-level items plus six children gives
        // builtins.
        if (dataList.size() < 5 || CollectionUtil.isEmpty(result)) {
            result.clear();
            for (WidgetInfo builtinTool : BUILTIN_TOOLS) {
                if (builtinTool == null) {
                    continue;
                }
                if (StringUtils.equals(builtinTool.getAiToolParentKey(), parentKey)) {
                    result.add(builtinTool);
                }
            }
        }
        if (!CollectionUtil.isEmpty(result)) {
            // 文件夹展示不超过 15个
            int min = Math.min(15, result.size());
            return new ArrayList<>(result.subList(0, min));
        }
        return result;
    }

    /**
     * Returns the live list, so callers see later pushes, and any change they make affects this
     * model.
     */
    public List<HomePageAiToolData> getCmsDataList() {
        return cmsDataList;
    }

    /**
     * Side effect: the first child with a non-empty parentKey, in config order, fixes
     * selectedParentKey, but only while it is still empty.
     */
    private List<HomePageAiToolData> getParentItems() {
        List<HomePageAiToolData> parentItems = new ArrayList<>();
        if (!CollectionUtil.isEmpty(cmsDataList)) {
            for (HomePageAiToolData data : cmsDataList) {
                if (data != null && StringUtils.isEmpty(data.parentKey)) {
                    parentItems.add(data);
                }
                if (StringUtils.isEmpty(selectedParentKey)) {
                    if (data != null && StringUtils.isNotEmpty(data.parentKey)) {
                        selectedParentKey = data.parentKey;
                    }
                }
            }
        }
        return parentItems;
    }

    /**
     * Uses a threshold of five config items in dynamic mode, while getHomeWidgets takes the
     * dynamic path only above five. Otherwise it needs five top-level config items or five
     * builtins.
     */
    public boolean hasEnoughWidgets() {
        ensureLoaded();
        if (AiToolNaviDynamicCmsModel.getInstance().isDynamicEnabled() && cmsDataList.size() >= 5) {
            return true;
        }
        ArrayList<HomePageAiToolData> parentItems = new ArrayList<>();
        if (!CollectionUtil.isEmpty(cmsDataList)) {
            for (HomePageAiToolData cmsData : cmsDataList) {
                if (cmsData != null && StringUtils.isEmpty(cmsData.parentKey)) {
                    parentItems.add(cmsData);
                }
            }
        }
        if (!CollectionUtil.isEmpty(parentItems) && parentItems.size() >= 5) {
            return true;
        }
        // fallback 内置
        return BUILTIN_TOOLS.size() >= 5;
    }

    /**
     * Reads the cached config synchronously. loadFromDisk runs before applyCmsData, so the prune
     * step inside applyCmsData works on the state read from disk. Only then is the listener
     * registered for later pushes.
     */
    public synchronized void ensureLoaded() {
        if (!loaded.compareAndSet(false, true)) {
            return;
        }
        CMSMultiData<HomePageAiToolData> cacheData =
                CMSService.getInstance().getMultiDataConfig("cms_homepage_ai_tool_dynamic_config", HomePageAiToolData.class);
        AiToolNaviDynamicManager.INSTANCE.loadFromDisk();
        if (cacheData != null && !CollectionUtil.isEmpty(cacheData.getBizDataList())) {
            applyCmsData(cacheData);
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_homepage_ai_tool_dynamic_config", false, this);
    }

    /**
     * The key and flag arguments are not used. A push is skipped only when both the stored dataId
     * and mid are non-empty and equal to the new ones; a change in either one applies it.
     */
    @Override
    public void onMultiDataChanged(String key, CMSMultiData<HomePageAiToolData> cmsMultiData, boolean flag) {
        if (cmsMultiData != null && !CollectionUtil.isEmpty(cmsMultiData.getBizDataList())) {
            boolean dataIdSame = StringUtils.isNotEmpty(dataId) && dataId.equals(cmsMultiData.getDataId());
            boolean midSame = StringUtils.isNotEmpty(mid) && mid.equals(cmsMultiData.getBizDataList().get(0).getMid());
            if (dataIdSame && midSame) {
                return;
            }
            applyCmsData(cmsMultiData);
            NaviHelper.logDynamicAiToolMove("onMultiDataChanged callback dataId: " + dataId + ", mid: " + mid);
            if (dataChangedCallback != null) {
                dataChangedCallback.onReceiveValue(true);
            }
        }
    }

    /**
     * Checks builtins only, by exact icon name, so an icon used only by config items returns
     * false.
     */
    public boolean containsIcon(String iconName) {
        for (WidgetInfo widgetInfo : BUILTIN_TOOLS) {
            if (widgetInfo != null && TextUtils.equals(widgetInfo.getIconName(), iconName)) {
                return true;
            }
        }
        return false;
    }

    public void setDataChangedCallback(ValueCallback<Boolean> callback) {
        dataChangedCallback = callback;
    }

    /**
     * Marks the widget as a folder when any config item names this item as its parent.
     */
    private WidgetInfo toWidgetInfo(HomePageAiToolData data) {
        return buildWidgetInfo(data, hasChildren(data));
    }

    /**
     * Uses type 6 and no deletion, like the builtins. The color filter and search source are
     * enabled only by the string "1". The back icon is derived last because it reads the title and
     * URL set above.
     */
    private WidgetInfo buildWidgetInfo(HomePageAiToolData data, boolean folderItem) {
        WidgetInfo info = new WidgetInfo();
        info.setTitle(data.title);
        // 支持 deeplink
        info.setUrl(data.getDeeplink());
        info.setBizId(data.key);
        info.setType(6);
        info.setCanBeDeleted(false);
        info.setIconName(data.iconPath);
        info.setUseColorFilter(TextUtils.equals(data.iconUseColorFilter, "1"));
        info.setOperateColorFilter(data.iconColorFilter);
        info.setSource(TextUtils.equals("1", data.searchPageSwitch) ? 1 : 0);
        info.setFolder(folderItem);
        if (data.prefetchInfo != null) {
            info.setBundleName(data.prefetchInfo.mBundleName);
            info.setEnablePrefetch(data.prefetchInfo.mEnablePrefetch);
            info.setEnableDeepPrefetch(data.prefetchInfo.mEnableDeepPrefetch);
        }
        info.setBackIconName(NaviIconManager.getBackIconName(info.getTitle(), info.getUrl()));
        return info;
    }

    /**
     * Iterates over a copy, so the result reflects a single state of the list even if a push
     * replaces it meanwhile.
     */
    private boolean hasChildren(HomePageAiToolData parent) {
        if (!CollectionUtil.isEmpty(cmsDataList)) {
            ArrayList<HomePageAiToolData> cmsDataSnapshot = new ArrayList<>(cmsDataList);
            for (HomePageAiToolData data : cmsDataSnapshot) {
                if (data != null && StringUtils.isNotEmpty(data.parentKey) && StringUtils.equals(data.parentKey, parent.key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every builtin made here gets parent key "ai_more", and its parentWidgetId is that key's
     * hashCode, the same derivation getChildWidgets uses. The parent key is set before it is read
     * for the id.
     */
    private static WidgetInfo createBuiltinTool(String title, String bizId, String iconName, String url, int source, String bundleName, boolean enablePrefetch, boolean enableDeepPrefetch) {
        WidgetInfo info = new WidgetInfo();
        info.setTitle(title);
        info.setUrl(url);
        info.setBizId(bizId);
        info.setAiToolParentKey("ai_more");
        info.setType(6);
        info.setCanBeDeleted(false);
        info.setIconName(iconName);
        info.setUseColorFilter(true);
        info.setSource(source);
        info.setBundleName(bundleName);
        info.setEnablePrefetch(enablePrefetch);
        info.setEnableDeepPrefetch(enableDeepPrefetch);
        info.setParentWidgetId(info.getAiToolParentKey().hashCode());
        info.setBackIconName(NaviIconManager.getBackIconName(info.getTitle(), info.getUrl()));
        return info;
    }

    /**
     * Puts the candidates first, then every config child of any folder in config order, and
     * replaces the shared static list with the result.
     */
    private void mergeDynamicTools(List<HomePageAiToolData> newCmsList) {
        List<HomePageAiToolData> mergedList = new ArrayList<>();
        List<HomePageAiToolData> cmsDataCopy = new ArrayList<>(cmsDataList);
        if (!CollectionUtil.isEmpty(newCmsList)) {
            mergedList.addAll(newCmsList);
        }
        for (HomePageAiToolData item : cmsDataCopy) {
            if (item != null && StringUtils.isNotEmpty(item.parentKey)) {
                mergedList.add(item);
            }
        }
        dynamicTools.clear();
        dynamicTools.addAll(mergedList);
    }
}
