/*
 * Adds image pack details to CMSData: parseCMSDataItem copies the pack and checksum from a
 * CMSDataItem after the base parse, while the save path and the in-assets flag are set only
 * through their setters.
 */
package com.uc.sdk.cms.data;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.model.bean.CMSDataItem;

public class CMSMultiData<T extends BaseCMSBizData> extends CMSData<T> {

    private boolean mInAssets = false;

    private String mCheckSum;

    private String mImgPack;

    private String mImagePackSavePath;

    static {
        ReportUtil.addClassCallTime(557209228);
    }

    public String getCheckSum() {
        return mCheckSum;
    }

    public String getImagePackSavePath() {
        return mImagePackSavePath;
    }

    public String getImgPack() {
        return mImgPack;
    }

    public boolean isInAssets() {
        return mInAssets;
    }

    @Override
    public void parseCMSDataItem(CMSDataItem cmsDataItem) {
        super.parseCMSDataItem(cmsDataItem);
        // A null item skips these assignments, so any image pack and checksum set earlier are kept
        // rather than cleared.
        if (cmsDataItem != null) {
            mImgPack = cmsDataItem.imgPack;
            mCheckSum = cmsDataItem.chkSum;
        }
    }

    public void setCheckSum(String checkSum) {
        mCheckSum = checkSum;
    }

    public void setImagePackSavePath(String imagePackSavePath) {
        mImagePackSavePath = imagePackSavePath;
    }

    public void setImgPack(String imgPack) {
        mImgPack = imgPack;
    }

    public void setInAssets(boolean inAssets) {
        mInAssets = inAssets;
    }
}
