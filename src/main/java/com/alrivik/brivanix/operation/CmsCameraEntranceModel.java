/*
 * Holds the camera-entrance operation entries that CMS delivers, hands callers the first entry
 * still worth showing, and counts each entry's shows and clicks. getData first tries the in-memory
 * list and, only if nothing has been received yet, falls back to loadResFromLocal, then filters on
 * a background executor and answers on the main thread. onCMSDataChange replaces the list, saves
 * its additions in the background and pushes the new pick to a weakly held listener. A show is
 * marked in SettingFlags when it starts and cleared when it is counted, so a show cut short by
 * process exit is counted during parsing at the next launch.
 */
package com.alrivik.brivanix.operation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.skbase.SKModule;
import com.alrivik.base.rxutils.Optional;
import com.alrivik.cms.v1adapter.Cms1ModelAdapter;
import com.alrivik.feature.homepage.cmbubble.CameraBubbleLog;
import com.alrivik.feature.toolbar.CmsAdditionHelper;
import com.alrivik.model.SettingFlags;
import com.alrivik.services.cms.CmsUtils;
import com.alrivik.brivanix.smart.BlueWaveStatHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.TestOnly;
import org.json.JSONArray;
import org.json.JSONObject;

public class CmsCameraEntranceModel extends Cms1ModelAdapter<CmsCameraEntranceData> implements ICameraEntranceModel {

    public static final String CMS_CAMERA_ENTRANCE = "cms_camera_entrance";

    /**
     * Holder-class singleton: the instance is created when the holder class is first loaded, which
     * the JVM performs once and thread-safely.
     */
    private static class InstanceHolder {
        private static final CmsCameraEntranceModel instance;

        static {
            instance = new CmsCameraEntranceModel();
        }

        static CmsCameraEntranceModel get() {
            return instance;
        }
    }

    public static CmsCameraEntranceModel getInstance() {
        return InstanceHolder.get();
    }

    private CmsCameraEntranceModel() {
        super(CMS_CAMERA_ENTRANCE);
    }

    @Override
    public CmsCameraEntranceData createBusinessData() {
        return new CmsCameraEntranceData();
    }

    @Override
    public CmsCameraEntranceData parseBusinessJsonDataInner(CmsCameraEntranceData data, JSONArray jsonArray) throws Exception {
        // An empty or missing array yields null; only the first object in the array is read.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        JSONObject json = jsonArray.optJSONObject(0);
        data.setDeepLink(json.optString("deeplink"));
        data.setBubble(json.optString("bubble_text"));
        // show_type falls back to 1 when absent; enable_pred is true only when its string is "1",
        // which is also its default.
        data.setShowType(json.optInt("show_type", 1));
        data.setClickTimes(json.optInt("click_times"));
        data.setShowTimes(json.optInt("show_times"));
        data.setEnablePredication("1".equals(json.optString("enable_pred", "1")));
        String lastShownId = getLastShownId();
        // Extras are loaded before the check below, so the extra show counted there is applied to
        // the restored state and saved with it by persistAsync.
        data.setExtra(CmsAdditionHelper.loadExtra(CMS_CAMERA_ENTRANCE, data, CmsCameraEntranceData.ExtraStorage.class));
        // A match means the bubble began showing in an earlier process but its show was never
        // counted; it is counted once here and the mark is cleared so later parses do not count it
        // again.
        if (TextUtils.equals(lastShownId, data.getUniqueIdentifier())) {
            data.addShowTime();
            CameraBubbleLog.debug("camera_bubble", String.format(
                    Locale.CHINA,
                    "exist not mark show in last runtime data  %s_%s [%d/%d]",
                    data.getUniqueIdentifier(),
                    data.getBubble(),
                    data.getHasShowTime(),
                    data.getShowTimes()
            ));
            markLastShown(null);
            persistAsync(data);
        }
        return data;
    }

    /**
     * Applies only to the held copy of the entry, and only when the recommended entry string
     * changed. The id counts updates: an empty id becomes "0", "3" becomes "4", and a parse result
     * below zero restarts at "0".
     */
    public void applyAiRecResult(CmsCameraEntranceData data, @NonNull CameraAIRecModel.RecEntry entry) {
        CmsCameraEntranceData existData = findEntry(data);
        if (existData == null) {
            return;
        }
        if (!TextUtils.equals(existData.getAiRecEntry(), entry.entry)) {
            int curRec = 0;
            if (!TextUtils.isEmpty(existData.getAIRecId())) {
                curRec = StringUtils.parseInt(existData.getAIRecId(), -1);
                if (curRec >= 0) {
                    curRec++;
                } else {
                    curRec = 0;
                }
            }
            existData.updateAiRecResult(entry.entry, String.valueOf(curRec));
            persistAsync(existData);
        }
    }

    @Override
    @Nullable
    public CmsCameraEntranceData findRelativeOriginData(@NonNull CmsCameraEntranceData data) {
        return findEntry(data);
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onLeftShowPage(@Nullable CmsCameraEntranceData data) {

    }

    public interface CameraEntranceChangeListener {
        void onChange(CmsCameraEntranceData camera);
    }

    /**
     * Replaced wholesale by CMS delivery or by the local load, never edited in place here;
     * counters are changed on the items themselves.
     */
    private List<CmsCameraEntranceData> entries;
    // 配置拉取的的结果是否真正返回
    private volatile boolean dataReady;
    /**
     * Held weakly so this singleton does not keep the listener alive.
     */
    private WeakReference<CameraEntranceChangeListener> listenerRef;

    public CmsCameraEntranceData findById(String id) {
        if (entries == null) {
            return null;
        }
        for (CmsCameraEntranceData data : entries) {
            if (data != null && TextUtils.equals(id, data.getUniqueIdentifier())) {
                return data;
            }
        }
        return null;
    }

    /**
     * Usable only while under both its click and show limits and while it has bubble text.
     */
    private static boolean isAvailable(CmsCameraEntranceData data) {
        return !data.overClickTimes() && !data.overShowTimes() && !TextUtils.isEmpty(data.getBubble());
    }

    /**
     * Counts on the held entry that shares the caller's identifier, not on the caller's object, so
     * the count reaches the persisted copy.
     */
    private void recordClick(CmsCameraEntranceData data) {
        if (data == null) {
            return;
        }
        CmsCameraEntranceData entranceData = findEntry(data);
        if (entranceData == null) {
            return;
        }
        entranceData.addClickTime();
        CameraBubbleLog.info("camera_bubble", String.format(
                Locale.CHINA,
                "update cms operation data click time %s [%d/%d]",
                CmsCameraEntranceData.dataToString(entranceData),
                entranceData.getHasClickTimes(),
                entranceData.getClickTimes()
        ));
        persistAsync(entranceData);
    }

    private void recordShow(CmsCameraEntranceData data) {
        if (data == null) {
            return;
        }
        // 展示已计数，清除未计数的上次展示标记
        markLastShown(null);
        CmsCameraEntranceData themeOperationData = findEntry(data);
        if (themeOperationData == null) {
            return;
        }
        themeOperationData.addShowTime();

        CameraBubbleLog.info("camera_bubble", String.format(
                Locale.CHINA,
                "update cms operation data show time %s [%d/%d]",
                CmsCameraEntranceData.dataToString(themeOperationData),
                themeOperationData.getHasShowTime(),
                themeOperationData.getShowTimes()
        ));
        persistAsync(themeOperationData);
    }

    public static String parseDeepLink(CmsCameraEntranceData data) {
        if (data == null) {
            return null;
        }
        return SKModule.getInstance().getOpenHandler().pareCameraEntry(data.getDeepLink());
    }

    /**
     * 持久化，在应用重启后恢复
     */
    private void persistAsync(CmsCameraEntranceData data) {
        // Saving runs off the calling thread; the lambda captures the data object and saves its
        // current extras when the task runs.
        ThreadManager.post(() -> CmsAdditionHelper.saveExtra(CMS_CAMERA_ENTRANCE, data, data.getExtra()));
    }

    /**
     * Token made from the process start time, so it differs between launches; it tells marks
     * written in this run from marks left by an earlier one.
     */
    public static final String sRuntimeLastShowNotMarkFlag = String.valueOf(System.currentTimeMillis());

    private static String getLastShowKey() {
        return "cms_camera_bubble_last_show";
    }

    /**
     * An empty or null id clears the key; otherwise it stores "id@token", e.g. "abc@123".
     */
    private static void markLastShown(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            SettingFlags.setStringValue(getLastShowKey(), null);
        } else {
            String value = uniqueId + "@" + sRuntimeLastShowNotMarkFlag;
            SettingFlags.setStringValue(getLastShowKey(), value);
        }
    }

    // 仅返回在之前运行期间标记的 id（格式为 id@运行期标记）
    private static String getLastShownId() {
        String value =  SettingFlags.getStringValue(getLastShowKey(), null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // An id that itself contains "@" splits into more than two parts and is treated as no
        // mark.
        String[] attr = value.split("@");
        if (attr.length != 2) {
            return null;
        }
        // A mark from the current run belongs to a show still in progress, so it is not reported.
        if (TextUtils.equals(attr[1], sRuntimeLastShowNotMarkFlag)) {
            return null;
        }
        return attr[0];
    }

    @TestOnly
    public void reset() {
        // Clears the stored additions and forces the next getData to load again.
        CmsAdditionHelper.updateAdditions(cmsKey, null);
        entries = null;
        dataReady = false;
    }

    /**
     * Matches by unique identifier and returns the held instance; null input or no list gives
     * null.
     */
    private CmsCameraEntranceData findEntry(CmsCameraEntranceData data) {
        if (data != null && this.entries != null) {
            for (CmsCameraEntranceData item: this.entries) {
                if (item != null && TextUtils.equals(item.getUniqueIdentifier(), data.getUniqueIdentifier())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Emits the held list only after data has arrived; otherwise it completes empty so concat
     * moves on to the local source.
     */
    private Observable<Optional<List<CmsCameraEntranceData>>> cachedObservable() {
        return Observable.create((ObservableEmitter<Optional<List<CmsCameraEntranceData>>> emitter) ->  {
            if (dataReady) {
                emitter.onNext(Optional.ofNullable(entries));
            } else {
                emitter.onComplete();
            }
        });
    }

    private ObservableSource<Optional<List<CmsCameraEntranceData>>> localObservable() {
        return Observable.create((ObservableEmitter<Optional<List<CmsCameraEntranceData>>> emitter) -> {
            // Loaded outside the lock, so slow local reads do not block onCMSDataChange.
            List<CmsCameraEntranceData> local = loadResFromLocal();
            List<CmsCameraEntranceData> result;
            // If CMS data arrived during the load, the local result is dropped and the CMS list is
            // emitted instead.
            synchronized (this) {
                if (!dataReady) {
                    entries = local;
                    dataReady = true;
                }
                result = entries;
            }
            emitter.onNext(Optional.ofNullable(result));
            emitter.onComplete();
        });
    }

    @Override
    public void getData(@NonNull CmsUtils.IDataCallBack<CmsCameraEntranceData> callBack) {
        try {
            // take(1) stops after the first list, so the local load runs only when the cached
            // source completed empty.
            Observable.concat(cachedObservable(), localObservable())
                .take(1)
                .subscribeOn(new ExecutorScheduler(ThreadManager.getExecutor(), false))
                // filter no available data
                .map((Optional<List<CmsCameraEntranceData>> result) -> {
                    if (result.isPresent()) {
                        // Picks the first entry passing isAvailable, or empty when none pass or
                        // the list is null.
                        return Optional.ofNullable(CmsUtils.findFirst(result.get(), CmsCameraEntranceModel::isAvailable));
                    } else {
                        return Optional.<CmsCameraEntranceData>ofNullable(null);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    (Optional<CmsCameraEntranceData> result) -> {
                        if (result.isPresent()) {
                            callBack.onResult(0, result.get());
                        } else {
                            callBack.onResult(0, null);
                        }
                    },
                    (Throwable error) -> {
                        // Errors are reported like "no data": code 0 and a null entry.
                        callBack.onResult(0, null);
                    }
                );
        } catch (Exception e) {
            Should.fail("", e);
            // Construction failures also end with a null result so the callback is never left
            // waiting.
            callBack.onResult(0, null);
        }

    }

    @Override
    public void onCMSDataChange(int i, List<CmsCameraEntranceData> cameraEntryDataList, boolean b) {
        // Locked together with localObservable so a local load finishing later cannot replace this
        // list.
        synchronized (this) {
            dataReady = true;
            entries = cameraEntryDataList;
        }
        // Additions for the new list are stored on a background task.
        ThreadManager.post(() -> updateAdditions(cameraEntryDataList));
        CameraBubbleLog.info("camera_bubble", "receive cms issued operation data " + describeData());
        // Re-runs the usual selection so the listener receives the first available entry of the
        // new list on the main thread, or null.
        getData((code, data) -> notifyListener(code, data));
    }

    /** The held entries as the log names them. */
    private String describeData() {
        StringBuilder sb = new StringBuilder();
        if (entries != null) {
            for (CmsCameraEntranceData data : entries) {
                sb.append(CmsCameraEntranceData.dataToString(data));
            }
        }
        return sb.toString();
    }

    private void updateAdditions(List<CmsCameraEntranceData> cameraEntryDataList) {
        CmsAdditionHelper.updateAdditions(cmsKey, cameraEntryDataList);
    }

    private void notifyListener(int code, CmsCameraEntranceData data) {
        // The report is sent even when no listener is registered or it has been collected.
        BlueWaveStatHelper.reportCmsNotify(data);
        CameraEntranceChangeListener listener = null;
        if (listenerRef != null) {
            listener = listenerRef.get();
        }
        if (listener != null) {
            listener.onChange(data);
        }
    }

    @Override
    public void setCameraEntranceChangeListener(WeakReference<CameraEntranceChangeListener> listener) {
        this.listenerRef = listener;
    }

    @Override
    public void onDataShow(CmsCameraEntranceData data) {
        // Only entries whose source is "cms" are tracked; others are ignored by all three
        // callbacks below.
        if (data == null || !TextUtils.equals(data.getSource(), "cms")) {
            return;
        }
        markLastShown(data.getUniqueIdentifier());
    }

    @Override
    public void onDataShowFinish(CmsCameraEntranceData operationData, CmsCameraEntranceData showFinished, @NonNull CameraUICase.ShowFinishScene scene) {
        if (showFinished == null || !TextUtils.equals(showFinished.getSource(), "cms")) {
            return;
        }
        // The show is counted on the finished entry passed as the second argument.
        recordShow(showFinished);
    }

    @Override
    public void onDataClick(CmsCameraEntranceData data) {
        if (data == null || !TextUtils.equals(data.getSource(), "cms")) {
            return;
        }
        // Clicks are counted immediately; no mark is needed because a click is recorded in one
        // step.
        recordClick(data);
    }

}
