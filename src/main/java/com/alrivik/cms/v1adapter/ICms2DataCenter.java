package com.alrivik.cms.v1adapter;

/** Gives a config's data as a feature's type, and tells when it changes. */
public interface ICms2DataCenter<CMS1 extends AbsCms2ConvertData> {
    interface ICms1DataChangeListener<CMS1> {
        void onCmsDataChange(String dataId, CMS1 data, boolean isFromInterceptor);
    }

    CMS1 getData(String dataId);

    void registerDataChangeListener(String dataId, ICms1DataChangeListener<CMS1> listener);
}
