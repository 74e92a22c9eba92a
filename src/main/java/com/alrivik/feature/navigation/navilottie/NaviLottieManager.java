/*
 * Attaches animated lottie and bubble promotions to navigation widgets and tracks their display
 * and click state. Incoming configs are parsed into NaviLottieData or received as NaviBubbleData,
 * then matched to widgets by url or biz id. The values are written as string entries into each
 * WidgetInfo's extend or bubble info, after which the data source is saved and the launcher
 * presenter is asked to redraw. When the controller has no data source yet, configs wait in two
 * pending lists until flushPending is called with one. Later calls read the same entries back to
 * decide whether a lottie is active, count clicks, mark playback and clear entries for chosen
 * urls.
 */
package com.alrivik.feature.navigation.navilottie;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.utils.SystemUtil;
import com.alrivik.feature.homepage.HomePagePerf;
import com.alrivik.feature.navigation.NavigationController;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.util.NaviBubbleLog;
import com.alrivik.feature.navigation.util.NaviLottieLog;
import com.alrivik.feature.navigation.util.NavigationBubbleHelper;
import com.alrivik.feature.navigation.util.NavigationBubbleStatHelper;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NaviLottieManager {
    /**
     * Hook read at the top of most methods. When InstrumentAPI.support reports that it handles the
     * method's string id, the arguments are forwarded to it and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Style values stored under lottie_style. parseLottieData falls back to LOTTIE_STYLE_LOTTIE
     * when the bundle has no style key.
     */
    public static final int LOTTIE_STYLE_ICON = 0;
    public static final int LOTTIE_STYLE_LOTTIE = 1;
    private static final String TAG = "NaviLottieManager";
    private static final boolean ENABLED = true;
    /**
     * Bubble configs received before the controller had a data source. flushPending drains and
     * clears them after the lottie queue.
     */
    private final ArrayList<NaviBubbleData> pendingBubbles = new ArrayList<>();
    /**
     * Lottie configs received before a data source existed. flushPending applies them in arrival
     * order.
     */
    private ArrayList<NaviLottieData> pendingLotties = new ArrayList<>();
    private final NavigationController navigationController;

    static {
        // Reports class initialisation to the code-tracking utility. This runs once, when the
        // class loads.
        ReportUtil.addClassCallTime(1342899708);
    }

    public NaviLottieManager(NavigationController navigationController) {
        this.navigationController = navigationController;
    }

    /**
     * Two urls match when they are equal, or when scheme, host, path and all query
     * parameters (except the uc_param_str / uc_biz_str ones) are equal.
     */
    private boolean isUrlMatch(String url, String matchUrl) {
        // Empty or null on either side gives false, and an exact string match wins first.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, url, matchUrl});
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(matchUrl)) {
            boolean result2 = StringUtils.isEqual(url, matchUrl);
            if (result2) {
                return result2;
            }
            // Urls on the navigation-site host that carry both qk markers are compared with only
            // the http or https prefix removed. The two schemes therefore match, but any other
            // difference, including query order, does not.
            if (matchUrl.contains("www.navsite.example") && isQkUrl(matchUrl)) {
                String url1 = url.replaceFirst("https?://", "");
                String targetUrl1 = matchUrl.replaceFirst("https?://", "");
                return StringUtils.isEqual(url1, targetUrl1);
            } else if (TextUtils.isEmpty(url) || TextUtils.isEmpty(matchUrl)) {
                return false;
            } else {
                // Otherwise scheme, host and path must be equal, and every query key found in url
                // must have the same value in matchUrl. Keys present only in matchUrl are never
                // looked at. For example, path /p with query x=1&uc_param_str=dn matches the same
                // scheme, host and path with query x=1, because uc_param_str is skipped and x
                // agrees.
                Uri uri1 = Uri.parse(url);
                Uri uri2 = Uri.parse(matchUrl);
                boolean result3 = StringUtils.equals(uri1.getScheme(), uri2.getScheme())
                        && StringUtils.equals(uri1.getHost(), uri2.getHost())
                        && StringUtils.equals(uri1.getPath(), uri2.getPath());
                if (result3) {
                    for (String key : uri1.getQueryParameterNames()) {
                        if (!StringUtils.equals(key, "uc_param_str") && !StringUtils.equals(key, "uc_biz_str")) {
                            result3 &= StringUtils.equals(uri1.getQueryParameter(key), uri2.getQueryParameter(key));
                        }
                    }
                }
                return result3;
            }
        }
        return false;
    }

    private boolean isQkUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, url});
        }
        // Both markers are searched case-insensitively anywhere in the url, not only in the query,
        // and both must be present.
        return !TextUtils.isEmpty(url) && url.toLowerCase().contains("qk_biz") && url.toLowerCase().contains("qk_module");
    }

    /**
     * Copies one lottie config onto every widget whose url matches naviUrl through isUrlMatch, or
     * whose non-empty biz id equals the config's. It saves once if any widget changed. Widgets
     * with a null url are never considered, even when their biz id would match.
     */
    private void applyNaviLottie(IDataSource dataSource, NaviLottieData lottieData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, dataSource, lottieData});
        } else if (dataSource != null && lottieData != null) {
            ArrayList<WidgetInfo> infoList = dataSource.getWidgetInfos();
            if (infoList != null) {
                boolean changed = false;
                for (WidgetInfo widgetInfo : infoList) {
                    if (widgetInfo.getUrl() != null) {
                        if (isUrlMatch(widgetInfo.getUrl(), lottieData.naviUrl) || (!TextUtils.isEmpty(widgetInfo.getBizId()) && !TextUtils.isEmpty(lottieData.bizId) && TextUtils.equals(widgetInfo.getBizId(), lottieData.bizId))) {
                            NaviLottieLog.logLottieEvent("STRATEGY", TAG, "applyNaviLottie: " + lottieData.replaceName);
                            String existLottieMid = widgetInfo.getExtendInfo("lottie_mid");
                            // A widget that already holds the same lottie mid ends the whole loop,
                            // so widgets after it are left untouched. Only changes made before it
                            // are saved.
                            if (StringUtils.isNotEmpty(existLottieMid) && existLottieMid.equals(lottieData.lottieMid)) {
                                break;
                            }
                            String oldLottiePath = widgetInfo.getExtendInfo("lottie_path");
                            // The old animation directory is removed only when its path differs
                            // from the new one, ignoring case. The deletion is deferred through
                            // postDelayDeleteLottieDir.
                            if (!TextUtils.isEmpty(oldLottiePath) && !oldLottiePath.equalsIgnoreCase(lottieData.lottiePath)) {
                                postDelayDeleteLottieDir(oldLottiePath);
                            }
                            new StringBuilder().append("do applyNaviLottie: path = ").append(lottieData.lottiePath).append(" , url = ").append(lottieData.naviUrl);
                            widgetInfo.addExtendInfo("lottie_path", lottieData.lottiePath);
                            widgetInfo.addExtendInfo("lottie_id", lottieData.lottieId);
                            widgetInfo.addExtendInfo("lottie_mid", lottieData.lottieMid);
                            widgetInfo.addExtendInfo("lottie_style", String.valueOf(lottieData.style));
                            widgetInfo.addExtendInfo("lottie_show_rule", String.valueOf(lottieData.showRule));
                            // Applying a config restarts its state. Click count and play-has-end
                            // go back to 0, so a widget that hit its click limit or finished
                            // playing becomes eligible again.
                            widgetInfo.addExtendInfo("lottie_click_count", "0");
                            widgetInfo.addExtendInfo("lottie_icon_path", lottieData.iconPath);
                            widgetInfo.addExtendInfo("lottie_replace_name", lottieData.replaceName);
                            widgetInfo.addExtendInfo("lottie_playtimes", String.valueOf(lottieData.playTimes));
                            widgetInfo.addExtendInfo("lottie_play_has_end", "0");
                            // Times are stored as decimal strings and read back in seconds by
                            // isInValidPeriod.
                            widgetInfo.addExtendInfo("lottie_starttime", String.valueOf(lottieData.startTime));
                            widgetInfo.addExtendInfo("lottie_endtime", String.valueOf(lottieData.endTime));
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    dataSource.save();
                }
            }
        }
    }

    /**
     * Returns true on the first entry that isUrlMatch accepts. A null or empty list gives false.
     */
    private boolean matchAnyUrl(String url, List<String> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this, url, list});
        }
        if (CollectionUtil.isEmpty(list)) {
            return false;
        }
        for (String s : list) {
            if (isUrlMatch(url, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a NaviLottieData from the bundle, which must not be null. Absent keys leave strings
     * null and numbers 0, except that style defaults to 1 and show_rule to 0. A bundle with no
     * start_time or end_time therefore yields the range 0 to 0, which isInValidPeriod always
     * rejects.
     */
    private NaviLottieData parseLottieData(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (NaviLottieData) surgeon.surgeon$dispatch("2", new Object[]{this, bundle});
        }
        String lottiePath = bundle.getString("lottie_path");
        String lottieId = bundle.getString("lottie_id");
        String lottieMid = bundle.getString("lottie_mid");
        String naviUrl = bundle.getString("navi_url");
        int playtimes = bundle.getInt("play_times");
        long beginTime = bundle.getLong("start_time");
        long endTime = bundle.getLong("end_time");
        int style = bundle.getInt("style", 1);
        int clickStyle = bundle.getInt("show_rule", 0);
        String iconPath = bundle.getString("icon_path");
        String replaceName = bundle.getString("replace_name");
        String bizId = bundle.getString("biz_id");
        new StringBuilder().append("convertNaviLottieData: url = ").append(naviUrl).append(" , style = ").append(style).append(", lottiePath = ").append(lottiePath).append(" , iconPath = ").append(iconPath).append(" , replaceName = ").append(replaceName).append(", st =").append(beginTime).append(", et = ").append(endTime);
        NaviLottieData data = new NaviLottieData();
        data.lottieId = lottieId;
        data.lottieMid = lottieMid;
        data.naviUrl = naviUrl;
        data.style = style;
        data.showRule = clickStyle;
        data.iconPath = iconPath;
        data.replaceName = replaceName;
        data.lottiePath = lottiePath;
        data.playTimes = playtimes;
        data.startTime = beginTime;
        data.endTime = endTime;
        data.bizId = bizId;
        return data;
    }

    /**
     * The active window is half-open in seconds: start inclusive, end exclusive. With start 100
     * and end 200, a current time of 100 passes and 200 fails. A missing entry gives false. A
     * value Long.valueOf cannot parse triggers Should.fail and also gives false.
     */
    private static boolean isInValidPeriod(WidgetInfo widgetInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{widgetInfo});
        }
        String startTimeStr = widgetInfo.getExtendInfo("lottie_starttime");
        String endTimeStr = widgetInfo.getExtendInfo("lottie_endtime");
        if (startTimeStr == null || endTimeStr == null) {
            return false;
        }
        try {
            long startTime = Long.valueOf(startTimeStr).longValue();
            long endTime = Long.valueOf(endTimeStr).longValue();
            long curTime = SystemUtil.currentTimeSeconds();
            if (curTime < startTime || curTime >= endTime) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Should.fail(e.getMessage());
            return false;
        }
    }

    /**
     * A show rule of 0 or less means there is no click limit. With show rule 3, the limit is
     * reached once the stored click count is 3 or more; a missing count reads as 0.
     */
    private static boolean isClickLimitReached(WidgetInfo widgetInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{widgetInfo});
        }
        int clickStyle = widgetInfo.getIntExtendInfo("lottie_show_rule", 0);
        if (clickStyle > 0 && widgetInfo.getIntExtendInfo("lottie_click_count", 0) >= clickStyle) {
            return true;
        }
        return false;
    }

    /**
     * A widget counts as active only when it is inside its time window and has not used up its
     * clicks. Null is inactive.
     */
    public static boolean isLottieActive(WidgetInfo widgetInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{widgetInfo});
        }
        if (widgetInfo == null) {
            return false;
        }
        if (!isInValidPeriod(widgetInfo) || isClickLimitReached(widgetInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Drains queued lottie configs first, then bubble configs, each through the same apply path
     * used when a data source is present. With a null data source both queues are kept for a later
     * call. No presenter redraw is requested here.
     */
    public void flushPending(IDataSource dataSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, dataSource});
            return;
        }
        if (this.pendingLotties.size() > 0 && dataSource != null) {
            for (NaviLottieData pendingConfig : this.pendingLotties) {
                applyNaviLottie(dataSource, pendingConfig);
            }
            this.pendingLotties.clear();
        }
        if (this.pendingBubbles.size() > 0 && dataSource != null) {
            Iterator<NaviBubbleData> it = this.pendingBubbles.iterator();
            while (it.hasNext()) {
                applyBubbleData(dataSource, it.next());
            }
            this.pendingBubbles.clear();
        }
    }

    /**
     * Parses and applies a lottie config, or queues it when the controller has no data source yet.
     * Only the direct path asks the presenter to redraw.
     */
    public void addLottie(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        NaviLottieData lottieData = parseLottieData(bundle);
        IDataSource dataSource = this.navigationController.getDataSource();
        NaviLottieLog.logLottieEvent("STRATEGY", TAG, lottieData.replaceName + " applyNaviLottie with dataSource@" + dataSource);
        if (dataSource == null) {
            this.pendingLotties.add(lottieData);
            return;
        }
        applyNaviLottie(dataSource, lottieData);
        if (this.navigationController.getLauncherViewPresenter() != null) {
            this.navigationController.getLauncherViewPresenter().notifyDataSetChange();
            HomePagePerf.recordStepTime("1");
        }
    }

    /**
     * Handles a tap on a widget. A bubble click is logged for any non-null widget, tagged long or
     * short depending on whether the bubble is visible. Lottie bookkeeping follows only when the
     * widget has a lottie id and is still active.
     */
    public void onLottieClick(IDataSource dataSource, WidgetInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, dataSource, info});
        } else if (info != null) {
            NavigationBubbleStatHelper.logBubbleClick(info, NavigationBubbleHelper.isBubbleVisible() ? "long" : "short");
            String lottieId = info.getExtendInfo("lottie_id");
            String lottieMid = info.getExtendInfo("lottie_mid");
            if (!TextUtils.isEmpty(lottieId) && isLottieActive(info)) {
                int showRule = info.getIntExtendInfo("lottie_show_rule", 0);
                if (showRule > 0) {
                    // The limit is checked before the count is incremented, so the click that
                    // reaches the limit still posts the click notification. With show rule 2 and
                    // count 1, this click stores 2, refreshes the widget and notifies. The next
                    // click finds the limit reached and only the click log is written.
                    int clickCount = info.getIntExtendInfo("lottie_click_count", 0) + 1;
                    new StringBuilder().append("clickCount :").append(clickCount).append(" showRule:").append(showRule);
                    info.addExtendInfo("lottie_click_count", String.valueOf(clickCount));
                    // The new count is kept in memory even when no data source is given, but it is
                    // persisted only when one is.
                    if (dataSource != null) {
                        dataSource.save();
                    }
                    if (clickCount >= showRule && this.navigationController.getLauncherViewPresenter() != null) {
                        this.navigationController.getLauncherViewPresenter().refreshWidget(info);
                        this.navigationController.getLauncherViewPresenter().notifyDataSetChange();
                        HomePagePerf.recordStepTime("1");
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("lottie_id", lottieId);
                bundle.putString("lottie_mid", lottieMid);
                bundle.putString("navi_url", info.getUrl());
                // Posted for every active lottie click, whether or not a show rule is set.
                NotificationCenter.getInstance().postNotification(NotificationDef.N_NAVI_LOTTIE_CLICKED, bundle);
            }
        }
    }

    /**
     * Broadcasts that a lottie was shown, carrying its id and mid.
     */
    private void notifyLottieDisplay(String lottieId, String lottieMid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, lottieId, lottieMid});
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("lottie_id", lottieId);
        bundle.putString("lottie_mid", lottieMid);
        NotificationCenter.getInstance().postNotification(NotificationDef.N_NAVI_LOTTIE_DISPLAY, bundle);
    }

    /**
     * Runs only while the launcher view is showing and a data source exists. Each widget with a
     * lottie path or icon path is examined. Active ones post a display notification and a short
     * bubble display log.
     */
    public void checkPlayLottie() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (!this.navigationController.isLauncherViewOnShow()) {
            return;
        }
        IDataSource dataSource = this.navigationController.getDataSource();
        if (dataSource == null) {
            return;
        }
        ArrayList<WidgetInfo> infoList = dataSource.getWidgetInfos();
        if (infoList != null) {
            boolean changed = false;
            for (WidgetInfo widgetInfo : infoList) {
                String lottiePath = widgetInfo.getExtendInfo("lottie_path");
                String iconPath = widgetInfo.getExtendInfo("lottie_icon_path");
                if (!TextUtils.isEmpty(lottiePath) || !TextUtils.isEmpty(iconPath)) {
                    try {
                        String lottieId = widgetInfo.getExtendInfo("lottie_id");
                        String lottieMid = widgetInfo.getExtendInfo("lottie_mid");
                        if (isLottieActive(widgetInfo)) {
                            notifyLottieDisplay(lottieId, lottieMid);
                            NavigationBubbleStatHelper.logBubbleDisplay(widgetInfo, "short");
                        }
                        widgetInfo.getExtendInfo("lottie_style");
                        // A missing or non-numeric play count throws here, and the catch below
                        // skips the widget. The display notification above has already been
                        // posted, but the widget is not counted as changed.
                        int playtimes = Integer.valueOf(widgetInfo.getExtendInfo("lottie_playtimes")).intValue();
                        new StringBuilder().append("checkPlayNaviLottie: lottiePath = ").append(lottiePath).append(" , playtimes = ").append(playtimes);
                        NaviLottieLog.logLottieEvent("DISPLAY", TAG, "checkPlayNaviLottie: lottiePath = " + lottiePath + " , playtimes = " + playtimes);
                        // Widgets whose play has not finished are flagged ready to play. Finished
                        // ones are left as they are, yet still count as changed and trigger the
                        // save and redraw.
                        if (!"1".equals(widgetInfo.getExtendInfo("lottie_play_has_end"))) {
                            widgetInfo.addExtendInfo("lottie_readyplay", "1");
                        }
                        NaviLottieLog.logLottieEvent("DISPLAY", TAG, "checkPlayNaviLottie 播放Lottie");
                        changed = true;
                    } catch (Exception e) {
                    }
                }
            }
            if (changed) {
                dataSource.save();
                if (this.navigationController.getLauncherViewPresenter() != null) {
                    this.navigationController.getLauncherViewPresenter().notifyDataSetChange();
                    HomePagePerf.recordStepTime("1");
                }
            }
        }
    }

    /**
     * Defers deletion by 100 ms on the thread manager, so the current call returns before the
     * directory is removed.
     */
    private void postDelayDeleteLottieDir(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, path});
        } else {
            ThreadManager.postDelayed(() -> deleteLottieDir(path), 100L);
        }
    }

    /**
     * Deletes the path and catches any Throwable, so an error during deletion is not passed on to
     * the caller.
     */
    private static void deleteLottieDir(String path) {
        try {
            new StringBuilder().append("delete old lottie:").append(path);
            NaviLottieLog.logLottieEvent("WITHDRAW", TAG, "postDelayDeleteLottieDir: " + path);
            FileUtil.delete(path);
        } catch (Throwable th) {
        }
    }

    /**
     * Clears lottie entries from widgets chosen by url. A non-empty include list wins, and widgets
     * matching any of its urls are cleared. Otherwise, widgets matching none of the exclude urls
     * are cleared. When both lists are empty or null, nothing happens.
     */
    public void clearLottieByUrls(ArrayList<String> includeUrls, ArrayList<String> excludeUrls) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, includeUrls, excludeUrls});
        } else if (!CollectionUtil.isEmpty(includeUrls) || !CollectionUtil.isEmpty(excludeUrls)) {
            WidgetInfo info2 = null;
            IDataSource dataSource = this.navigationController.getDataSource();
            if (dataSource == null) {
                return;
            }
            ArrayList<WidgetInfo> infoList = dataSource.getWidgetInfos();
            if (infoList == null) {
                return;
            }
            boolean changed = false;
            for (WidgetInfo widgetInfo : infoList) {
                boolean match = false;
                if (!CollectionUtil.isEmpty(includeUrls)) {
                    match = matchAnyUrl(widgetInfo.getUrl(), includeUrls);
                } else if (excludeUrls != null) {
                    match = !matchAnyUrl(widgetInfo.getUrl(), excludeUrls);
                }
                // Only widgets that still hold a lottie path are reset, so already-cleared widgets
                // are not rewritten or counted as changed.
                if (match && !TextUtils.isEmpty(widgetInfo.getExtendInfo("lottie_path"))) {
                    widgetInfo.addExtendInfo("lottie_path", "");
                    widgetInfo.addExtendInfo("lottie_id", "");
                    widgetInfo.addExtendInfo("lottie_mid", "");
                    widgetInfo.addExtendInfo("lottie_style", "");
                    widgetInfo.addExtendInfo("lottie_show_rule", "");
                    widgetInfo.addExtendInfo("lottie_click_count", "0");
                    widgetInfo.addExtendInfo("lottie_icon_path", "");
                    widgetInfo.addExtendInfo("lottie_replace_name", "");
                    widgetInfo.addExtendInfo("lottie_playtimes", "0");
                    widgetInfo.addExtendInfo("lottie_play_has_end", "0");
                    widgetInfo.addExtendInfo("lottie_starttime", "");
                    widgetInfo.addExtendInfo("lottie_endtime", "");
                    widgetInfo.addExtendInfo("lottie_readyplay", "0");
                    // Only the last cleared widget is passed to refreshWidget. Any others are
                    // redrawn through notifyDataSetChange alone.
                    info2 = widgetInfo;
                    changed = true;
                }
            }
            if (changed) {
                dataSource.save();
                if (this.navigationController.getLauncherViewPresenter() != null) {
                    this.navigationController.getLauncherViewPresenter().refreshWidget(info2);
                    this.navigationController.getLauncherViewPresenter().notifyDataSetChange();
                    HomePagePerf.recordStepTime("1");
                }
            }
        }
    }

    /**
     * Marks a widget's animation as played through, which stops checkPlayLottie from flagging it
     * ready again. The flag is saved through the controller's current data source; when none is
     * loaded, the change stays in memory only.
     */
    public void markPlayHasEnd(IDataSource dataSource, WidgetInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, dataSource, info});
        } else if (info != null) {
            IDataSource dataSource2 = this.navigationController.getDataSource();
            info.addExtendInfo("lottie_play_has_end", "1");
            if (dataSource2 != null) {
                dataSource2.save();
            }
        }
    }

    /**
     * Applies a bubble config now, or queues it for flushPending when the navigation data is not
     * loaded yet.
     */
    public void addBubbleData(NaviBubbleData bubbleData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, bubbleData});
            return;
        }
        IDataSource dataSource = this.navigationController.getDataSource();
        if (dataSource == null) {
            this.pendingBubbles.add(bubbleData);
            NaviBubbleLog.log("如果导航数据还没加载完，先存起来，等导航数据加载完再进行配置");
            return;
        }
        applyBubbleData(dataSource, bubbleData);
        if (this.navigationController.getLauncherViewPresenter() != null) {
            this.navigationController.getLauncherViewPresenter().notifyDataSetChange();
            HomePagePerf.recordStepTime("1");
        }
    }

    /**
     * Writes one bubble config onto each matching widget. Widgets are matched by url or by equal
     * non-empty biz id, as with lottie configs.
     */
    private void applyBubbleData(IDataSource dataSource, NaviBubbleData bubbleData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, dataSource, bubbleData});
        } else if (dataSource != null && bubbleData != null) {
            ArrayList<WidgetInfo> infoList = dataSource.getWidgetInfos();
            if (infoList != null) {
                NaviBubbleLog.log("开始查找目标导航");
                boolean isChanged = false;
                WidgetInfo matchWidget = null;
                for (WidgetInfo wi : infoList) {
                    if (StringUtils.isNotEmpty(wi.getUrl()) && (isUrlMatch(wi.getUrl(), bubbleData.matchUrl) || (!TextUtils.isEmpty(wi.getBizId()) && !TextUtils.isEmpty(bubbleData.matchBizId) && TextUtils.equals(wi.getBizId(), bubbleData.matchBizId)))) {
                        NaviBubbleLog.log("命中导航 title = " + wi.getTitle());
                        String localMid = wi.getBubbleInfo("bubble_mid");
                        String localDataId = wi.getBubbleInfo("bubble_data_id");
                        // A widget is rewritten unless both its mid and data id equal the incoming
                        // non-empty ones. Incoming mid m1 and data id d1 over stored m1 and d1 are
                        // skipped. An empty incoming data id always forces a rewrite, which resets
                        // the shown count to 0.
                        boolean midNoChanged = StringUtils.isNotEmpty(bubbleData.mid) && bubbleData.mid.equals(localMid);
                        boolean dataIdNoChanged = StringUtils.isNotEmpty(bubbleData.dataId) && bubbleData.dataId.equals(localDataId);
                        if (!(midNoChanged && dataIdNoChanged)) {
                            NaviBubbleLog.log("需要重置bubble数据，bubbleHadShowCount, midNoChanged = " + midNoChanged + " , dataIdNoChanged = " + dataIdNoChanged);
                            wi.addBubbleInfo("bubble_had_show_count", "0");
                            wi.addBubbleInfo("bubble_title_icon_path", bubbleData.bubbleTitleIcon);
                            wi.addBubbleInfo("bubble_content_icon_path", bubbleData.bubbleContentIcon);
                            wi.addBubbleInfo("bubble_display_count", "" + bubbleData.bubbleDisplayCount);
                            wi.addBubbleInfo("bubble_display_time", "" + bubbleData.bubbleDisplayTime);
                            wi.addBubbleInfo("bubble_content_text", bubbleData.bubbleTitleContent);
                            wi.addBubbleInfo("bubble_jump_link", bubbleData.bubbleLinkUrl);
                            wi.addBubbleInfo("bubble_display_interval", bubbleData.bubbleDisplayInterval);
                            wi.addBubbleInfo("bubble_mid", bubbleData.mid);
                            wi.addBubbleInfo("bubble_starttime", bubbleData.startTime);
                            wi.addBubbleInfo("bubble_endtime", bubbleData.endTime);
                            wi.addBubbleInfo("bubble_data_id", bubbleData.dataId);
                            matchWidget = wi;
                            isChanged = true;
                        }
                    } else if (StringUtils.isNotEmpty(wi.getBubbleInfo("bubble_content_text"))) {
                        NavigationBubbleHelper.fillBubbleDefaults(wi);
                    }
                }
                // After saving, only the last rewritten widget is sent in the show-bubble message.
                if (isChanged) {
                    dataSource.save();
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_NAVIGATION_BUBBLE, matchWidget);
                }
            }
        }
    }
}
