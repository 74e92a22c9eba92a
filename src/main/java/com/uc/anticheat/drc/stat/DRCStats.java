/*
 * Builds key-value statistics for the record reporting code and hands them to the registered stat
 * module. Each public method starts from buildPublicArgs with its own ev_ct category and adds
 * fields for one kind of event, such as file saving, upload, report, retry, or database insert and
 * delete. It then passes the map to commit with the same action "ac_drc", event id 19999 and page
 * "drc_stat". Numbers and flags are stored as strings, with booleans written as "1" or "0".
 */
package com.uc.anticheat.drc.stat;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.anticheat.drc.api.IDRCReportTypeEnum;
import com.uc.anticheat.drc.module.DRCModuleServices;
import com.uc.anticheat.drc.module.IStatModule;

import java.util.HashMap;
import java.util.Map;

public class DRCStats {
    static {
        ReportUtil.addClassCallTime(1098862050);
    }

    /**
     * Every event map starts with the caller's ev_ct category and with ev_ac fixed to "ac_drc";
     * callers add their own keys afterwards.
     */
    private static Map<String, String> buildPublicArgs(String ev_ct) {
        Map<String, String> arg = new HashMap();
        arg.put("ev_ct", ev_ct);
        arg.put("ev_ac", "ac_drc");
        return arg;
    }

    private static void commit(
            String action,
            int eventId,
            String pageName,
            String arg1,
            String arg2,
            String arg3,
            Map<String, String> params) {
        // The module is looked up on each call; when none is registered, the statistic is dropped
        // without any error.
        IStatModule statModule = DRCModuleServices.get(IStatModule.class);
        if (statModule != null) {
            statModule.commit(action, eventId, pageName, arg1, arg2, arg3, params);
        }
    }


    /**
     * 保存文件统计
     */
    public static void saveStat(
            IDRCReportTypeEnum reportType,
            int uploadState,
            int uploadRet,
            long httpCode,
            String uploadId,
            String retMsg,
            String saveFilePath,
            long beginSavaTimestamp,
            long respTimestamp,
            long endSaveTimestamp,
            boolean meetConditionStatus,
            int meetConditionErrCode,
            long uploadSize) {

        Map<String, String> kv = buildPublicArgs("save_file");
        // reportType is dereferenced here, so a null type throws before anything is committed; the
        // same holds for the other methods that take a report type.
        kv.put("rt", reportType.getReportName());
        kv.put("u_state", String.valueOf(uploadState));
        kv.put("u_req_code", String.valueOf(uploadRet));
        kv.put("u_status_code", String.valueOf(httpCode));

        kv.put("u_size", String.valueOf(uploadSize));
        // uploadId is stored as given and may be null, since HashMap accepts null values. err_msg
        // and file_path instead turn null or empty into an empty string.
        kv.put("u_req_id", uploadId);
        kv.put("err_msg", TextUtils.isEmpty(retMsg) ? "" : retMsg);
        kv.put("file_path", TextUtils.isEmpty(saveFilePath) ? "" : saveFilePath);

        // Two intervals are derived from the three timestamps: r_c is response minus begin and s_r
        // is end minus response. For example, begin 1000, response 1400 and end 1450 give r_c
        // "400" and s_r "50".
        kv.put("r_c", String.valueOf(respTimestamp - beginSavaTimestamp));
        kv.put("s_r", String.valueOf(endSaveTimestamp - respTimestamp));

        // save_status records the meetConditionStatus flag as "1" or "0", next to its error code
        // in save_err.
        kv.put("save_status", meetConditionStatus ? "1" : "0");
        kv.put("save_err", String.valueOf(meetConditionErrCode));

        commit(
                "ac_drc",
                19999,
                "drc_stat",
                null,
                null,
                null,
                kv);
    }

    /**
     * Records one upload attempt under ev_ct "upload", with i_retry marking whether it was a retry
     * and cost_ts carrying costTime unchanged.
     */
    public static void uploadStat(
            IDRCReportTypeEnum reportType,
            boolean isRetry,
            int uploadState,
            int uploadRet,
            long httpCode,
            String uploadId,
            String retMsg,
            long uploadSize,
            long costTime) {
        Map<String, String> kv = buildPublicArgs("upload");
        kv.put("rt", reportType.getReportName());
        kv.put("u_state", String.valueOf(uploadState));
        kv.put("u_req_code", String.valueOf(uploadRet));
        kv.put("u_status_code", String.valueOf(httpCode));
        kv.put("u_size", String.valueOf(uploadSize));
        kv.put("u_req_id", uploadId);
        kv.put("err_msg", TextUtils.isEmpty(retMsg) ? "" : retMsg);
        kv.put("i_retry", isRetry ? "1" : "0");
        kv.put("cost_ts", String.valueOf(costTime));

        commit(
                "ac_drc",
                19999,
                "drc_stat",
                null,
                null,
                null,
                kv);
    }



    /**
     * 上报数据统计
     */
    public static void reportStat(IDRCReportTypeEnum reportType, int status, long requestStartTime) {
        Map<String, String> kv = buildPublicArgs("report");
        // The status goes out as r_code, next to the report type name.
        kv.put("r_code", String.valueOf(status));
        kv.put("rt", reportType.getReportName());
        kv.put("r_size", String.valueOf(requestStartTime));

        commit(
                "ac_drc",
                19999,
                "drc_stat",
                null,
                null,
                null,
                kv);
    }

    /**
     * 某一个type的上报retry数据 统计
     */
    public static void retryStat(
            IDRCReportTypeEnum reportType,
            String filePath,
            int uploadStatus,
            int fileSize,
            int calledTime) {
        Map<String, String> kv = buildPublicArgs("report_retry");
        kv.put("rt", reportType.getReportName());
        // filePath is stored without the empty-string fallback used by saveStat, so a null path
        // stays null in the map.
        kv.put("file_path", filePath);
        kv.put("u_state", String.valueOf(uploadStatus));
        kv.put("retry_i", String.valueOf(fileSize));
        kv.put("retry_t", String.valueOf(calledTime));
        commit(
                "ac_drc",
                19999,
                "drc_stat",
                null,
                null,
                null,
                kv);
    }

    /**
     * Reports a batch deletion under ev_ct "db_delete": firstId goes out as max_id, the two counts
     * as i_size and d_size, and deleteCode as d_code.
     */
    public static void dbDeleteStat(
            int retryFileCount, long firstId, int deleteFileCount, IDRCReportTypeEnum reportType,
            String firstFilePath, int deleteCode) {
        Map<String, String> kv = buildPublicArgs("db_delete");
        kv.put("rt", reportType.getReportName());
        kv.put("i_size", String.valueOf(retryFileCount));
        kv.put("d_size", String.valueOf(deleteFileCount));
        kv.put("max_id", String.valueOf(firstId));
        kv.put("file_path", firstFilePath);
        kv.put("d_code", String.valueOf(deleteCode));
        commit(
                "ac_drc",
                19999,
                "drc_stat",
                null,
                null,
                null,
                kv);
    }

    /**
     * isSuccess is encoded as "1" or "0" in i_succ, and dbRetryCount goes out as diff_size.
     */
    public static void dbInsertStat(IDRCReportTypeEnum reportType, boolean isSuccess,
            int dbRetryCount) {
        Map<String, String> kv = buildPublicArgs("db_insert");
        kv.put("rt", reportType.getReportName());
        kv.put("i_succ", isSuccess ? "1" : "0");
        kv.put("diff_size", String.valueOf(dbRetryCount));
        commit(
                "ac_drc",
                19999,
                "drc_stat",
                null,
                null,
                null,
                kv);
    }

    /**
     * Unlike the other methods, this event carries no report type, only the two sizes as retry_s
     * and retry_of.
     */
    public static void retrySizeStat(int retrySize, int failFileSize) {
        Map<String, String> kv = buildPublicArgs("retry_count");
        kv.put("retry_s", String.valueOf(retrySize));
        kv.put("retry_of", String.valueOf(failFileSize));
        commit(
                "ac_drc",
                19999,
                "drc_stat",
                null,
                null,
                null,
                kv);
    }
}
