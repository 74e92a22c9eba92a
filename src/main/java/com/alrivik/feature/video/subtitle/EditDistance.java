/*
 * Computes the Levenshtein edit distance between two strings, where each single-character insert,
 * delete or replace costs 1, and picks the candidate string nearest to a source string.
 * closestMatchArray wraps its array as a list for closestMatch, which calls distance once per
 * candidate. distance builds a one-use instance whose constructor seeds the first table row and
 * whose computeDistance fills later rows using swapRows and minOfThree. Each method first checks
 * the static $surgeonFlag; when that object supports the method's tag, its dispatch result is
 * returned instead of running the body.
 */
package com.alrivik.feature.video.subtitle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.WeakHashMap;

// 编辑距离算法
public class EditDistance {
    private static transient ISurgeon $surgeonFlag;
    private final String sourceText;
    private final String targetText;
    /**
     * The two rows of the distance table, each sourceText.length()+1 long, so memory grows with
     * the source only. Entry k holds the distance from the first k source chars to the target
     * prefix processed so far.
     */
    private int[] currRow;
    private int[] prevRow;

    static {
        ReportUtil.addClassCallTime(1621103062);
    }

    // 缓存结果
    private static final WeakHashMap<AbstractMap.SimpleEntry<String, String>, Integer> CACHE = new WeakHashMap<>();

    /**
     * Seeds currRow with 0..n, since turning k source chars into an empty target costs k
     * deletions. computeDistance swaps before its first row, so this seed becomes prevRow.
     */
    private EditDistance(String paramSource, String paramTarget) {
        sourceText = paramSource;
        targetText = paramTarget;
        currRow = new int[sourceText.length() + 1];
        prevRow = new int[sourceText.length() + 1];

        // 初始化
        for (int i = 0; i <= sourceText.length(); i++) {
            currRow[i] = i;
        }
    }

    private int computeDistance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        for (int i = 0; i < targetText.length(); i++) {
            swapRows();
            // Column 0 of the new row: an empty source prefix needs i+1 insertions to reach the
            // first i+1 target chars.
            currRow[0] = i + 1;

            for (int j = 0; j < sourceText.length(); j++) {
                int cost = (sourceText.charAt(j) == targetText.charAt(i)) ? 0 : 1;

                int replaceCost = prevRow[j] + cost;
                int insertCost = prevRow[j + 1] + 1;
                // currRow[j] was already written in this pass (index 0 just above, or index j on
                // the previous step), so stale values left in the swapped array are never read.
                int deleteCost = currRow[j] + 1;

                currRow[j + 1] = minOfThree(replaceCost, deleteCost, insertCost);
            }
        }
        // Example: source "cat" and target "cut" produce the rows [0,1,2,3], [1,0,1,2], [2,1,1,2]
        // and [3,2,2,1], giving 1. An empty target returns the source length, and an empty source
        // returns the target length.
        return currRow[sourceText.length()];
    }

    public static int distance(String a, String b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{a, b});
        }
        // The key pairs a and b in order and compares both with equals, so (a, b) and (b, a) are
        // separate entries. As a WeakHashMap, the cache can drop an entry once its key object is
        // no longer referenced.
        final AbstractMap.SimpleEntry<String, String> cacheKey = new AbstractMap.SimpleEntry<>(a, b);
        Integer value = CACHE.containsKey(cacheKey) ? CACHE.get(cacheKey) : null;
        if (value == null) {
            final EditDistance distanceCalculator = new EditDistance(a, b);
            value = distanceCalculator.computeDistance();
            CACHE.put(cacheKey, value);
        }
        return new EditDistance(a, b).computeDistance();
    }

    public static String closestMatch(String source, Collection<String> candidates) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{source, candidates});
        }
        // Only a strictly smaller distance replaces min, so on a tie the earlier candidate wins;
        // an empty collection returns null.
        int min = Integer.MAX_VALUE;
        String minCandidate = null;

        for (final String candidate : candidates) {
            final int distance = distance(source, candidate);
            if (min > distance) {
                min = distance;
                minCandidate = candidate;
            }
        }
        return minCandidate;
    }

    public static String closestMatchArray(String source, String[] candidates) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{source, candidates});
        }
        // Arrays.asList gives a view of the array without copying, so the scan order, and with it
        // the tie-breaking, follows the array order.
        return closestMatch(source, Arrays.asList(candidates));
    }

    private void swapRows() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        int[] temp = currRow;
        currRow = prevRow;
        prevRow = temp;
    }

    private int minOfThree(int a, int b, int c) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this, a, b, c});
        }
        return Math.min(a, Math.min(b, c));
    }
}
