/*
 * Chooses which camera entrance bubble data the home page view shows, and passes page, show, click
 * and finish events on to two entrance models. Each load asks the deeplink model first and asks
 * the AI recommendation model only when the deeplink result is null. The result is posted to the
 * UI thread, compared with the data already applied, and turned into a CameraUICase set on the
 * view. Both models report changes through one shared listener, which restarts the same load
 * sequence. currentData is the only mutable state.
 */
package com.alrivik.brivanix.operation;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.homepage.Contract;
import com.alrivik.feature.homepage.HomeAiStyleSwitcher;
import com.alrivik.feature.homepage.HomepageConfig;
import com.alrivik.feature.homepage.cmbubble.CameraBubbleLog;
import com.alrivik.services.cms.stat.CmsUTStatHelper;
import com.alrivik.brivanix.smart.BlueWaveStatHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CameraEntranceManager implements CameraUICase.UICaseStateListener {

    public static final String TAG = "camera_bubble";
    private final Contract.View view;
    /**
     * Holds the data last applied to the view, after the FILE_PICK filter; null means the default
     * case was applied or nothing has been applied yet.
     */
    @Nullable
    private CmsCameraEntranceData currentData;
    private final ICameraEntranceModel deeplinkModel;
    private final ICameraEntranceModel aiRecModel;

    /**
     * The models get only weak references to this listener, so this field is the strong reference
     * that keeps it alive; a lambda created inline for them could be collected, and their change
     * notifications would be lost.
     */
    private final CmsCameraEntranceModel.CameraEntranceChangeListener listener = this::onEntranceDataChanged;

    public CameraEntranceManager(@NonNull Contract.View view) {
        this.view = view;

        deeplinkModel = CameraDeeplinkEntranceModel.getInstance();
        CmsCameraEntranceModel cmsCameraEntranceModel = CmsCameraEntranceModel.getInstance();
        aiRecModel = new CameraAIRecModel(cmsCameraEntranceModel);

        // 监听首页状态
        view.setCameraUICaseStateListener(this);
        aiRecModel.setCameraEntranceChangeListener(new WeakReference<>(listener));
        deeplinkModel.setCameraEntranceChangeListener(new WeakReference<>(listener));

        // The first load starts as soon as the manager is built, after both listeners are
        // registered.
        checkOperationData();
    }

    private void checkOperationData() {
        CameraBubbleLog.log(TAG, "check operation data");
        // Every load starts here, including reloads after a model change or after leaving the
        // page, so deeplink data always takes priority over AI recommendations.
        deeplinkModel.getData(this::onDeeplinkDataLoaded);
    }

    /**
     * The hashCode is added so log lines can tell apart instances whose bubble, id and source are
     * the same; null gives the text "null".
     */
    public static String dataToString(CmsCameraEntranceData data) {
        if (data == null) return "null";
        return "[" + data.getBubble() + ";" + data.getDataId() + ";" + data.getSource() + ";" + data.hashCode() + "]";
    }

    /**
     * Unlike dataToString, null input gives null rather than the text "null", and no hashCode is
     * included.
     */
    public static String dataSummary(CmsCameraEntranceData data) {
        if (data == null) return null;
        return "[" + data.getBubble() + ";" + data.getDataId() + ";" + data.getSource() + "]";
    }

    /**
     * The result code is ignored and null data is still posted, so an empty AI result resets the
     * view to the default case.
     */
    private void onAiRecDataLoaded(int resultCode, CmsCameraEntranceData data) {
        postModelChange(CameraAIRecModel.class, data);
    }

    private void onDeeplinkDataLoaded(int resultCode, CmsCameraEntranceData data) {
        if (data == null) {
            aiRecModel.getData(this::onAiRecDataLoaded);
        } else {
            postModelChange(CameraDeeplinkEntranceModel.class, data);
        }
    }

    /**
     * The changed data passed in is ignored; the whole deeplink-then-AI lookup runs again, so a
     * change from the AI model cannot replace deeplink data.
     */
    private void onEntranceDataChanged(CmsCameraEntranceData data) {
        checkOperationData();
    }

    private void onModelChanged(@Nullable CmsCameraEntranceData data, Class<? extends ICameraEntranceModel> modelClass) {
        // Errors are reported through Should.fail rather than thrown out of the UI thread task.
        try {
            CameraBubbleLog.log(TAG, "on change new bubble data " + dataToString(data) + " from " + modelClass.getSimpleName());
            applyOperationData(modelClass, data);
        } catch (Exception e) {
            Should.fail("", e);
        }
    }

    /**
     * Applies data only when it differs from currentData, or when both are null while the bubble
     * is still visible. Example: currentData null, newData null and a visible bubble skip the
     * early return, so DEFAULT is set again to hide the bubble.
     */
    private void applyOperationData(Class<? extends ICameraEntranceModel> clazz, @Nullable CmsCameraEntranceData newData) {
        if (currentData == newData || (currentData != null && currentData.equals(newData))) {
            // 文件选择位置的数据在超级输入未开启时不展示
            if (newData != null && newData.getShowType() == HomepageConfig.BubbleShowLocation.FILE_PICK
                    && !HomeAiStyleSwitcher.SuperInput.isAiSearchEnabled()) {
                newData = null;
            }
            // Equal non-null data, or null data with no visible bubble, means nothing on screen
            // needs to change, so it returns here.
            if (newData != null || view.getCameraBubble() == null || view.getCameraBubble().getVisibility() != View.VISIBLE) {
                BlueWaveStatHelper.reportCmsToShow(false,newData,currentData);
                CameraBubbleLog.log(TAG, "not change with the same operation data " + dataToString(newData) + " from " + clazz.getSimpleName());
                return;
            }
            CameraBubbleLog.log(TAG, "not change with the same operation data null but showing");
        }
        // The previous currentData is reported before it is overwritten on the next line.
        BlueWaveStatHelper.reportCmsToShow(true,newData,currentData);
        currentData = newData;
        // The same FILE_PICK filter is needed here because data that differs from currentData
        // skipped the check above.
        if (currentData != null && currentData.getShowType() == HomepageConfig.BubbleShowLocation.FILE_PICK
                && !HomeAiStyleSwitcher.SuperInput.isAiSearchEnabled()) {
            currentData = null;
        }
        if (currentData == null) {
            CameraBubbleLog.log(TAG, "onChangeInner operation data default");
            view.setCameraUICase(CameraUICase.DEFAULT);
        } else {
            CameraUICase cuic = CameraUICase.fromData(currentData);
            // Data from the ai_rec source gets the share appearance on top of the case built from
            // the data.
            if (TextUtils.equals(currentData.getSource(), "ai_rec")){
                cuic.setAppearance("share_appearance");
            }
            view.setCameraUICase(cuic);
        }
    }

    /**
     * After clearing, new non-null data is applied even if it equals what was last applied.
     */
    public void clearCurrentData() {
        currentData = null;
    }

    // 离开展示页时通知各模型
    public void notifyModelsLeftPage(@NonNull CameraUICase cameraUITask) {
        // Both models are told, whichever of them supplied the data.
        if (cameraUITask.getData() == null) return;
        CmsCameraEntranceData cmsCameraEntranceData = cameraUITask.getData();
        deeplinkModel.onLeftShowPage(cmsCameraEntranceData);
        aiRecModel.onLeftShowPage(cmsCameraEntranceData);
    }

    public void postModelChange(Class<? extends ICameraEntranceModel> clazz,  CmsCameraEntranceData data) {
        // Model callbacks may arrive on any thread; this hop makes currentData and the view get
        // used on the UI thread.
        ThreadManager.runOnUiThread(() -> onModelChanged(data, clazz));
    }

    @Override
    public void onClick(CameraUICase cameraUICase) {
        // Clicks on the default case, which has no data, are neither logged nor reported.
        if (cameraUICase == null || cameraUICase.getData() == null) return;
        CameraBubbleLog.log(TAG, "on operation data click " + dataToString(cameraUICase.getData()));
        reportClick(cameraUICase);
    }

    @Override
    public void onLeftShowPage(CameraUICase cameraUICase) {
        CameraBubbleLog.log(TAG, "------ left home page -----");
        CameraBubbleLog.log(TAG, "left showing page with operation data " + dataToString(cameraUICase == null ? null : cameraUICase.getData()));
        if (cameraUICase != null) {
            notifyModelsLeftPage(cameraUICase);
        }
        // Leaving the page triggers a fresh load, so the next visit can show different data.
        checkOperationData();
    }

    @Override
    public void onShow(CameraUICase cameraUICase) {
        if (cameraUICase == null || cameraUICase.getData() == null)
            return;
        reportShow(cameraUICase);

        // statInfo is merged after the fixed keys, so any entry, show_type or from_source it holds
        // replaces those values.
        final HashMap<String, String> statInfo = aiRecModel.getStatInfo(cameraUICase.getData());
        HashMap<String, String> statParams = new HashMap<String, String>() {
            {
                put("entry", CmsCameraEntranceModel.parseDeepLink(cameraUICase.getData()));
                put("show_type", "text");
                put("from_source", cameraUICase.getData().getSource());
                if (statInfo != null)
                    putAll(statInfo);
            }
        };

        CmsUTStatHelper.statExposure(UtControlEvent.create("Page_home_default", "searchbox_display", Spm.of("8937521", "searchbox", "display")), CmsUTStatHelper.UTStatInfo.create("cms_camera_entrance",cameraUICase.getData()), statParams);

        CameraBubbleLog.log(TAG, "stat_show " + statParams);
    }

    @Override
    public void onShowFinish(CameraUICase to, CameraUICase from, CameraUICase.ShowFinishScene scene) {
        // Either side may be null, for example when the first case is shown; both models get the
        // nulls unchanged.
        CmsCameraEntranceData fromData = from == null ? null : from.getData();
        CmsCameraEntranceData toData = to == null ? null : to.getData();
        CameraBubbleLog.log(TAG, "on operation show finish from " + dataToString(fromData) + " to " + dataToString(toData));
        deeplinkModel.onDataShowFinish(toData, fromData, scene);
        aiRecModel.onDataShowFinish(toData, fromData, scene);
    }

    @Override
    public void onShowPage() {
        CameraBubbleLog.log(TAG, "------ show home page -----");
        deeplinkModel.onPageShow();
        aiRecModel.onPageShow();

    }
    /**
     * This method is public and can be called without going through onClick, so it checks for
     * missing data itself.
     */
    public void reportClick(@NonNull CameraUICase cameraUICase) {
        if (null == cameraUICase.getData()) {
            return;
        }
        CmsCameraEntranceData  data = cameraUICase.getData();

        // The models are told about the click before the click statistic is sent.
        deeplinkModel.onDataClick(data);
        aiRecModel.onDataClick(data);

        final HashMap<String, String> statInfo = aiRecModel.getStatInfo(data);
        HashMap<String, String> statParams = new HashMap<String, String>(){
            {
                put("entry", CmsCameraEntranceModel.parseDeepLink(cameraUICase.getData()));
                put("show_type", "text");
                put("from_source", cameraUICase.getData().getSource());
                if(statInfo != null)
                    putAll(statInfo);
            }
        };

        CmsUTStatHelper.statClick(UtControlEvent.create("Page_home_default", "searchbox_click", Spm.of("8937521", "searchbox", "click")), CmsUTStatHelper.UTStatInfo.create("cms_camera_entrance", cameraUICase.getData()), statParams);
    }
    /**
     * Only tells the models about the show; the exposure statistic is sent by onShow.
     */
    public void reportShow(@NonNull CameraUICase cameraUICase) {
        if (null == cameraUICase.getData()) {
            return;
        }
        CmsCameraEntranceData  data = cameraUICase.getData();

        deeplinkModel.onDataShow(data);
        aiRecModel.onDataShow(data);
    }
}
