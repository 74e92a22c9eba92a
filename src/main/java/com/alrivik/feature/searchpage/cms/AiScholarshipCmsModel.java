/*
 * Exposes the scholarship search page's CMS config as ready-to-render filter lists (ranges,
 * libraries, durations) plus a subtitle and an on/off switch, falling back to the bundled JSON
 * defaults when the config or a list is absent. Each public getter except getDefaultLibraryItems
 * calls ensureLoaded before reading the inherited cmsData. Every list it builds starts with a
 * synthetic "all" entry. Items taken from cmsData are the shared config objects, so their
 * selected, disable and parentId fields are reset in place on each call, while the defaults are
 * parsed into fresh objects every time.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.sdk.cms.data.CMSMultiData;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AiScholarshipCmsModel extends BaseSearchCmsModel<AiScholarshipData> {
    // Fallback lists used when the CMS config does not provide them
    private static final String DEFAULT_RANGE_JSON = "[{\"disable\":false,\"id\":\"cn\",\"libraryList\":[{\"disable\":false,\"id\":\"CSSCI\",\"selected\":false,\"subtitle\":\"中文社会科学引文索引\",\"title\":\"CSSCI\"},{\"disable\":false,\"id\":\"CSCD\",\"selected\":false,\"subtitle\":\"中文科学引文数据库\",\"title\":\"CSCD\"},{\"disable\":false,\"id\":\"PKUC\",\"selected\":false,\"subtitle\":\"\",\"title\":\"北大核心\"}],\"selected\":false,\"title\":\"中文库\"},{\"disable\":false,\"id\":\"en\",\"libraryList\":[{\"disable\":false,\"id\":\"SCI\",\"selected\":false,\"subtitle\":\"科学引文索引\",\"title\":\"SCI\"},{\"disable\":false,\"id\":\"EI\",\"selected\":false,\"subtitle\":\"工程索引\",\"title\":\"EI\"},{\"disable\":false,\"id\":\"SSCI\",\"selected\":false,\"subtitle\":\"社会科学引文索引\",\"title\":\"SSCI\"}],\"selected\":false,\"title\":\"英文库\"}]";
    private static final String DEFAULT_DURATION_JSON = "[{\"disable\":false,\"id\":\"in10\",\"selected\":false,\"title\":\"近10年\"},{\"disable\":false,\"id\":\"in5\",\"selected\":false,\"title\":\"近5年\"},{\"disable\":false,\"id\":\"in3\",\"selected\":false,\"title\":\"近3年\"}]";

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
     * with no explicit locking.
     */
    private static class SingletonHolder {
        private static AiScholarshipCmsModel instance = new AiScholarshipCmsModel();
    }

    private AiScholarshipCmsModel() {
        // Hands the base class the data type to parse into and the CMS key that identifies this
        // config.
        super(AiScholarshipData.class, "cms_search_page_ai_scholarship_config");
    }

    public static AiScholarshipCmsModel getInstance() {
        return SingletonHolder.instance;
    }

    public String getSubtitle() {
        ensureLoaded();
        if (cmsData == null || StringUtils.isEmpty(cmsData.subtitle)) {
            return "提供学术回答丨学术大纲丨文献引用";
        }
        return cmsData.subtitle;
    }

    public boolean isFuncEnabled() {
        ensureLoaded();
        // Missing config or a missing switch counts as enabled; otherwise only the exact strings
        // "true" or "1" enable, so "false", "0" or "yes" all disable.
        return null == cmsData || null == cmsData.funcSwitch || TextUtils.equals("true", cmsData.funcSwitch) || TextUtils.equals("1", cmsData.funcSwitch);
    }

    public List<AiScholarshipData.ListData> getRangeItems() {
        ensureLoaded();
        if (cmsData == null || CollectionUtil.isEmpty(cmsData.rangeList)) {
            // The fallback yields default ranges rather than libraries, already headed by its own
            // all item.
            return getDefaultLibraryItems();
        }
        List<AiScholarshipData.ListData> rangeItems = new ArrayList<>();
        rangeItems.add(createAllItem());
        for (AiScholarshipData.RangeList rangeData : cmsData.rangeList) {
            if (rangeData != null) {
                // Clears any selection left on the shared config object by an earlier caller.
                rangeData.selected = false;
                rangeItems.add(rangeData);
            }
        }
        return rangeItems;
    }

    public List<AiScholarshipData.ListData> getDurationItems() {
        ensureLoaded();
        List<AiScholarshipData.ListData> durationLists = null;
        if (cmsData == null || CollectionUtil.isEmpty(cmsData.durationList)) {
            durationLists = JSON.parseArray(DEFAULT_DURATION_JSON, AiScholarshipData.ListData.class);
        } else {
            durationLists = cmsData.durationList;
        }
        List<AiScholarshipData.ListData> durationItems = new ArrayList<>();
        // If the chosen list is empty the result is empty too, with no all item.
        if (!CollectionUtil.isEmpty(durationLists)) {
            AiScholarshipData.ListData allItem = createAllItem();
            durationItems.add(allItem);
            for (AiScholarshipData.ListData listData : durationLists) {
                listData.selected = false;
            }
            durationItems.addAll(durationLists);
        }
        return durationItems;
    }

    public List<AiScholarshipData.ListData> getLibraryItemsByRange(String range) {
        ensureLoaded();
        List<AiScholarshipData.RangeList> rangeList = null;
        // An empty range also switches to the defaults, even when the CMS supplies ranges.
        if (StringUtils.isEmpty(range) || cmsData == null || CollectionUtil.isEmpty(cmsData.rangeList)) {
            rangeList = JSON.parseArray(DEFAULT_RANGE_JSON, AiScholarshipData.RangeList.class);
        } else {
            rangeList = cmsData.rangeList;
        }
        List<AiScholarshipData.ListData> libraryItems = new ArrayList<>();
        AiScholarshipData.ListData allItem = createAllItem();
        libraryItems.add(allItem);
        for (AiScholarshipData.RangeList rangeData : rangeList) {
            // Only ranges whose id matches are expanded; for example range "en" with the defaults
            // gives all, SCI, EI, SSCI.
            if (rangeData != null && StringUtils.equals(range, rangeData.id)) {
                if (!CollectionUtil.isEmpty(rangeData.libraryList)) {
                    for (AiScholarshipData.ListData listData : rangeData.libraryList) {
                        listData.selected = false;
                        listData.disable = false;
                        // Tagging each library with its range id is what lets
                        // getSelectedParentItem work out which range a selection belongs to.
                        listData.parentId = rangeData.id;
                    }
                    libraryItems.addAll(rangeData.libraryList);
                }
            }
        }
        return libraryItems;
    }

    /**
     * Flattens the libraries of every range into one list behind a single all item; with the
     * defaults that is seven entries.
     */
    public List<AiScholarshipData.ListData> getLibraryItems() {
        ensureLoaded();
        List<AiScholarshipData.RangeList> rangeList = null;
        if (cmsData == null || CollectionUtil.isEmpty(cmsData.rangeList)) {
            rangeList = JSON.parseArray(DEFAULT_RANGE_JSON, AiScholarshipData.RangeList.class);
        } else {
            rangeList = cmsData.rangeList;
        }
        List<AiScholarshipData.ListData> libraryItems = new ArrayList<>();
        AiScholarshipData.ListData allItem = createAllItem();
        libraryItems.add(allItem);
        for (AiScholarshipData.RangeList rangeData : rangeList) {
            if (rangeData != null && !CollectionUtil.isEmpty(rangeData.libraryList)) {
                for (AiScholarshipData.ListData listData : rangeData.libraryList) {
                    listData.selected = false;
                    listData.disable = false;
                    listData.parentId = rangeData.id;
                }
                libraryItems.addAll(rangeData.libraryList);
            }
        }
        return libraryItems;
    }

    /**
     * Does not read cmsData, so it needs no ensureLoaded call, and its result never depends on the
     * CMS.
     */
    public List<AiScholarshipData.ListData> getDefaultLibraryItems() {
        List<AiScholarshipData.RangeList> rangeList = JSON.parseArray(DEFAULT_RANGE_JSON, AiScholarshipData.RangeList.class);
        if (CollectionUtil.isEmpty(rangeList)) {
            // Returns null rather than an empty list when the default JSON yields no ranges.
            return null;
        }
        List<AiScholarshipData.ListData> libraryItems = new ArrayList<>();
        AiScholarshipData.ListData allItem = createAllItem();
        libraryItems.add(allItem);
        for (AiScholarshipData.RangeList rangeData : rangeList) {
            if (rangeData != null) {
                rangeData.selected = false;
                libraryItems.add(rangeData);
            }
        }
        return libraryItems;
    }

    @Override
    public void onMultiDataChanged(String bizString, CMSMultiData<AiScholarshipData> cmsMultiData, boolean cacheData) {
        // Only delegates to the base class and adds no behaviour of its own.
        super.onMultiDataChanged(bizString, cmsMultiData, cacheData);
    }

    public boolean hasFilterData() {
        ensureLoaded();
        // True only when the CMS supplies both lists; the defaults alone do not count as filter
        // data.
        if (cmsData != null && !CollectionUtil.isEmpty(cmsData.rangeList) && !CollectionUtil.isEmpty(cmsData.durationList)) {
            return true;
        }
        return false;
    }

    /**
     * Maps a set of chosen library items back to the range they share, reading the parentId
     * stamped on them by the library getters.
     */
    public AiScholarshipData.ListData getSelectedParentItem(List<AiScholarshipData.ListData> libraryItems) {
        ensureLoaded();
        // getRangeItems is used here only as an emptiness check; it also resets the selected flag
        // on the config ranges as a side effect.
        if (CollectionUtil.isEmpty(libraryItems) || CollectionUtil.isEmpty(getRangeItems())) {
            return null;
        }
        Set<String> parentSet = new HashSet<>();
        for (AiScholarshipData.ListData itemData : libraryItems) {
            if (itemData != null && StringUtils.isNotEmpty(itemData.parentId)) {
                parentSet.add(itemData.parentId);
            }
        }
        // Exactly one distinct parent: for example two items with parentId "cn" give {"cn"}, which
        // is resolved through findRangeById.
        if (parentSet.size() == 1) {
            Iterator<String> iterator = parentSet.iterator();
            if (iterator.hasNext()) {
                String id = iterator.next();
                // The all item carries parentId "all", so choosing it alone maps back to a new all
                // item.
                if (StringUtils.equals("all", id)) {
                    return createAllItem();
                }
                return findRangeById(id);
            }
        } else if (parentSet.size() > 1) {
            // Items spanning several parents, such as "cn" and "en", or the all item together with
            // a "cn" library, collapse to the all item.
            return createAllItem();
        }
        // Reached when no item has a non-empty parentId.
        return null;
    }

    public AiScholarshipData.ListData findRangeById(String id) {
        ensureLoaded();
        List<AiScholarshipData.RangeList> rangeList = null;
        // With no config, no config ranges or an empty id, the lookup runs against freshly parsed
        // defaults, so the returned object is not the one held in cmsData.
        if (cmsData == null || StringUtils.isEmpty(id) || CollectionUtil.isEmpty(cmsData.rangeList)) {
            rangeList = JSON.parseArray(DEFAULT_RANGE_JSON, AiScholarshipData.RangeList.class);
        } else {
            rangeList = cmsData.rangeList;
        }
        Iterator<AiScholarshipData.RangeList> iterator = rangeList.iterator();
        while (iterator.hasNext()) {
            AiScholarshipData.RangeList itemData = iterator.next();
            if (itemData != null) {
                if (StringUtils.equals(id, itemData.id)) {
                    return itemData;
                }
            }
        }
        // An id matching no range yields null.
        return null;
    }

    private AiScholarshipData.ListData createAllItem() {
        AiScholarshipData.ListData allItem = new AiScholarshipData.ListData();
        allItem.id = "all";
        allItem.title = "全部";
        // Its parentId is "all" so that getSelectedParentItem can recognise it as the all entry.
        allItem.parentId = "all";
        return allItem;
    }
}
