/*
 * Builds a fixed list of five AI tool entries once, in the static initializer, and hands that same
 * list out through getDefaultTools. Each entry is a WidgetInfo with a title, a biz id, type 6,
 * deletion disabled, a bundled icon file name with the color filter on, a source value and, for
 * three of them, a URL. The back icon name is set last, from the title and URL, through
 * NaviIconManager. The order of the list is the order in which entries are added below.
 */
package com.alrivik.feature.navigation.cms.data;

import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.view.WidgetInfo;

import java.util.ArrayList;

public class DefaultAiToolData {

    /**
     * One shared mutable list owned by this class. getDefaultTools returns this exact instance, so
     * any change a caller makes is seen by every other caller.
     */
    private static final ArrayList<WidgetInfo> defaultTools = new ArrayList<>();

    static {
        WidgetInfo widgetInfo = new WidgetInfo();
        widgetInfo.setTitle("夸克高考");
        widgetInfo.setBizId("ai_gaokao");
        widgetInfo.setType(6);
        widgetInfo.setCanBeDeleted(false);
        widgetInfo.setIconName("ai_tool_gaokao_hardcode.png");
        widgetInfo.setUseColorFilter(true);
        widgetInfo.setSource(0);
        widgetInfo.setUrl("https://apps.portal.example/apps/qkgaokao/routes/H9MxhdoSF?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompass=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_EXIT_ANI%401%7COPT%3AIMMERSIVE%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ANIGHT_MODE_MASK%400&resource_accel=PN%3A%5Bgaokaochannelpars%5D%7CBW%3A2&entry=home_more");
        // Placed after setTitle and setUrl so the back icon name is derived from the final title
        // and URL. Moving it earlier would pass whatever URL a new WidgetInfo starts with.
        widgetInfo.setBackIconName(NaviIconManager.getBackIconName(widgetInfo.getTitle(), widgetInfo.getUrl()));
        // Only this first entry sets a bundle name and turns on prefetch and deep prefetch. The
        // other entries leave those settings at WidgetInfo's defaults.
        widgetInfo.setBundleName("gaokaochannelpars");
        widgetInfo.setEnablePrefetch(true);
        widgetInfo.setEnableDeepPrefetch(true);
        defaultTools.add(widgetInfo);

        widgetInfo = new WidgetInfo();
        widgetInfo.setTitle("AI 改图");
        widgetInfo.setBizId("ai_gaitu");
        widgetInfo.setType(6);
        widgetInfo.setCanBeDeleted(false);
        widgetInfo.setIconName("ai_tool_gaitu_hardcode.png");
        widgetInfo.setUseColorFilter(true);
        widgetInfo.setSource(0);
        widgetInfo.setUrl("http://www.router.example?qk_module=creator&qk_biz=ai_studio&qk_params=%7B%22enter_from%22%3A%22quark_homepage_nav_bar%22%20%20%7D");
        widgetInfo.setBackIconName(NaviIconManager.getBackIconName(widgetInfo.getTitle(), widgetInfo.getUrl()));
        defaultTools.add(widgetInfo);

        widgetInfo = new WidgetInfo();
        widgetInfo.setTitle("AI写作");
        widgetInfo.setBizId("ai_write");
        widgetInfo.setType(6);
        widgetInfo.setCanBeDeleted(false);
        widgetInfo.setIconName("ai_tool_write_hardcode.png");
        widgetInfo.setUseColorFilter(true);
        // Unlike the other entries, source is 1 here and setUrl is never called. getBackIconName
        // therefore receives the title together with the URL a new WidgetInfo starts with.
        widgetInfo.setSource(1);
        widgetInfo.setBackIconName(NaviIconManager.getBackIconName(widgetInfo.getTitle(), widgetInfo.getUrl()));
        defaultTools.add(widgetInfo);

        widgetInfo = new WidgetInfo();
        widgetInfo.setTitle("解题大师");
        // Here the URL is set before the biz id. That order is harmless, because only
        // setBackIconName below reads the title and URL.
        widgetInfo.setUrl("http://www.router.example?qk_biz=native_camera&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Ftools.portal.example%2Fapps%2FaL4u7Ezfl%2Froutes%2F9yWCItT5d%3Fentry%3Dquarkhome_deepthink%26subtab%3Dquestion-search%26trytab%3Dquestion-search%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%26deep_think_mode%3D1%22%7D");
        widgetInfo.setBizId("ai_jieti");
        widgetInfo.setType(6);
        widgetInfo.setCanBeDeleted(false);
        widgetInfo.setIconName("ai_tool_jieti_search_hardcode.png");
        widgetInfo.setUseColorFilter(true);
        widgetInfo.setSource(0);
        widgetInfo.setBackIconName(NaviIconManager.getBackIconName(widgetInfo.getTitle(), widgetInfo.getUrl()));
        defaultTools.add(widgetInfo);

        widgetInfo = new WidgetInfo();
        widgetInfo.setTitle("更多");
        widgetInfo.setBizId("ai_more");
        // The last entry is the only one marked as a folder, and, like the third, it has no URL.
        widgetInfo.setFolder(true);
        widgetInfo.setType(6);
        widgetInfo.setCanBeDeleted(false);
        widgetInfo.setIconName("ai_tool_more_hardcode.png");
        widgetInfo.setUseColorFilter(true);
        widgetInfo.setSource(0);
        widgetInfo.setBackIconName(NaviIconManager.getBackIconName(widgetInfo.getTitle(), widgetInfo.getUrl()));
        defaultTools.add(widgetInfo);
    }

    /**
     * Returns the shared static list, not a copy, in the order the static block filled it.
     */
    public static ArrayList<WidgetInfo> getDefaultTools() {
        return defaultTools;
    }
}
