/*
 * Warms the search page at startup. It first starts async inflation of the page's views, logging
 * each finished key and resource id. It then loads, on the task's own thread, every collected
 * drawable and one color state list through ResHelper. Finally it loads three CMS configs.
 * Inflation is only requested here, and its completion is reported through the callback.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.boost.SearchPageAsyncInflateUtil;
import com.alrivik.feature.searchpage.boost.SearchPageDrawableCollecter;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsModel;
import com.alrivik.feature.searchpage.direct.cms.EnhanceMatchDirectCMSModel;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.util.asyncinflate.OnInflateFinishedCallback;

public class InitSearchPageBoostTask extends StartUpTask {

    private static final String TAG = "SearchPageBoostTask";

    public InitSearchPageBoostTask(int location) {
        super(location, "SearchPageBoost");
    }

    private void preloadSearchPageRes() {
        // 获取当前系统时间
        long start = System.currentTimeMillis();
        // Fetching each drawable once by name warms the resource lookup; the returned drawables
        // are not kept.
        for (String name : SearchPageDrawableCollecter.getDrawableNames()) {
            ResHelper.getDrawable(name);
        }
        // 预加载颜色状态列表
        ResHelper.getColorStateList("input_enhance_button_text_color_selector.xml");

        new StringBuilder().append("preloadSearchPageRes finish -> cost:")
                .append(System.currentTimeMillis() - start).append(" ms");
    }

    @Override
    public Void execute() {
        // 预加载一些View进行异步加载实现提速
        SearchPageAsyncInflateUtil.inflateSearchPageViews(new OnInflateFinishedCallback() {
            @Override
            public void onInflateFinished(String inflateKey, int resid) {
                // Only logs the key and id; nothing here waits for or uses the inflated views.
                SearchPageULog.info(TAG, "onInflateFinished ->"
                        + " inflateKey=" + inflateKey
                        + " resid=" + resid);
            }
        });

        // 预加载一些资源文件
        preloadSearchPageRes();

        // 预加载搜索页直达的CMS配置
        EnhanceMatchDirectCMSModel.getInstance().init();

        // 预加载Ai工具开关配置
        SearchAiToolCmsModel.getInstance().ensureLoaded();
        // 预加载AI写作配置
        SearchAiWriteCmsModel.getInstance().ensureLoaded();
        return null;
    }

}
