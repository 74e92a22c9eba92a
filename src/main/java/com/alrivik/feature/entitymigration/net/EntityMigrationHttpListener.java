/*
 * Adapts the network library's HTTP event callbacks for entity migration requests. A received body
 * is turned into a string, parsed into an EntitytMigrationResp and passed to the subclass's
 * handleResponse, while an error is forwarded to handleError. Each implemented callback first asks
 * InstrumentAPI.support whether the static surgeon field handles that callback's own string key.
 * If it does, the callback hands itself and its arguments to surgeon$dispatch instead. The
 * remaining callbacks do nothing beyond that check, and onRedirect answers false by default.
 */
package com.alrivik.feature.entitymigration.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

/**
 * 主题迁移网络请求监听基类，封装了网络请求回调接口实现。
 */
public abstract class EntityMigrationHttpListener implements IHttpEventListener {
    /**
     * Static, so one value serves every listener instance; whenever support is false for a key,
     * the matching callback runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1313360821);
        ReportUtil.addClassCallTime(466926995);
    }

    @Override
    public void onBodyReceived(byte[] body, int expectedContentLength) {
        ISurgeon surgeon = $surgeonFlag;
        // When key "4" is dispatched, the local parse is skipped, so handleResponse is not called
        // from this method.
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, body, expectedContentLength});
            return;
        }
        // A null body becomes an empty string, which parse turns into a response with code -1 and
        // a null msg instead of throwing.
        String data = "";
        if (body != null) {
            // The bytes are decoded with the platform default charset.
            data = new String(body);
        }

        EntitytMigrationResp resp = EntitytMigrationResp.parse(data);
        handleResponse(resp);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, errorCode, errorMessage});
            return;
        }
        handleError(errorCode, errorMessage);
    }

    @Override
    public void onHeaderReceived(Headers headers) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, headers});
        }
    }

    @Override
    public void onMetrics(IHttpConnectionMetrics metrics) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, metrics});
        }
    }

    @Override
    public boolean onRedirect(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, url});
        }
        // Without the dispatch hook this always answers false.
        return false;
    }

    @Override
    public void onRequestCancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void onStatusMessage(String msgId, int arg0, String arg1) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, msgId, arg0, arg1});
        }
    }

    /**
     * 处理网络请求回调
     *
     * @param response 请求返回{@link EntitytMigrationResp}
     */
    protected abstract void handleResponse(EntitytMigrationResp response);

    /**
     * 网络请求发生错误，回调该方法进行错误处理。
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    protected abstract void handleError(int errorCode, String message);

}
