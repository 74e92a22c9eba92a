/*
 * Serializes a list of MessageData into one JSON array string, one element per message in list
 * order.
 */
package com.elmeza.group.model;

import com.alibaba.fastjson.JSONArray;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class JsonHelper {
    static {
        ReportUtil.addClassCallTime(1965025171);
    }

    /**
     * An empty list gives "[]"; a null list or a null element throws NullPointerException.
     */
    public static String messageListToJsonString(List<MessageData> mMessageDataList) {
        JSONArray jsonArray = new JSONArray();
        for (MessageData message : mMessageDataList) {
            jsonArray.add(message.toJson());
        }
        return jsonArray.toJSONString();
    }
}
