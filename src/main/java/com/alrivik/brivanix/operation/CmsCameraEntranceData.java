package com.alrivik.brivanix.operation;

import com.alrivik.cms.v1adapter.AbsCms2ConvertData;

/**
 * An entry of the camera entrance's remote configuration (cms_camera_entrance): the stats name it
 * by its data id, its test id and its source ("cms" for the configured ones).
 */
public class CmsCameraEntranceData extends AbsCms2ConvertData {
    private String mDataId;
    private String mTestId;
    private String mSource;

    public String getDataId() {
        return mDataId;
    }

    public String getTestId() {
        return mTestId;
    }

    public String getSource() {
        return mSource;
    }
}
