/*
 * Adapts multi-data configs from CMSService into the caller's CMS1 type. getData and each change
 * callback fetch two views of one data id, the items parsed as Cms2BlankMultiData and the raw
 * config JSON. Both views go to the shared converter. Registering a listener wraps the caller's
 * listener so that it receives converted CMS1 values.
 */
package com.alrivik.cms.v1adapter.multidata;

import androidx.annotation.NonNull;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.cms.v1adapter.AbsCms2ConvertData;
import com.alrivik.cms.v1adapter.Cms2ToCms1DataConverter;
import com.alrivik.cms.v1adapter.ICms2DataCenter;

public class Cms2MultiDataCenter<CMS1 extends AbsCms2ConvertData> implements ICms2DataCenter<CMS1> {

    private final Cms2ToCms1DataConverter<CMS1> converter;

    /**
     * This is an inner class, not a static one, because it reads the outer converter; each
     * registration creates a new instance.
     */
    public class CmsChangeListener implements MultiDataConfigListener<Cms2BlankMultiData> {

        private ICms1DataChangeListener<CMS1> listener;

        public CmsChangeListener(ICms1DataChangeListener<CMS1> listener) {
            this.listener = listener;
        }

        @Override
        public void onMultiDataChanged(String dataId, CMSMultiData<Cms2BlankMultiData> multiData, boolean isFromInterceptor) {
            // The callback does not carry the JSON, so it is read again from the service before
            // converting.
            String cfg = CMSService.getInstance().getDataConfigJson(dataId);
            CMS1 data = converter.convert(cfg, multiData);
            listener.onCmsDataChange(dataId, data, isFromInterceptor);
        }
    }

    public Cms2MultiDataCenter(Cms2ToCms1DataConverter<CMS1> converter) {
        this.converter = converter;
    }

    /**
     * It declares no fields of its own, so parsed items hold only what BaseCMSBizData declares.
     */
    public static class Cms2BlankMultiData extends BaseCMSBizData {
    }

    @Override
    public CMS1 getData(@NonNull String dataId) {
        CMSMultiData<Cms2BlankMultiData> dataMuti = CMSService.getInstance().getMultiDataConfig(dataId, Cms2BlankMultiData.class);
        String cfg = CMSService.getInstance().getDataConfigJson(dataId);
        return converter.convert(cfg, dataMuti);
    }

    @Override
    public void registerDataChangeListener(@NonNull String dataId, @NonNull ICms1DataChangeListener<CMS1> listener) {
        CMSService.getInstance().addMultiDataConfigListener(dataId, false, new CmsChangeListener(listener));
    }
}
