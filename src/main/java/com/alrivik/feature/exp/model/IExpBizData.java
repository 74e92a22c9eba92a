/*
 * Common view of one business entry: name, switch and config as a list or JSON.
 */
package com.alrivik.feature.exp.model;

import java.util.List;

import org.json.JSONObject;

public interface IExpBizData<T> {
    T disassembleConfig();

    List<ExpBizData.ConfigData> getBizConfig();

    JSONObject getBizConfig2Json();

    String getBizName();

    boolean getBizSwitch();
}
