/*
 * Copies the doodle delivered by the Nu doodle model into the manual animated doodle model when
 * CMS enables it. execute applies it once and registers a data callback, so each later delivery
 * repeats the same work on a background thread. Each run checks the logo language limit, skips a
 * series already recorded as applied, and leaves a cached doodle of another series in place. Only
 * a successful set records the new series in shared preferences, and that stored series is what
 * later runs compare against.
 */
package com.alrivik.startup.task;

import android.text.TextUtils;

import com.bririlin.launcher.task.StartUpTask;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData2;
import com.alrivik.business.promotion.doodle.model.manual.DataInfo;
import com.alrivik.business.promotion.doodle.model.manual.ManualAnimDoodleModel;
import com.alrivik.business.promotion.doodle.model.manual.ManualDoodleData;
import com.alrivik.business.promotion.nu.doodle.model.NuDoodleData;
import com.alrivik.business.promotion.nu.doodle.model.NuDoodleModel;
import com.alrivik.feature.webwindow.HomeChineseManager;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

public class InitNuDoodleTask extends StartUpTask {

    private static final String TAG = "InitNuDoodle";

    public InitNuDoodleTask(int priority) {
        super(priority, "InitNuDoodle");
    }

    @Override
    public Void execute() {
        // When disabled, no callback is registered either, so later Nu doodle data is ignored for
        // the rest of this process.
        if (!enableNuDoodle()){
            return null;
        }
        setNuDoodle();
        // The callback ignores its argument; setNuDoodle rereads getData, so it always works on
        // the model's current data.
        NuDoodleModel.getInstance().setDataCallback(data -> setNuDoodle());
        return null;
    }

    private boolean enableNuDoodle(){
        // A missing CMS value counts as enabled because the default is "1"; any other value
        // disables.
        String value = CMSService.getInstance().getParamConfig("cms_nudoodle_enable", "1");
        return "1".equals(value);
    }

    private void setNuDoodle(){
        ThreadManager.runInBackground(() -> {
            final String setDoodleSeries = getSetNuDoodleSeries();
            final NuDoodleData nuDoodleData = NuDoodleModel.getInstance().getData();
            if (nuDoodleData == null){
                return;
            }

            // A limit of "1" needs the Chinese logo and "2" needs the non-Chinese logo; any other
            // value, including null, passes both checks.
            if (TextUtils.equals(nuDoodleData.mDoodleTypeLimit,"1")
                    && !HomeChineseManager.INSTANCE.isChineseLogo()){
                ULog.d(TAG,"setNuDoodle, isChineseDoodle but current is not chinese logo");
                return;
            }else if (TextUtils.equals(nuDoodleData.mDoodleTypeLimit,"2")
                    && HomeChineseManager.INSTANCE.isChineseLogo()){
                ULog.d(TAG, "setNuDoodle, isEnglishDoodle but current is chinese logo");
                return;
            }

            // An equal series means an earlier run already set this doodle successfully, so it is
            // not set again.
            if (TextUtils.equals(setDoodleSeries, nuDoodleData.mSeries)) {
                ULog.d(TAG, "setNuDoodle, already set");
                return;
            }
            // If a cached doodle's series differs from the recorded one, it was not the last
            // doodle set here, so it is kept; with no cached doodle, the new one is set.
            final AnimDoodleData2 curDoodle = ManualAnimDoodleModel.getInstance().getCachedDoodle();
            if (curDoodle != null) {
                if (!TextUtils.equals(setDoodleSeries, curDoodle.mSeries)) {
                    return;
                }
            }

            final ManualDoodleData saveData = convertNuDoodleDataToManualDoodleData(nuDoodleData);
            ManualAnimDoodleModel.getInstance().setDoodle( true, saveData, (i, doodle) -> {
                //设置结果回调
                if (i == 0) {
                    // Only result 0 records the series; any other result saves nothing, so the
                    // next run tries the same series again.
                    saveHasSetNuDoodleSeries(nuDoodleData.mSeries);
                }
            });
        });
    }


    /**
     * Preference file and key holding the series last set successfully; an absent entry reads as
     * an empty string.
     */
    private static final String sSharedPreferencesFileName = "nu_doodle";
    private static final String KEY_DOODLE_SERIES = "sp_custom_set_flag_key";
    private String getSetNuDoodleSeries(){
        return SharedPreferencesUtil.getString(ContextManager.getApplicationContext()
                ,sSharedPreferencesFileName
                ,KEY_DOODLE_SERIES
                ,"");
    }

    private void saveHasSetNuDoodleSeries(String series){
        SharedPreferencesUtil.putString(ContextManager.getApplicationContext()
                ,sSharedPreferencesFileName
                ,KEY_DOODLE_SERIES
                ,series);

    }

    /**
     * 将 NuDoodleData 转换为 ManualDoodleData
     */
    private ManualDoodleData convertNuDoodleDataToManualDoodleData(NuDoodleData nuDoodleData){
        // data stays null only if its constructor throws; any later exception is swallowed and
        // returns a partly filled object.
        ManualDoodleData data = null;
        try {
            data = new ManualDoodleData();
            data.setFile_url(nuDoodleData.mFileUrl);
            data.setUrl(nuDoodleData.mLinkUrl);

            final DataInfo dataInfo = new DataInfo();
            dataInfo.setFill_width(nuDoodleData.mFillWidth);
            dataInfo.setSize_width(nuDoodleData.mWidth);
            dataInfo.setSize_height(nuDoodleData.mHeight);
            dataInfo.setIn_density(nuDoodleData.mInDensity);

            dataInfo.setInset_bottom(nuDoodleData.mInsetBottom);
            dataInfo.setLoop_times(nuDoodleData.mLoopTimes);
            dataInfo.setPlay_times(nuDoodleData.mPlayTimes);
            dataInfo.setTriggr_type(nuDoodleData.mTriggrType);
            dataInfo.setSeries(nuDoodleData.mSeries);
            data.setDataInfo(dataInfo);

            data.setReplace_img("");
            data.setReplace_path("");
            data.doodleTypeLimit = nuDoodleData.mDoodleTypeLimit;


            //设置开始和结束时间
            final String currentVersion = VersionHelper.getBuildTimestamp();
            // A non-numeric build timestamp throws here, leaving both start and end times unset on
            // the returned data.
            final long startTime = Long.parseLong(currentVersion)/1000;
            data.setStart_time(startTime);
            // Each unit of mDuration adds 86400 to the end time, so a duration of 7 ends 604800
            // after startTime.
            data.setEnd_time(startTime + nuDoodleData.mDuration * 86400);
        }catch (Exception e){

        }



        return data;
    }

}
