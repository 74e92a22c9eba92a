/*
 * Provides one process-wide ChatDatabase for the upload module, built on first use from a driver
 * made by DatabaseDriverFactory. getChatDatabase reads the lazy holder, whose initializer calls
 * createChatDatabase, and either method can instead be served by the $surgeonFlag handler when
 * InstrumentAPI reports support for its key.
 */
package com.bririlin.qc.service.upload;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qc.repo.DatabaseDriverFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

import sql.ChatDatabase;

/**
 * 上传模块使用的 chat database 单例
 */
public final class ChatUploadDBKt {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    private static final Lazy chatDatabase;

    static {
        ReportUtil.addClassCallTime(879687241);
        // SYNCHRONIZED mode makes concurrent first callers share one lock, so the database is
        // built at most once after a successful creation, and not at class load.
        chatDatabase = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> createChatDatabase());
    }

    private static final ChatDatabase createChatDatabase() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatDatabase) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return ChatDatabase.Companion.create(new DatabaseDriverFactory().createDriver());
    }

    @NotNull
    public static final ChatDatabase getChatDatabase() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ChatDatabase) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // When key 1 is dispatched the lazy holder is skipped, so the returned instance need not
        // be the shared one.
        return (ChatDatabase) chatDatabase.getValue();
    }
}
