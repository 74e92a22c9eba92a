/*
 * Builds the uploader for search AI mode: createUploader passes the upload context and config from
 * the inherited IMultimodalUploaderFactory.Builder getters to the browser uploader service's
 * onInit and returns its result. Every method first asks InstrumentAPI whether the static ISurgeon
 * hook supports its id. If it does, the hook's surgeon$dispatch handles the call and the method
 * body is skipped. An enabled flag is set by setEnabled or by the chainable withEnabled.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.kmp_clouddrive.upload.search.service.IBrowserUploaderService_androidKt;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索ai模式下，浏览器容器内进行上传使用的工厂builder
 */
public final class SearchAiFileUploaderBuilder extends IMultimodalUploaderFactory.Builder<SearchAiFileUploaderBuilder> {
    private static transient ISurgeon $surgeonFlag;
    private boolean enabled;

    static {
        ReportUtil.addClassCallTime(1369588157);
    }

    @Override
    @NotNull
    public IUploader<?, ?> createUploader() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (IUploader) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return IBrowserUploaderService_androidKt.getBrowserUploaderService().onInit(getUploadContext(), getUploadConfig());
    }

    public final boolean isEnabled() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        this.enabled = enabled;
    }

    @NotNull
    public final SearchAiFileUploaderBuilder withEnabled(boolean enabled) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (SearchAiFileUploaderBuilder) iSurgeon.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(enabled)});
        }
        this.enabled = enabled;
        return this;
    }
}
