/*
 * Singleton model over the CMS key "cms_search_page_customize_config", built on
 * BaseSearchCmsModel, that keeps a static insertion-ordered map from bizId to CustomizePageData. A
 * static initializer seeds the map with one built-in entry under BIZ_ID_GAOKAO, holding six guide
 * query items built by createQueryItem. When the base class reports new data, onDataUpdated
 * rebuilds the map from the CMS list and turns icon and label file names into paths under
 * resourceDir. getPageData triggers ensureLoaded and then looks up the map. Resetting this model
 * also loads the related tool and panel models.
 */
package com.alrivik.feature.searchpage.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.cms.SearchCustomizeConfig.CustomizePageData;
import com.alrivik.feature.searchpage.guide.SearchGuideQueryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 搜索定制CMS配置Model
 * 
 * 管理从CMS动态获取的搜索定制业务相关数据
 */
public final class SearchCustomizeCmsModel extends BaseSearchCmsModel<SearchCustomizeConfig> {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(992955762);
    }

    @NotNull
    public static final SearchCustomizeCmsModel INSTANCE = new SearchCustomizeCmsModel();
    
    @NotNull
    private static final Map<String, CustomizePageData> pageDataMap = new LinkedHashMap<>();

    private SearchCustomizeCmsModel() {
        // Hands the config class and the CMS key to the base class, which owns loading and
        // supplies cmsData and resourceDir.
        super(SearchCustomizeConfig.class, "cms_search_page_customize_config");
    }
    
    static {
        // Runs after INSTANCE and pageDataMap are initialized because static initializers execute
        // in text order, so INSTANCE.createQueryItem is usable here. This entry is available
        // before any CMS data arrives.
        CustomizePageData gaokaoPageData = new CustomizePageData();
        gaokaoPageData.setInputBarPlaceholder("输入你关心的高考问题");
        gaokaoPageData.guideTitle = "示例高考";
        gaokaoPageData.guideContent = "示例高考会针对你的大学、专业合志愿问题进行分析和推理，给出更为智能、精准、多维度回答";
        List<SearchGuideQueryItem> list = new ArrayList<>();
        // Arguments are title, query, label resource and deeplink; some later items leave the
        // query, label or deeplink empty.
        list.add(INSTANCE.createQueryItem("就业前景比较好的TOP专业", 
                                          "就业前景比较好的TOP专业", 
                                          "search_page_customize_ic_hot.png",
                                          "https://m.search.example/s?modality=deep_think_light_r1lite&frame_scene=deep_think_light_r1lite&uc_param_str=dnntnwvepffrbijbprsvchgputdemennosstodcaaapcgidsdieinipikp&by=midpage&from=kkframenew_gk_discovery&q=%E5%B0%B1%E4%B8%9A%E5%89%8D%E6%99%AF%E6%AF%94%E8%BE%83%E5%A5%BD%E7%9A%84TOP%E4%B8%93%E4%B8%9A"));
        list.add(INSTANCE.createQueryItem("平行志愿下如何给院校排序", "平行志愿下如何给院校排序", "",
                                          "https://m.search.example/s?modality=deep_think_light_r1lite&frame_scene=deep_think_light_r1lite&uc_param_str=dnntnwvepffrbijbprsvchgputdemennosstodcaaapcgidsdieinipikp&by=midpage&from=kkframenew_gk_discovery&q=%E5%B9%B3%E8%A1%8C%E5%BF%97%E6%84%BF%E4%B8%8B%E5%A6%82%E4%BD%95%E7%BB%99%E9%99%A2%E6%A0%A1%E6%8E%92%E5%BA%8F"));
        list.add(INSTANCE.createQueryItem("想从事AI方向工作怎么选专业？", "想从事AI方向工作怎么选专业？", "",
                                          "https://m.search.example/s?modality=deep_think_light_r1lite&frame_scene=deep_think_light_r1lite&uc_param_str=dnntnwvepffrbijbprsvchgputdemennosstodcaaapcgidsdieinipikp&by=midpage&from=kkframenew_gk_discovery&q=%E6%83%B3%E4%BB%8E%E4%BA%8BAI%E6%96%B9%E5%90%91%E5%B7%A5%E4%BD%9C%E6%80%8E%E4%B9%88%E9%80%89%E4%B8%93%E4%B8%9A%EF%BC%9F"));
        list.add(INSTANCE.createQueryItem("理科生可以报文科专业吗", "理科生高考志愿填报时可以报哪些文科专业",
                                          "", ""));
        list.add(INSTANCE.createQueryItem("新高考下该如何填志愿", "", "",
                                          "https://m.search.example/s?modality=deep_think_light_r1lite&frame_scene=deep_think_light_r1lite&uc_param_str=dnntnwvepffrbijbprsvchgputdemennosstodcaaapcgidsdieinipikp&by=midpage&from=kkframenew_gk_discovery&q=%E6%96%B0%E9%AB%98%E8%80%83%E4%B8%8B%E8%AF%A5%E5%A6%82%E4%BD%95%E5%A1%AB%E5%BF%97%E6%84%BF"));
        list.add(INSTANCE.createQueryItem("今年有哪些新增的本科专业", "2025年有哪些新增的本科专业", "", ""));
        gaokaoPageData.guideQueryList = list;
        gaokaoPageData.guideQueryLineCount = 1;
        pageDataMap.put(SearchCustomizeConfigKt.BIZ_ID_GAOKAO, gaokaoPageData);
    }

    /**
     * Copies the four strings into a new item without checking them; null or empty values are
     * stored as given.
     */
    private final SearchGuideQueryItem createQueryItem(String title, String query, String labelRes, String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SearchGuideQueryItem) surgeon.surgeon$dispatch("1",
                    new Object[]{this, title, query, labelRes, deeplink});
        }
        SearchGuideQueryItem gaoKaoQueryItem1 = new SearchGuideQueryItem();
        gaoKaoQueryItem1.title = title;
        gaoKaoQueryItem1.query = query;
        gaoKaoQueryItem1.labelRes = labelRes;
        gaoKaoQueryItem1.deeplink = deeplink;
        return gaoKaoQueryItem1;
    }

    // ==================== Internal Methods ====================

    @Override
    protected void resetRelatedModels() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The base reset runs first, then the two dependent singletons are made to load their own
        // configs.
        super.resetRelatedModels();
        SearchCustomizeToolCmsModel.INSTANCE.ensureLoaded();
        SearchCustomizePanelCmsModel.INSTANCE.ensureLoaded();
    }

    @Override
    protected void onDataUpdated() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // cmsData and resourceDir come from the base class; a null cmsData or a null list returns
        // early and keeps the current map, including the built-in entry.
        if (cmsData == null) {
            return;
        }
        List<CustomizePageData> list = cmsData.getBizDataList();
        if (list == null) {
            return;
        }
        // Cleared only after the list is known to be non-null. A non-null empty list therefore
        // removes every entry, the built-in one included.
        pageDataMap.clear();
        for (CustomizePageData pageData : list) {
            List<SearchGuideQueryItem> queryItemList = pageData.guideQueryList;
            if (queryItemList != null) {
                for (SearchGuideQueryItem item : queryItemList) {
                    // The page-level guideIcon becomes every item's iconPath; for example, a
                    // resourceDir of "/res" and a guideIcon of "g.png" give "/res/g.png".
                    if (pageData.guideIcon != null && pageData.guideIcon.length() != 0) {
                        item.iconPath = resourceDir + File.separator + pageData.guideIcon;
                    }
                    if (item.label != null && item.label.length() != 0) {
                        // The label is replaced in place by its full path, changing the item
                        // object held by cmsData.
                        item.label = resourceDir + File.separator + item.label;
                    }
                }
            }
            // When bizIds repeat, the later page data replaces the value but keeps the key's
            // original position in the LinkedHashMap.
            pageDataMap.put(pageData.getBizId(), pageData);
        }
    }

    /**
     * 获取指定bizId的页面配置
     */
    @Nullable
    public final CustomizePageData getPageData(@Nullable String bizId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (CustomizePageData) surgeon.surgeon$dispatch("4", new Object[]{this, bizId});
        }
        // A null or empty bizId returns null without triggering a load.
        if (bizId == null || bizId.length() == 0) {
            return null;
        }
        ensureLoaded();
        return pageDataMap.get(bizId);
    }
}
