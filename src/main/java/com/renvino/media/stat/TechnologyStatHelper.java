/*
 * Holds the process-wide statistic sink and relays statistic events from the media service back to
 * it. setLLVOIStatistic stores the sink and, unless local, registers an IStatistic.Stub with
 * LLVOInternal.MediaService. Each map that service sends is posted to the main thread, enriched
 * with device and app fields and passed to the sink. The helpers in this package reach the sink
 * through getInstance().getLLVOIStatistic(), which stays null until setLLVOIStatistic runs, so
 * events sent earlier are dropped.
 */
package com.renvino.media.stat;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.LLVOInternal;
import com.renvino.media.service.IMediaService;
import com.renvino.media.service.IStatistic;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class TechnologyStatHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(123496902);
    }

    /**
     * The sink that every upload path reads. It is null until setLLVOIStatistic is called and is
     * replaced by each later call.
     */
    private LLVOStatistic mLLVOIStatistic;

    /**
     * 工作在主线程
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created eagerly at class load, so getInstance needs no locking and returns this one object
     * unless the dispatch path answers instead.
     */
    private static TechnologyStatHelper helper = new TechnologyStatHelper();

    private TechnologyStatHelper() {
    }

    public static TechnologyStatHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TechnologyStatHelper) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return helper;
    }

    /**
     * Reached only from the stub registered in setLLVOIStatistic, so it may run off the main
     * thread. Posting to sMainHandler moves the merge and the upload onto the main thread.
     */
    private void uploadStatistic(final HashMap<String, String> statisticMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, statisticMap});
        } else {
            sMainHandler.post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon runSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(runSurgeon, "1")) {
                        runSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The sink is checked when the Runnable runs, not when it is posted, so a sink
                    // set in between decides the outcome. A null map is ignored.
                    if (TechnologyStatHelper.getInstance().getLLVOIStatistic() != null && statisticMap != null) {
                        // putAll writes into the incoming map in place, device fields first and
                        // then app fields, replacing any entries already under those keys.
                        statisticMap.putAll(LLVOStatHelper.getDeviceInfoStatMap());
                        statisticMap.putAll(LLVOStatHelper.getAppInfoStatMap());
                        TechnologyStatHelper.getInstance().getLLVOIStatistic().uploadStatistic(statisticMap);
                    }
                }
            });
        }
    }

    public LLVOStatistic getLLVOIStatistic() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LLVOStatistic) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.mLLVOIStatistic;
    }

    /**
     * The sink is stored before any remote call, so it stays set even if registering the stub
     * fails with a RemoteException, which is swallowed. With local true, or while MediaService is
     * null, nothing is registered. Each call with local false registers a new stub.
     */
    public void setLLVOIStatistic(LLVOStatistic mLLVOIStatistic, boolean local) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, mLLVOIStatistic, Boolean.valueOf(local)});
            return;
        }
        this.mLLVOIStatistic = mLLVOIStatistic;
        if (!local) {
            IMediaService mediaService = LLVOInternal.MediaService;
            if (mediaService != null) {
                try {
                    // The stub relays every map the service uploads into the private
                    // uploadStatistic above, cast to HashMap, so those events pick up device and
                    // app fields before reaching the sink.
                    mediaService.setIStatistic(new IStatistic.Stub() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void uploadStatistic(Map statisticData) throws RemoteException {
                            ISurgeon stubSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(stubSurgeon, "1")) {
                                stubSurgeon.surgeon$dispatch("1", new Object[]{this, statisticData});
                            } else {
                                TechnologyStatHelper.this.uploadStatistic((HashMap) statisticData);
                            }
                        }
                    });
                } catch (RemoteException e) {
                }
            }
        }
    }
}
