/*
 * Reports cloud sync performance as custom stat events in the "clouddrive" category: one event
 * when a request starts and one when it finishes, each carrying string-valued fields.
 */
package com.uc.sync.coretask;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

public class CloudSyncStat {
    private static final String TAG = "CloudSyncStat";

    static {
        ReportUtil.addClassCallTime(892550379);
    }

    /**
     * Success is sent as "1" or "0", and the error code and elapsed time as decimal strings, so
     * the event map holds only strings.
     */
    public static void statFinished(String url,boolean suc,long time,int err){
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("suc",suc?"1":"0");
        map.put("err",String.valueOf(err));
        map.put("time",String.valueOf(time));
        map.put("url",url);
        StatAgent.onCustomEvent("clouddrive","cloud_perf",map);
        new StringBuilder().append("statFinished url:").append(url).append(" suc:").append(suc).append(" time:").append(time).append(" err:").append(err);
    }

    /**
     * Sends an event that carries only the URL.
     */
    public static void statStart(String url){
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("url",url);
        StatAgent.onCustomEvent("clouddrive","cloud_pref",map);
        new StringBuilder().append("statStart url:").append(url);

    }
}
