/*
 * Drives the AI writing panel of the search page: it fills three horizontal lists (a first
 * category row, a second category row and a row of text options) from CMS models, tracks which
 * category and option are chosen, and turns the search bar query plus those choices into either a
 * URL to load or a chat window to open. onViewShowBefore creates the adapters once and calls
 * loadData; taps then flow through applyCategorySelection or onTextItemSelected, and
 * handleOldGenerate builds the target when the user generates. The selection is held in
 * categorySelect, selectedCategoryData and selectedTextIndex. obtainBehindWebWindowUrl can restore
 * it from a result page behind the search page, and onViewClose and onLeave reset it. The
 * presenter also keeps the search bar's preset text and action button text in step with the chosen
 * category, and it sends usage stats on selection, generation and leaving.
 */
package com.alrivik.feature.searchpage.aiwrite;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bririlin.browser.R;
import com.uc.sdk.cms.CMSService;
import com.alrivik.chat.qk_export.AIWriteSelectParams;
import com.alrivik.chat.qk_export.ChatOpenParams;
import com.alrivik.chat.qk_export.InputQuery;
import com.alrivik.feature.deeplink.DeepLinkConst;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.aiwrite.fileupload.cms.AiWriteFileUploadHelper;
import com.alrivik.feature.searchpage.cms.AiWriteOperationBannerCmsModel;
import com.alrivik.feature.searchpage.cms.AiWriteOperationBannerData;
import com.alrivik.feature.searchpage.cms.CategorySelect;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsModel;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.main.view.SearchPage;
import com.alrivik.feature.searchpage.searchbar.SearchBarContract;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.data.SearchExtra;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Extends the shared AI-tool presenter base and reads and writes its fields opening,
 * searchActionParam, windowUrl and view directly.
 */
public class QkEvoSearchAiWritePresenter extends QkEvoSearchAiWriteContract.AiWriteBasePresenter {
    private static final String TAG = "QkAiWritePresenter";

    private final QkEvoSearchAiWriteContract.View contractView;
    private final SearchBarContract.Presenter searchBarPresenter;

    /**
     * The three adapters are created lazily, once, in onViewShowBefore. Until then they are null,
     * which is why several methods return early or skip work when one of them is missing.
     */
    private QkEvoSearchAiWriteAdapter categoryAdapter;
    private QkEvoSearchAiWriteAdapter secondCategoryAdapter;
    private QkEvoSearchAiWriteAdapter textAdapter;

    /**
     * The category the user last picked from either row. It is cleared in onLeave. It decides
     * whether the text row shows the category's own sub-attributes or the shared CMS text list.
     */
    private SearchAiWriteCmsData.AiWriteData selectedCategoryData;
    /**
     * Index into the text row's items. It is reset to 0 whenever the text row switches between the
     * shared list and a category's sub-attributes, so it never points into the wrong list.
     */
    private int selectedTextIndex = 0;
    /**
     * Which row (first or second) holds the selection and at which position. It starts at the
     * first row, position 0, and it keeps its value across openings until onViewClose resets it.
     */
    private CategorySelect categorySelect;

    /**
     * These hold the last lists handed to each adapter. loadData compares them with Objects.equals
     * so that unchanged CMS data only refreshes the selection state instead of resetting the
     * adapter.
     */
    private List<SearchAiWriteCmsData.AiWriteData> categoryList;
    private List<SearchAiWriteCmsData.AiWriteData> secondCategoryList;
    private List<SearchAiWriteCmsData.AiWriteData> textList;

    /**
     * Once set by refreshBanner, applyCategorySelection stops writing preset text into the search
     * bar.
     */
    private boolean skipTextSync;
    /**
     * The dialog is held weakly so this presenter does not keep it alive. refreshCategory and
     * handleBannerVisibility use it to dismiss a dialog that is still showing.
     */
    private WeakReference<AiWriteThirdCategoryDialog> thirdCategoryDialogRef;
    /**
     * The text this presenter last put into the search bar. If the bar still holds exactly this
     * text, the user has not typed over it, so a category change may replace it.
     */
    private String lastPresetText = "";
    /**
     * Set when a preset text was written by code. refreshBanner consumes it, so the text change
     * caused by that write does not count as user input.
     */
    private boolean presetTextApplied;
    private SearchPage searchPage;


    /**
     * Returned by getModality for this tool.
     */
    public static final String MODALITY_TYPE_DOCUMENT = "document";

    public QkEvoSearchAiWritePresenter(QkEvoSearchAiWriteContract.View contractView, SearchBarContract.Presenter searchBarPresenter, SearchPage searchPage) {
        super(contractView);
        this.contractView = contractView;
        this.searchBarPresenter = searchBarPresenter;
        this.searchPage = searchPage;
        // The selection starts on the first row at position 0.
        categorySelect = new CategorySelect(true, 0);
    }

    /**
     * First-row taps and second-row taps share applyCategorySelection; only the row flag differs.
     */
    private void onCategoryItemSelected(SearchAiWriteCmsData.AiWriteData item, String title, int index) {
        applyCategorySelection(true, item, title, index);
    }

    private void onSecondCategoryItemSelected(SearchAiWriteCmsData.AiWriteData item, String title, int index) {
        applyCategorySelection(false, item, title, index);
    }

    private void onTextItemSelected(SearchAiWriteCmsData.AiWriteData item, String title, int index) {
        // The index is stored even when the item is null, so later lookups by selectedTextIndex
        // follow the last tap.
        selectedTextIndex = index;
        if (item == null) {
            return;
        }
        // Only items flagged with a third-category arrow open the picker dialog, and only when the
        // view offers a layer to host it. Plain items just become the selected text.
        if (item.showThirdCategoryArrow && contractView.getSearchPageFunctionLayer()!=null) {
            // The dialog lists the third-level entries of the tapped sub-attribute, so it needs a
            // chosen category whose sub-attribute list reaches the tapped index. Otherwise nothing
            // opens.
            if (selectedCategoryData == null || selectedCategoryData.otherCategoryConfig == null
                    || selectedCategoryData.otherCategoryConfig.subAttrDataList == null
                    || selectedCategoryData.otherCategoryConfig.subAttrDataList.size() <= selectedTextIndex) {
                return;
            }
            item.openThirdCategory = true;
            // This is the horizontal offset of the tapped item within the scrolled row, clamped at
            // 0. The dialog uses it to place itself under the item.
            int currentItemStart = 0;
            if (contractView.getTextRv().getLayoutManager() != null) {
                View currentItemView = contractView.getTextRv().getLayoutManager().findViewByPosition(selectedTextIndex);
                currentItemStart = Math.max(Objects.requireNonNull(currentItemView).getLeft() - contractView.getTextRv().getScrollX(), 0);
            }
            ViewGroup parentLayout = (ViewGroup) ((View)contractView).getParent();
            // This is the space below the panel: parent height minus the panel's bottom edge, with
            // ResHelper.dpToPxI(55.0f) given back. For example, a parent of 2000, y 1200, height 400 and
            // a j value of 165 give 2000 - (1200 + 400 - 165) = 565.
            int availableHeight = parentLayout.getHeight() - (int) (((View)contractView).getY() + ((View)contractView).getHeight() - ResHelper.dpToPxI(55.0f));
            AiWriteThirdCategoryDialog thirdCategoryDialog = new AiWriteThirdCategoryDialog(
                    ContextManager.getContext(),
                    contractView.getSearchPageFunctionLayer(),
                    selectedCategoryData.otherCategoryConfig.subAttrDataList.get(selectedTextIndex).thirdCategoryDataList,
                    title, currentItemStart, availableHeight,((View)contractView).getMeasuredHeight());
            // The listener writes the outcome back into the text adapter's item at
            // selectedTextIndex. The chosen third-level title replaces the item's label, and
            // useThirdCategoryIndex records the choice, with -1 meaning none.
            thirdCategoryDialog.setThirdCategoryListener(new AiWriteThirdCategoryDialog.OnThirdCategoryListener() {
                @Override
                public void onDismiss(SearchAiWriteCmsData.ThirdCategoryData thirdCategoryData, int useThirdCategoryIndex) {
                    thirdCategoryDialogRef = null;
                }

                @Override
                public void onSelect(SearchAiWriteCmsData.ThirdCategoryData thirdCategoryData, String title, int useThirdCategoryIndex) {
                    // If the adapter's list has shrunk below the stored index since the dialog
                    // opened, the result is dropped.
                    List<SearchAiWriteCmsData.AiWriteData> currentList = textAdapter.getItems();
                    if (currentList == null || currentList.size() <= selectedTextIndex) {
                        return;
                    }
                    // Picking the entry that is already chosen acts as a toggle. The label goes
                    // back to the sub-attribute's own title and the choice is cleared. For
                    // example, with index 2 chosen, picking 2 again gives -1, while picking 1
                    // gives 1 and that entry's title.
                    if (currentList.get(selectedTextIndex).useThirdCategoryIndex == useThirdCategoryIndex) {
                        currentList.get(selectedTextIndex).title = selectedCategoryData.otherCategoryConfig.subAttrDataList.get(index).title;
                        currentList.get(selectedTextIndex).useThirdCategoryIndex = -1;
                        SearchUTStatHelper.statAiWriteThirdCategoryCancel(title);
                    } else {
                        currentList.get(selectedTextIndex).title = title;
                        currentList.get(selectedTextIndex).useThirdCategoryIndex = useThirdCategoryIndex;
                        SearchUTStatHelper.statAiWriteThirdCategorySelect(title);
                    }
                    item.openThirdCategory = false;
                    textAdapter.notifyItemChanged(selectedTextIndex);
                }

                @Override
                public void onCancel(SearchAiWriteCmsData.ThirdCategoryData thirdCategoryData, int useThirdCategoryIndex) {
                    // On cancel, the entry the dialog reports is still applied when it differs
                    // from the current choice. In every case the row item is redrawn with its
                    // arrow closed.
                    item.openThirdCategory = false;
                    thirdCategoryDialogRef = null;
                    List<SearchAiWriteCmsData.AiWriteData> currentList = textAdapter.getItems();
                    if (currentList != null && currentList.size() > selectedTextIndex && thirdCategoryData != null
                            && currentList.get(selectedTextIndex).useThirdCategoryIndex != useThirdCategoryIndex) {
                        currentList.get(selectedTextIndex).title = thirdCategoryData.title;
                        currentList.get(selectedTextIndex).useThirdCategoryIndex = useThirdCategoryIndex;
                    }
                    textAdapter.notifyItemChanged(selectedTextIndex);
                }
            });
            // The reference is taken before show() so the dismiss paths can reach a dialog that is
            // already visible.
            thirdCategoryDialogRef = new WeakReference<>(thirdCategoryDialog);
            thirdCategoryDialog.show();
        }
    }

    /**
     * Applies a tap in either category row. It moves the selection, refills the text row, updates
     * the action button text and, when allowed, the search bar's preset text. It does nothing
     * before the text adapter exists.
     */
    private void applyCategorySelection(boolean isFirstCategory, SearchAiWriteCmsData.AiWriteData item, String title, int index) {
        if (textAdapter == null) {
            return;
        }
        // Only one row shows a selection at a time, so the other row's adapter is set to -1 and
        // redrawn.
        categorySelect.setSelectPosition(index);
        categorySelect.setSelectFirstRow(isFirstCategory);
        if (isFirstCategory) {
            if (secondCategoryAdapter != null) {
                secondCategoryAdapter.setSelectedIndex(-1);
                secondCategoryAdapter.refreshSelectionState();
            }
        } else {
            if (categoryAdapter != null) {
                categoryAdapter.setSelectedIndex(-1);
                categoryAdapter.refreshSelectionState();
            }
        }
        if (item != null) {
            // The text index is kept only when both the old and the new category lack
            // sub-attributes. In that case both use the same shared text list, so the index still
            // points at the same option. Any other switch resets it to 0 and scrolls the row back.
            boolean lastItemWithoutSubCategories = isWithoutSubCategories(selectedCategoryData);
            boolean currentItemWithoutSubCategories = isWithoutSubCategories(item);
            if (!lastItemWithoutSubCategories || !currentItemWithoutSubCategories) {
                selectedTextIndex = 0;
                textAdapter.setSelectedIndex(selectedTextIndex);
                contractView.getTextRv().scrollToPosition(selectedTextIndex);
            }
            // The file list next to the search bar is hidden for the category with id "ppt" and
            // shown for every other tapped category.
            boolean show = !isPptCategory(item.id);
            searchBarPresenter.setFileListViewVisibilityIfNeed(show);
            selectedCategoryData = item;
        }
        // The preset text falls back to the model's default. A non-empty preset text in the
        // category's config overrides it.
        String defaultText = SearchAiWriteCmsModel.getInstance().getDefaultPresetText();
        if (item != null && item.otherCategoryConfig != null) {
            String presetText = item.otherCategoryConfig.presetText;
            if (StringUtils.isNotEmpty(presetText)) {
                defaultText = presetText;
            }
            String actionText = item.otherCategoryConfig.actionText;
            // An empty action text in the config falls back to the standard AI write label.
            actionText = StringUtils.isNotEmpty(actionText) ? actionText : ResHelper.getString(R.string.search_address_bar_text_ai_write);
            searchBarPresenter.setUrlActionButtonText(actionText);
            // Each sub-attribute becomes a text-row item, with the arrow flag set when it has
            // third-level entries. The item keeps the sub-attribute's own id and title, and starts
            // with no third-level choice opened.
            if (!CollectionUtil.isEmpty(item.otherCategoryConfig.subAttrDataList)) {
                List<SearchAiWriteCmsData.AiWriteData> subAttrList = new ArrayList<>();
                for (SearchAiWriteCmsData.OtherCategoryData otherCategoryData : item.otherCategoryConfig.subAttrDataList) {
                    if (otherCategoryData.thirdCategoryDataList != null && otherCategoryData.thirdCategoryDataList.size() > 0) {
                        SearchAiWriteCmsData.AiWriteData aiWriteData = new SearchAiWriteCmsData.AiWriteData();
                        aiWriteData.id = otherCategoryData.id;
                        aiWriteData.title = otherCategoryData.title;
                        aiWriteData.showThirdCategoryArrow = true;
                        aiWriteData.openThirdCategory = false;
                        subAttrList.add(aiWriteData);
                    } else {
                        SearchAiWriteCmsData.AiWriteData aiWriteData = new SearchAiWriteCmsData.AiWriteData();
                        aiWriteData.id = otherCategoryData.id;
                        aiWriteData.title = otherCategoryData.title;
                        aiWriteData.showThirdCategoryArrow = false;
                        aiWriteData.openThirdCategory = false;
                        subAttrList.add(aiWriteData);
                    }
                }
                textAdapter.setItems(subAttrList);
            } else {
                textAdapter.setItems(SearchAiWriteCmsModel.getInstance().getTextList());
            }
        } else {
            textAdapter.setItems(SearchAiWriteCmsModel.getInstance().getTextList());
            searchBarPresenter.setUrlActionButtonText(ResHelper.getString(R.string.search_address_bar_text_ai_write));
        }

        // The search bar is rewritten only if it still shows the last preset text. For example,
        // with lastPresetText "" and an empty bar, the new preset is written. If the user has
        // typed something, the bar is left alone. An empty preset clears the bar, and
        // lastPresetText follows the new value either way.
        if (!skipTextSync) {
            if (StringUtils.equals(lastPresetText, searchBarPresenter.getUrlEditText().getText().toString())) {
                if (StringUtils.isNotEmpty(defaultText)) {
                    presetTextApplied = true;
                    searchBarPresenter.setText(defaultText);
                } else {
                    searchBarPresenter.getUrlEditText().setText("");
                }
                lastPresetText = defaultText;
            }
        }
        textAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the native chat window instead of loading a page. This happens only for the AI write
     * tool, only when no upload info is attached to the search extra, and only when the CMS switch
     * "ai_chat_v2_writer_ab" is "1". The return value tells handleOldGenerate whether it has
     * already handled the request.
     */
    private boolean tryOpenChatWriter(UrlLoadParam param, String query, String categoryId) {
        if (TextUtils.equals("ai_write", getAiToolId())) {
            SearchExtra searchExtra = param.searchExtra;
            if (searchExtra != null && searchExtra.getAiOSSInfo() != null) {
                return false;
            }
            String isEnableABTest = CMSService.getInstance().getParamConfig("ai_chat_v2_writer_ab", "0");
            if (!Objects.equals(isEnableABTest, "1")) {
                return false;
            }
            // The chat query joins a fixed lead-in, the topic title, the chosen third-level titles
            // and the user's query. For example, with topic T, third titles A and C and query Q,
            // this gives the lead-in, then T, then A and C each after a full-width comma, then the
            // topic marker and Q.
            String queryWithAttachments = "帮我写" + getTopicTitle() + getSelectedThirdCategoryTitles() + "，主题是"+query;
            ChatOpenParams chatParam = new ChatOpenParams(DeepLinkConst.Biz.AI_CHAT_NATIVE, null);
            // The second argument of the caller, the sub-type JSON or an empty string, is what
            // goes in as the category here.
            chatParam.setAiWriteSelectParams(new AIWriteSelectParams(categoryId, ""));
            InputQuery inputQuery = new InputQuery(queryWithAttachments);
            chatParam.setEnterScene("home_ai_write");
            chatParam.setHasQuery(false);
            chatParam.setInputQuery(inputQuery);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_CHAT_WINDOW, chatParam);
            return true;
        }
        return false;
    }

    /**
     * The stored category is preferred. After that comes the first row's highlighted item, then
     * the second row's, and last a fixed fallback word.
     */
    private String getTopicTitle() {
        if (selectedCategoryData != null) {
            return selectedCategoryData.title;
        }
        int position =categoryAdapter.getSelectedIndex();
        if (position >= 0 && position < categoryList.size()) {
            return categoryList.get(position).title;
        }
        position = secondCategoryAdapter.getSelectedIndex();
        if (position >= 0 && position < secondCategoryList.size()) {
            return secondCategoryList.get(position).title;
        }
        return "作文";
    }

    /**
     * Each text item with a third-level choice contributes a full-width comma followed by its
     * title. For example, items A (index 2), B (-1) and C (0) give ",A,C" with full-width commas.
     * No choices give an empty string.
     */
    private String getSelectedThirdCategoryTitles() {
        if (textAdapter.getItems() == null || textAdapter.getItems().isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (SearchAiWriteCmsData.AiWriteData item : textAdapter.getItems()) {
            if (item.useThirdCategoryIndex >= 0) {
                result.append("，");
                result.append(item.title);
            }
        }
        return result.toString();
    }

    public void openHistoryPage() {
        UrlLoadParam param = new UrlLoadParam();
        param.loadType = 1;
        // The history URL comes from the CMS key "cms_aiwriter_history_url", with a built-in
        // default used when the key is not set.
        param.url = CMSServiceUtil.getString("cms_aiwriter_history_url", "https://docs.example/blm/doc-ssr-293/manage?tab=writeHistory&webCompassApp=true&fp_form=aiwriterbannerpc&uc_biz_str=OPT%3ABACK_BTN_STYLE%400|qk_enable_gesture%3Afalse|OPT%3ATOOLBAR_STYLE%400|OPT%3Aqk_long_clk%400|OPT%3AW_PAGE_REFRESH%400|OPT%3ASAREA%401|OPT%3AW_ENTER_ANI%401|OPT%3ANIGHT_MODE_MASK%400|OPT%3AIMMERSIVE%400");
        loadUrl(param);
        // The keyboard is hidden because the history page replaces the input.
        SystemUtil.hideSoftInput(ContextManager.getContext(), (View) view);
        SearchUTStatHelper.statAiWriteHistoryClick();
    }

    /**
     * Loads the built URL first and then reports the generate stat. The stat carries the topic,
     * the third-level choices, both the passed query and getQuery(), and upload details from the
     * search extra.
     */
    private void recordGenerateStat(String enterUrl, SearchAiWriteCmsData.AiWriteData category,
                                                  SearchAiWriteCmsData.AiWriteData text, String textId, String query, SearchExtra searchExtra) {
        UrlLoadParam param = new UrlLoadParam();
        param.url = enterUrl;
        loadUrl(param);
        String topic = category != null ? category.title : "";
        String otherCategoryStr = "";
        if (textAdapter != null && textAdapter.getItems()!= null && textAdapter.getItems().size() > 0) {
            List<SearchAiWriteCmsData.AiWriteData> textList = textAdapter.getItems();
            // Third-level titles are collected only when the first text item has an arrow, and
            // they are joined with "^". For example, A and C chosen gives "A^C".
            if (textList.get(0).showThirdCategoryArrow) {
                for (int i = 0; i < textList.size(); i++) {
                    SearchAiWriteCmsData.AiWriteData item = textList.get(i);
                    if (item.useThirdCategoryIndex >= 0) {
                        if (TextUtils.isEmpty(otherCategoryStr)) {
                            otherCategoryStr = item.title;
                        } else {
                            otherCategoryStr = otherCategoryStr + "^" + item.title;
                        }
                    }
                }
            }
        }
        AiWriteFileUploadHelper.UploadInfoStatData info = AiWriteFileUploadHelper.INSTANCE.buildUploadInfoStatData(searchExtra);
        SearchUTStatHelper.statAiWriteGenerate(textId, topic, otherCategoryStr, getSearchType(), query, getQuery(),
                info.getFileNames(), info.getWsGids(), info.getPhotoCount(), info.getPhotoPendingCount(), info.getUploadSource());
        SearchPageULog.info(TAG, "generate：" + (enterUrl == null ? "" : enterUrl));
    }

    // 判断所选项是否有二级参数
    private boolean isWithoutSubCategories(SearchAiWriteCmsData.AiWriteData item) {
        // True for null, for a missing config, or for an empty sub-attribute list.
        return (item == null || item.otherCategoryConfig == null || CollectionUtil.isEmpty(item.otherCategoryConfig.subAttrDataList));
    }

    @Override
    public String getAiToolId() {
        return QkEvoSearchAiConfig.AI_WRITE.getKey();
    }

    @Override
    public String getModality() {
        return MODALITY_TYPE_DOCUMENT;
    }

    @Override
    public boolean handleOldGenerate(UrlLoadParam param) {
        // Builds the generate target in two ways. A category with a categoryLink gets a URL built
        // from its config. Otherwise the first AI write tool in the tool list with a network
        // deeplink is used. Any exception, including one from URLEncoder, makes it return false.
        String query = param.query;
        String fileListStr = AiWriteFileUploadHelper.INSTANCE.joinWsGids(param.searchExtra);
        try {
            SearchAiWriteCmsData.AiWriteData category = getCurrentData();
            SearchAiWriteCmsData.AiWriteData currentText = textAdapter.getItem(selectedTextIndex);
            if (category != null && category.otherCategoryConfig != null && StringUtils.isNotEmpty(category.otherCategoryConfig.categoryLink)) {
                //拼接作文类型主链接
                SearchAiWriteCmsData.OtherCategoryConfig config = category.otherCategoryConfig;
                // The config may rename the query key (default "title"), the category key (default
                // "category") and the count key (default "textcount").
                String writerType = "title";
                if (StringUtils.isNotEmpty(config.userQuery)) {
                    writerType = config.userQuery;
                }
                String writerTypeKeyName = "category";
                if (StringUtils.isNotEmpty(config.primaryCategory)) {
                    writerTypeKeyName = config.primaryCategory;
                }
                // For example, a query "hi" and a category id "c1" append title=hi, category=c1
                // and origin_entrance with the search type to the category link. "materials" with
                // the joined upload ids is added only when there are uploads.
                String enterUrl = URLUtil.addParam(config.categoryLink, writerType, TextUtils.isEmpty(query) ? "" : URLEncoder.encode(query, "UTF-8"));
                enterUrl = URLUtil.addParam(enterUrl, writerTypeKeyName, TextUtils.isEmpty(category.id) ? "" : URLEncoder.encode(category.id, "UTF-8"));
                enterUrl = URLUtil.addParam(enterUrl, "origin_entrance", getSearchType());
                if (StringUtils.isNotEmpty(fileListStr)) {
                    enterUrl = URLUtil.addParam(enterUrl, "materials", fileListStr);
                }
                //others子参数的数据处理逻辑
                //是否多二级参数
                String countKeyName = "textcount";
                if (StringUtils.isNotEmpty(config.secondaryCategory)) {
                    countKeyName = config.secondaryCategory;
                }
                String countId = "";
                String subTypeParam = "";
                // The multi-parameter form is used when the first text item has an arrow and the
                // config's first sub-attribute has third-level entries. Otherwise only the
                // selected text's id is sent under the count key.
                if (textAdapter != null && textAdapter.getItems() != null && textAdapter.getItems().size() > 0 && textAdapter.getItems().get(0).showThirdCategoryArrow && category.otherCategoryConfig.subAttrDataList != null && category.otherCategoryConfig.subAttrDataList.size() > 0 && category.otherCategoryConfig.subAttrDataList.get(0).thirdCategoryDataList != null && category.otherCategoryConfig.subAttrDataList.get(0).thirdCategoryDataList.size() > 0) {
                    // 存在多二级参数
                    List<SearchAiWriteCmsData.AiWriteData> textList = textAdapter.getItems();
                    JSONObject object = new JSONObject();
                    object.put("ai_write_subject", category.id);
                    JSONArray jsonArray = new JSONArray();
                    // Text items and sub-attributes are matched by position. Each valid
                    // third-level choice adds a {thd_sub_code, sec_sub_code} entry to the template
                    // array. Sub-attributes with useOldParamKey "1" also add the count key to the
                    // URL and set ai_write_count and countId, and a later such item overwrites the
                    // earlier values.
                    for (int i = 0; i < textList.size(); i++) {
                        SearchAiWriteCmsData.AiWriteData item = textList.get(i);
                        if (i < category.otherCategoryConfig.subAttrDataList.size() && TextUtils.equals("1", category.otherCategoryConfig.subAttrDataList.get(i).useOldParamKey)) {
                            // 多二级参数，且读自己原有字段
                            int useThirdCategoryIndex = item.useThirdCategoryIndex;
                            // A choice counts only when useThirdCategoryIndex is within 0 and the
                            // size of the third-level list. The -1 written by a cancelled choice
                            // is therefore skipped.
                            if (category.otherCategoryConfig.subAttrDataList.get(i).thirdCategoryDataList != null && category.otherCategoryConfig.subAttrDataList.get(i).thirdCategoryDataList.size() > useThirdCategoryIndex && useThirdCategoryIndex >= 0) {
                                enterUrl = URLUtil.addParam(enterUrl, countKeyName, URLEncoder.encode(category.otherCategoryConfig.subAttrDataList.get(i).thirdCategoryDataList.get(useThirdCategoryIndex).id, "UTF-8"));
                                object.put("ai_write_count", category.otherCategoryConfig.subAttrDataList.get(i).thirdCategoryDataList.get(useThirdCategoryIndex).id);
                                countId = category.otherCategoryConfig.subAttrDataList.get(i).thirdCategoryDataList.get(useThirdCategoryIndex).id;
                                JSONObject thirdObj = new JSONObject();
                                thirdObj.put("thd_sub_code", category.otherCategoryConfig.subAttrDataList.get(i).thirdCategoryDataList.get(useThirdCategoryIndex).id);
                                thirdObj.put("sec_sub_code", category.otherCategoryConfig.subAttrDataList.get(i).id);
                                jsonArray.add(thirdObj);
                            }
                        } else {
                            // 多二级参数，按新规则
                            int useThirdCategoryIndex = item.useThirdCategoryIndex;
                            if (category.otherCategoryConfig.subAttrDataList.get(i).thirdCategoryDataList != null && category.otherCategoryConfig.subAttrDataList.get(i).thirdCategoryDataList.size() > useThirdCategoryIndex && useThirdCategoryIndex >= 0) {
                                JSONObject thirdObj = new JSONObject();
                                thirdObj.put("thd_sub_code", category.otherCategoryConfig.subAttrDataList.get(i).thirdCategoryDataList.get(useThirdCategoryIndex).id);
                                thirdObj.put("sec_sub_code", category.otherCategoryConfig.subAttrDataList.get(i).id);
                                jsonArray.add(thirdObj);
                            }
                        }
                    }
                    // For example, subject c1 with one chosen entry t3 under s1 (old key) gives
                    // {"ai_write_subject":"c1","ai_write_count":"t3","ai_write_template":[{"thd_sub_code":"t3","sec_sub_code":"s1"}]}.
                    // This is URL-encoded into writer_sub_type_param.
                    object.put("ai_write_template", jsonArray);
                    subTypeParam = object.toJSONString();
                    enterUrl = URLUtil.addParam(enterUrl, "writer_sub_type_param", URLEncoder.encode(subTypeParam, "UTF-8"));
                } else {
                    // 单二级参数
                    if (currentText != null) {
                        countId = currentText.id;
                        enterUrl = URLUtil.addParam(enterUrl, countKeyName, TextUtils.isEmpty(currentText.id) ? "" : URLEncoder.encode(currentText.id, "UTF-8"));
                    }
                }

                // The chat path is tried only after the URL is fully built. When it opens the
                // chat, neither the URL is loaded nor the generate stat sent.
                if (tryOpenChatWriter(param, query, subTypeParam)) {
                    return true;
                }
                recordGenerateStat(enterUrl, category, currentText, countId, query, param.searchExtra);
                return true;
            }
            List<SearchAiToolCmsData.AiToolData> aiToolList = SearchAiToolCmsModel.getInstance().getToolList();
            if (aiToolList == null || aiToolList.isEmpty()) {
                return false;
            }
            // Only the first tool whose key matches AI write and whose deeplink is a network URL
            // is used. Entries that don't qualify are skipped, and finding none returns false.
            for (SearchAiToolCmsData.AiToolData item : aiToolList) {
                if (item == null || !TextUtils.equals(item.key, QkEvoSearchAiConfig.AI_WRITE.getKey())) {
                    continue;
                }
                String enterUrl = item.getDeeplink();
                if (TextUtils.isEmpty(enterUrl) || !URLUtil.isNetworkUrl(enterUrl)) {
                    continue;
                }
                String codedQuery = TextUtils.isEmpty(query) ? "" : URLEncoder.encode(query, "UTF-8");
                enterUrl = URLUtil.addParam(enterUrl, "title", codedQuery);
                Map<String, String> statPars = param.statParams;
                // "searchbar" is used only when no stat params are passed. Params that are present
                // but lack "entry" yield null here.
                String entry = statPars != null ? statPars.get("entry") : "searchbar";
                enterUrl = URLUtil.addParam(enterUrl, "entry", entry);
                enterUrl = URLUtil.addParam(enterUrl, "origin_entrance", getSearchType());
                String countId = "";
                if (category != null && category.id != null) {
                    enterUrl = URLUtil.addParam(enterUrl, "category", TextUtils.isEmpty(category.id) ? "" : URLEncoder.encode(category.id, "UTF-8"));
                }
                if (currentText != null && currentText.id != null) {
                    countId = currentText.id;
                    enterUrl = URLUtil.addParam(enterUrl, "textcount", TextUtils.isEmpty(currentText.id) ? "" : URLEncoder.encode(currentText.id, "UTF-8"));
                }
                if (StringUtils.isNotEmpty(fileListStr)) {
                    enterUrl = URLUtil.addParam(enterUrl, "materials", fileListStr);
                }
                recordGenerateStat(enterUrl, category, currentText, countId, query, param.searchExtra);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void refreshBanner() {
        // Consumes the flag left by a code-written preset. Without one, the text change is taken
        // as the user's, and later category taps stop rewriting the search bar.
        if (presetTextApplied) {
            presetTextApplied = false;
        } else {
            skipTextSync = true;
        }
    }

    @Override
    public void refreshCategory() {
        if (thirdCategoryDialogRef != null && thirdCategoryDialogRef.get() != null && thirdCategoryDialogRef.get().isShowing()) {
            thirdCategoryDialogRef.get().animDismiss(true);
        }
    }

    @Override
    public void handleBannerVisibility(boolean show) {
        // The show flag is not read; any live dialog is dismissed with animation.
        if (thirdCategoryDialogRef!=null && thirdCategoryDialogRef.get() != null ) {
            thirdCategoryDialogRef.get().animDismiss(true);
        }
    }

    @Override
    public void release() {
        //恢复发文/解锁按钮文案
        if (selectedCategoryData!=null){
            if (selectedCategoryData.otherCategoryConfig != null
                    && StringUtils.isNotEmpty(selectedCategoryData.otherCategoryConfig.actionText)) {
                searchBarPresenter.setUrlActionButtonText(selectedCategoryData.otherCategoryConfig.actionText);
            }
        }
    }

    @Override
    public void obtainBehindWebWindowUrl(AbsWindow window, SearchPageController.SearchActionParam searchActionParam) {
        this.searchActionParam = searchActionParam;
        if (window instanceof WebWindow) {
            this.windowUrl = window.getUrl();
            // When the window behind is an AI write result page, the category and text count that
            // page reports are matched first in the first row and then in the second row. The
            // second row is tried only if the first search returned -1. If the first adapter is
            // missing, index stays 0 and the second row is not tried.
            if (SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_WRITE.getKey(), windowUrl)) {
                String categoryTitle = AiWriteConfigPostBackHelper.getInstance().getCategory(window);
                String textTitle = AiWriteConfigPostBackHelper.getInstance().getTextCount(window);
                int index = 0;
                LinearLayoutManager layoutManager = null;
                if (categoryAdapter != null) {
                    index = categoryAdapter.findItemIndex(categoryTitle);
                    if (index >= 0) {
                        selectedCategoryData = categoryAdapter.getItem(index);
                        categorySelect.setSelectPosition(index);
                        categorySelect.setSelectFirstRow(true);
                        layoutManager = (LinearLayoutManager) contractView.getCategoryRv().getLayoutManager();
                        selectedTextIndex = findTextIndex(textTitle);
                    }
                }
                if (index == -1 && secondCategoryAdapter != null) {
                    index = secondCategoryAdapter.findItemIndex(categoryTitle);
                    if (index >= 0) {
                        selectedCategoryData = secondCategoryAdapter.getItem(index);
                        layoutManager =(LinearLayoutManager) contractView.getSecondCategoryRv().getLayoutManager();
                        categorySelect.setSelectPosition(index);
                        categorySelect.setSelectFirstRow(false);
                        selectedTextIndex = findTextIndex(textTitle);
                    }
                }
                // The scroll view is moved to the found item's x only if that item is currently
                // laid out. findViewByPosition gives null otherwise, and no scroll happens.
                if (layoutManager != null) {
                    View indexView = layoutManager.findViewByPosition(index);
                    if (indexView != null) {
                        int x = (int) indexView.getX();
                        contractView.getScrollView().scrollTo(x, 0);
                    }
                }
            } else {
                // Any other window resets the selection to the first row's first item and the
                // first text option.
                categorySelect.setSelectPosition(0);
                categorySelect.setSelectFirstRow(true);
                selectedTextIndex = 0;
            }
        } else {
            this.windowUrl = "";
            categorySelect.setSelectPosition(0);
            categorySelect.setSelectFirstRow(true);
            selectedTextIndex = 0;
        }
        // URL params with default_show=1 on an AI write page override the match above, using
        // "category" and "text_count" from the params with the same row order and scroll.
        if (searchActionParam != null && searchActionParam.getUrlParams() != null && SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_WRITE.getKey(), windowUrl) && TextUtils.equals(searchActionParam.getUrlParams().get("default_show"), "1")) {
            String currentCategory = searchActionParam.getUrlParams().get("category");
            String categoryIndex = searchActionParam.getUrlParams().get("text_count");
            if (!TextUtils.isEmpty(currentCategory)) {
                int index = 0;
                LinearLayoutManager layoutManager = null;
                if (categoryAdapter != null) {
                    index = categoryAdapter.findItemIndex(currentCategory);
                    if (index >= 0) {
                        selectedCategoryData = categoryAdapter.getItem(index);
                        categorySelect.setSelectPosition(index);
                        categorySelect.setSelectFirstRow(true);
                        layoutManager = (LinearLayoutManager) contractView.getCategoryRv().getLayoutManager();
                        selectedTextIndex = findTextIndex(categoryIndex);
                    }
                }
                if (index == -1 && secondCategoryAdapter != null) {
                    index = secondCategoryAdapter.findItemIndex(currentCategory);
                    if (index >= 0) {
                        selectedCategoryData = secondCategoryAdapter.getItem(index);
                        layoutManager = (LinearLayoutManager) contractView.getSecondCategoryRv().getLayoutManager();
                        categorySelect.setSelectPosition(index);
                        categorySelect.setSelectFirstRow(false);
                        selectedTextIndex = findTextIndex(categoryIndex);
                    }
                }
                if (layoutManager != null) {
                    View indexView = layoutManager.findViewByPosition(index);
                    if (indexView != null) {
                        int x = (int) indexView.getX();
                        contractView.getScrollView().scrollTo(x, 0);
                    }
                }
            }
        }
    }


    @Override
    public void onLeave() {
        // The selection stat is sent here only if onViewCloseBefore did not already run, since
        // that method clears opening and reports itself. Each opening is thus reported once.
        if (opening) {
            reportSelectionStat();
        }
        searchActionParam = null;
        opening = false;
        lastPresetText = "";
        presetTextApplied = false;
        selectedCategoryData = null;
        // Clearing these means the next opening starts with no preset history, no restored
        // category and no result page.
        this.windowUrl = "";
    }

    @Override
    public void onViewClose() {
        // Resets every row to its start and removes whatever the function layer holds, such as an
        // open third-category dialog. selectedCategoryData is left for onLeave to clear.
        categorySelect.setSelectPosition(0);
        categorySelect.setSelectFirstRow(true);
        contractView.getCategoryRv().scrollToPosition(0);
        contractView.getSecondCategoryRv().scrollToPosition(0);
        contractView.getScrollView().fullScroll(View.FOCUS_LEFT);
        selectedTextIndex = 0;
        contractView.getTextRv().scrollToPosition(selectedTextIndex);
        if (contractView.getBannerRv() != null) {
            contractView.getBannerRv().scrollToPosition(0);
        }
        if (contractView.getSearchPageFunctionLayer()!=null){
            contractView.getSearchPageFunctionLayer().removeAllViews();
        }
        searchActionParam = null;
    }

    /**
     * 离开页面统计
     */
    @Override
    public void onViewCloseBefore(boolean fromGenerate) {
        opening = false;
        // When closing because of a generate, the generate-selection stat is sent first. The
        // general selection stat follows in every case.
        if (fromGenerate && categoryAdapter != null && textAdapter != null) {
            SearchAiWriteCmsData.AiWriteData category = getCurrentData();
            SearchAiWriteCmsData.AiWriteData text = textAdapter.getItem(selectedTextIndex);
            String secondItemName = text != null ? text.title : "";
            SearchUTStatHelper.statAiWriteGenerateSelection(secondItemName, category != null ? category.title : "", getSearchType());
        }
        reportSelectionStat();
    }

    @Override
    public void onViewShow() {
        // Focus goes to the search bar so the user can type right away.
        if (searchBarPresenter != null && searchBarPresenter.getUrlEditText() !=null){
            searchBarPresenter.getUrlEditText().requestFocus();
        }
    }

    @Override
    public void onViewShowBefore() {
        // Marks an opening in progress, which onLeave and onViewCloseBefore use to avoid double
        // reporting.
        opening = true;
        // Each adapter is created and attached only once. Later openings reuse it, and loadData
        // below depends on all three existing.
        if (categoryAdapter == null) {
            categoryAdapter = new QkEvoSearchAiWriteAdapter();
            contractView.getCategoryRv().setAdapter(categoryAdapter);
            categoryAdapter.setOnItemSelectChangeListener((item, title, index) -> onCategoryItemSelected(item, title, index));
        }
        if (secondCategoryAdapter == null) {
            secondCategoryAdapter = new QkEvoSearchAiWriteAdapter();
            contractView.getSecondCategoryRv().setAdapter(secondCategoryAdapter);
            secondCategoryAdapter.setOnItemSelectChangeListener((item, title, index) -> onSecondCategoryItemSelected(item, title, index));
        }
        if (textAdapter == null) {
            textAdapter = new QkEvoSearchAiWriteAdapter();
            contractView.getTextRv().setAdapter(textAdapter);
            textAdapter.setOnItemSelectChangeListener((item, title, index) -> onTextItemSelected(item, title, index));
        }
        // The cached text list is restored before loadData, which may replace it.
        if (textList != null) {
            textAdapter.setItems(textList);
        }
        loadData();
    }

    /**
     * 是否在输入框显示预置文案
     */
    @Override
    public boolean shouldShowDefault() {
        // 当前窗口为AI写作结果页
        if (SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_WRITE.getKey(), windowUrl)) {
            return true;
        }
        // 以 default_show=1 打开AI写作
        if (searchActionParam != null
                && searchActionParam.getUrlParams() != null
                && StringUtils.equals(searchActionParam.getUrlParams().get("tool_id"), QkEvoSearchAiConfig.AI_WRITE.getKey())
                && TextUtils.equals(searchActionParam.getUrlParams().get("default_show"), "1")) {
            return true;
        }
        return false;
    }

    private void reportSelectionStat() {
        if (categoryAdapter != null && textAdapter != null) {
            SearchAiWriteCmsData.AiWriteData category = getCurrentData();
            SearchAiWriteCmsData.AiWriteData text = textAdapter.getItem(selectedTextIndex);
            String secondItemName = text != null ? text.title : "";
            SearchUTStatHelper.statAiWriteSelection(secondItemName, category != null ? category.title : "", getSearchType());
        }
    }

    /**
     * Fills the panel from the CMS models and then applies the stored selection. It expects the
     * three adapters to exist.
     */
    private void loadData() {
        if (SearchAiWriteCmsModel.getInstance().isDeepThinkEnabled()) {
            contractView.enableDeepThink(SearchAiWriteCmsModel.getInstance().getDeepThinkIcon(), SearchAiWriteCmsModel.getInstance().getDeepThinkTitle());
        } else {
            contractView.disableDeepThink();
        }
        List<SearchAiWriteCmsData.AiWriteData> categories = SearchAiWriteCmsModel.getInstance().getCategoryList();
        // Lists equal to the cached ones are not re-set; only the highlight is refreshed, which
        // keeps scroll and item state.
        if (!Objects.equals(categories, categoryList)) {
            categoryAdapter.setItems(categories);
            categoryList = categories;
            categoryAdapter.notifyDataSetChanged();
        } else {
            categoryAdapter.refreshSelectionState();
        }
        List<SearchAiWriteCmsData.AiWriteData> secondCategories = SearchAiWriteCmsModel.getInstance().getCategoryListSecond();
        // The second row is hidden when the model has no second-row categories.
        if (CollectionUtil.isEmpty(secondCategories)) {
            contractView.getSecondCategoryRv().setVisibility(View.GONE);
        } else {
            contractView.getSecondCategoryRv().setVisibility(View.VISIBLE);
            if (!Objects.equals(secondCategories, secondCategoryList)) {
                secondCategoryAdapter.setItems(secondCategories);
                secondCategoryList = secondCategories;
                secondCategoryAdapter.notifyDataSetChanged();
            } else {
                secondCategoryAdapter.refreshSelectionState();
            }
        }
        // For a stored category with sub-attributes, items that have third-level entries show the
        // first third-level entry's id and title here. Tap handling in applyCategorySelection uses
        // the sub-attribute's own id and title instead.
        if (selectedCategoryData != null && selectedCategoryData.otherCategoryConfig != null && !CollectionUtil.isEmpty(selectedCategoryData.otherCategoryConfig.subAttrDataList)) {
            List<SearchAiWriteCmsData.AiWriteData> subAttrList = new ArrayList<>();
            SearchAiWriteCmsData.OtherCategoryConfig categoryConfig = selectedCategoryData.otherCategoryConfig;
            if (!CollectionUtil.isEmpty(categoryConfig.subAttrDataList)) {
                for (SearchAiWriteCmsData.OtherCategoryData otherCategoryData : categoryConfig.subAttrDataList) {
                    if (otherCategoryData.thirdCategoryDataList != null && otherCategoryData.thirdCategoryDataList.size() > 0) {
                        SearchAiWriteCmsData.AiWriteData aiWriteData = new SearchAiWriteCmsData.AiWriteData();
                        aiWriteData.id = otherCategoryData.thirdCategoryDataList.get(0).id;
                        aiWriteData.title = otherCategoryData.thirdCategoryDataList.get(0).title;
                        aiWriteData.showThirdCategoryArrow = true;
                        aiWriteData.openThirdCategory = false;
                        subAttrList.add(aiWriteData);
                    } else {
                        SearchAiWriteCmsData.AiWriteData aiWriteData = new SearchAiWriteCmsData.AiWriteData();
                        aiWriteData.id = otherCategoryData.id;
                        aiWriteData.title = otherCategoryData.title;
                        aiWriteData.showThirdCategoryArrow = false;
                        aiWriteData.openThirdCategory = false;
                        subAttrList.add(aiWriteData);
                    }
                }
                this.textList = subAttrList;
                textAdapter.setItems(subAttrList);
                textAdapter.notifyDataSetChanged();
            }
        } else {
            refreshTextList();
        }
        int selectedIndex = 0;
        // The stored position is reused only when it fits the row it refers to, and otherwise
        // falls back to 0. For example, position 5 with 3 categories selects 0. The other row is
        // set to -1.
        if (categorySelect.getSelectFirstRow()) {
            if (categorySelect.getSelectPosition() < categories.size()) {
                selectedIndex = categorySelect.getSelectPosition();
            } else {
                selectedIndex = 0;
            }
            categoryAdapter.setSelectedIndex(selectedIndex);
            secondCategoryAdapter.setSelectedIndex(-1);
            contractView.getCategoryRv().scrollToPosition(selectedIndex);
        } else {
            if (categorySelect.getSelectPosition() < secondCategories.size()) {
                selectedIndex = categorySelect.getSelectPosition();
            } else {
                selectedIndex = 0;
            }
            secondCategoryAdapter.setSelectedIndex(selectedIndex);
            categoryAdapter.setSelectedIndex(-1);
            contractView.getSecondCategoryRv().scrollToPosition(selectedIndex);
        }
        textAdapter.setSelectedIndex(selectedTextIndex);
        contractView.getTextRv().scrollToPosition(selectedTextIndex);
        // The banner area is shown only when the model has banner items.
        List<AiWriteOperationBannerData.BannerItem> list = AiWriteOperationBannerCmsModel.getInstance().getBannerItems();
        contractView.handleQkEvoAiWriteBannerViewVisibility(!CollectionUtil.isEmpty(list));
    }

    /**
     * Switches the text row to the shared CMS list, re-setting it only when it differs from the
     * cached one.
     */
    private void refreshTextList() {
        List<SearchAiWriteCmsData.AiWriteData> list = SearchAiWriteCmsModel.getInstance().getTextList();
        if (!Objects.equals(textList, list)) {
            textAdapter.setItems(list);
            textList = list;
            textAdapter.notifyDataSetChanged();
        } else {
            textAdapter.refreshSelectionState();
        }
    }

    /**
     * Reads the category from categorySelect rather than selectedCategoryData. It gives null for a
     * second-row selection when that adapter is missing.
     */
    public SearchAiWriteCmsData.AiWriteData getCurrentData() {
        SearchAiWriteCmsData.AiWriteData category = categorySelect.getSelectFirstRow() ? categoryAdapter.getItem(categorySelect.getSelectPosition()) : secondCategoryAdapter != null ? secondCategoryAdapter.getItem(categorySelect.getSelectPosition()) : null;
        return category;
    }

    /**
     * Finds the text option matching target by id or title. With a category that has
     * sub-attributes, it searches those and returns 0 on no match. Otherwise it asks the text
     * adapter and maps a negative or missing result to 0. For example, a target equal to the third
     * sub-attribute's id returns 2.
     */
    public int findTextIndex(String target) {
        int index = 0;
        if (selectedCategoryData != null && selectedCategoryData.otherCategoryConfig != null && !CollectionUtil.isEmpty(selectedCategoryData.otherCategoryConfig.subAttrDataList) ) {
            SearchAiWriteCmsData.OtherCategoryConfig otherCategoryConfig = selectedCategoryData.otherCategoryConfig;
            if (!CollectionUtil.isEmpty(otherCategoryConfig.subAttrDataList)) {
                for (int i = 0; i < otherCategoryConfig.subAttrDataList.size(); i++) {
                    SearchAiWriteCmsData.OtherCategoryData otherCategoryData = otherCategoryConfig.subAttrDataList.get(i);
                    if (otherCategoryData != null) {
                        if (TextUtils.equals(otherCategoryData.id, target) || TextUtils.equals(otherCategoryData.title, target)) {
                            return i;
                        }
                    }
                }
                index = 0;
                return index;
            }
        } else {
            index = textAdapter!=null ? textAdapter.findItemIndex(target) : 0;
        }
        return index >= 0 ? index : 0;
    }

    /**
     * 获取当前选中的分类
     */
    public SearchAiWriteCmsData.AiWriteData getSelectedCategory() {
        return selectedCategoryData;
    }

    /**
     * 判断是否是PPT作文生成类型
     */
    public static boolean isPptCategory(String id) {
        // True only when the id is exactly "ppt".
        return StringUtils.equals(id, "ppt");
    }
}
