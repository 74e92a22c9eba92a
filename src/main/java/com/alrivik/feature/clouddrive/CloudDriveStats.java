package com.alrivik.feature.clouddrive;

import android.text.TextUtils;
import android.util.Log;

import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.webcore.WpkCoreIniter;
import com.uc.framework.fileupdown.download.FileDownloadRecord;

import java.util.HashMap;
import java.util.Map;

/** The cloud drive's statistics: its transfers' performance figures, logged. */
public class CloudDriveStats {
    private static final String TAG = "CloudDriveStats";

    /** The transfers' performance figures. */
    public static class PerformanceStats {
        /** Records added to an upload session: how many, and how long the adding took. */
        public static void statUploadRecordsAdd(int count, long costMillis) {
            Log.i(TAG, "upload records added: " + count + " in " + costMillis + " ms");
        }

        /** Group chat download records made and queued: how many, and how long it took. */
        public static void statGroupDownloadCreate(int count, long costMillis) {
            Log.i(TAG, "group download records created: " + count + " in " + costMillis + " ms");
        }

        // the downloads' figures

        /** How a download (or one of its steps) ended. */
        public enum ResultCode {
            SUCC("1"), FAIL("0"), FAST_SUCC("2"), RETRY("3");

            private final String code;

            ResultCode(String code) {
                this.code = code;
            }

            public String getCode() {
                return code;
            }
        }

        /** The kind of session a record downloads in: a group's ("group") or the drive's own ("normal"). */
        public static String getSessionType(FileDownloadRecord record) {
            return record != null && !TextUtils.isEmpty(record.getConversationId()) ? "group" : "normal";
        }

        /** A download ended: its result, error (code, message, address) and how long it ran. */
        public static void statDownloadResult(FileDownloadRecord record, ResultCode result, int errCode, String errMsg, String errUrl, long runTime) {
            Map<String, String> stat = downloadStat(record, "download_result");
            stat.put("result_code", result.getCode());
            stat.put("error_code", String.valueOf(errCode));
            stat.put("error_msg", String.valueOf(errMsg));
            stat.put("error_url", String.valueOf(errUrl));
            stat.put("run_time", String.valueOf(runTime));
            statCustom("clouddrive_perf_counting", null, stat);
        }

        /** A failed download is tried again. */
        public static void statRetry(FileDownloadRecord record, ResultCode result, int errCode, String errMsg) {
            Map<String, String> stat = downloadStat(record, "download_retry");
            stat.put("result_code", result.getCode());
            stat.put("error_code", String.valueOf(errCode));
            stat.put("error_msg", String.valueOf(errMsg));
            statCustom("clouddrive_perf_counting", null, stat);
        }

        /** A download without write access to its file is tried again (or not): the step that decided it. */
        public static void statRetryByNoPermission(FileDownloadRecord record, String failStage, boolean retried, String errMsg, String debugMsg) {
            Map<String, String> stat = downloadStat(record, "download_retry_permission");
            stat.put("fail_stage", failStage);
            stat.put("retry", retried ? "1" : "0");
            stat.put("error_msg", String.valueOf(errMsg));
            stat.put("debug_msg", String.valueOf(debugMsg));
            statCustom("clouddrive_perf_counting", null, stat);
        }

        public static void statDeleteRecord(FileDownloadRecord record) {
            statCustom("clouddrive_perf_counting", null, downloadStat(record, "download_delete"));
        }

        public static void statDeleteRecordId(String recordId) {
            Map<String, String> stat = new HashMap<>();
            stat.put("action", "download_delete");
            stat.put("record_id", recordId);
            statCustom("clouddrive_perf_counting", null, stat);
        }

        public static void statStateUpdate(FileDownloadRecord.State state, FileDownloadRecord record) {
            Map<String, String> stat = downloadStat(record, "download_state");
            stat.put("state", String.valueOf(state.code()));
            statCustom("clouddrive_perf_counting", null, stat);
        }

        /** The record's address is about to be asked for. */
        public static void statUpdateStart(FileDownloadRecord record) {
            Log.i(TAG, "download info update: " + record.getFileName());
        }

        /** The answer to the request for a record's address: whether to retry, its code, error and time. */
        public static void statDownloadPre(FileDownloadRecord record, int needRetry, int statusCode, String errMsg, long costMillis) {
            Map<String, String> stat = downloadStat(record, "download_pre");
            stat.put("need_retry", String.valueOf(needRetry));
            stat.put("status_code", String.valueOf(statusCode));
            stat.put("error_msg", String.valueOf(errMsg));
            stat.put("cost", String.valueOf(costMillis));
            statCustom("clouddrive_perf_counting", null, stat);
        }

        /** The same for a group guest's download address (success: 1 when the address came). */
        public static void statDownloadPreRequest(FileDownloadRecord record, int success, int statusCode, String errMsg, long costMillis) {
            statDownloadPre(record, success == 1 ? 0 : 1, statusCode, errMsg, costMillis);
        }

        /** A download changed its source: whether it worked, its error code and why it changed. */
        public static void statSwitchSource(FileDownloadRecord record, boolean success, String errCode, long reason) {
            Map<String, String> stat = downloadStat(record, "switch_source");
            stat.put("result_code", success ? "1" : "0");
            stat.put("error_code", String.valueOf(errCode));
            stat.put("reason", String.valueOf(reason));
            statCustom("clouddrive_perf_counting", null, stat);
        }

        private static Map<String, String> downloadStat(FileDownloadRecord record, String action) {
            Map<String, String> stat = new HashMap<>();
            stat.put("ev_ac", "download");
            stat.put("action", action);
            stat.put("record_id", record.getRecordId());
            stat.put("file_size", String.valueOf(record.getTotalSize()));
            stat.put("session_type", getSessionType(record));
            stat.put("member_type", getMemberType());
            return stat;
        }
    }

    /** The account's membership, as the statistics name it. */
    public static String getMemberType() {
        return MemberModel.getInstance().getMemberType();
    }

    /** The user's kind for the statistics: the membership. */
    public static String getUserType() {
        return getMemberType();
    }

    /** A custom statistic of the category (with its argument) to the performance reporting. */
    public static void statCustom(String category, String arg, Map<String, String> params) {
        Map<String, String> stat = params == null ? new HashMap<>() : new HashMap<>(params);
        if (arg != null) {
            stat.put("arg1", arg);
        }
        WpkCoreIniter.commitStat(category, stat);
    }

    /** A custom statistic of a page: its spm (B, C, D parts), event category and argument, with its properties. */
    public static void statCustom(String pageName, String spmB, String evCt, String spmC, String spmD, String arg1, Map<String, String> params) {
        Map<String, String> stat = params == null ? new HashMap<>() : new HashMap<>(params);
        stat.put("page", pageName);
        stat.put("spm", com.alrivik.business.stat.ut.Spm.create(spmB, spmC, spmD));
        stat.put("ev_ct", evCt);
        statCustom("clouddrive_custom", arg1, stat);
    }

    // the cloud drive's operations' clicks and displays

    public static void statClick(String page, String spmB, String spmC, String spmD, String arg1, String evCt,
                                 java.util.Map<String, String> args) {
        com.alrivik.business.stat.StatAgent.click(event(page, spmB, spmC, spmD, arg1, evCt), args);
    }

    public static void statExposure(String page, String spmB, String spmC, String spmD, String arg1, String evCt,
                                    java.util.Map<String, String> args) {
        com.alrivik.business.stat.StatAgent.exposure(event(page, spmB, spmC, spmD, arg1, evCt), args);
    }

    private static com.alrivik.business.stat.ut.UtControlEvent event(String page, String spmB, String spmC, String spmD,
                                                                     String arg1, String evCt) {
        return com.alrivik.business.stat.ut.UtControlEvent.create(page, arg1,
                com.alrivik.business.stat.ut.Spm.ofControl(spmB, spmC, spmD), evCt);
    }

    /** The parameters every cloud drive stat carries: the signed-in account's id, when there is one. */
    public static java.util.HashMap<String, String> createStatParams() {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("uid", CloudDriveHelper.getAccountId());
        return params;
    }

    // the push messages' toasts' stats, on the page shown

    /** A control of the page shown (its name and spm): null when the page has no spm, so the caller skips the stat. */
    public static com.alrivik.business.stat.ut.UtControlEvent buildControlEvent(String control, String spmC, String spmD) {
        com.alrivik.business.stat.UtPageStatManager page = com.alrivik.business.stat.UtPageStatManager.getInstance();
        String spm = page.getCurrentSpm("");
        if (spm.isEmpty()) {
            return null;
        }
        return com.alrivik.business.stat.ut.UtControlEvent.create(page.getCurrentPageName(""), control,
                com.alrivik.business.stat.ut.Spm.build(com.alrivik.business.stat.ut.Spm.parse(spm), spmC, spmD), "clouddrive");
    }

    /** A control of the named page (its spm-a.spm-b given). */
    public static com.alrivik.business.stat.ut.UtControlEvent buildControlEvent(String control, String spmC, String spmD,
                                                                                  String pageName, String spmAB) {
        return com.alrivik.business.stat.ut.UtControlEvent.create(pageName, control, spmAB + "." + spmC + "." + spmD, "clouddrive");
    }

    /** A function's event (no page) of the cloud drive. */
    public static com.alrivik.business.stat.ut.UtControlEvent buildFunctionEvent(String arg1, String spmC, String spmD) {
        return com.alrivik.business.stat.ut.UtControlEvent.create("page_clouddrive_function", arg1,
                com.alrivik.business.stat.ut.Spm.build("clouddrive_function", spmC, spmD), "clouddrive");
    }

    /** The parameters each of these stats carries: the account and its membership. */
    public static java.util.Map<String, String> getCommonStatParams() {
        java.util.Map<String, String> params = createStatParams();
        params.put("member_type", getMemberType());
        return params;
    }

    public static void commitClick(com.alrivik.business.stat.ut.UtControlEvent event) {
        com.alrivik.business.stat.StatAgent.click(event, getCommonStatParams());
    }

    public static void commitExposure(com.alrivik.business.stat.ut.UtControlEvent event) {
        com.alrivik.business.stat.StatAgent.exposure(event, getCommonStatParams());
    }

    /** {@link #statCustom(String, String, Map)} with the common parameters added. */
    public static void commitCustomEvent(String category, String arg, Map<String, String> params) {
        Map<String, String> stat = new HashMap<>(getCommonStatParams());
        if (params != null) {
            stat.putAll(params);
        }
        statCustom(category, arg, stat);
    }

    /** A custom event (19999) of the control, from the entry, with the common parameters and the given ones. */
    public static void commitCustomEvent(com.alrivik.business.stat.ut.UtControlEvent event, String entry, Map<String, String> params) {
        Map<String, String> stat = new HashMap<>(getCommonStatParams());
        if (params != null) {
            stat.putAll(params);
        }
        stat.put("entry", entry);
        com.alrivik.business.stat.StatAgent.customEvent(com.alrivik.business.stat.StatAgent.EVENT_ID_CUSTOM, event, stat);
    }

    /** The clipboard's share link was offered in a dialog. */
    public static void statClipboardDialogShow(String link) {
        Map<String, String> params = new HashMap<>(getCommonStatParams());
        params.put("url", link);
        statExposure("page_clouddrive_clipboard", "clipboard", "dialog", "show", "clipboard_dialog_show", "clouddrive", params);
    }

    /** The type a downloaded file's stats give: its name's extension, in lower case ("" without one). */
    public static String getDownloadFileType(String fileName) {
        return com.alrivik.feature.filepicker.filemanager.MimeTypeUtility.getFileExtensionFromFileName(fileName);
    }
}
