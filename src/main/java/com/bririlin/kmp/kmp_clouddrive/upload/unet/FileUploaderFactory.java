/*
 * Singleton that gives out one shared FileUploader: getFileUploader calls getKmpFileUploader,
 * which reads a kotlin Lazy that runs createKmpFileUploader on first access and returns that same
 * KmpFileUploader on every later call. LazyKt.lazy with only an initializer is synchronized, so
 * concurrent first calls still build a single instance. Each method is handed to the static
 * ISurgeon hook instead when InstrumentAPI supports its id.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.unet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class FileUploaderFactory {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final FileUploaderFactory INSTANCE;
    @NotNull
    private static final Lazy uploaderLazy;


    static {
        ReportUtil.addClassCallTime(900344404);
        INSTANCE = new FileUploaderFactory();
        uploaderLazy = LazyKt.lazy(() -> createKmpFileUploader());
    }

    private FileUploaderFactory() {
    }

    private final KmpFileUploader getKmpFileUploader() {
        ISurgeon iSurgeon = $surgeonFlag;

        return (KmpFileUploader)(InstrumentAPI.support(iSurgeon, "1") ? iSurgeon.surgeon$dispatch("1", new Object[]{this}) : (KmpFileUploader)uploaderLazy.getValue());
    }

    private static final KmpFileUploader createKmpFileUploader() {
        ISurgeon iSurgeon = $surgeonFlag;

        return (KmpFileUploader)(InstrumentAPI.support(iSurgeon, "3") ? iSurgeon.surgeon$dispatch("3", new Object[0]) : new KmpFileUploader());
    }

    @NotNull
    public final FileUploader getFileUploader() {
        ISurgeon iSurgeon = $surgeonFlag;

        return (FileUploader)(InstrumentAPI.support(iSurgeon, "2") ? iSurgeon.surgeon$dispatch("2", new Object[]{this}) : this.getKmpFileUploader());
    }

}
