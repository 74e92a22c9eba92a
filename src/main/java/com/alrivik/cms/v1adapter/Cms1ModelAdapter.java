package com.alrivik.cms.v1adapter;

import com.alrivik.cms.v1adapter.multidata.Cms2MultiDataCenter;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;

import org.json.JSONObject;
import org.json.JSONArray;

import java.util.Collections;
import java.util.List;

/**
 * A feature's model over one remote config ({@link #cmsKey}): the config's JSON, whose "items" the
 * feature's parser reads into its data, comes through a {@link Cms2MultiDataCenter}; a change comes
 * to {@link #onCMSDataChange} with {@link #LOAD_RESULT_UPDATE}.
 */
public abstract class Cms1ModelAdapter<T extends AbsCms2ConvertData>
        implements Cms2ToCms1DataConverter<T>, ICms2DataCenter.ICms1DataChangeListener<T>,
        com.alrivik.services.cms.model.CmsJavaModelSaver.IDataFactory<T> {
    /** A change that the config's update brought. */
    public static final int LOAD_RESULT_UPDATE = 2;

    protected final String cmsKey;
    private final ICms2DataCenter<T> mDataCenter;

    protected Cms1ModelAdapter(String cmsKey) {
        this.cmsKey = cmsKey;
        mDataCenter = new Cms2MultiDataCenter<>(this);
        mDataCenter.registerDataChangeListener(cmsKey, this);
    }

    public abstract T createBusinessData();

    /** Fills {@code data} from the item's entries; returns what the feature keeps. */
    public abstract T parseBusinessJsonDataInner(T data, JSONArray items) throws Exception;

    public abstract void onCMSDataChange(int loadResult, List<T> datas, boolean refresh);

    @Override
    public T convert(String configJson, CMSMultiData<? extends BaseCMSBizData> multiData) {
        if (configJson == null || configJson.isEmpty()) {
            return null;
        }
        try {
            JSONObject config = new JSONObject(configJson);
            T data = parseBusinessJsonDataInner(createBusinessData(), config.optJSONArray("items"));
            if (data != null) {
                data.setValues(config);
            }
            if (data != null && multiData != null) {
                data.setTimes(multiData.getStartTime(), multiData.getEndTime());
            }
            return data;
        } catch (Exception e) {
            // An unreadable item gives the feature nothing, as no item does.
            return null;
        }
    }

    @Override
    public void onCmsDataChange(String dataId, T data, boolean isFromInterceptor) {
        onCMSDataChange(LOAD_RESULT_UPDATE, data == null ? Collections.emptyList() : Collections.singletonList(data), isFromInterceptor);
    }

    /** The config's data as the app holds it now; empty when it holds none. */
    protected List<T> loadResFromLocal() {
        T data = mDataCenter.getData(cmsKey);
        return data == null ? Collections.emptyList() : Collections.singletonList(data);
    }

    /** Told of the config's data that loadResFromLocalAsync read. */
    public interface ILocalDataCallback<T> {
        void onLoaded(List<T> data);
    }

    /** Reads the config's data off the main thread and hands it to the callback on the main thread. */
    protected void loadResFromLocalAsync(ILocalDataCallback<T> callback) {
        com.ucweb.common.util.thread.ThreadManager.execute(() -> {
            List<T> data = loadResFromLocal();
            com.ucweb.common.util.thread.ThreadManager.post(() -> callback.onLoaded(data));
        });
    }
}
