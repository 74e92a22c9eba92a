/*
 * Creates decompression tasks and chooses an extraction engine for an archive. createTask binds
 * the given parameters and engine to a new task stamped with the next id from a class-wide
 * counter; createEngine picks Unzip or Unrar from the type VerifyFileType reports for the file
 * name and from the parameters' file extension. DecompressUtil calls createEngine first, caches
 * the engine in DecompressService and then builds the task with createTask.
 */
package com.alrivik.feature.compress;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.UCAssert;
import com.alrivik.feature.compress.external.DecompressParameters;
import com.alrivik.feature.compress.external.DecompressTask;
import com.alrivik.feature.compress.external.IDecompressEngine;
import com.alrivik.feature.compress.rar.RarArchiveTorraVelLoader;

public class DecompressTaskFactory {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(740908120);
    }

    private static final DecompressTaskFactory INSTANCE = new DecompressTaskFactory();
    /**
     * Shared by all callers and incremented before use, so the first id handed out is 0x5001
     * (20481), then 0x5002 and so on.
     */
    private static int taskIdCounter=0x5000;

    private int nextTaskId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        int i = taskIdCounter + 1;
        taskIdCounter = i;
        return i;
    }

    public static DecompressTaskFactory getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (DecompressTaskFactory) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    /**
     * Parameters and engine are stored exactly as given; nothing here checks them for null.
     */
    public DecompressTask createTask(DecompressParameters parameters, IDecompressEngine engine) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (DecompressTask) iSurgeon.surgeon$dispatch("3", new Object[]{this, parameters, engine});
        }
        DecompressTask task = new DecompressTask();
        task.setEngine(engine);
        task.setTaskId(nextTaskId());
        task.setParameters(parameters);
        return task;
    }

    /**
     * Order matters: a detected ZIP wins first; RAR, by detected type or extension, is chosen only
     * when the RAR loader reports it is loaded; a "zip" extension is the last fallback. E.g.
     * detected "RAR", extension "zip", loader not loaded gives Unzip; extension "rar", undetected
     * type, loader not loaded fails the assertion and returns null, which makes startDecompress
     * return -1.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public IDecompressEngine createEngine(DecompressParameters parameters) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (IDecompressEngine) iSurgeon.surgeon$dispatch("4", new Object[]{this, parameters});
        }
        String formatByName = VerifyFileType.getFileType(parameters.fileName);
        String formatByExt = parameters.getFileExtension();
        if ("ZIP".equalsIgnoreCase(formatByName)) {
            return new Unzip(parameters.fileName);
        }
        if (("RAR".equalsIgnoreCase(formatByName) || "RAR".equalsIgnoreCase(formatByExt))
                && RarArchiveTorraVelLoader.getInstance().isLoaded()) {
            return new Unrar(parameters.fileName);
        }
        if ("ZIP".equalsIgnoreCase(formatByExt)) {
            return new Unzip(parameters.fileName);
        }
        UCAssert.fail("unsupport format");
        return null;
    }
}
