/*
 * Static entry points over DecompressService and DecompressTaskFactory for starting, finishing and
 * cancelling extraction, listing archive contents, checking encryption, reading history and
 * checking free space. startDecompress and the query methods share one path: use the engine
 * DecompressService has cached for the file name, otherwise create one and cache it, so later
 * calls on the same archive reuse that engine. History methods open a new DecompressedHistoryDao
 * on the application context for each call.
 */
package com.alrivik.feature.compress;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.system.StorageUtils;
import com.alrivik.feature.compress.data.DecompressedHistoryDao;
import com.alrivik.feature.compress.external.CompressFileInfo;
import com.alrivik.feature.compress.external.DecompressParameters;
import com.alrivik.feature.compress.external.DirType;
import com.alrivik.feature.compress.external.IDecompressEngine;
import com.alrivik.feature.compress.model.DecompressedHistory;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecompressUtil {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1372163885);
    }

    /**
     * A plain file sitting at path is deleted so a directory can take its place; an existing
     * directory is left alone, and mkdirs also creates missing parents. Results of delete and
     * mkdirs are not checked.
     */
    public static void ensureDirectory(String path) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{path});
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Calls deleteByIdentity with the path and returns its integer result.
     */
    public static int getHistoryCountForPath(String path) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Integer) iSurgeon.surgeon$dispatch("15", new Object[]{path})).intValue();
        }
        return new DecompressedHistoryDao(ContextManager.getApplicationContext()).deleteByIdentity(path);
    }

    /**
     * An engine cached earlier by a query method was built from parameters holding only the file
     * name; it is reused here and the full parameters travel with the task instead. Returns -1
     * when no engine fits the format, otherwise submitTask's result, which is the new task's id
     * even when it was rejected because another task is pending.
     */
    public static int startDecompress(String fileName, String password, boolean fromDownload, String filePath, DirType dirType, boolean showPreview) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{fileName, password, Boolean.valueOf(fromDownload), filePath, dirType, Boolean.valueOf(showPreview)})).intValue();
        }
        DecompressParameters parameters = new DecompressParameters();
        parameters.fileName = fileName;
        parameters.password = password;
        parameters.dirType = dirType;
        parameters.filePath = filePath;
        parameters.showPreview = showPreview;
        parameters.fromDownload = fromDownload;
        IDecompressEngine engine = DecompressService.getInstance().getEngine(fileName);
        if (engine == null) {
            engine = DecompressTaskFactory.getInstance().createEngine(parameters);
            if (engine != null) {
                DecompressService.getInstance().putEngine(engine);
            } else {
                return -1;
            }
        }
        return DecompressService.getInstance().submitTask(DecompressTaskFactory.getInstance().createTask(parameters, engine));
    }

    public static List<DecompressedHistory> getHistoryList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (java.util.List) iSurgeon.surgeon$dispatch("13", new Object[0]);
        }
        // Each call opens a new DAO and returns whatever queryAll reads.
        return new DecompressedHistoryDao(ContextManager.getApplicationContext()).queryAll();
    }

    public static int getTotalHistoryCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[0])).intValue();
        }
        return new DecompressedHistoryDao(ContextManager.getApplicationContext()).count();
    }

    /**
     * Returns the first entry whose name equals fileName exactly (case-sensitive), stopping at
     * that match; returns null for an empty fileName or when nothing matches.
     */
    public static CompressFileInfo findFileInfo(java.util.List<CompressFileInfo> list, String fileName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (CompressFileInfo) iSurgeon.surgeon$dispatch("12", new Object[]{list, fileName});
        }
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        CompressFileInfo compressFileInfo = null;
        for (CompressFileInfo candidate : list) {
            if (fileName.equals(candidate.getFileName())) {
                compressFileInfo = candidate;
            }
            if (compressFileInfo != null) {
                return compressFileInfo;
            }
        }
        return compressFileInfo;
    }

    public static java.util.List<CompressFileInfo> getFileList(String fileName, String path) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (java.util.List) iSurgeon.surgeon$dispatch("1", new Object[]{fileName, path});
        }
        // An engine created here carries parameters with only the file name set and stays cached
        // for later calls on the same archive.
        IDecompressEngine engine = DecompressService.getInstance().getEngine(fileName);
        if (engine == null) {
            DecompressParameters parameters = new DecompressParameters();
            parameters.fileName = fileName;
            engine = DecompressTaskFactory.getInstance().createEngine(parameters);
            if (engine != null) {
                DecompressService.getInstance().putEngine(engine);
            }
        }
        if (engine != null) {
            return engine.getFileList(path);
        }
        // Empty list when no engine supports the archive's format.
        return new ArrayList();
    }

    public static Map<String, CompressFileInfo> getTreeNodes(String fileName, String path, String subPath) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (java.util.Map) iSurgeon.surgeon$dispatch("2", new Object[]{fileName, path, subPath});
        }
        IDecompressEngine engine = DecompressService.getInstance().getEngine(fileName);
        if (engine == null) {
            DecompressParameters parameters = new DecompressParameters();
            parameters.fileName = fileName;
            engine = DecompressTaskFactory.getInstance().createEngine(parameters);
            if (engine != null) {
                DecompressService.getInstance().putEngine(engine);
            }
        }
        if (engine != null) {
            return engine.getTreeNodes(path, subPath);
        }
        // Empty map when no engine supports the archive's format.
        return new HashMap();
    }

    public static boolean hasEnoughSpace(String path, long requiredSize) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{path, Long.valueOf(requiredSize)})).booleanValue();
        }
        // Strictly greater: 100 bytes free with requiredSize 100 returns false.
        return StorageUtils.getDiskInfo(path).mAvailableSize > requiredSize;
    }

    public static boolean isEncryptedFile(String fileName, String entryName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{fileName, entryName})).booleanValue();
        }
        IDecompressEngine engine = DecompressService.getInstance().getEngine(fileName);
        if (engine == null) {
            DecompressParameters parameters = new DecompressParameters();
            parameters.fileName = fileName;
            engine = DecompressTaskFactory.getInstance().createEngine(parameters);
            if (engine != null) {
                DecompressService.getInstance().putEngine(engine);
            }
        }
        // False when no engine could be created, so unsupported archives read as not encrypted.
        return engine != null && engine.isEncryptedFile(entryName);
    }

    public static boolean isHeaderEncrypted(String fileName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{fileName})).booleanValue();
        }
        IDecompressEngine engine = DecompressService.getInstance().getEngine(fileName);
        if (engine == null) {
            DecompressParameters parameters = new DecompressParameters();
            parameters.fileName = fileName;
            engine = DecompressTaskFactory.getInstance().createEngine(parameters);
            if (engine != null) {
                DecompressService.getInstance().putEngine(engine);
            }
        }
        // Same engine lookup as isEncryptedFile; false when no engine could be created.
        return engine != null && engine.isEncryptedHeader();
    }

    public static void stopAll() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[0]);
        } else {
            // Stops and forgets every cached engine; queued tasks are not touched.
            DecompressService.getInstance().stopAllEngines();
        }
    }

    public static IDecompressEngine stopEngine(String fileName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (IDecompressEngine) iSurgeon.surgeon$dispatch("4", new Object[]{fileName});
        }
        // Returns the engine that was stopped and removed, or null when none was cached.
        return DecompressService.getInstance().removeEngine(fileName);
    }

    public static void finishCurrentTask() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[0]);
        } else {
            // Stops and removes every queued task without starting another.
            DecompressService.getInstance().finishCurrentTask();
        }
    }

    public static void cancelCurrentTask() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[0]);
        } else {
            // Stops the current task and starts the next queued one, if any.
            DecompressService.getInstance().cancelCurrentTask();
        }
    }
}
