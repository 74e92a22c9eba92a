/*
 * Drives the academic-search AI tool panel. It keeps the user's chosen range, duration and library
 * filters, and opens a select popup for each filter, filled from the CMS item lists. The view's
 * filter items call the three show*Popup methods. Each popup's listener writes the choice back
 * into these fields and updates the anchor item's title and state. When a query is sent through
 * handleOldGenerate, the scholarship tool's deeplink gets the query, plus a JSON supplement when
 * any filter is set, and is loaded. Leaving or closing the panel clears the filters, dismisses a
 * showing popup and removes the keyboard listener registered in onViewShow.
 */
package com.alrivik.feature.searchpage.aischolarship;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.ai.presenter.AbsAiFuncPresenter;
import com.alrivik.feature.searchpage.ai.view.IAiFuncView;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiScholarshipCmsModel;
import com.alrivik.feature.searchpage.cms.AiScholarshipData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.os.KeyboardListener;
import com.ucweb.common.util.os.KeyboardManager;
import com.ucweb.common.util.string.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class QkEvoScholarshipPresenter extends AbsAiFuncPresenter {
    /**
     * Value returned by getModality for this tool.
     */
    public static final String MODALITY_TYPE_ACADEMIC_SEARCH = "academic_search";

    private final SearchPage searchPage;
    /**
     * Single chosen range item; null means no range filter. Its id also narrows the library list
     * in showLibraryPopup.
     */
    private AiScholarshipData.ListData rangeData;
    /**
     * Single chosen duration item; null means no duration filter.
     */
    private AiScholarshipData.ListData durationData;
    /**
     * Chosen library items in selection order; null or empty means no library filter. Cleared when
     * the user switches from one range to another.
     */
    private List<AiScholarshipData.ListData> libraryDataList;

    /**
     * Most recently created filter popup; dismissed when the keyboard shows or when state is
     * reset.
     */
    private ScholarshipFuncSelectPopup funcSelectPopup;
    private QkEvoScholarshipView scholarshipView;

    private KeyboardListener keyboardListener;

    public QkEvoScholarshipPresenter(IAiFuncView view, SearchPage searchPage) {
        super(view);
        this.searchPage = searchPage;
        // The cast requires the view passed in to be a QkEvoScholarshipView; any other IAiFuncView
        // throws ClassCastException here.
        this.scholarshipView = (QkEvoScholarshipView) view;
    }

    @Override
    public String getModality() {
        return MODALITY_TYPE_ACADEMIC_SEARCH;
    }

    /**
     * Puts only the filters that are set into the JSON. Library ids are joined with commas, so ids
     * "a" and "b" give libraryId "a,b". With no filters set the object is empty.
     */
    @NonNull
    private JSONObject buildExtraParams() {
        JSONObject jsonObject = new JSONObject();
        if (rangeData != null) {
            jsonObject.put("rangeId", rangeData.id);
        }
        if (durationData != null) {
            jsonObject.put("durationId", durationData.id);
        }
        if (!CollectionUtil.isEmpty(libraryDataList)) {
            StringBuilder ids = new StringBuilder();
            for (AiScholarshipData.ListData data : libraryDataList) {
                ids.append(data.id).append(",");
            }
            // Drops the trailing comma left by the loop; the list is non-empty here, so the
            // builder holds at least one comma.
            String idsStr = ids.substring(0, ids.length() - 1);
            jsonObject.put("libraryId", idsStr);
        }
        return jsonObject;
    }

    @Override
    public String getAiToolId() {
        return QkEvoSearchAiConfig.AI_SCHOLARSHIP.getKey();
    }

    @Override
    public boolean shouldShowDefault() {
        // With the CMS switch off the panel never opens by default, whatever the URL or parameters
        // say.
        if (!AiScholarshipCmsModel.getInstance().isFuncEnabled()) {
            return false;
        }
        // If the current window URL is this tool's own page, the panel opens by default.
        if (SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_SCHOLARSHIP.getKey(), windowUrl)) {
            return true;
        }
        // 搜索参数指定了学术工具时，由 default_show 决定是否默认打开
        SearchPageController.SearchActionParam param = searchActionParam;
        if (param != null &&param.getUrlParams() != null) {
            if (StringUtils.equals(param.getUrlParams().get("tool_id"), QkEvoSearchAiConfig.AI_SCHOLARSHIP.getKey())) {
                // 取值为“1”时才默认打开
                return StringUtils.equals(searchActionParam.getUrlParams().get("default_show"), "1");
            }
        }
        return false;
    }

    @Override
    public void prepareShow() {
        super.prepareShow();
        SearchUTStatHelper.statScholarshipShow(getSearchType());
    }

    /**
     * Finds the scholarship entry in the tool CMS list and appends two parameters to its deeplink:
     * q, holding the URL-encoded query or an empty value, and u_supplement, holding the
     * URL-encoded JSON from buildExtraParams when any filter is set. It then loads the URL and
     * records a stat. Returns false when the list is empty or no matching entry has a network
     * deeplink. Once a usable entry is reached it returns true, even if encoding or loading
     * throws, because the exception is caught and ignored.
     */
    @Override
    public boolean handleOldGenerate(UrlLoadParam param) {
        String query = param.query;
        List<SearchAiToolCmsData.AiToolData> list = SearchAiToolCmsModel.getInstance().getToolList();
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (SearchAiToolCmsData.AiToolData data : list) {
            if (data != null && TextUtils.equals(data.key, QkEvoSearchAiConfig.AI_SCHOLARSHIP.getKey())) {
                String targetUrl = data.getDeeplink();
                // An entry with an empty or non-network deeplink is skipped, so a later entry with
                // the same key can still match.
                if (TextUtils.isEmpty(targetUrl) || !URLUtil.isNetworkUrl(targetUrl)) {
                    continue;
                }
                try {
                    targetUrl = URLUtil.addParam(targetUrl, "q", !TextUtils.isEmpty(query) ? URLEncoder.encode(query, "UTF-8") : "");
                    // Same condition under which buildExtraParams yields at least one field, so an
                    // empty supplement is never appended.
                    if (rangeData != null || durationData != null || !CollectionUtil.isEmpty(libraryDataList)) {
                        JSONObject extraParam = buildExtraParams();
                        targetUrl = URLUtil.addParam(targetUrl, "u_supplement", URLEncoder.encode(extraParam.toJSONString(), "UTF-8"));
                    }
                    param.url = targetUrl;
                    loadUrl(param);
                    SearchUTStatHelper.statScholarshipSearch(query, getSearchType(), getQuery(), durationData, libraryDataList, rangeData);
                } catch (Exception e) {
                    // ignore
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewShow() {
        super.onViewShow();
        // Checks KeyboardManager rather than the status value, and dismisses the filter popup
        // whenever the keyboard is showing.
        keyboardListener = new KeyboardListener() {
            @Override
            public void onKeyboardStatusChanged(int status) {
                if (KeyboardManager.INSTANCE.isKeyboardShowing()) {
                    if (funcSelectPopup != null && funcSelectPopup.isShowing()) {
                        funcSelectPopup.dismiss();
                    }
                }
            }
        };
        // A new listener is added on every show; resetState removes it on leave or close.
        KeyboardManager.INSTANCE.addListener(keyboardListener);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        resetState();
    }

    @Override
    public void onViewClose() {
        super.onViewClose();
        resetState();
    }

    /**
     * Shared by onLeave and onViewClose. Clears all three filters and the view's selection marks,
     * then releases the popup and the keyboard listener.
     */
    private void resetState() {
        rangeData = null;
        libraryDataList = null;
        durationData = null;
        scholarshipView.resetFuncSelectViewStatus();
        if (funcSelectPopup != null && funcSelectPopup.isShowing()) {
            funcSelectPopup.dismiss();
            // The popup reference is cleared only when the popup was showing.
            funcSelectPopup = null;
        }
        if (keyboardListener != null) {
            KeyboardManager.INSTANCE.removeListener(keyboardListener);
            keyboardListener = null;
        }
    }

    /**
     * Opens a single-choice popup under the range item with the current range pre-marked. Does
     * nothing if the CMS has no range items. The anchor stays in its selecting state until the
     * listener runs.
     */
    public void showRangePopup(ScholarSelectItem anchor) {
        List<AiScholarshipData.ListData> list = AiScholarshipCmsModel.getInstance().getRangeItems();
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        anchor.setSelect(true);
        // Sets selected on the matching item of the returned list before the popup is built from
        // it.
        markSelected(list, rangeData);
        funcSelectPopup = new ScholarshipFuncSelectPopup(ContextManager.getContext(), list, false, scholarshipView, searchPage);
        funcSelectPopup.setSelectChangeListener(selectedList -> {
            onRangeSelected(anchor, selectedList);
        });
        funcSelectPopup.showWithAnchor(anchor);
    }

    /**
     * Same flow as showRangePopup, using the CMS duration items and the current duration.
     */
    public void showDurationPopup(ScholarSelectItem anchor) {
        List<AiScholarshipData.ListData> list = AiScholarshipCmsModel.getInstance().getDurationItems();
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        anchor.setSelect(true);
        markSelected(list, durationData);
        funcSelectPopup = new ScholarshipFuncSelectPopup(ContextManager.getContext(), list, false, scholarshipView, searchPage);
        funcSelectPopup.setSelectChangeListener(selectedList -> {
            onDurationSelected(anchor, selectedList);
        });
        funcSelectPopup.showWithAnchor(anchor);
    }

    public void showLibraryPopup(ScholarSelectItem anchor) {
        // 选了具体范围时只展示该范围下的库，否则展示全部库
        List<AiScholarshipData.ListData> list;
        // A range id of "all" counts as no specific range, so every library is offered.
        if (rangeData != null && !"all".equals(rangeData.id)) {
            list = AiScholarshipCmsModel.getInstance().getLibraryItemsByRange(rangeData.id);
        } else {
            list = AiScholarshipCmsModel.getInstance().getLibraryItems();
        }
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        anchor.setSelect(true);
        // Marks prior library choices on the list and disables the other items when the first
        // prior choice is "all"; the true flag makes this popup multi-choice.
        updateDisabledState(list, libraryDataList);
        funcSelectPopup = new ScholarshipFuncSelectPopup(ContextManager.getContext(), list, true, scholarshipView, searchPage);
        funcSelectPopup.setSelectChangeListener(selectedList -> {
            onLibrarySelected(anchor, selectedList);
        });
        funcSelectPopup.showWithAnchor(anchor);
    }

    /**
     * Takes the first selected item as the new range. Switching from one range to a different one
     * drops the chosen libraries and resets the library item. A first choice of range keeps them.
     * An empty selection keeps the old range. In every case the anchor leaves its selecting state.
     */
    private void onRangeSelected(ScholarSelectItem anchor, List<? extends AiScholarshipData.ListData> selectedList) {
        if (!CollectionUtil.isEmpty(selectedList)) {
            anchor.setAlreadySelected(true);
            AiScholarshipData.ListData newRangeData = selectedList.get(0);
            if (rangeData != null && !StringUtils.equals(newRangeData.id, rangeData.id)) {
                libraryDataList = null;
                scholarshipView.resetLibraryViewStatus();
                scholarshipView.setLibraryViewTitle(ResHelper.getString(R.string.search_page_scholarship_library));
            }
            rangeData = newRangeData;
            anchor.setTitle(rangeData.title);
        }
        anchor.setSelect(false);
    }

    /**
     * An empty selection keeps the previous duration; only a non-empty one replaces it and the
     * title.
     */
    private void onDurationSelected(ScholarSelectItem anchor, List<? extends AiScholarshipData.ListData> selectedList) {
        if (!CollectionUtil.isEmpty(selectedList)) {
            anchor.setAlreadySelected(true);
            durationData = selectedList.get(0);
            anchor.setTitle(durationData.title);
        }
        anchor.setSelect(false);
    }

    private void onLibrarySelected(ScholarSelectItem anchor, List<? extends AiScholarshipData.ListData> selectedList) {
        if (!CollectionUtil.isEmpty(selectedList)) {
            anchor.setAlreadySelected(true);
            libraryDataList = null;
            // Stores a new list copied from the popup's selection, so later changes to the popup's
            // list do not alter the stored filter.
            libraryDataList = new ArrayList<>();
            libraryDataList.addAll(selectedList);
            //-- 只选了“全部”时标题显示为全部
            if (selectedList.size() == 1 && selectedList.get(0) != null && StringUtils.equals(selectedList.get(0).id, "all")) {
                anchor.setTitle(selectedList.get(0).title);
            } else {
                // For example, three chosen libraries give the library label followed by " 3".
                anchor.setTitle(ResHelper.getString(R.string.search_page_scholarship_library) + " " + selectedList.size());
            }
            // With no range chosen yet, the range is taken from the CMS parent of the chosen
            // libraries and shown on the range item.
            if (rangeData == null) {
                rangeData = AiScholarshipCmsModel.getInstance().getSelectedParentItem(libraryDataList);
                if (rangeData != null) {
                    scholarshipView.setRangeViewsAlreadySelectedAndUpdateUI(true);
                    scholarshipView.setRangeViewTitle(rangeData.title);
                }
            }
        } else {
            // An empty selection clears the library filter and its label, unlike range and
            // duration, which keep their old value.
            libraryDataList = null;
            anchor.setAlreadySelected(false);
            anchor.setTitle(ResHelper.getString(R.string.search_page_scholarship_library));
        }
        anchor.setSelect(false);
    }

    /**
     * Only ever sets selected to true on items whose id matches; it never clears a flag.
     */
    private void markSelected(List<AiScholarshipData.ListData> list, AiScholarshipData.ListData selectedItem) {
        if (CollectionUtil.isEmpty(list) || selectedItem == null) {
            return;
        }
        for (AiScholarshipData.ListData listData : list) {
            if (listData != null && StringUtils.equals(listData.id, selectedItem.id)) {
                listData.selected = true;
            }
        }
    }

    /**
     * Marks each target item whose id appears in selectedList as selected. Only the first selected
     * entry is checked for the "all" id. If it is "all", every other item is disabled; otherwise
     * every item is re-enabled. For example, a selection of just "all" leaves only the "all" item
     * enabled.
     */
    private void updateDisabledState(List<AiScholarshipData.ListData> target, List<AiScholarshipData.ListData> selectedList) {
        if (CollectionUtil.isEmpty(target) || CollectionUtil.isEmpty(selectedList)) {
            return;
        }
        boolean hasAll = StringUtils.equals(selectedList.get(0).id, "all");
        for (AiScholarshipData.ListData item : target) {
            for (AiScholarshipData.ListData selected : selectedList) {
                if (selected != null && item != null) {
                    if (StringUtils.equals(item.id, selected.id)) {
                        item.selected = true;
                        break;
                    }
                }
            }
            if (item != null) {
                if (hasAll) {
                    //-- 如果选中的全部，就只有全部可以选，其他的显示为disable模式
                    if (!"all".equals(item.id)) {
                        item.disable = true;
                    }
                } else {
                    item.disable = false;
                }
            }
        }
    }
}
