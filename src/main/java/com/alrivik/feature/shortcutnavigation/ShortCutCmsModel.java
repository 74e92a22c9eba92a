/*
 * Supplies the shortcut navigation tab list as a singleton built on NaviCmsModel, which is given a
 * config key, a directory, a file name and built-in default JSON. loadNavigationData loads the
 * list through the superclass, then synchronously asks through MsgDispatcher whether the
 * small-tools URL is already in the navigation. If it is, the first matching small-tools tab is
 * removed and that data is returned. Otherwise the cached data is cleared and the list is loaded
 * again through the superclass.
 */
package com.alrivik.feature.shortcutnavigation;

import android.webkit.ValueCallback;

import com.alrivik.feature.discoverynavigation.model.NaviCmsModel;
import com.alrivik.model.keepproguard.discnavi.DiscoveryNaviDataParse;
import com.alrivik.model.keepproguard.discnavi.DiscoveryNavigationData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;

public class ShortCutCmsModel extends NaviCmsModel {

    private static final String NAVI_DIR = "shortcutnavi/";
    private static final String CONFIG_FILE_NAME = "shortcuts_config.json";
    /**
     * Built-in fallback returned by getDefaultData: an object whose array holds three web tabs,
     * each with tabTitle, type and url, in the order shown.
     */
    private static final String DEFAULT_CONFIG_JSON = "{\n" +
            "  \"array\": [\n" +
            " \n" +
            "    {\n" +
            "      \"tabTitle\": \"捷径\",\n" +
            "      \"type\":\"web\",\n" +
            "      \"url\":\"https://apps.portal.example/apps/iiryABZFS/routes/BBkPRMpHY?offline=true&uc_param_str=dnntnwvepffrgibijbprsvdsdichmenn\"\n" +
            "     },\n" +
            "\n" +
            "   {\n" +
            "      \"tabTitle\": \"小工具\",\n" +
            "      \"type\":\"web\",\n" +
            "      \"url\":\"https://search.portal.example/api/rest?format=html&method=aiapp.index&res_index=Index&uc_param_str=dnntnwvepffrgibijbprsvpidsdichei&from=jiejing&uc_biz_str=OPT%3ANIGHT_MODE_MASK%400%7COPT%3ABACK_BTN_STYLE%400\"\n" +
            "     },\n" +
            "\n" +
            "     {\n" +
            "      \"tabTitle\": \"肺炎动态\",\n" +
            "      \"type\":\"web\",\n" +
            "      \"url\":\"https://apps.portal.example/apps/pneumonia/routes/index?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=OPT%3aBACK_BTN_STYLE%400%7cOPT%3aTOOLBAR_STYLE%401&fromsource=jiejingtab\"\n" +
            "     }\n" +
            "    ]\n" +
            "}";
    /**
     * Holds the last answer passed to the check callback in loadNavigationData; it starts false
     * and decides which data that method returns.
     */
    boolean targetInNavigation = false;
    public static ShortCutCmsModel getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single shared instance is
     * created lazily then, with the JVM's class-initialization guarantees making that creation
     * happen once.
     */
    private static class InstanceHolder {
        private static final ShortCutCmsModel INSTANCE = new ShortCutCmsModel();
        static ShortCutCmsModel get() {
            return INSTANCE;
        }
    }

    public ShortCutCmsModel() {
        super("cms_home_navi_shortcuts_config");
    }

    @Override
    public String getDirName() {
        return NAVI_DIR;
    }

    @Override
    public String getDefaultData() {
        return DEFAULT_CONFIG_JSON;
    }

    @Override
    public String getFileName() {
        return CONFIG_FILE_NAME;
    }

    @Override
    public DiscoveryNavigationData loadNavigationData() {
        DiscoveryNavigationData discoveryNavigationData = super.loadNavigationData();
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CHECK_IF_TARGET_IN_NAVIGATION, new Object[]{
                NavigationUrlDefine.SMALL_TOOLS_URL,
                (ValueCallback<Boolean>) ret -> {
            if (ret) {
                ArrayList<DiscoveryNaviDataParse> dataParses = discoveryNavigationData.array;
                if (dataParses != null) {
                    for (DiscoveryNaviDataParse parse : dataParses) {
                        // Only the first tab whose title matches one of the three names is
                        // removed; the break also ends the for-each right after the list changes,
                        // so the iterator is never advanced over the modified list and no
                        // ConcurrentModificationException is thrown.
                        if (StringUtils.equals(parse.tabTitle, "小工具") || StringUtils.equalsIgnoreCase(parse.tabTitle,"AI Lab")
                                || StringUtils.equalsIgnoreCase(parse.tabTitle,"AI应用")) {
                            discoveryNavigationData.array.remove(parse);
                            break;
                        }
                    }
                }
            }
            targetInNavigation = ret;
        }});
        if (targetInNavigation){
            return discoveryNavigationData;
        }
        // drop the cached data so the default navigation is loaded again
        cachedData = null;
        return super.loadNavigationData();
    }
}
