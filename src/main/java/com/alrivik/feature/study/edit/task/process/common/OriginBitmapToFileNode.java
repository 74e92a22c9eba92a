/*
 * A processing node that writes a Bitmap to a new temporary JPEG file and passes on its absolute
 * path as FileImage. The bitmap is encoded with JpegTurboHelper, a file is created under a temp
 * path named after the current time in milliseconds, and the bytes are written to it. Any
 * Throwable along the way goes to ExceptionHandler.processFatalException, and the node then
 * reports failure with null output.
 */
package com.alrivik.feature.study.edit.task.process.common;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.ExceptionHandler;
import com.alrivik.feature.study.edit.task.data.NodeData;
import com.alrivik.feature.study.edit.task.process.IProcessNode;
import com.alrivik.brivanix.picspace.JpegTurboHelper;
import com.alrivik.brivanix.utils.ImageTempStorageUtil;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class OriginBitmapToFileNode<Global> extends IProcessNode<NodeData.BitmapData, NodeData.FileImage, Global> {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1557684616);
    }

    public OriginBitmapToFileNode() {
        super("OriginBitmapToFile");
    }

    @Override
    protected void process(@NonNull @NotNull NodeProcessCache<Global> cache, NodeData.BitmapData inputData, @NonNull @NotNull INodeCallback<NodeData.FileImage, Global> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, cache, inputData, callback});
            return;
        }
        try {
            byte[] data = JpegTurboHelper.compressToJpeg(inputData.getBitmap(), 1f, false);
            File file = FileUtils.createFile(ImageTempStorageUtil.getTempImagePath(String.valueOf(System.currentTimeMillis())));
            FileUtils.writeBytes(file, data);
            // The success callback sits inside the try, so an exception thrown from it is also
            // caught and followed by a failure callback.
            callback.onFinish(true, cache, new NodeData.FileImage(file.getAbsolutePath()));
        } catch (Throwable throwable) {
            ExceptionHandler.processFatalException(throwable);
            callback.onFinish(false, cache, null);
        }
    }
}
