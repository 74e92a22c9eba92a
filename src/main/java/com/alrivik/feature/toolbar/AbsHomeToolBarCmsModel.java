package com.alrivik.feature.toolbar;

import com.alrivik.cms.v1adapter.AbsCms2ConvertData;
import com.alrivik.cms.v1adapter.Cms1ModelAdapter;
import com.alrivik.services.cms.CmsUtils;

import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A remote configuration of one home toolbar item: its data (the first item of the config, or none)
 * goes to each callback added, on each change and on request.
 */
public abstract class AbsHomeToolBarCmsModel<T extends AbsCms2ConvertData> extends Cms1ModelAdapter<T> {
    private final List<CmsUtils.IDataCallBack<T>> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile T mData;

    protected AbsHomeToolBarCmsModel(String cmsKey) {
        super(cmsKey);
    }

    public void addDataCallback(CmsUtils.IDataCallBack<T> callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * Hands the data held now (the config's, once it came) to the callback, posted to the main
     * thread: a request is answered after its caller (a controller being made) has returned.
     */
    public void requestData(CmsUtils.IDataCallBack<T> callback) {
        T data = mData;
        if (data == null) {
            List<T> local = loadResFromLocal();
            data = local.isEmpty() ? null : local.get(0);
        }
        T held = data;
        ThreadManager.postToMainThread(() -> CmsUtils.notifyResult(callback, 0, held));
    }

    @Override
    public List<T> loadResFromLocal() {
        return super.loadResFromLocal();
    }

    @Override
    public void onCMSDataChange(int loadResult, List<T> datas, boolean refresh) {
        mData = datas == null || datas.isEmpty() ? null : datas.get(0);
        for (CmsUtils.IDataCallBack<T> callback : mCallbacks) {
            CmsUtils.notifyResult(callback, 0, mData);
        }
    }
}
