package com.alrivik.feature.bugreport;

/** What the bug report module tells the app: its statistics events and its entry's life. */
public interface IQKWoodPeckerEventCallback {
    void setStatisticsData(String eventKey, int value);

    void onBeforeUpload();

    void onShow();

    void onHide();

    void onRemove();

    void onCreateFailed();
}
