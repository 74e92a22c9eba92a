/*
 * Picks the wrapper for a business entry by name: "ai_search" gets AISearchExpData, others are
 * returned unwrapped.
 */
package com.alrivik.feature.exp.model;

import com.alrivik.feature.exp.aisearch.AISearchExpData;

public class ExpDataFactory {
    public static IExpBizData createBizData(String bizName, ExpBizData bizData) {
        switch (bizName) {
            case "ai_search":
                return new AISearchExpData(bizData);
            default:
                return bizData;
        }
    }
}
