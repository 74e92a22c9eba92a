/*
 * Reads the recent-feature settings from the CMS config and falls back to a fixed default when no
 * config is loaded or a value is out of range. It also builds rounded drawables, opens URLs by
 * sending load messages through MsgDispatcher, computes local-midnight dates and wraps recent
 * items. All methods are static and keep no state of their own. Each config getter fetches the
 * config again, so a new CMS value takes effect on the next call.
 */
package com.alrivik.feature.recent;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.widget.Toast;

import com.bririlin.browser.R;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.recent.cms.RecentConfigCmsData;
import com.alrivik.feature.recent.cms.RecentConfigCmsModel;
import com.alrivik.feature.recent.model.AbsRecentItem;
import com.alrivik.feature.recent.model.RecentDataItemWrapper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentHelper {

    /* ================================= 配置相关 ================================= */

    public static boolean isRecentEnabled() {
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        // With no CMS config the feature stays off, while the three show flags below default to
        // true, so the master switch alone decides when config is absent.
        return data != null ? data.enableRecent : false;
    }

    public static boolean isShowRecentWebsite() {
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        return data != null ? data.showRecentWebsite : true;
    }

    public static boolean isShowRecentNovel() {
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        return data != null ? data.showRecentNovel : true;
    }

    public static boolean isShowRecentVideo() {
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        return data != null ? data.showRecentVideo : true;
    }

    public static String getRecentNaviName() {
        String defaultName = ResHelper.getString(R.string.navigation_recent_name);
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        // A configured name that is null or empty falls back to the bundled string resource, so
        // the navi label is never blank.
        return data != null && !TextUtils.isEmpty(data.naviName) ? data.naviName : defaultName;
    }

    public static int getRecentCycle() {
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        // A cycle of zero or below is treated like a missing config and yields 30.
        return data != null && data.recentCycle > 0 ? data.recentCycle : 30;
    }

    public static double getWebsitePvWeight() {
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        // Only negative weights fall back to the default; a configured 0 is kept and removes that
        // factor.
        return data != null && data.websitePvWeight >= 0 ? data.websitePvWeight : 1.0;
    }

    public static double getWebsiteDaysWeight() {
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        return data != null && data.websiteDaysWeight >= 0 ? data.websiteDaysWeight : 1.5;
    }

    public static int getWebsiteWeightThreshold() {
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        return data != null && data.websiteWeightThreshold >= 0 ? data.websiteWeightThreshold : 5;
    }

    public static Drawable createRoundRectDrawable(int radius, int color) {
        // RoundRectShape takes an x and y radius for each of the four corners, so the same radius
        // is repeated eight times to give evenly rounded corners.
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // Passing null inset and inner radii gives a solid filled shape rather than a ring.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setAntiAlias(true);
        return shapeDrawable;
    }

    /**
     * 最近 navi 本地设置开关（非 CMS 配置）
     */
    public static boolean isRecentNaviSettingOn() {
        return SettingModel.getInstance().getBoolean("setting_recent_navi_setting", false);
    }

    /**
     * 全局最近功能开关
     */
    public static boolean isRecentNaviEnabled() {
        // Both the CMS switch and the local user setting must be on; either one being off hides
        // the navi.
        return isRecentEnabled() && isRecentNaviSettingOn();
    }

    /* ================================= 跳转相关 ================================= */

    public static void openRecentUrl(String url) {
        // An empty URL sends no message at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlLoadParam param = new UrlLoadParam();
        param.loadFrom = UrlLoadParam.LOAD_FROM_RECENT;
        param.url = url;
        param.isUserAction = true;
        // This uses sendMessage, while the window-opening methods below use sendMessageSync.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }

    public static void openUrlInNewWindow(String url) {
        // Incognito is cleared before the message is sent, so the new window opens in normal mode.
        IncognitoModeModel.getInstance().setIncognito(false);
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.OPEN_MULTI_WINDOW_PAGE_AND_LOADURL, param);
    }

    public static void openUrlInIncognitoWindow(String url) {
        // The tip is shown only when incognito changes from off to on, not when it is already on.
        if (!IncognitoModeModel.getInstance().isIncognito()) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.text_enable_browser_incognito_tip), Toast.LENGTH_SHORT);
        }
        IncognitoModeModel.getInstance().setIncognito(true);
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.OPEN_MULTI_WINDOW_PAGE_AND_LOADURL, param);
    }

    /* ================================= 其他 ================================= */

    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Clearing hour, minute, second and millisecond in the default time zone gives local
        // midnight of the current day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    public static Date getDateDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar handles month and year rollover, so days=1 on the 1st of a month gives midnight
        // on the last day of the previous month. A negative argument moves the date forward.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static List<RecentDataItemWrapper> wrapRecentItems(List<? extends AbsRecentItem> dataList) {
        List<RecentDataItemWrapper> wrapperList = new ArrayList<>();
        // When CollectionUtil reports the list as empty, a new empty list is returned instead of
        // null, so callers can iterate without a check.
        if (!CollectionUtil.isEmpty(dataList)) {
            for (AbsRecentItem item : dataList) {
                wrapperList.add(RecentDataItemWrapper.wrap(item));
            }
        }
        return wrapperList;
    }


}
