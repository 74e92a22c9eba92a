/*
 * Drives an in-app bug-report flow. A show message installs the split reporting module, keeps the
 * screenshot path from the message, and puts a small floating button over the window for a fixed
 * time. Tapping the button copies that screenshot into a download subfolder on a worker thread and
 * opens the module's report page with it. When the module reports a submitted feedback, a custom
 * trace log and the feedback ulog are uploaded, and a reported success removes the button. The
 * isFloatViewShowing flag and the single reused view keep addLayer and removeLayer calls paired.
 */
package com.alrivik.feature.bugreport;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.uc.crashsdk.export.CustomLogInfo;
import com.uc.sdk.ulog.ULogSetup;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.base.trafficmonitor.util.TimeUtil;
import com.alrivik.bundle.AbsSplitLoader;
import com.alrivik.business.crashsdk.CrashSDKWrapper;
import com.alrivik.business.crashsdk.CustomLogInfoBuilder;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.config.PathConfig;
import com.alrivik.config.SoftInfo;
import com.alrivik.feature.readingcenter.net.UrlEncodeUtils;
import com.alrivik.feature.setting.developer.customize.SystemConfigFactory;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.thread.ThreadManager;
import com.rallevo.uploader.ULogUploadSetup;
import com.rallevo.uploader.client.ULogUploadParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class QKWoodPeckerController extends AbstractController {
    private static final String TAG = "QKWoodPecker.Controller";

    // trace log 页面访问地址
    private static final String WPK_TRACE_URL = "https://logs.example/#/project/app/advanced?";
    // ulog 查询页面访问地址
    private static final String WPK_ULOG_URL = "https://logs.example/#/project/remote-log/search-log?";

    /**
     * Delay before the posted hide runnable removes the button. Each show message cancels the
     * pending hide first, so the window restarts on every show.
     */
    private static final long SHOW_TIME_MS = 5000L;

    /**
     * Screenshot path from the latest show message, which may be null. It is read only when the
     * button is tapped, so a later show replaces the image that a tap will use.
     */
    private String screenShotImgPath;

    private QKWoodPeckerFloatView qkWoodPeckerFloatView;

    /**
     * True between a successful addLayer and the matching removeLayer. It stops the same view from
     * being added twice or removed while not attached.
     */
    private boolean isFloatViewShowing;

    /**
     * Kept as a single instance so that ThreadManager.removeRunnable can cancel a pending hide
     * before a new one is posted.
     */
    private final Runnable sHideViewRunnable = new Runnable() {
        @Override
        public void run() {
            hideFloatView();
        }
    };

    @Override
    public void onMessage(int msgId, Message msg) {
        // init keeps no flag of its own, so every init or show message goes through installModule
        // again and, on success, through initWoodPecker again.
        if (msgId == MessageDef.MSG_INIT_WOODPECKER) {
            init(false);
        } else if (msgId == MessageDef.MSG_SHOW_WOODPECKER_FLOAT_VIEW) {
            // WoodPecker 初始化
            init(false);
            // 展示浮窗
            String screenShotPath = null;
            // Only a String payload is taken as the screenshot path. Any other or missing obj
            // leaves it null, and null is then passed on when the page is opened.
            if (msg.obj instanceof String) {
                screenShotPath = (String) msg.obj;
            }
            showFloatView(screenShotPath);
            // 浮窗展示定时消失
            ThreadManager.removeRunnable(sHideViewRunnable);
            ThreadManager.postDelayed(sHideViewRunnable, SHOW_TIME_MS);
        } else if (msgId == MessageDef.MSG_HIDE_WOODPECKER_FLOAT_VIEW) {
            // 收起浮窗
            hideFloatView();
        }
    }

    @Override
    public void onNotification(int id, Message message) {
    }

    /**
     * Installs the split module asynchronously. Only when the install reports success does it pass
     * the host Activity, a map of app and device identifiers, and a feedback-event callback to the
     * module; a failed install is ignored. toRemote is forwarded unchanged, and both callers here
     * pass false.
     */
    private void init(boolean toRemote) {
        QKWoodPeckerModuleLoader.getInstance().installModule(new AbsSplitLoader.ResultCallback() {
            @Override
            public void onSuccess() {
                IQKWoodPeckerModule module = QKWoodPeckerModuleLoader.getInstance().getModule();
                // LinkedHashMap keeps insertion order, so the module receives the keys in the
                // order they are put here.
                LinkedHashMap<String, String> customInfo = new LinkedHashMap<>();
                customInfo.put("k3_project", "quark_android");
                customInfo.put("browserVersion", SoftInfo.getVersionName());
                customInfo.put("browser_product_phase", SoftInfo.getSubVersion());
                customInfo.put("buildseq", SoftInfo.getBuildSeq());

                customInfo.put("pf", SystemInfo.INSTANCE.getPfid());

                customInfo.put("utdid", UUIDProvider.getUtdid());
                // These three flags are fixed to "0" here and are not read from any setting.
                customInfo.put("isShowSwitch", "0");
                customInfo.put("isShowInnerFeature", "0");
                customInfo.put("isPeckerCheckUid", "0");

                customInfo.put("detail_info", SystemConfigFactory.getDetailInfo());
                // Both URLs are built once per init, so their time ranges reflect the moment init
                // ran, not the moment feedback is sent.
                customInfo.put("trace_url", getTraceLogUrl());
                customInfo.put("ulog_url", getUlogSearchUrl());

                // The cast requires the context held by ContextManager to be an Activity; any
                // other Context throws ClassCastException here.
                module.initWoodPecker((Activity) ContextManager.getContext(), customInfo, new IQKWoodPeckerEventCallback() {
                    @Override
                    public void setStatisticsData(String eventKey, int value) {
                        // On a submitted feedback, the trace upload is moved to a worker thread.
                        // uploadULogForFeedback runs on whatever thread delivers this callback.
                        if (TextUtils.equals(eventKey, "FEEDBACK_SUBMMIT") && value == 1) {
                            ThreadManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // 上报 trace log
                                    uploadTrace(TimeUtil.formatTime(System.currentTimeMillis()) + " issue by woodpecker");
                                }
                            });
                            // 上报 ulog
                            uploadULogForFeedback();
                        }
                        // Success removes the button at once. The timed hide stays posted and
                        // later finds the flag false, so it does nothing.
                        if (TextUtils.equals(eventKey, "FEEDBACK_SUCCESS") && value == 1) {
                            hideFloatView();
                        }
                    }

                    @Override
                    public void onBeforeUpload() {
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onHide() {
                    }

                    @Override
                    public void onRemove() {
                    }

                    @Override
                    public void onCreateFailed() {
                    }
                }, toRemote);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * The path is always stored, even while the button is already showing, so a tap uses the
     * newest screenshot. The view and its click listener are created once and reused across show
     * and hide cycles.
     */
    private void showFloatView(String imgPath) {
        this.screenShotImgPath = imgPath;
        if (!isFloatViewShowing) {
            // 创建浮窗 View
            if (qkWoodPeckerFloatView == null) {
                qkWoodPeckerFloatView = new QKWoodPeckerFloatView(ContextManager.getContext());
                qkWoodPeckerFloatView.setOnViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field at tap time, not the path that was current when the
                        // listener was created.
                        startWoodPeckerPage(screenShotImgPath);
                    }
                });
            }
            getWindowManager().addLayer(qkWoodPeckerFloatView);
            isFloatViewShowing = true;
        }
    }

    /**
     * Does nothing when the button is not attached, so the timed hide, the hide message and the
     * success callback can each call it in any order.
     */
    private void hideFloatView() {
        if (isFloatViewShowing && qkWoodPeckerFloatView != null) {
            getWindowManager().removeLayer(qkWoodPeckerFloatView);
            isFloatViewShowing = false;
        }
    }

    /**
     * Runs on a worker thread because of the file copy. If the screenshot exists, it is copied
     * under the public download path and the copy's path is used. If the copy throws, the original
     * path is passed instead. A null or missing file is passed through as given.
     */
    private void startWoodPeckerPage(String originImgPath) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                String targetImgPath = originImgPath;
                File originFile = originImgPath != null ? new File(originImgPath) : null;
                if (originFile != null && originFile.exists()) {
                    File targetFile = getWoodPeckerImg(originFile.getName());
                    try {
                        FileUtils.copyFile(originFile, targetFile);
                        targetImgPath = targetFile.getAbsolutePath();
                    } catch (Exception e) {
                        Log.e(TAG, "copy WoodPecker Img fail", e);
                    }
                }
                QKWoodPeckerModuleLoader.getInstance().getModule().startWoodPeckerPage(targetImgPath);
            }
        });
    }

    /**
     * Builds the path <public download path>/WoodPecker/<fileName>, keeping the source file's
     * name.
     */
    private File getWoodPeckerImg(String fileName) {
        String downloadFilePath = PathConfig.getPublicDownloadPath() + File.separator + "WoodPecker" + File.separator + fileName;
        return new File(downloadFilePath);
    }

    /**
     * This and getUlogSearchUrl are package-visible entry points that only delegate to the private
     * builders.
     */
    static String getTraceLogUrl() {
        return getCustomLogUrl();
    }

    static String getUlogSearchUrl() {
        return getUlogUrl();
    }

    /**
     * Builds the trace-log query from the version, a time range, fixed filters and a URL-encoded
     * utdid condition. On API 26 and up, both ends of the range are the epoch millis of the local
     * calendar date taken at UTC midnight. Below API 26, both ends are the current time.
     */
    private static String getCustomLogUrl() {
        String startTime;
        String endTime;
        StringBuilder builder = new StringBuilder(WPK_TRACE_URL);

        long now = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long day_start = LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            startTime = String.valueOf(day_start);
            endTime = String.valueOf(day_start);
        } else {
            startTime = String.valueOf(now);
            endTime = String.valueOf(now);
        }
        // product version
        String version = SoftInfo.getVersionName() + "%28" + SoftInfo.getBuildSeq() + "%29";
        builder.append("bv=");
        builder.append(version);

        // 起始时间
        builder.append("&bt=");
        builder.append(startTime);
        builder.append("-");
        builder.append(endTime);

        builder.append("&itl=86400");
        builder.append("&c=exception");
        builder.append("&s=woodpecker");

        builder.append("&rs=all");
        builder.append("&crs=all");
        builder.append("&q=1");

        builder.append("&vtp=log");
        builder.append("&isC=false");

        // query by utdid
        String utdid = UUIDProvider.getUtdid();
        // The condition is a one-element JSON array string holding utdid`=`<value>. The whole
        // string is encoded before being appended as the cond parameter.
        String condJson = "[\"utdid`=`" + utdid + "\"]";
        String condEncode = UrlEncodeUtils.encode(condJson);
        builder.append("&cond=")
                .append(condEncode);
        return builder.toString();
    }

    /**
     * Formats the millis as year, month and day in the default time zone, followed by four literal
     * zeros, because '0' is not a SimpleDateFormat pattern letter. Any Throwable yields an empty
     * string.
     */
    public static String formatTime(long timeMillis) {
        String result = "";
        try {
            Date date = new Date(timeMillis);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd0000");
            result = formatter.format(date);
        } catch (Throwable e) {
            // ignore
        }
        return result;
    }

    /**
     * Builds the ulog search query, with from and to in the same day-plus-0000 form. On API 26 and
     * up it spans today to tomorrow. Below API 26 it spans yesterday to tomorrow measured from
     * now, a two-day window.
     */
    private static String getUlogUrl() {
        String startTime;
        String endTime;
        StringBuilder builder = new StringBuilder(WPK_ULOG_URL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate now = LocalDate.now();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd0000");
            startTime = now.format(formatter);
            endTime = now.plusDays(1)
                    .format(formatter);
        } else {
            // 24 * 3600 * 1000 is 86,400,000 ms, which is one day. It fits in an int, so the int
            // product does not overflow before being combined with the long millis.
            startTime = formatTime(System.currentTimeMillis() - 24 * 3600 * 1000);
            endTime = formatTime(System.currentTimeMillis() + 24 * 3600 * 1000);
        }

        builder.append("from=");
        builder.append(startTime);

        builder.append("&to=");
        builder.append(endTime);
        builder.append("&ulogType=feedback");

        // 按照 utdid 搜索
        builder.append("&userValue=");
        // Only the utdid is URL-encoded; the time values are plain digits.
        builder.append(UrlEncodeUtils.encode(UUIDProvider.getUtdid()));

        return builder.toString();
    }

    /**
     * Builds a custom log tagged "woodpecker" that is uploaded immediately, with logcat attached
     * and the given tag as its message. It then sets the cached-info entries and hands the log to
     * CrashSDKWrapper.
     */
    public static void uploadTrace(String tag) {
        CustomLogInfo customLogInfo = new CustomLogInfoBuilder("woodpecker")
                .uploadNow(true)
                .addLogcat(true)
                .setMessage(tag)
                .build();
        // Replaces any cached-info list the builder set with these two entries; the anonymous
        // subclass's initializer block only fills the list.
        customLogInfo.mCachedInfos = new ArrayList<String>() {
            {
                add("user_action:");
                add("apollo_info:");
            }
        };
        CrashSDKWrapper.uploadCustomLog(customLogInfo);
    }

    /**
     * 反馈提交时，先 flush ulog 日志到文件，再触发上报
     */
    public static void uploadULogForFeedback() {
        ULogSetup.with().flushToDiskAndWait();
        ULogUploadSetup.getInstance().upload(ULogUploadParams.builder("feedback").forceUpload().build());
    }
}
