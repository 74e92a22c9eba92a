/*
 * Bundles shared dependencies: a main and a background ExecutorService, an IImageCodec, a
 * QISourceCache and a root path, all fixed at construction. Consumers read them through getters,
 * each of which except getExecutor may be answered by the $surgeonFlag handler for its key, and
 * clearSourceCache forwards to the cache's deleteCacheDir.
 */
package com.bririlin.qieditor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.source.IImageCodec;
import com.bririlin.qieditor.source.image.QISourceCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;

public class QIContext {
    private static transient ISurgeon $surgeonFlag;

    private final ExecutorService mainExecutor;

    private final ExecutorService backgroundExecutor;

    private final IImageCodec imageCodec;

    private final QISourceCache sourceCache;

    private final String rootPath;

    static {
        ReportUtil.addClassCallTime(870069005);
    }

    /**
     * Stores the arguments as given with no null checks, so a null sourceCache only shows up
     * later, when clearSourceCache calls into it.
     */
    public QIContext(ExecutorService mainExecutor,
                     ExecutorService backgroundExecutor,
                     IImageCodec imageCodec,
                     String rootPath,
                     QISourceCache sourceCache) {
        this.mainExecutor = mainExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.imageCodec = imageCodec;
        this.rootPath = rootPath;
        this.sourceCache = sourceCache;
    }

    public String getRootPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return rootPath;
    }

    /**
     * The background executor, for decoding and cache work off the main thread.
     */
    public ExecutorService getExecutor() {
        // Unlike the other getters it has no dispatch check, so it always returns the
        // backgroundExecutor passed to the constructor.
        return backgroundExecutor;
    }

    public ExecutorService getMainExecutor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ExecutorService) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mainExecutor;
    }

    public IImageCodec getImageCodec() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (IImageCodec) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return imageCodec;
    }

    public QISourceCache getSourceCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (QISourceCache) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return sourceCache;
    }

    public void clearSourceCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Runs deleteCacheDir on the calling thread; nothing here moves the work onto
        // backgroundExecutor.
        sourceCache.deleteCacheDir();
    }
}
