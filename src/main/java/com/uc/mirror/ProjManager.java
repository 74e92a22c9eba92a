/*
 * Casts a video to a projection device through one active projection service, held by a
 * process-wide singleton. A VideoCastInfo passed to cast may first go to an enhance provider for
 * another URL. A CastTask then checks the inputs and builds ProjectionParams, and
 * executeProjection hands them to the service, fills the service transaction's attributes for
 * statistics and starts a failure monitor. Service events come back through the listener built in
 * createServiceListener. It updates mStatus, forwards each event to registered listeners and
 * records exit and success stats. Failed results, retryable exits, monitor delay callbacks and a
 * failed vturbo prepare all go to handleProjectionExitRetry, which replays the last stored params
 * within the retry limit.
 */
package com.uc.mirror;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.mirror.enhance.ApolloUtil;
import com.uc.mirror.enhance.ICloudDriveCookieService;
import com.uc.mirror.enhance.ProjEnhanceImpl;
import com.uc.mirror.model.ProjectionParams;
import com.uc.mirror.model.RetryConfig;
import com.uc.mirror.monitor.CastFailureType;
import com.uc.mirror.monitor.VideoCastFailureMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Passes itself to the failure monitor in executeProjection, so a cast that stalls reaches
 * onVideoProjDelay and may be retried.
 */
public class ProjManager implements VideoCastFailureMonitor.IVideoProjDelayCallback {

    private static final String TAG = "VideoCastProjManager";

    static {
        ReportUtil.addClassCallTime(1976694270);
        ReportUtil.addClassCallTime(1744674873);
    }

    /**
     * Connection state sent to listeners through setState; each constant keeps the bit value 1 <<
     * ordinal, so Idle is 1, Connecting 2, Error 4, Projecting 8 and Disconnect 16.
     */
    public enum ProjStatus {
        Idle, Connecting, Error, Projecting, Disconnect;

        /**
         * getFields returns the public fields, which are the five constants plus ALL itself, so
         * this is (1 << (6 - 1)) - 1 = 31, a mask with all five status bits set.
         */
        public static final int ALL = (1 << ProjStatus.class.getFields().length - 1) - 1;
        private final int mValue;

        ProjStatus() {
            this.mValue = 1 << this.ordinal();
        }
    }

    /**
     * Implemented in cast: onEnhanceUrlPrepared supplies the URL to cast, where an empty one keeps
     * the original, and then runs the CastTask; onVturboRequestPrepareCallback with false forces a
     * retry.
     */
    public static interface EnhanceProjectionCallback {

        public void onEnhanceUrlPrepared(EnhanceType enhanceType, String url, String provider, String stat);

        public void onVturboRequestPrepareCallback(boolean isPrepared);
    }

    /**
     * When none has been set, cast creates a ProjEnhanceImpl on first use.
     */
    public static interface EnhanceProjectionProvider {
        public void requestEnhanceUrl(VideoCastInfo info, EnhanceProjectionCallback callback);
    }

    /**
     * One pending cast request; cast may set enhanceType and enhanceStatus and replace mInfo's URL
     * before run is called, so those values must be in place before run.
     */
    private class CastTask implements Runnable  {
        public EnhanceType enhanceType;
        public String enhanceStatus;

        private VideoCastInfo mInfo;
        private ProjectionDevice mDevice;
        /**
         * URL before any enhancement; it goes into the params as the old URL, and retries cast it
         * again through copyUrl.
         */
        private String mOldCastUrl;

        static {
            ReportUtil.addClassCallTime(446402999);
        }

        public CastTask(VideoCastInfo info, ProjectionDevice dev, String oldCastUrl) {
            mInfo = info;
            mDevice = dev;
            mOldCastUrl = oldCastUrl;
        }

        @Override
        public void run() {
            // A null device skips to the else branch, which reports a no-device failure and casts
            // nothing.
            if (mDevice != null) {
                String vid = "";
                // The video id comes from the stat map's "videoId" entry and falls back to an
                // empty string when the map or the key is missing.
                if (mInfo.getStat() != null) {
                    vid = mInfo.getStat().get("videoId");
                    if (vid == null)
                        vid = "";
                }

                new StringBuilder().append("cast to device:").append(mDevice).append(" vid:").append(vid);
                if (mDevice == null) {
                    ProjLog.e(TAG, "startProj null client");
                    VideoCastNativeStatHelper.statProjCastFail(mInfo, mDevice, false,
                            CastFailureType.VideoCastError_NoDevice.getErrorCode(),
                            "quark");
                    return;
                } else if (TextUtils.isEmpty(mInfo.getUrl())) {
                    ProjLog.e(TAG, "startProj invalid url");
                    VideoCastNativeStatHelper.statProjCastFail(mInfo, mDevice, false,
                            CastFailureType.VideoCastError_NoMedia.getErrorCode(),
                            "quark");
                    return;
                } else if (!checkServices()) {
                    ProjLog.e(TAG, "invalid service");
                    VideoCastNativeStatHelper.statProjCastFail(mInfo, mDevice, false,
                            CastFailureType.VideoCastError_NoSDK.getErrorCode(),
                            "lebo_sdk");
                    return;
                }

                // Stat entries go in first and video params second, so a key present in both keeps
                // the video param's value; these extras later become transaction attributes.
                Map<String, String> extras = new HashMap<>();
                extras.putAll(mInfo.getStat());
                extras.putAll(mInfo.getVideoParams());
                // Each flag is "1" only when the enhance info exists and holds a valid subtitle
                // track, or a valid audio track on the next line; otherwise "0".
                extras.put("is_load_subtitle", (mInfo.getEnhanceInfo() != null && mInfo.getEnhanceInfo().getSubtitle() != null  && mInfo.getEnhanceInfo().getSubtitle().isValid()) ? "1" : "0");
                extras.put("is_load_audio", (mInfo.getEnhanceInfo() != null && mInfo.getEnhanceInfo().getAudio() != null  && mInfo.getEnhanceInfo().getAudio().isValid()) ? "1" : "0");
                // The duration is passed twice, as cast duration and as original duration, and the
                // definition is empty.
                startProj(mDevice, mInfo.getUrl(), mInfo.getPageUrl(), mInfo.getTitle(), mInfo.getDuration(), mInfo.getPosition(), vid, "", mInfo.getUrlForApollo(), mInfo.getDuration(), extras, mInfo.getFromFlutterBiz(), enhanceType, enhanceStatus, mInfo.getEnhanceInfo(), mOldCastUrl);
            } else {
                new StringBuilder().append("target is null for :").append(mInfo.getDeviceId());
                VideoCastNativeStatHelper.statProjCastFail(mInfo, mDevice, false,
                        CastFailureType.VideoCastError_NoDevice.getErrorCode(),
                        "quark");
            }
        }
    }

    public interface InitCallback {
        void onServiceInit(boolean success);
    }

    /**
     * Gets every service event, plus status changes from setState and the enhance-mode flag sent
     * before each projection starts.
     */
    public interface ProjectionManagerEventListener extends ProjectionServiceEventListener {
        void onProjectionStateChanged(ProjStatus prev, ProjStatus curr);

        void onProjectionEnhanceModeChange(boolean enhanceMode);
    }

    /**
     * Replaced by init, which releases the previous service first; null until init is first
     * called.
     */
    private AbstractProjectionService mProjService;

    private ProjStatus mStatus = ProjStatus.Idle;

    /**
     * Always iterated through safeLoop, and changed only through safeAdd and safeRemove.
     */
    private final List<ProjectionManagerEventListener> mProjListeners = new ArrayList<>();

    /**
     * Runnables held until the next successful init, which copies and clears the list while
     * holding its lock and then runs them.
     */
    private List<Runnable> mCallAfterInits = new ArrayList<>();

    /**
     * Written on every position callback; onProjectionExit records it as the exit position and
     * resets it to 0.
     */
    private int mProjVideoPosition;//用于标记投屏中的视频位置

    /**
     * Transaction of an earlier cast, saved when a new projection starts while the service
     * transaction already has attributes; onProjectionExit writes exit stats to it when set, then
     * clears it.
     */
    private ProjectionTransaction mPrevExitTran;
    private ApolloUtil.IApolloFeatureHandler mApolloFeatureHandler;
    private IVideoCastCmsHandler cmsHandler;

    // region retry mechanism fields
    private ProjectionParams mLastProjectionParams;
    /**
     * Reset to 0 on each non-retry start and raised once per retry; handleProjectionExitRetry
     * stops when it reaches the configured maximum.
     */
    private int mCurrentRetryCount;
    private RetryConfig mRetryConfig = RetryConfig.Companion.createDefault();
    // endregion

    private ProjManager() {
        mCurrentRetryCount = 0;
    }

    private boolean checkServices() {
        return mProjService != null;
    }

    @NonNull
    private ProjectionServiceEventListener createServiceListener() {
        // Each init builds a new listener, so these timestamps start at zero for every service.
        return new ProjectionServiceEventListener() {

            // Set when a request starts; the first success turns it into the send-time attribute
            // and resets it to 0.
            private long mProjStartTimestamp;
            // Set on success and cleared on request start, so a value above 0 at exit means the
            // exit came after a successful projection.
            private long mProjSuccessTimestamp;

            @Override
            public void onProjectionExit(@NonNull AbstractProjectionService prov, @NonNull final ProjectionExitReason reason, final int currentPositionInMills) {
                ProjLog.i(TAG, "onProjExit:" + reason + " position:" + mProjVideoPosition + " " + prov.getName());
                // Listeners hear about the exit before any stats are written or the status changes
                // to Disconnect.
                ProjectionUtilKt.safeLoop(mProjListeners, listener -> {
                    listener.onProjectionExit(prov, reason, currentPositionInMills);
                    return null;
                });

                ProjectionTransaction tran;
                // Exit stats go to the saved earlier transaction when there is one, else to the
                // service's current transaction.
                if (mPrevExitTran == null) {
                    ProjLog.d(TAG, "onProjectionExit no prevExitTran");
                    tran = prov.getTransaction();
                } else {
                    ProjLog.d(TAG, "onProjectionExit has prevExitTran");
                    tran = mPrevExitTran;
                }

                // The "ucp_d_exit" marker makes the stats below run at most once for each
                // transaction.
                if (tran.getAttrs().get("ucp_d_exit") == null) {
                    tran.getAttrs().put("ucp_d_exit", "1");
                    tran.getAttrs().put("ucp_d_exit_pos", String.valueOf(mProjVideoPosition));
                    tran.getAttrs().put("ucp_d_exit_aft_pj_suc", mProjSuccessTimestamp > 0 ? "1" : "0");
                    ProjLog.i(TAG, "onProjExit:" + reason + " position:" + mProjVideoPosition + " " + prov.getName() + " st");
                    mProjVideoPosition = 0;
                    VideoCastNativeStatHelper.statProjExit(tran, reason);
                    // If no position callback ever marked "ucp_d_pos" as "1", the exit also counts
                    // as a cast failure, and the monitor for the current transaction's record id
                    // is stopped.
                    if (!TextUtils.equals((String) tran.getAttrs().get("ucp_d_pos"), "1")) {
                        VideoCastNativeStatHelper.statProjCastFail(tran, false, CastFailureType.VideoCastError_CastExit.getErrorCode(), "quark");
                        VideoCastFailureMonitor.Companion.getInstance().stopProjectionMonitor(prov.getTransaction().getRecordId());
                    }

                    Map<String, String> aparams = new HashMap<>();
                    if (mProjSuccessTimestamp > 0) {
                        // Time spent projecting, for example success at uptime 10000 and exit at
                        // 70000 gives "60000"; it is omitted when success never came.
                        aparams.put("proj_time", String.valueOf(SystemClock.uptimeMillis() - mProjSuccessTimestamp));
                    }
                    VideoCastNativeStatHelper.statProjApolloStat(prov.getTransaction(), "cast_end", 0, aparams);
                }

                // seek关联逻辑：播放结束退出时，按需上报 seek 超时或取消
                VideoCastSeekStatHelper.INSTANCE.statCastSeekTimeoutOrCancelWhenPlayFinishIfNeed(prov.getTransaction());

                // The saved transaction is cleared before the status change, then a non-forced
                // retry check runs, so only the retryable exit reasons lead to another attempt.
                mPrevExitTran = null;
                setState(ProjStatus.Disconnect);
                handleProjectionExitRetry(false, reason);
            }


            @Override
            public void onProjectionPlayerPositionChanged(@NonNull AbstractProjectionService prov, final int positionInMills, final int totalPositionInMills) {
                // Any position update counts as projecting, and setState notifies listeners again
                // on each update.
                mProjVideoPosition = positionInMills;
                setState(ProjStatus.Projecting);
                ProjectionUtilKt.safeLoop(mProjListeners, listener -> {
                    listener.onProjectionPlayerPositionChanged(prov, positionInMills, totalPositionInMills);
                    return null;
                });
                ProjLog.d(TAG, "onProjectionPlayerPositionChanged position:" + positionInMills);
                // Only the first position callback per transaction marks the cast as successful,
                // records the timing stats and stops the failure monitor, so no delay retry
                // follows.
                if (prov.getTransaction().getAttrs().get("ucp_d_pos") == null) {
                    prov.getTransaction().getAttrs().put("ucp_d_pos", "1");
                    prov.getTransaction().getAttrs().put("ucp_d_pos_cb_use_time", SystemClock.uptimeMillis() - mProjSuccessTimestamp);
                    // Wall-clock time since executeProjection set startCastTimestamp; it is reset
                    // to 0 after use.
                    long cbUseTime = System.currentTimeMillis() - startCastTimestamp;
                    startCastTimestamp = 0;
                    VideoCastNativeStatHelper.statProjPositionUpdate(prov.getTransaction(), cbUseTime);
                    VideoCastFailureMonitor.Companion.getInstance().stopProjectionMonitor(prov.getTransaction().getRecordId());

                    Map<String, String> aparamsCb = new HashMap<>();
                    // A non-positive time is left out of the params for the cast_success stat.
                    if (cbUseTime > 0) {
                        aparamsCb.put("ucp_d_pos_cb_use_time", String.valueOf(cbUseTime));
                    }
                    VideoCastNativeStatHelper.statProjApolloStat(prov.getTransaction(), "cast_success", 0, aparamsCb);

                    ProjLog.i(TAG, "receive the first projectionPlayerPositionChanged cbUseTime:" + cbUseTime + ", position: " + positionInMills);
                }
                // 触发seek上报逻辑（如果没有停止的话）
                VideoCastSeekStatHelper.INSTANCE.statCastSeekEndIfNeeded(positionInMills, prov.getTransaction(), mStatus);
            }

            @Override
            public void onProjectionPlayerStateChanged(@NonNull AbstractProjectionService prov, @NonNull final ProjectionPlayerState newState) {
                // Only PLAYING changes the status; every player state, PLAYING included, is
                // forwarded to listeners unchanged.
                if (newState == ProjectionPlayerState.PLAYING) {
                    setState(ProjStatus.Projecting);
                }
                ProjectionUtilKt.safeLoop(mProjListeners, listener -> {
                    listener.onProjectionPlayerStateChanged(prov, newState);
                    return null;
                });
            }

            @Override
            public void onProjectionRequestResult(@NonNull AbstractProjectionService prov, @NonNull final ProjectionResult result) {
                ProjLog.i(TAG, "onProjReqResult:" + result + " " + prov.getName());
                ProjectionUtilKt.safeLoop(mProjListeners, listener -> {
                    listener.onProjectionRequestResult(prov, result);
                    return null;
                });
                // Any result other than OK sets Error, reports the result's ordinal and forces a
                // retry, whatever the exit reason would be.
                if (result != ProjectionResult.OK) {
                    setState(ProjStatus.Error);
                    VideoCastNativeStatHelper.statProjError(prov.getTransaction(), result.ordinal());
                    handleProjectionExitRetry(true, ProjectionExitReason.OTHER);
                }
            }

            @Override
            public void onProjectionRequestStart(@NonNull AbstractProjectionService prov) {
                ProjLog.i(TAG, "onProjReqStart:" + prov.getName());
                mProjStartTimestamp = SystemClock.uptimeMillis();
                mProjSuccessTimestamp = 0;
                ProjectionUtilKt.safeLoop(mProjListeners, listener -> {
                    listener.onProjectionRequestStart(prov);
                    return null;
                });
                // The status changes to Connecting only after listeners have been told the request
                // started.
                setState(ProjStatus.Connecting);
            }

            @Override
            public void onProjectionSuccess(@NonNull AbstractProjectionService prov) {
                ProjLog.i(TAG, "onProjSuccess:" + prov.getName());
                // The success time is refreshed on every success, but the "ucp_d_suc" marker lets
                // the stats run once per transaction.
                mProjSuccessTimestamp = SystemClock.uptimeMillis();
                if (prov.getTransaction().getAttrs().get("ucp_d_suc") == null) {
                    if (mProjStartTimestamp > 0) {
                        // Time from request start to the first success, for example start at 5000
                        // and success at 5800 stores "800".
                        prov.getTransaction().getAttrs().put("ucp_d_send_pj_url_use_time", String.valueOf(SystemClock.uptimeMillis() - mProjStartTimestamp));
                        mProjStartTimestamp = 0;
                    }
                    prov.getTransaction().getAttrs().put("ucp_d_suc", "1");
                    VideoCastNativeStatHelper.statProjSuccess(prov.getTransaction());
                }
            }
        };
    }

    /**
     * The previous status is captured before the change, and listeners are notified even when the
     * new status equals the old one.
     */
    private void setState(ProjStatus newStatus) {
        final ProjStatus prevStatus = mStatus;
        mStatus = newStatus;
        ProjectionUtilKt.safeLoop(mProjListeners, listener -> {
            listener.onProjectionStateChanged(prevStatus, newStatus);
            return null;
        });
    }

    /**
     * The instance is built when the holder class is first initialized, on the first getInstance
     * call; the JVM's class initialization makes that happen once.
     */
    private static class LAZY_HOLDER {
        static ProjManager sInstance;

        static {
            ReportUtil.addClassCallTime(1605242978);
            sInstance = new ProjManager();
        }
    }

    public static ProjManager getInstance() {
        return LAZY_HOLDER.sInstance;
    }

    /**
     * Merges the given entries into the current transaction's attributes; a null map or a missing
     * service is ignored, and any error is swallowed.
     */
    public void addExtraInfos(Map<String, String> infos) {
        if (!checkServices()) return;

        if (infos != null) {
            try {
                mProjService.getTransaction().getAttrs().putAll(infos);
            } catch (Throwable err) {
            }
        }
    }

    public void addVolume() {
        if (!checkServices()) {
            ProjLog.d(TAG, "addVolume service failed");
            return;
        }
        mProjService.addVolume();
    }

    /**
     * Only queues the runnable, even if the service is already initialized, so it runs after the
     * next successful init.
     */
    public void callAfterInit(Runnable runnable) {
        ProjectionUtilKt.safeAdd(mCallAfterInits, runnable);
    }

    /**
     * Returns false and changes nothing when the device, URL or service is missing; unlike
     * CastTask, it reports no failure stat here.
     */
    private boolean startProjectionWithParams(ProjectionParams params, boolean isRetry) {
        ProjectionDevice dev = params.getDevice();
        if (dev == null) {
            ProjLog.e(TAG, "startProj null client");
            return false;
        }

        if (TextUtils.isEmpty(params.getUrl())) {
            ProjLog.e(TAG, "startProj invalid url");
            return false;
        }

        if (!checkServices()) {
            ProjLog.e(TAG, "invalid service");
            return false;
        }

        // Store original params on first attempt
        if (!isRetry) {
            // Only a first attempt stores the params and resets the count, so the retry limit
            // covers a whole chain of consecutive retries.
            mLastProjectionParams = params;
            mCurrentRetryCount = 0;
        }

        // An earlier cast's transaction is kept so its exit stats, which may still be written,
        // land on it.
        if (mProjService.getTransaction().getAttrs().size() > 0) {
            mPrevExitTran = mProjService.getTransaction();
        }

        // A null enhance type counts the same as ENHANCE_TYPE_NONE.
        boolean useEnhance = params.getEnhanceType() != null && params.getEnhanceType() != EnhanceType.ENHANCE_TYPE_NONE;

        ProjLog.i(TAG, "startProj " + mProjService.getName() +
                " isEnhance:" + useEnhance +
                " isRetry:" + isRetry +
                " retryCount:" + mCurrentRetryCount +
                " url:" + params.getUrl() + " page:" + params.getPageUrl() +
                " client:" + params.getDevice().getManufacturer() + " model:" + params.getDevice().getModel() + " name:" + params.getDevice().getName());

        // Listeners learn the enhance mode before the service receives the projection.
        ProjectionUtilKt.safeLoop(
                mProjListeners,
                listener -> {
                    listener.onProjectionEnhanceModeChange(useEnhance);
                    return null;
                }
        );

        executeProjection(params);
        return true;
    }

    /**
     * Execute projection using the unified projection method
     */
    private void executeProjection(ProjectionParams params) {
        // 预先检测是否是本地视频
        boolean isLocalVideo = CastUtils.isLocalVideo(params.getOriginVideoUrl());
        // Caller extras go in first, so the fixed keys set below overwrite any entries with the
        // same name.
        HashMap<String, String> extras = new HashMap<>();
        if (params.getExtraInfos() != null && params.getExtraInfos().size() > 0) {
            extras.putAll(params.getExtraInfos());
        }
        extras.put("page_url", params.getPageUrl());
        extras.put("video_url", params.getUrl());
        extras.put("title", params.getTitle());
        // The original video duration is stored here, while the service gets params.getDuration().
        extras.put("duration", String.valueOf(params.getOriginVideoDuration()));
        extras.put("video_id", params.getVid());
        extras.put("is_local", isLocalVideo ? "1" : "0");
        // "1" on attempts made by handleProjectionExitRetry, whose params copyUrl marks as a
        // retry.
        extras.put("engine_change_after_fail", (params.isRetry() ? "1" : "0"));
        // The original URL is stored only when the cast URL differs from it, for example when an
        // enhanced URL replaced it.
        if (!TextUtils.equals(params.getOriginVideoUrl(), params.getUrl())) {
            extras.put("origin_url", params.getOriginVideoUrl());
        }

        // 设置是否开启增强功能
        mProjService.setEnhanceType(params.getEnhanceType());
        // A null enhance status is passed to the service as an empty string.
        mProjService.setEnhanceStatus(params.getEnhanceStatus() != null ? params.getEnhanceStatus() : "");

        // Execute the actual projection using unified method
        mProjService.startProjection(
                params.getDevice(),
                ProjectionUtilKt.safeString(params.getUrl()),
                ProjectionUtilKt.safeString(params.getTitle()),
                ProjectionUtilKt.safeString(params.getVid()),
                params.getDuration(),
                params.getStartPos(),
                ProjectionUtilKt.safeString(params.getDefinition()),
                extras
        );

        // Handle cloud drive specific headers
        if (params.getEnhanceType() != null
                && params.getEnhanceType() != EnhanceType.ENHANCE_TYPE_NONE
                && params.getEnhanceInfo() != null) {
            String serverCookie = params.getEnhanceInfo().getServerCookie();
            int timestamp = params.getEnhanceInfo().getTimeStamp();
            // Headers are built only when there is a non-empty server cookie and a positive
            // timestamp, and this requires initCloudDriveCookieService to have been called; they
            // are added after startProjection has returned.
            if (!TextUtils.isEmpty(serverCookie) && timestamp > 0) {
                Map<String, String> enhanceHeader = mCloudDriveCookieService.buildCloudVideoPlayHeaders(serverCookie, String.valueOf(timestamp));
                updateEnhanceCastHeader(enhanceHeader);
            }
        }

        // Configure transaction
        mProjService.getTransaction().setEnhanceType(params.getEnhanceType());
        mProjService.getTransaction().setFromFlutterBiz(params.getFromFlutterBiz());
        // The merged extras become transaction attributes, and each attempt gets a new random
        // record id, so delay callbacks from earlier attempts no longer match.
        mProjService.getTransaction().getAttrs().putAll(extras);
        mProjService.getTransaction().setRecordId(UUID.randomUUID().toString());

        VideoCastSeekStatHelper.INSTANCE.resetSeekData();

        // Statistics and monitoring setup
        startCastTimestamp = System.currentTimeMillis();
        // Starting the monitor with this manager as callback is what leads to onVideoProjDelay.
        VideoCastNativeStatHelper.statStartProj(mProjService.getTransaction(), params.getUrl(), params.getTitle(), params.getDuration());
        VideoCastFailureMonitor.Companion.getInstance().startProjection(mProjService.getTransaction(), this);
    }

    /**
     * Returns null rather than an empty list when there is no service.
     */
    public List<ProjectionDevice> getProjectionDevices() {
        if (!checkServices()) return null;
        return mProjService.getDevices();
    }

    /**
     * Invalid arguments are logged and ignored, leaving the current service in place.
     */
    public void init(Context context, AbstractProjectionService sdk, InitCallback callback) {
        if (context == null || sdk == null || callback == null) {
            ProjLog.e(TAG, "init invalid args");
            return;
        }

        ProjLog.d(TAG, "init service:" + sdk.getName());

        if (mProjService != null) {
            ProjLog.d(TAG, "release prev service:" + mProjService.getName());
            mProjService.release();
        }

        mProjService = sdk;
        final long startTime = SystemClock.uptimeMillis();
        // On failure the new service is released but still stays in mProjService, so checks that
        // need a working service also test getInitResult.
        mProjService.initService(createServiceListener(), context, (success -> {
            ProjLog.i(TAG, "init finished use time:" + (SystemClock.uptimeMillis() - startTime) + " sdk:" + mProjService.getName() + " success:" + success);
            if (!success) {
                mProjService.release();
            }

            callback.onServiceInit(success);

            // The queue is copied and cleared before the runnables run, so a runnable that queues
            // itself again goes to the next init instead of this loop.
            if (success) {
                List<Runnable> pending;
                synchronized (mCallAfterInits) {
                    pending = new ArrayList<>(mCallAfterInits);
                    mCallAfterInits.clear();
                }
                ProjectionUtilKt.safeLoop(pending, runnable -> {
                    runnable.run();
                    return null;
                });
            }
        }));
    }

    private ICloudDriveCookieService mCloudDriveCookieService;

    public void initCloudDriveCookieService(ICloudDriveCookieService singleCookieService) {
        this.mCloudDriveCookieService = singleCookieService;
    }

    /**
     * This method, unlike most here, does not check for a service, so it requires init to have
     * been called.
     */
    public boolean isPlayerReady() {
        return mProjService.isPlayerReady();
    }

    @Override
    public void onVideoProjDelay(String recordId) {
        ProjLog.d(TAG, "onVideoProjDelay recordId: " + recordId);
        // A retry is forced only when the record id matches the current transaction, so callbacks
        // about earlier attempts are ignored.
        if (getCurrentService() != null && TextUtils.equals(getCurrentService().getTransaction().getRecordId(), recordId)) {
            handleProjectionExitRetry(true, ProjectionExitReason.OTHER);
        }
    }

    public void pause() {
        if (!checkServices()) return;
        ProjLog.i(TAG, "pause");
        mProjService.pause();
    }

    public void registerDevsListener(ProjectionDeviceListener listener) {
        // Until a service exists and reports a successful init, the registration is queued and
        // repeated after the next successful init.
        if (!checkServices() || !mProjService.getInitResult()) {
            ProjLog.i(TAG, "registerDevsListener service null");
            callAfterInit(() -> {
                registerDevsListener(listener);
            });
            return;
        }

        mProjService.registerDeviceListener(listener);
    }

    public void registerProjListener(ProjectionManagerEventListener listener) {
        // A listener that is already registered is not added again.
        if (mProjListeners.contains(listener)) return;

        ProjectionUtilKt.safeAdd(mProjListeners, listener);
    }

    public void search() {
        if (!checkServices() || !mProjService.getInitResult()) {
            callAfterInit(() -> search());
            ProjLog.i(TAG, "search no service");
            return;
        }

        ProjLog.i(TAG, "search " + mProjService.getName());

        mProjService.search();
    }

    public void seekTo(int pos) {
        if (!checkServices()) return;
        ProjLog.i(TAG, "seekTo:" + pos);
        mProjService.seekTo(pos);
        // The seek stat is recorded after the seek is sent, together with the current status.
        VideoCastSeekStatHelper.INSTANCE.statCastSeekStart(pos, mProjService.getTransaction(), mStatus);
    }

    public void setEnhanceProvider(EnhanceProjectionProvider provider) {
        mEnhanceProvider = provider;
    }

    public void setPlaySpeed(int speed) {
        if (!checkServices()) return;
        mProjService.setPlaySpeed(speed);
    }

    private long startCastTimestamp;

    public void start() {
        if (!checkServices()) return;
        ProjLog.i(TAG, "play");
        mProjService.play();
    }

    /**
     * Builds non-retry params, so this call starts a new retry chain; the success flag from
     * startProjectionWithParams is dropped.
     */
    public void startProj(ProjectionDevice dev, String url, String pageUrl, String title, int duration, int startPos, String vid, String defintion, String originVideoUrl, int originVideoDuration, Map<String, String> extras, String fromFlutterBiz, EnhanceType enhanceType, String enhanceStatus, VideoCastEnhanceInfo enhanceInfo, String oldUrl) {
        ProjectionParams params = ProjectionParams.Companion.create(
            dev, url, pageUrl, title, duration, startPos, vid, defintion,
            originVideoUrl, originVideoDuration, extras, fromFlutterBiz,
            enhanceType, enhanceStatus, enhanceInfo, oldUrl, false
        );
        startProjectionWithParams(params, false);
    }

    public void stop() {
        if (!checkServices()) return;
        ProjLog.i(TAG, "stop");
        mProjService.stop();
    }

    public void subVolume() {
        if (!checkServices()) {
            ProjLog.d(TAG, "subVolume service failed");
            return;
        }
        mProjService.subVolume();
    }

    public void unregisterDevsListener(ProjectionDeviceListener listener) {
        // Like registration, this is queued until a service exists and has initialized
        // successfully.
        if (!checkServices() || !mProjService.getInitResult()) {
            ProjLog.i(TAG, "unregisterDevsListener service null");
            callAfterInit(() -> {
                unregisterDevsListener(listener);
            });
            return;
        }

        mProjService.unreigsteDeviceListener(listener);
    }

    public void unregisterProjListener(ProjectionManagerEventListener listener) {
        ProjectionUtilKt.safeRemove(mProjListeners, listener);
    }

    /**
     * The value comes from "video_format", which cast puts into the stat map; CastTask copies it
     * into extras and executeProjection into the transaction's attributes. Returns "" when it is
     * missing or not a string.
     */
    public String getVideoFormat() {
        if (!checkServices()) {
            return "";
        }
        Object tmp;
        try {
            tmp = mProjService.getTransaction().getAttrs().get("video_format");
            if (tmp instanceof String) {
                return (String) tmp;
            }
        } catch (Throwable err) {

        }
        return "";
    }

    public AbstractProjectionService getCurrentService() {
        return mProjService;
    }

    public int getProgress() {
        if (!checkServices()) {
            return 0;
        }

        return mProjService.getProgress();
    }

    public ProjectionPlayerState getPlayerStat() {
        if (!checkServices()) {
            return ProjectionPlayerState.NONE;
        }
        return mProjService.getPlayerStat();
    }

    public IVideoCastCmsHandler getCmsHandler() {
        return cmsHandler;
    }

    public void setCmsHandler(IVideoCastCmsHandler cmsHandler) {
        this.cmsHandler = cmsHandler;
    }

    public boolean getCmsParamBoolean(String key, boolean defaultVal) {
        if (cmsHandler != null) {
            return cmsHandler.getCmsParamBoolean(key, defaultVal);
        }
        return defaultVal;
    }

    public ApolloUtil.IApolloFeatureHandler getApolloFeatureHandler() {
        return mApolloFeatureHandler;
    }

    public void setApolloFeatureHandler(ApolloUtil.IApolloFeatureHandler apolloFeatureHandler) {
        this.mApolloFeatureHandler = apolloFeatureHandler;
    }

    EnhanceProjectionProvider mEnhanceProvider;

    public void updateEnhanceCastHeader(Map<String, String> headers) {
        // Needs a current service; the headers are added to the transaction's enhance header map.
        getCurrentService().getTransaction().getEnhanceHeader().putAll(headers);
    }
    
    /**
     * Handle projection exit retry logic
     * @param isForceRetryCast retry regardless of the exit reason
     * @param reason exit reason
     */
    private void handleProjectionExitRetry(Boolean isForceRetryCast, ProjectionExitReason reason) {
        // No retry is attempted unless CastUtils.usePlayUrlForEnhance returns true.
        if (!CastUtils.usePlayUrlForEnhance()) {
            return;
        }

        // A forced call skips the reason check; a normal exit retries only for the reasons
        // shouldRetryProjection accepts.
        if (!isForceRetryCast && !shouldRetryProjection(reason)) {
            ProjLog.d(TAG, "No retry needed for reason: " + reason);
            return;
        }
        
        if (mLastProjectionParams == null) {
            ProjLog.d(TAG, "No last projection params for retry");
            return;
        }
        
        // With a maximum of 2, counts 0 and 1 each allow a retry and count 2 stops.
        if (mCurrentRetryCount >= mRetryConfig.getMaxRetryCount()) {
            ProjLog.i(TAG, "Max retry count reached: " + mCurrentRetryCount);
            return;
        }
        
        ProjLog.i(TAG, "Scheduling projection retry, attempt: " + mCurrentRetryCount);
        mCurrentRetryCount++;

        // The stored params are replaced by a copy that casts the old URL and is marked as a
        // retry, so the next retry in the chain starts from this copy.
        mLastProjectionParams = ProjectionParams.Companion.copyUrl(mLastProjectionParams, mLastProjectionParams.getOldCastUrl(), true);
        
        // 重试
        startProjectionWithParams(mLastProjectionParams, true);
    }

    /**
     * 判断投屏退出是否需要重试.
     * @param reason 退出原因
     */
    private boolean shouldRetryProjection(ProjectionExitReason reason) {
        // Five reasons qualify; any other reason, such as OTHER or PREPARE_FAILED, leads to a
        // retry only when the retry is forced.
        if (reason == ProjectionExitReason.ERROR) {
            return true;
        } else if (reason == ProjectionExitReason.USER_HARASS_BLACKLIST) {
            return true;
        } else if (reason == ProjectionExitReason.USER_HARASS_REJECT) {
            return true;
        } else if (reason == ProjectionExitReason.USER_HARASS_NO_RESPONSE) {
            return true;
        } else if (reason == ProjectionExitReason.CONNECT_FAILED) {
            return true;
        }
        return false;
    }

    /**
     * 封装 cast 请求
     */
    public void cast(VideoCastInfo info, ProjectionDevice device) {
        // An empty URL is reported as a no-media failure before any enhancement is tried.
        ProjLog.d(TAG, "cast: " + info);
        if (TextUtils.isEmpty(info.getUrl())) {
            ProjLog.e(TAG, "cast empty url");
            VideoCastNativeStatHelper.statProjCastFail(info, device, false,
                    CastFailureType.VideoCastError_NoMedia.getErrorCode(),
                    "quark");
            return;
        }

        // The URL from before enhancement is kept in the task as the old URL, for retries.
        CastTask task = new CastTask(info, device, info.getUrl());
        // This is the info's own stat map, changed in place; CastTask later copies it into the
        // projection extras.
        Map<String, String> stat = task.mInfo.getStat();
        stat.put("is_local", info.isLocalVideo() ? "1" : "0");

        stat.put("fid", CastUtils.ensureStringtNotNull(info.getFid()));
        stat.put("video_format", CastUtils.ensureStringtNotNull(info.getFormat()));

        stat.put("from_flutter_biz", info.getFromFlutterBiz());
        // The enhance step runs only for local videos, or when the enhance info asks for it; every
        // other cast runs the task at once.
        if (info.isLocalVideo() || (info.getEnhanceInfo() != null && info.getEnhanceInfo().getUseEnhance())) {
            // try enhance
            if (mEnhanceProvider == null) {
                mEnhanceProvider = new ProjEnhanceImpl();
            }
            mEnhanceProvider.requestEnhanceUrl(info, new EnhanceProjectionCallback() {
                public void onEnhanceUrlPrepared(EnhanceType enhanceType, String url, String provider, String enhanceStat) {
                    // Falls back to the original URL when the provider returns an empty one.
                    String castUrl = !TextUtils.isEmpty(url) ? url : info.getUrl();
                    ProjLog.d(TAG, "enhance cast url status:" + enhanceStat + " from:" + info.getUrl() + " to " + url);
                    task.mInfo.setUrl(castUrl);
                    // An empty enhanced URL marks the proxy stats as "0"; otherwise the proxy flag
                    // is "1", and the Apollo flag is "1" only for the Apollo enhance type.
                    if (TextUtils.isEmpty(url)) {
                        stat.put("proj_proxy", "0");
                        stat.put("proj_apollo", "0");
                    } else {
                        stat.put("proj_proxy", "1");
                        stat.put("proj_apollo", enhanceType == EnhanceType.ENHANCE_TYPE_APOLLO ? "1" : "0");
                        stat.put("proj_proxy_type", String.valueOf(enhanceType));
                    }

                    if (!TextUtils.isEmpty(enhanceStat)) {
                        stat.put("proj_proxy_status", enhanceStat);
                    }
                    ProjLog.d(TAG, "set enhanceType to task:" + enhanceType);
                    task.enhanceType = enhanceType;
                    task.enhanceStatus = enhanceStat;
                    // The task runs in whatever thread delivers this callback.
                    task.run();
                }

                public void onVturboRequestPrepareCallback(boolean isPrepared) {
                    ProjLog.d(TAG, "onVturboRequestPrepareCallback isPrepared: " + isPrepared);
                    // Only a false result forces a retry; since the retry is forced, the
                    // PREPARE_FAILED reason does not block it.
                    if (!isPrepared) {
                        handleProjectionExitRetry(true, ProjectionExitReason.PREPARE_FAILED);
                    }
                }
            });
        } else {
            task.run();
        }
    }
}
