/*
 * Builds analytics payloads for the m3u8-to-mp4 conversion screens and sends them through
 * StatAgent. Every report starts from createBaseMap and adds its own string fields. It then sends
 * either a named custom event (file scan, task add, task start, task result) or one of six
 * prebuilt UtControlEvent click events. Task reports derive the directory, source label and file
 * name from the task's source path, and result reports can add disk-space figures measured on the
 * download directory. Apart from $surgeonFlag, the static fields are constants built at class
 * load, and each call builds a fresh map.
 */
package com.alrivik.feature.m3u8tomp4.stat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UTExtras;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper;
import com.alrivik.feature.m3u8tomp4.util.M3U8Info;
import com.alrivik.feature.m3u8tomp4.util.M3U8Util;
import com.alrivik.feature.video.ApolloInitializer;
import com.alrivik.files.db.FileEnum;
import com.alrivik.files.util.FileUtil;
import com.alrivik.files.util.SourceTypeUtil;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;
import java.util.HashMap;

public class M3U8ConvertStat {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, that method forwards its
     * arguments and returns the forwarded result instead of running its own body. Every method
     * here uses a distinct key, "1" through "19".
     */
    transient private static ISurgeon $surgeonFlag;

    /**
     * Sent as ev_ct in every map from createBaseMap. The control events' UTExtras write the same
     * value as a literal, so changing it here does not change them.
     */
    public static final String EV_CT = "m3u8";

    /**
     * Page for the four conversion-list events; mp4PageName below is the page for the delete and
     * MP4 video events.
     */
    private static final String m3u8PageName = "Page_m3u8tomp4";
    private static final String mp4PageName = "Page_mp4";
    private static final String m3u8ModuleName = "m3u8tomp4";
    private static final String mp4ModuleName = "mp4";

    static {
        ReportUtil.addClassCallTime(20425132);
    }

    /**
     * 点击转换按钮
     */
    private static final UtControlEvent convertClickEvent = UtControlEvent.create(
            m3u8PageName,
            "convert_click",
            Spm.build("m3u8tomp4", "video_list", "convert"),
            UTExtras.create().evCt("m3u8").build());

    /**
     * 点击列表
     */
    private static final UtControlEvent videoClickEvent = UtControlEvent.create(
            m3u8PageName,
            "video_click",
            Spm.build("m3u8tomp4", "video_list", "video"),
            UTExtras.create().evCt("m3u8").build());

    /**
     * 点击MP4文件
     */
    private static final UtControlEvent mp4FileClickEvent = UtControlEvent.create(
            m3u8PageName,
            "mp4_file_click",
            Spm.build("m3u8tomp4", "video_list", "mp4_file"),
            UTExtras.create().evCt("m3u8").build());

    /**
     * 全部转换
     */
    private static final UtControlEvent convertAllClickEvent = UtControlEvent.create(
            m3u8PageName,
            "convert_all_click",
            Spm.build("m3u8tomp4", "button", "convert_all"),
            UTExtras.create().evCt("m3u8").build());

    /**
     * MP4页面删除
     */
    private static final UtControlEvent deleteClickEvent = UtControlEvent.create(
            mp4PageName,
            "delete_click",
            Spm.build("mp4", "video_list", "delete"),
            UTExtras.create().evCt("m3u8").build());

    /**
     * MP4页面，点击视频
     */
    private static final UtControlEvent mp4VideoClickEvent = UtControlEvent.create(
            mp4PageName,
            "video_click",
            Spm.build("mp4", "video_list", "video"),
            UTExtras.create().evCt("m3u8").build());

    /**
     * This getter and the three below only return the constants above.
     */
    public static String getM3u8PageName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {return (String) $surgeonFlag.surgeon$dispatch("1",new Object[0]);}
        return m3u8PageName;
    }

    public static String getM3u8ModuleName() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {return (String) $surgeonFlag.surgeon$dispatch("2",new Object[0]);}
        return m3u8ModuleName;
    }

    public static String getMp4PageName() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {return (String) $surgeonFlag.surgeon$dispatch("3",new Object[0]);}
        return mp4PageName;
    }

    public static String getMp4ModuleName() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {return (String) $surgeonFlag.surgeon$dispatch("4",new Object[0]);}
        return mp4ModuleName;
    }

    /**
     * A new map per call keeps fields added by one report out of every other. Each payload carries
     * ev_ct, plus a_version read from ApolloInitializer.sApolloVer at call time.
     */
    private static HashMap<String, String> createBaseMap() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {return (HashMap<String, String>) $surgeonFlag.surgeon$dispatch("19",new Object[0]);}
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_ct", EV_CT);
        map.put("a_version", ApolloInitializer.sApolloVer);
        return map;
    }

    /**
     * Values are sent as strings; for example, true, 12 and 350 become "true", "12" and "350".
     * timecost is passed through with no unit conversion.
     */
    public static void reportFileScan(boolean isSyncFileStore, int videoCount, long timecost) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {$surgeonFlag.surgeon$dispatch("5",new Object[]{isSyncFileStore, videoCount, timecost});return;}
        HashMap<String, String> statMap = createBaseMap();
        statMap.put("sync_file_store", String.valueOf(isSyncFileStore));
        statMap.put("cost_time", String.valueOf(timecost));
        statMap.put("v_count", String.valueOf(videoCount));
        StatAgent.statCustomEvent("m3u8_file_scan", statMap);
    }

    /**
     * The source path feeds the directory, the source label and the file name. A null path makes
     * getSourceType throw NullPointerException from new File.
     */
    public static void reportConvertAdd(M3U8ConvertTask convertItem) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {$surgeonFlag.surgeon$dispatch("6",new Object[]{convertItem});return;}
        HashMap<String, String> statMap = createBaseMap();
        statMap.put("source_file_dir", M3U8Util.getFileDir(convertItem.getSourcePath()));
        statMap.put("v_duration", String.valueOf(convertItem.getDuration()));
        statMap.put("v_size", String.valueOf(convertItem.getSourceFileSize()));
        statMap.put("src", getSourceType(convertItem.getSourcePath()));
        statMap.put("file_name", getFileName(convertItem.getSourcePath()));
        StatAgent.statCustomEvent("convert_task_add", statMap);
    }

    /**
     * Carries fewer fields than reportConvertAdd: there is no src or file_name.
     */
    public static void reportConvertStart(M3U8ConvertTask convertItem) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {$surgeonFlag.surgeon$dispatch("7",new Object[]{convertItem});return;}
        HashMap<String, String> statMap = createBaseMap();
        statMap.put("source_file_dir", M3U8Util.getFileDir(convertItem.getSourcePath()));
        statMap.put("v_duration", String.valueOf(convertItem.getDuration()));
        statMap.put("v_size", String.valueOf(convertItem.getSourceFileSize()));
        StatAgent.statCustomEvent("convert_task_start", statMap);
    }

    /**
     * Sends convert_task_result with result_str "true". reportConvertFailure sends the same event
     * name with "false", so consumers tell the two apart by that field.
     */
    public static void reportConvertSuccess(M3U8ConvertTask convertItem, long cost, int executeStep, boolean reportSpaceInfo, long expectAvailSpace) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {$surgeonFlag.surgeon$dispatch("8",new Object[]{convertItem, cost, executeStep, reportSpaceInfo, expectAvailSpace});return;}
        HashMap<String, String> statMap = createBaseMap();
        statMap.put("result_str", "true");
        statMap.put("execute_step", String.valueOf(executeStep));
        statMap.put("source_file_dir", M3U8Util.getFileDir(convertItem.getSourcePath()));
        statMap.put("cost_time", String.valueOf(cost));
        statMap.put("v_duration", String.valueOf(convertItem.getDuration()));
        statMap.put("v_size", String.valueOf(convertItem.getSourceFileSize()));
        statMap.put("src", getSourceType(convertItem.getSourcePath()));
        statMap.put("file_name", getFileName(convertItem.getSourcePath()));
        // "1" or "0" from M3U8Util.hasExitedList, evaluated at report time.
        statMap.put("exited_list", M3U8Util.hasExitedList() ? "1" : "0");
        // Space fields are optional on success. When they are added, no_space_continue is always
        // "1" because true is passed.
        if (reportSpaceInfo) {
            addSpaceInfo(statMap, true, expectAvailSpace);
        }
        StatAgent.statCustomEvent("convert_task_result", statMap);
    }

    public static void reportConvertFailure(M3U8ConvertTask convertItem, String errorCode, String errorMsg, int executeStep, boolean isKeepContinue, long expectAvailSpace) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {$surgeonFlag.surgeon$dispatch("9",new Object[]{convertItem, errorCode, errorMsg, executeStep, isKeepContinue, expectAvailSpace});return;}
        HashMap<String, String> statMap = createBaseMap();
        statMap.put("result_str", "false");
        statMap.put("execute_step", String.valueOf(executeStep));
        statMap.put("source_file_dir", M3U8Util.getFileDir(convertItem.getSourcePath()));
        statMap.put("v_duration", String.valueOf(convertItem.getDuration()));
        statMap.put("v_size", String.valueOf(convertItem.getSourceFileSize()));
        statMap.put("error_code", errorCode);
        statMap.put("error_message", errorMsg);
        statMap.put("src", getSourceType(convertItem.getSourcePath()));
        statMap.put("file_name", getFileName(convertItem.getSourcePath()));
        statMap.put("exited_list", M3U8Util.hasExitedList() ? "1" : "0");
        // Unlike the success path, failure always adds space info, with no_space_continue taken
        // from isKeepContinue.
        addSpaceInfo(statMap, isKeepContinue, expectAvailSpace);
        // For this one error code only, the playlist info is read again from the source path.
        // no_cached is "0" only when that info exists and is encrypted, and "1" when it is missing
        // or unencrypted. v_size_1 is added only when info was found.
        if ("1094995529".equals(errorCode)) {
            M3U8Info m3U8Info = M3U8Util.getM3U8Info(convertItem.getSourcePath());
            statMap.put("no_cached", (m3U8Info == null || !m3U8Info.encrypted) ? "1" : "0");
            if (m3U8Info != null) {
                statMap.put("v_size_1", String.valueOf(m3U8Info.totalSize));
            }
        }

        StatAgent.statCustomEvent("convert_task_result", statMap);
    }

    /**
     * Converts byte counts to whole megabytes by integer division: 5000000 bytes gives 5000000 /
     * 1024 = 4882, then 4882 / 1024 = 4. A negative value, whether from the caller or from
     * FileUtils, leaves its key out.
     */
    private static void addSpaceInfo(HashMap<String, String> statMap, boolean isKeepContinue, long expectAvailSpace) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {$surgeonFlag.surgeon$dispatch("10",new Object[]{statMap, isKeepContinue, expectAvailSpace});return;}
        statMap.put("no_space_continue", isKeepContinue ? "1" : "0");

        if (expectAvailSpace >= 0) {
            statMap.put("ck_avail_space_m", String.valueOf(expectAvailSpace / 1024 / 1024));
        }

        // Available and total space are both measured on the download directory at report time.
        String downloadDir = M3U8ConvertHelper.getDownloadDir();
        long availSpace = FileUtils.getAvailableSize(downloadDir);
        if (availSpace >= 0) {
            statMap.put("avail_space_m", String.valueOf(availSpace / 1024 / 1024));
        }

        long totalSpace = FileUtils.getTotalSize(downloadDir);
        if (totalSpace >= 0) {
            statMap.put("total_space_m", String.valueOf(totalSpace / 1024 / 1024));
        }
    }

    private static String getSourceType(String path) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {return (String) $surgeonFlag.surgeon$dispatch("11",new Object[]{path});}
        // new File throws NullPointerException for a null path, so every caller needs a non-null
        // path.
        File file = new File(path);
        FileEnum.SourceType type = SourceTypeUtil.getSourceType(file);
        // Reduces every source type to two labels: one for FileEnum.SourceType.quqrk and "other"
        // for all the rest.
        return type == FileEnum.SourceType.quqrk ? "quark" : "other";
    }

    private static String getFileName(String path) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {return (String) $surgeonFlag.surgeon$dispatch("12",new Object[]{path});}
        return FileUtil.getFileName(new File(path));
    }

    /**
     * Adds the same src and file_name fields the task reports use, so a click and the tasks for
     * that file carry matching values.
     */
    public static void reportConvertClick(String path) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {$surgeonFlag.surgeon$dispatch("13",new Object[]{path});return;}
        HashMap<String, String> statMap = createBaseMap();
        statMap.put("src", getSourceType(path));
        statMap.put("file_name", getFileName(path));
        StatAgent.statControlEvent(convertClickEvent, statMap);
    }

    /**
     * Uses the conversion-list page's video_click event; reportVideoClick sends a different event
     * with the same name on the MP4 page.
     */
    public static void reportVideoListClick() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {$surgeonFlag.surgeon$dispatch("14",new Object[0]);return;}
        HashMap<String, String> statMap = createBaseMap();
        StatAgent.statControlEvent(videoClickEvent, statMap);
    }

    public static void reportMp4FileClick() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {$surgeonFlag.surgeon$dispatch("15",new Object[0]);return;}
        HashMap<String, String> statMap = createBaseMap();
        StatAgent.statControlEvent(mp4FileClickEvent, statMap);
    }

    /**
     * actionType is sent unchecked as action_type on the convert-all click event; HashMap accepts
     * a null value.
     */
    public static void reportActionType(String actionType) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {$surgeonFlag.surgeon$dispatch("16",new Object[]{actionType});return;}
        HashMap<String, String> statMap = createBaseMap();
        statMap.put("action_type", actionType);
        StatAgent.statControlEvent(convertAllClickEvent, statMap);
    }

    /**
     * Sends video_click on the MP4 page, which is a separate event from reportVideoListClick's
     * event on the conversion-list page.
     */
    public static void reportVideoClick() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {$surgeonFlag.surgeon$dispatch("17",new Object[0]);return;}
        HashMap<String, String> statMap = createBaseMap();
        StatAgent.statControlEvent(mp4VideoClickEvent, statMap);
    }

    /**
     * Reports a delete tap on the MP4 page with only the base fields.
     */
    public static void reportDeleteClick() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {$surgeonFlag.surgeon$dispatch("18",new Object[0]);return;}
        HashMap<String, String> statMap = createBaseMap();
        StatAgent.statControlEvent(deleteClickEvent, statMap);
    }
}
