/*
 * Defines the contract for installing one split. A subclass implements performInstall using the
 * protected steps: extracting files and dexes, verifying and optimizing dex files, installing the
 * split with its native library data, and cleaning up its directory. Every step reports failure as
 * an InstallException carrying an int error code. A successful install returns an InstallResult
 * that records where the split's files ended up.
 */
package com.iqiyi.android.qigsaw.core.splitinstall;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.iqiyi.android.qigsaw.core.splitrequest.splitinfo.SplitInfo;

import java.io.File;
import java.util.List;

abstract class SplitInstaller {

    /**
     * Checked failure of an install step. The message is built from the code, so code 7 gives
     * "Split Install Error: 7", and the cause is kept for the stack trace.
     */
    public static final class InstallException extends Exception {

    private static transient ISurgeon $surgeonFlag;
    private final int errorCode;

    InstallException(int errorCode, Throwable cause) {
        super("Split Install Error: " + errorCode, cause);
        this.errorCode = errorCode;
    }

    /**
     * Returns the static hook's value when the hook supports key "1"; otherwise returns the code
     * given to the constructor.
     */
    int getErrorCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return errorCode;
    }
}

/**
 * Result of a finished install, set once in the constructor. splitName and splitDir are required,
 * but optimizedDir, libDir and dexPaths may be null, so readers must check them before use.
 */
static class InstallResult {
    final String splitName;

    final File splitDir;

    final File optimizedDir;

    final File libDir;

    final List<String> dexPaths;

    final boolean dexOptimized;

    InstallResult(
            @NonNull String splitName
            , @NonNull File splitDir
            , @Nullable File optimizedDir
            , @Nullable File libDir
            , @Nullable List<String> dexPaths
            , boolean dexOptimized) {
        this.splitName = splitName;
        this.splitDir = splitDir;
        this.optimizedDir = optimizedDir;
        this.libDir = libDir;
        this.dexPaths = dexPaths;
        this.dexOptimized = dexOptimized;
    }
}

public abstract InstallResult performInstall(boolean forceInstall, @NonNull SplitInfo splitInfo) throws InstallException;

protected abstract void extractFile(File srcFile, String targetDirPath) throws InstallException;

protected abstract List<String> extractDexes(File sourceDirFile, File extractToDir, @NonNull SplitInfo info) throws InstallException;

protected abstract boolean verifyDex(File file) throws InstallException;

protected abstract boolean optimizeDex(File srcDexFile, File targetDexDir) throws InstallException;

protected abstract void installSplit(SplitInfo info, File externalSplitDir, File internalSplitDir, @NonNull SplitUnSevenZip unZip, @NonNull SplitInfo.LibData libData, @NonNull boolean forceInstallSo) throws InstallException;

protected abstract void cleanUp(File splitDir) throws InstallException;
}
