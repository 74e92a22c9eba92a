/*
 * Collects performance lines in memory and writes them in batches to a CSV file on a background
 * HandlerThread. appendLog adds each entry under the class lock. When LOG_ENABLED is true and
 * BATCH_WRITE_SIZE entries are held, it swaps the list out with takeLogList and posts
 * writeLogsToFile to the handler from getHandler, which starts the thread lazily. The writer is
 * opened once in append mode and shared by all batches on that thread, and a header row from
 * titles is written only when the file is new. logPerfInfo, the public entry, does nothing beyond
 * the instrumentation hand-off.
 */
package com.elmeza.image.thumb;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.elmeza.image.utils.StorageUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日志记录工具（异步写入，避免阻塞主线程）
 */
public class PerfLogUtil {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1896712938);
    }

    // Log开关，控制是否记录日志
    private static final boolean LOG_ENABLED = false;
    // 日志线程
    private static HandlerThread logThread;
    /**
     * Set together with logThread in initLogThread, and null until the first batch needs it.
     */
    private static Handler logHandler;
    // 日志文件名
    private static final String LOG_FILE_NAME = "image_perf_platform.csv";
    // 日志写入器（复用提升性能）
    private static BufferedWriter logWriter;
    // 批次写入阈值（积累50条日志再写入，减少IO次数）
    private static final int BATCH_WRITE_SIZE = 50;
    // 日志缓存列表
    private static List<String> logList = new ArrayList<>();

    /**
     * The CSV header, joined with commas by joinWithSeparator and written once per new file.
     */
    private static final List<String> titles = Arrays.asList("path",
            "source_width", "source_height",
            "preferred_width", "preferred_height",
            "from",
            "target_width", "target_height",
            "decode_resize_ms", "decode_encode_ms", "decode_ms",
            "message");

    /**
     * Only the instrumentation hand-off runs here; the info is not formatted or queued.
     */
    public static void logPerfInfo(ThumbPerfInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{info});
        }
        // 性能日志当前不写入
    }

    /**
     * 追加日志，开启日志时达到阈值批量写入
     */
    private static synchronized void appendLog(String logContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{logContent});
            return;
        }
        // Every call keeps the entry. The hand-off below needs both LOG_ENABLED and a full batch
        // of BATCH_WRITE_SIZE entries.
        logList.add(logContent);
        // 达到阈值则异步写入，避免日志堆积
        if (LOG_ENABLED && logList.size() >= BATCH_WRITE_SIZE) {
            // takeLogList replaces logList, so the posted task owns waitList alone while later
            // entries go to a new list.
            final List<String> waitList = takeLogList();
            getHandler().post(() -> writeLogsToFile(waitList));
        }
    }

    private static Handler getHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Handler) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // This check is made outside the lock, and initLogThread rechecks logThread inside it so
        // only one thread is created. The lock is re-entrant when the caller is the synchronized
        // appendLog.
        if (logHandler == null) {
            synchronized (PerfLogUtil.class) {
                initLogThread();
            }
        }
        return logHandler;
    }

    /**
     * 初始化HandleThread（异步处理）
     */
    private static void initLogThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        if (logThread == null) {
            logThread = new HandlerThread("LogWriteThread");
            logThread.start();
            logHandler = new Handler(logThread.getLooper());
        }
    }

    private static String joinWithSeparator(List<String> lst, String sep) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{lst, sep});
        }
        // A null separator, or a null or empty list, gives an empty string. ["a", "b"] with ","
        // gives "a,b".
        if (sep == null) {
            return "";
        }

        if (lst == null || lst.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(lst.get(0));

        for (int i = 1; i < lst.size(); i++) {
            sb.append(sep).append(lst.get(i));
        }
        return sb.toString();
    }

    /**
     * 取出当前缓存的日志，并换上新的缓存列表
     */
    @SuppressWarnings("unchecked")
    private static synchronized List<String> takeLogList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List<String>) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        List<String> waitList = logList;
        logList = new ArrayList<>();
        return waitList;
    }

    /**
     * 将日志写入文件
     * @param waitList 待写入的日志列表
     */
    private static void writeLogsToFile(List<String> waitList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{waitList});
            return;
        }
        try {
            // Opened once on the log thread and reused. If opening throws, the writer stays null
            // and the next batch tries again.
            if (logWriter == null) {
                File file = new File(StorageUtil.getExternalStorageDirPath() + LOG_FILE_NAME);
                boolean newFile = false;
                // Existence is checked before FileWriter creates the file, so only a new file gets
                // the header.
                if (!file.exists()) {
                    newFile = true;
                }
                logWriter = new BufferedWriter(new FileWriter(file, true));
                if (logWriter != null && newFile) {
                    String line = joinWithSeparator(titles, ",");
                    logWriter.write(line);
                    logWriter.newLine();
                }
            }
            for (String log : waitList) {
                logWriter.write(log);
                logWriter.newLine();
            }
            // Flushing per batch puts each batch on disk while the writer stays open. IOExceptions
            // are dropped.
            logWriter.flush();
        } catch (IOException e) {
        }
    }
}
