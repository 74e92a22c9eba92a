/*
 * Builds the uploader for direct search uploads: createUploader passes the inherited upload
 * context and config to the direct uploader service's getDirectUplaoder and returns its result,
 * unless the static ISurgeon hook supports id 1, in which case surgeon$dispatch supplies the
 * uploader instead.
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
public final class SearchDirectUploaderBuilder extends IMultimodalUploaderFactory.Builder<SearchDirectUploaderBuilder> {
    private static transient ISurgeon $surgeonFlag;
    static {
        ReportUtil.addClassCallTime(1830312937);
    }

    @Override
    @NotNull
    public IUploader<?, ?> createUploader() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (IUploader) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Context and config are read when this runs, so set them on the builder before calling.
        return IBrowserUploaderService_androidKt.getDirectUploaderService().getDirectUplaoder(getUploadContext(), getUploadConfig());
    }
}
