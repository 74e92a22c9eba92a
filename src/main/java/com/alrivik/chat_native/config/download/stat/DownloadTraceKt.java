/*
 * Turns a download task or result into an ordered string map of trace parameters. Both public
 * methods only delegate to the private builders. The result builder starts from the task map of
 * the result's own task and then appends success, path, code and message. Each builder first asks
 * the ISurgeon hook whether it handles that builder's id, and if so returns the hook's map instead
 * of building one.
 */
package com.alrivik.chat_native.config.download.stat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat.config.download.ChatDownloadResult;
import com.alrivik.chat.config.download.ChatDownloadTask;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DownloadTraceKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(24248899);
    }

    public static final Map getResultTraceParams(ChatDownloadResult result) {
        return buildResultMap(result);
    }

    public static final Map getTaskTraceParams(ChatDownloadTask task) {
        return buildTaskMap(task);
    }

    private static final Map<String, String> buildTaskMap(ChatDownloadTask task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{task});
        }
        // LinkedHashMap keeps insertion order, so entries come out as source_url, file_name, id,
        // dim_0, dim_1.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("source_url", task.getCardDownloadInfo().getSourceUrl());
        map.put("file_name", task.getFileName());
        map.put("id", String.valueOf(task.getId()));
        map.put("dim_0", task.getCardDownloadInfo().getMIdentifier().getDim0());
        map.put("dim_1", task.getCardDownloadInfo().getMIdentifier().getDim1());
        return map;
    }

    private static final Map<String, String> buildResultMap(ChatDownloadResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Map) surgeon.surgeon$dispatch("2", new Object[]{result});
        }
        Map<String, String> map = new LinkedHashMap<>();
        // Goes through buildTaskMap, so when hook id 2 is not handled but id 1 is, the task part
        // of the result map comes from the hook.
        map.putAll(buildTaskMap(result.getTask()));
        // Boolean encoded as text: a failed download gives success=0, a finished one success=1.
        map.put("success", result.isSuccess() ? "1" : "0");
        map.put("path", result.getPath());
        map.put("code", result.getCode());
        map.put("message", result.getMessage());
        return map;
    }
}
