package com.alibaba.android.dingtalk.anrcanary.dag;

import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Looks for a deadlock: threads that wait, through "held by" links, on each other in a circle.
 */
public class DagCircleChecker {

    /**
     * @return the threads of the first circle found, in link order; empty when there is none
     */
    public List<DiagnosisANRThreadInfo> check(List<DiagnosisANRThreadInfo> threadInfoList) {
        Map<Integer, DiagnosisANRThreadInfo> byId = new HashMap<>();
        for (DiagnosisANRThreadInfo threadInfo : threadInfoList) {
            byId.put(threadInfo.getThreadId(), threadInfo);
        }
        Set<Integer> done = new HashSet<>();
        for (DiagnosisANRThreadInfo start : threadInfoList) {
            List<DiagnosisANRThreadInfo> path = new ArrayList<>();
            DiagnosisANRThreadInfo cur = start;
            while (cur != null && !done.contains(cur.getThreadId())) {
                int at = path.indexOf(cur);
                if (at >= 0) {
                    return new ArrayList<>(path.subList(at, path.size()));
                }
                path.add(cur);
                cur = cur.isHeldState() ? byId.get(cur.getHeldParentThreadId()) : null;
            }
            for (DiagnosisANRThreadInfo visited : path) {
                done.add(visited.getThreadId());
            }
        }
        return new ArrayList<>();
    }
}
