/*
 * Supplies the AI tool entries and the section name for the navigation page from a CMS config,
 * with built-in fallbacks. getIntelligenceDataList and getNaviName each trigger a one-time
 * synchronous load on the calling thread. That load, and every later update, takes the first
 * config item and the image pack directory, then decodes each item's icon from that directory into
 * its drawable. After an update a refresh-navigation message is sent. When the config gives no
 * entries or no image pack path, a fixed list of five entries with bundled icons is returned
 * instead.
 */
package com.alrivik.feature.navigation.cms.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.util.BitmapUtils;
import com.alrivik.feature.navigation.cms.data.AiNaviConfigData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AiNavigationCmsModel implements MultiDataConfigListener<AiNaviConfigData> {

    public static AiNavigationCmsModel getInstance() {
        return CmsModelHolder.instance;
    }

    private static class CmsModelHolder {
        static AiNavigationCmsModel instance = new AiNavigationCmsModel();
    }

    private AiNavigationCmsModel() {
    }

    /**
     * Guards the single initial load. Because loadConfig is also synchronized, a second caller
     * waits for the first to finish and then returns at once.
     */
    private final AtomicBoolean configLoaded = new AtomicBoolean(false);
    private AiNaviConfigData configData;
    /**
     * Directory of the downloaded image pack; icon file names in the config are resolved against
     * it.
     */
    private String imagePackPath;

    /**
     * Built on first need and then reused, so repeated fallbacks return the same list instance.
     */
    private List<AiNaviConfigData.IntelligenceData> defaultIntelligenceList;

    private synchronized void loadConfig() {
        if (!configLoaded.compareAndSet(false, true)) {
            return;
        }
        CMSMultiData<AiNaviConfigData> multiData = CMSService.getInstance().getMultiDataConfig("cms_navi_intelligence_config", AiNaviConfigData.class);
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            configData = multiData.getBizDataList().get(0);
            imagePackPath = multiData.getImagePackSavePath();
            loadIntelligenceIcons();
        }
        // The listener is registered even when no data was present yet, so a later delivery still
        // fills configData.
        CMSService.getInstance().addMultiDataConfigListener("cms_navi_intelligence_config", false, this);
    }

    /**
     * Only runs when there are entries and an image pack path. For imagePackPath "/data/pack" and
     * icon "ppt.png" it checks "/data/pack/ppt.png". An entry whose file is absent or whose icon
     * name is empty keeps its current drawable.
     */
    private void loadIntelligenceIcons() {
        if (configData != null && !CollectionUtil.isEmpty(configData.intelligenceDataList) && !StringUtils.isEmpty(imagePackPath)) {
            for (AiNaviConfigData.IntelligenceData data : configData.intelligenceDataList) {
                if (data != null && StringUtils.isNotEmpty(data.icon)) {
                    String iconPath = imagePackPath + File.separator + data.icon;
                    File iconFile = new File(iconPath);
                    if (iconFile.exists()) {
                        // Decodes the file with the app resources and stores the resulting
                        // drawable on the config item itself, so callers of
                        // getIntelligenceDataList see it.
                        Bitmap bitmap = BitmapUtils.createBitmap(ContextManager.getContext().getResources(), 0, iconPath, null, 0, 0, false);
                        data.drawable = new BitmapDrawable(ContextManager.getContext().getResources(), bitmap);
                    }
                }
            }
        }
    }

    public List<AiNaviConfigData.IntelligenceData> getIntelligenceDataList() {
        loadConfig();
        // These are the same three checks as in loadIntelligenceIcons: config entries are served
        // only when icons could have been resolved from the pack; otherwise the bundled list is
        // used.
        if (configData != null && !CollectionUtil.isEmpty(configData.intelligenceDataList) && !StringUtils.isEmpty(imagePackPath)) {
            return configData.intelligenceDataList;
        } else {
            return buildDefaultIntelligenceList();
        }
    }

    /**
     * Each default entry has a title, a subtitle, a bundled drawable looked up by file name and a
     * target page url. The insertion order is the order callers receive.
     */
    private List<AiNaviConfigData.IntelligenceData> buildDefaultIntelligenceList() {
        if (defaultIntelligenceList == null) {
            defaultIntelligenceList = new ArrayList<>();
            AiNaviConfigData.IntelligenceData pptData = new AiNaviConfigData.IntelligenceData();
            pptData.title = "AI PPT";
            pptData.subtitle = "智能大纲生成";
            pptData.drawable = ResHelper.getDrawable("intelligence_icon_ai_ppt.png");
            pptData.url = "https://vt.portal.example/blm/ai-tpl-734/m-home?uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&entry=quark_ai";
            defaultIntelligenceList.add(pptData);

            AiNaviConfigData.IntelligenceData resumeData = new AiNaviConfigData.IntelligenceData();
            resumeData.title = "AI简历";
            resumeData.subtitle = "一键生成简历";
            resumeData.drawable = ResHelper.getDrawable("icon_ai_topic.png");
            resumeData.url = "https://vt.portal.example/blm/new-resume-tools-656/index?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE%400%7COPT%3ANIGHT_MODE_MASK%401&webCompass=true&x_render_type=async_ssr&resource_accel=PN%3A%5Bnewresumetoolsparss%5D%7CBW%3A2&entry=navi";
            defaultIntelligenceList.add(resumeData);

            AiNaviConfigData.IntelligenceData healthData = new AiNaviConfigData.IntelligenceData();
            healthData.title = "健康问答";
            healthData.subtitle = "解读医学报告";
            healthData.drawable = ResHelper.getDrawable("intelligence_icon_ai_health.png");
            healthData.url = "https://health.portal.example/medicine/?uc_param_str=dnntnwvepffrgibijbprsvpidsdicheiutkpnxgp&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AKEEP_SCREEN_ON%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AIMMERSIVE%401%7C%7COPT%3AW_ENTER_ANI%401%7COPT%3AW_EXIT_ANI%401&x_render_type=SSR&health_assistant_namespace=qurak_ui&entry=quark_ai&compass_params=prerender%3A1";
            defaultIntelligenceList.add(healthData);

            AiNaviConfigData.IntelligenceData fileData = new AiNaviConfigData.IntelligenceData();
            fileData.title = "文件总结";
            fileData.subtitle = "总结文件摘要";
            fileData.drawable = ResHelper.getDrawable("icon_ai_doc.png");
            fileData.url = "https://vt.portal.example/blm/portal-ai-815/file-chat?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_PAGE_REFRESH%400&quark_ignore_history=true&entry=ai_home";
            defaultIntelligenceList.add(fileData);

            AiNaviConfigData.IntelligenceData videoData = new AiNaviConfigData.IntelligenceData();
            videoData.title = "视频总结";
            videoData.subtitle = "提炼视频要点";
            videoData.drawable = ResHelper.getDrawable("intellgence_icon_ai_videl.png");
            videoData.url = "https://www.portal.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/video_ai_home&qk_params=%7B%22statParams%22%3A%7B%22entry%22%3A%22navi_ai%22%7D%2C%22flutter_view_mode%22%3A%7B%22immerse%22%3Atrue%7D%7D";
            defaultIntelligenceList.add(videoData);
        }
        return defaultIntelligenceList;
    }

    public String getNaviName() {
        loadConfig();
        // An empty or absent name in the config falls back to the fixed built-in label.
        if (configData != null && !StringUtils.isEmpty(configData.naviName)) {
            return configData.naviName;
        } else {
            return "AI工具";
        }
    }

    @Override
    public void onMultiDataChanged(String resCode, CMSMultiData<AiNaviConfigData> multiData, boolean isLoaded) {
        // Replaces the config wholesale with the first item and reloads the icons before sending
        // the refresh message, so a handler of that message finds the drawables already decoded.
        // An empty update changes nothing and sends nothing.
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            configData = multiData.getBizDataList().get(0);
            imagePackPath = multiData.getImagePackSavePath();
            loadIntelligenceIcons();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_REFRESH_NAVIGATION);
        }
    }
}
