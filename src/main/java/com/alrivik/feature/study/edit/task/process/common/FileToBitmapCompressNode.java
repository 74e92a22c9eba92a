/*
 * A processing node that turns an image file path into a downscaled Bitmap. It decodes the file
 * with its longest side limited to maxSize, records the file's on-disk size in the shared cache's
 * stats, then reports through the callback. A decode that yields null reports failure with no
 * output; otherwise the Bitmap is wrapped as BitmapData.
 */
package com.alrivik.feature.study.edit.task.process.common;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.study.edit.task.data.NodeData;
import com.alrivik.feature.study.edit.task.process.IProcessNode;
import com.alrivik.brivanix.utils.ProImageUtils;
import com.ucweb.common.util.file.FileUtil;

import org.jetbrains.annotations.NotNull;

public class FileToBitmapCompressNode<Global> extends IProcessNode<NodeData.FileImage, NodeData.BitmapData, Global> {
    private static transient ISurgeon $surgeonFlag;
    // 默认长宽最长为1024
    private static final int DEFAULT_SIZE = 1024;
    /**
     * Per-instance limit handed to decodeScaledBitmap.
     */
    private int maxSize = DEFAULT_SIZE;

    static {
        ReportUtil.addClassCallTime(514172339);
    }

    public FileToBitmapCompressNode() {
        super("FileToBitmapCompress");
    }

    @Override
    protected void process(@NonNull @NotNull NodeProcessCache<Global> cache, NodeData.FileImage inputData, @NonNull @NotNull INodeCallback<NodeData.BitmapData, Global> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, cache, inputData, callback});
            return;
        }
        Bitmap bitmap = ProImageUtils.decodeScaledBitmap(inputData.getPath(), maxSize);
        // Recorded before the null check, so the original size stays in the stats even when
        // decoding fails.
        cache.statInfo.originFileSize = FileUtil.getFileSize(inputData.getPath());// 保存原始文件大小
        if (bitmap != null) {
            callback.onFinish(true, cache, new NodeData.BitmapData(bitmap));
        } else {
            callback.onFinish(false, cache, null);
        }
    }
}
