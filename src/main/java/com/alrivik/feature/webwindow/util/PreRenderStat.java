/*
 * Times one pre-render window creation: markStart stores the current time in shared static state,
 * and reportCreateCost commits the elapsed milliseconds together with the query and a has_window
 * flag.
 */
package com.alrivik.feature.webwindow.util;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

public class PreRenderStat {

    private static long startTime = 0;
    public static void markStart(){
        startTime = System.currentTimeMillis();
    }

    public static void reportCreateCost(boolean hasWindow,String keyword){
        if (startTime > 0) {
            long cost = System.currentTimeMillis() - startTime;
            // Clearing the start allows one report per markStart; a call with no pending start
            // sends nothing.
            startTime = 0;
            Map<String, String> stats = new HashMap<>();
            stats.put("cost_time", "" + cost);
            stats.put("query", keyword);
            stats.put("has_window",hasWindow+"");
            StatAgent.commit(19999,
                    UtControlEvent.create("", "create_pre_render_window_cost_time", Spm.ofControl("0", "0", "0"), "search_perf"), stats);
        }
    }
}
