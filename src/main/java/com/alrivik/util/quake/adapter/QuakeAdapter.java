/*
 * Supplies the QuakeAdapterInterface callbacks: the app's data directory, a fixed language tag,
 * and error handling that prints exceptions and turns assertion failures into a logged
 * RuntimeException. The constructor resolves the data directory once from the Context, then sets
 * the encrypt factory and debug output level. Each method first reads $surgeonFlag. When
 * InstrumentAPI supports that method's string id, the receiver and arguments are handed to
 * surgeon$dispatch, and its result replaces the local body.
 */
package com.alrivik.util.quake.adapter;

import android.content.Context;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.adapter.QuakeAdapterInterface;
import com.uc.base.data.core.encrypt.IQuakeEncryptFactory;

public class QuakeAdapter extends QuakeAdapterInterface {
    private static transient ISurgeon $surgeonFlag;

    private String dataDir;

    static {
        ReportUtil.addClassCallTime(24898074);
    }

    public QuakeAdapter(Context context, IQuakeEncryptFactory encryptFactory) {
        // Resolved once at construction; getDataDir returns this cached value rather than asking
        // the Context again.
        dataDir = resolveDataDir(context);
        setEncryptFactory(encryptFactory);
        setDebugInfoOutputLevel(4);
    }

    private String resolveDataDir(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        return context.getApplicationInfo().dataDir;
    }

    @Override
    public void onException(Throwable e) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, e});
            return;
        }
        e.printStackTrace();
    }

    @Override
    public void assertFail(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, s});
            return;
        }
        Log.e("uc_error", "<<<< occured error: " + s);
        // Logging comes first and then the throw, so a non-dispatched assertFail never returns
        // normally to its caller.
        throw new RuntimeException(s);
    }

    @Override
    public void assertFail(String s, byte[] bArray) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, s, bArray});
            return;
        }
        Log.e("uc_error", "<<<< occured error: " + s);
        // Same as the single-argument form: the byte array is passed on only when dispatched and
        // is otherwise ignored.
        throw new RuntimeException(s);
    }

    @Override
    public String getSystemSettingLang() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Constant tag returned whatever the device locale is.
        return "zh-cn";
    }

    @Override
    public String getDataDir() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return dataDir;
    }
}
