package com.alrivik.feature.searchpage.aitool;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.bumptech.glide.Glide;
import com.ucweb.common.util.network.URLUtil;

/**
 * The search page's AI tools as the panels and the page show them: a tool's title and icon from
 * the remote tool config (else the page's own), whether an address is a tool's page, and the model
 * or modality an entry or a page names.
 */
public final class QkEvoAiToolHelper {

    private QkEvoAiToolHelper() {
    }

    /** The tool's title of the config, else the page's own name for it. */
    public static String getToolTitle(QkEvoSearchAiConfig config) {
        SearchAiToolCmsData.AiToolData tool = SearchAiToolCmsModel.getInstance().getToolData(config.getKey());
        if (tool != null && !TextUtils.isEmpty(tool.title)) {
            return tool.title;
        }
        switch (config) {
            case AI_DEEP_THINK_PANEL:
                return ResHelper.getString(R.string.search_page_ai_tool_deep_think);
            case AI_WRITE:
                return ResHelper.getString(R.string.search_page_ai_tool_write);
            case AI_TRANSLATE:
                return ResHelper.getString(R.string.search_page_ai_tool_translate);
            case AI_SCHOLARSHIP:
                return ResHelper.getString(R.string.search_page_ai_tool_scholarship);
            case AI_ANALYZE:
                return ResHelper.getString(R.string.search_page_ai_tool_analyze);
            case AI_PIC:
                return ResHelper.getString(R.string.search_page_ai_tool_pic);
            default:
                return ResHelper.getString(R.string.search_page_ai_tool_video);
        }
    }

    /** The tool's icon of the config: an address is fetched, a name is one of the app's drawables. */
    public static void setToolIcon(ImageView view, QkEvoSearchAiConfig config) {
        if (view == null || config == null) {
            return;
        }
        SearchAiToolCmsData.AiToolData tool = SearchAiToolCmsModel.getInstance().getToolData(config.getKey());
        if (tool == null) {
            return;
        }
        if (URLUtil.isNetworkUrl(tool.icon)) {
            Glide.with(view).load(tool.icon).into(view);
        } else if (!TextUtils.isEmpty(tool.iconRes)) {
            view.setImageDrawable(ResHelper.getDrawable(tool.iconRes));
        }
    }

    /** The AI search model an entry or page name asks for, when the config has one of that id; else "". */
    public static String getModelKey(String keyword) {
        return !TextUtils.isEmpty(keyword) && AiSearchModelCmsModel.getInstance().containsModel(keyword) ? keyword : "";
    }

    /** The modality that an AI search result's address carries in its query, else "". */
    public static String getModalityByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String modality = URLUtil.getParamValue(url, "modality");
        return modality == null ? "" : modality;
    }

    public static String getHost(String url) {
        return TextUtils.isEmpty(url) ? "" : URLUtil.getHost(url);
    }

    /** Whether the modality is one of the tools with a panel of their own. */
    public static boolean isEvoAiTool(String modality) {
        for (QkEvoSearchAiConfig config : QkEvoSearchAiConfig.values()) {
            if (TextUtils.equals(config.getKey(), modality)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the address is the page of one of the configured tools. */
    public static boolean isAiToolUrl(String url) {
        for (QkEvoSearchAiConfig config : QkEvoSearchAiConfig.values()) {
            if (SearchAiToolCmsModel.getInstance().isToolPage(config.getKey(), url)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAiToolPage(String url) {
        return isAiToolUrl(url);
    }

    public static boolean isTranslateUrl(String url) {
        return SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_TRANSLATE.getKey(), url);
    }

    public static boolean isAnalyzeUrl(String url) {
        return SearchAiToolCmsModel.getInstance().isToolPage(QkEvoSearchAiConfig.AI_ANALYZE.getKey(), url);
    }
}
