/*
 * Keeps the state of the test-paper camera: captured images collected into a PaperResultData, a
 * cached bitmap that is handed over once, and LiveData flags for effect visibility, results,
 * processing and pending save. It is built from a generic CameraViewModel's extra params, which
 * may carry earlier results and a recapture position. Images are added either at the end of the
 * list or, in recapture mode, at the stored position, which advances after each single insert.
 * Most methods that touch the image list are synchronized. Additions use setValue and so belong on
 * the main thread, while clearResults and removeImageInfo use postValue.
 */
package com.alrivik.feature.study.main.testpaper;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.alrivik.feature.study.main.StudyCameraWindowConfig;
import com.alrivik.feature.study.main.testpaper.model.PaperImageInfo;
import com.alrivik.feature.study.main.testpaper.result.PaperResultData;
import com.alrivik.feature.study.main.viewmodel.CameraViewModel;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;
import java.util.Map;

public class PaperCameraViewModel extends CameraViewModel {

    public static final int EFFECT_SHOW = 0;
    public static final int EFFECT_HIDE = 1;

    private static final String TAG = "PaperCameraViewModel";

    public static final int DETECTOR_INIT_STATE = 2;

    private MutableLiveData<PaperImageInfo> imageInfo = new MutableLiveData<>();
    private Bitmap cachedBitmap;

    /**
     * Starts at EFFECT_SHOW.
     */
    private MutableLiveData<Integer> effectState = new MutableLiveData<>(EFFECT_SHOW);
    private MutableLiveData<Boolean> hasResult;

    private MutableLiveData<PaperResultData> resultData;

    private MutableLiveData<Boolean> processing;

    /**
     * -1 means append at the end; a value of 0 or more is the list position where the next
     * captured image is inserted.
     */
    private MutableLiveData<Integer> recaptureIndex;

    private MutableLiveData<Boolean> pendingSave;

    public PaperCameraViewModel(@NonNull Context context, @NonNull StudyCameraWindowConfig config, PaperResultData paperResultData, int recaptureIndex) {
        super(context, config, null);
        this.hasResult = new MutableLiveData<>(false);
        // hasResult starts true only when earlier result data is passed in.
        if (paperResultData != null) {
            this.hasResult.setValue(true);
            this.resultData = new MutableLiveData<>(paperResultData);
        } else {
            this.resultData = new MutableLiveData<>();
        }
        this.processing = new MutableLiveData<>(false);
        this.recaptureIndex = new MutableLiveData<>(recaptureIndex);
        this.pendingSave = new MutableLiveData<>(false);
    }

    // 从通用 CameraViewModel 的附加参数中取出结果数据与重拍位置
    public static PaperCameraViewModel fromViewModel(CameraViewModel viewModel) {
        Map<String, Object> map = viewModel.getExtraParams();
        PaperResultData resultData = null;
        // Missing or wrongly typed extras fall back to no result data and -1.
        int recaptureIndex = -1;
        if (map != null) {
            if (map.get("paper_result_data") instanceof PaperResultData) {
                resultData = (PaperResultData) map.get("paper_result_data");
            }
            if (map.get("recapture_index") instanceof Integer) {
                recaptureIndex = (int) map.get("recapture_index");
            }
        }
        return new PaperCameraViewModel(viewModel.getContext(), viewModel.getWindowConfig(), resultData, recaptureIndex);
    }

    private synchronized PaperResultData getOrCreateResultData() {
        PaperResultData resultData = this.resultData.getValue();
        // A newly created object is not stored in the LiveData here; callers publish it with
        // setValue after adding images.
        if (resultData == null) {
            resultData = new PaperResultData();
            PaperResultData.Session session = new PaperResultData.Session();
            session.setVersion(1);
            session.setScene("paper");
            resultData.setSession(session);
        }
        if (resultData.getData() == null) {
            resultData.setData(new PaperResultData.Data());
        }
        return resultData;
    }

    public synchronized void reset() {
        imageInfo = new MutableLiveData<>();
        cachedBitmap = null;

        // New LiveData instances replace the old ones, so observers attached before reset stop
        // receiving updates; pendingSave keeps its instance and value.
        effectState = new MutableLiveData<>(EFFECT_SHOW);
        hasResult = new MutableLiveData<>(false);

        resultData = new MutableLiveData<>();
        processing = new MutableLiveData<>(false);
        recaptureIndex = new MutableLiveData<>(-1);
    }

    public void clearResults() {
        PaperResultData resultData = this.resultData.getValue();
        if (resultData != null && resultData.getData() != null) {
            // The list is emptied in place first; postValue applies the null later, so until then
            // getValue still returns the old object, now with no images.
            resultData.getData().getImageList().clear();
        }
        this.resultData.postValue(null);
    }

    public synchronized void removeImageInfo(@NonNull String imageId) {
        Should.notNull(imageId);
        PaperImageInfo imageInfo = getImageInfoById(imageId);
        if (imageInfo != null) {
            PaperResultData resultData = this.resultData.getValue();
            if (resultData != null && resultData.getData() != null) {
                resultData.getData().getImageList().remove(imageInfo);
                // Remaining images keep their index fields; only their list positions change.
                this.resultData.postValue(resultData);
            }
        }
    }

    public void setCachedBitmap(Bitmap bitmap) {
        this.cachedBitmap = bitmap;
    }

    public synchronized void addImageInfo(@NonNull PaperImageInfo paperImageInfo) {
        Should.notNull(paperImageInfo);
        PaperResultData resultData = getOrCreateResultData();
        // Unboxing assumes recaptureIndex holds a value, which the constructor and reset always
        // set.
        int recaptureIndex = this.recaptureIndex.getValue();
        // The index starts as the current list size, which matches the position when appending.
        paperImageInfo.setIndex(resultData.getData().getImageList().size());
        if (recaptureIndex == -1) {
            resultData.getData().getImageList().add(paperImageInfo);
        } else if (recaptureIndex >= 0) {
            resultData.getData().getImageList().add(recaptureIndex, paperImageInfo);
            paperImageInfo.setIndex(recaptureIndex);
            this.recaptureIndex.setValue(recaptureIndex + 1);
        }
        this.resultData.setValue(resultData);
    }

    public synchronized void addImageInfoList(@NonNull List<PaperImageInfo> paperImageInfoList) {
        Should.notNull(paperImageInfoList);
        PaperResultData resultData = getOrCreateResultData();
        if (paperImageInfoList.size() > 0) {
            for (int i=0;i<paperImageInfoList.size();i++) {
                // Each item's index is the current size plus its offset. For example, with size 3,
                // two items get 3 and 4, even when they are inserted at a recapture position below
                // that.
                paperImageInfoList.get(i).setIndex(resultData.getData().getImageList().size() + i);
            }
        }
        List<PaperImageInfo> list = resultData.getData().getImageList();
        Integer index = getRecaptureIndex().getValue();
        // A null or negative recapture index appends; unlike addImageInfo, the stored recapture
        // index is not advanced here.
        if (index == null || index < 0) {
            index = list.size();
        }
        list.addAll(index, paperImageInfoList);
        this.resultData.setValue(resultData);
    }

    @Override
    public void onWindowDestroy() {
        super.onWindowDestroy();
    }

    /**
     * Hands the bitmap over once; a second call returns null until setCachedBitmap stores another.
     */
    public Bitmap takeCachedBitmap() {
        Bitmap rs = cachedBitmap;
        cachedBitmap = null;
        return rs;
    }

    public MutableLiveData<Integer> getRecaptureIndex() {
        return recaptureIndex;
    }

    public MutableLiveData<Boolean> getHasResult() {
        return hasResult;
    }

    @Nullable
    public synchronized PaperImageInfo getImageInfoById(@NonNull String imageId) {
        Should.notNull(imageId);
        PaperResultData resultData = this.resultData.getValue();
        if (resultData != null && resultData.getData() != null) {
            // Linear scan that returns the first entry with a matching id and skips null entries;
            // it returns null when there is no result data.
            for (PaperImageInfo imageInfo : resultData.getData().getImageList()) {
                if (imageInfo != null && StringUtils.isEqual(imageId, imageInfo.getId())) {
                    return imageInfo;
                }
            }
        }
        return null;
    }

    public int getImageCount() {
        // Returns 0 when no result data or Data object exists yet.
        if (resultData.getValue() != null && resultData.getValue().getData() != null) {
            return resultData.getValue().getData().getImageList().size();
        }
        return 0;
    }

    public MutableLiveData<Boolean> getProcessing() {
        return processing;
    }

    public MutableLiveData<Boolean> getPendingSave() {
        return pendingSave;
    }

    public MutableLiveData<PaperImageInfo> getImageInfo() {
        return imageInfo;
    }

    public MutableLiveData<PaperResultData> getResultData() {
        return resultData;
    }

    public MutableLiveData<Integer> getEffectState() {
        return effectState;
    }

    public static class DetectState {
        public int count = 0;
    }
}
