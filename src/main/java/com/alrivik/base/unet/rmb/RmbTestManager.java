/*
 * Runs a repeating check every three minutes through one shared instance. start() posts the first
 * message, and each handled message calls tick() and then posts the next one 180,000 ms later, so
 * the chain keeps itself going. Each method first asks InstrumentAPI whether the $surgeonFlag hook
 * supports its key. If it does, the call and its arguments go to that hook and the body is
 * skipped.
 */
package com.alrivik.base.unet.rmb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RmbTestManager {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "RmbTestManager";
    private static final long INTERVAL_MILLIS = 3 * 60 * (long)1000;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance(), and that thread must have one.
     */
    private Handler handler = new Handler() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void handleMessage(Message msg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, msg});
                return;
            }
            // The message code is not checked, so both the 5000 posted by start() and the 0
            // reposted here lead to a check.
            tick();
            sendEmptyMessageDelayed(0, INTERVAL_MILLIS);
        }
    };

    static {
        ReportUtil.addClassCallTime(858122396);
    }

    private void tick() {
        performCheck();
   }

   private void performCheck() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
   }

    public static RmbTestManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RmbTestManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.get();
    }

    private static class SingletonHolder {
        private static RmbTestManager instance;
        static {
            ReportUtil.addClassCallTime(1237002290);
            instance = new RmbTestManager();
        }
        static RmbTestManager get() {
            return instance;
        }
    }

    private RmbTestManager() {

    }

    public void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Each call adds its own message, so calling start() twice leaves two repeating chains
        // running.
        handler.sendEmptyMessage(5000);
    }

}
