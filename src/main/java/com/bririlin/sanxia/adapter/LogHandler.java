/*
 * Adapts ILogHandler to four per-level hooks that subclasses implement. Both print overloads lead
 * to dispatchLog, which appends the calling thread's id to the tag and then picks one hook by the
 * numeric level.
 */
package com.bririlin.sanxia.adapter;

import androidx.annotation.Nullable;

import com.uc.sanxia.module.ILogHandler;

/**
 * 最简化封装，用于最基础的要求，tag 后会追加当前线程 id
 */
public abstract class LogHandler implements ILogHandler {

    @Override
    public String getName() {
        // Returns the simple name of LogHandler itself, not of the concrete subclass, so
        // subclasses that don't override this all report the same name.
        return LogHandler.class.getSimpleName();
    }

    @Override
    public void print(int level, String tag, String msg) {
        // The shorter form passes a null throwable, so every hook must accept a null tr.
        print(level, tag, msg, null);
    }

    @Override
    public void print(int level, String tag, String msg, @Nullable Throwable tr) {
        dispatchLog(level, tag, msg, tr);
    }

    protected abstract void logDebug(String tag,String msg, @Nullable Throwable tr);
    protected abstract void logWarn(String tag, String msg, @Nullable Throwable tr);
    protected abstract void logInfo(String tag, String msg, @Nullable Throwable tr);
    protected abstract void logError(String tag, String msg, @Nullable Throwable tr);


    private void dispatchLog(int level, String tag, String msg, @Nullable Throwable tr) {
        // Runs on the caller's thread before any hook, so a tag "Net" logged from thread 12
        // becomes "Net_12".
        tag = tag + '_' + Thread.currentThread().getId();
        // 按日志级别分发，其他级别不输出
        switch (level) {
            case 0:
                logDebug(tag, msg, tr);
                break;

            case 1:
                logWarn(tag, msg, tr);
                break;

            case 2:
                logInfo(tag,msg,tr);
                break;

            case 3:
                logError(tag,msg,tr);
                break;
        }
    }
}
