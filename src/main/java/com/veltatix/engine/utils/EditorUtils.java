/*
 * Gives effect editors their input bitmaps, using the file data held in EditorExtras. For a splice
 * editor, loadProxyBitmap only works out a downscale factor, passes a null bitmap, and repeats the
 * work for each sub-editor. For any other editor it decodes a proxy image, or the compressed
 * image, and passes it on with its scale, tagging the input with the original file path.
 * restoreProxy later swaps the proxy image back in when an editor's input id no longer equals that
 * path.
 */
package com.veltatix.engine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.core.data.NvSize;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 多个特效编辑器编辑共用的工具类
 */
public class EditorUtils {
    /**
     * Hook checked at the start of each method: when InstrumentAPI.support accepts it for the
     * method's key, the call goes to surgeon$dispatch instead.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Bound passed to CompressPictureUtils.fitSizeWithin when the splice editor's proxy factor is
     * computed.
     */
    private final static int SIZE_1920 = 1920;

    private final static int SIZE_1080 = 1080;
    private final static int SIZE_960 = 960;
    private final static int SIZE_540 = 540;

    static {
        ReportUtil.addClassCallTime(531628112);
    }

    /**
     * Returns the bitmap given to a non-splice editor. A null editor, a splice editor, missing
     * extras or a missing original file all return null.
     */
    public static Bitmap loadProxyBitmap(EffectEditor editor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{editor});
        } else if (editor == null) {
            return null;
        } else {
            EditorExtras editorExtras = editor.getEditorExtras();
            // A splice editor without extras falls through to the next branch, where the null
            // extras make it return null.
            if (editor instanceof SpliceEditor && editorExtras != null) {
                NvSize size = editorExtras.getSize();
                // The original dimensions are saved because fitSizeWithin is handed the shared
                // size object. They are written back below, so the extras end up unchanged.
                int width = size.getWidth();
                int height = size.getHeight();
                CompressPictureUtils.fitSizeWithin(size, SIZE_1920);
                // Integer ratio of the saved size to the size read after the call. If it reads
                // 1920x1080 and the saved size was 3840x2160, the factor is max(2, 2) = 2. With
                // 2880x1620 the factor is 1. A zero width or height after the call throws
                // ArithmeticException.
                int proxyValue = Math.max(width / size.getWidth(), height / size.getHeight());
                size.setWidth(width);
                size.setHeight(height);
                editor.setInputBitmap((Bitmap) null, proxyValue);
                SpliceEditor spliceEditor = (SpliceEditor) editor;
                // Each sub-editor goes through the same rules, so nested splice editors recurse
                // further. The sub-editors' bitmaps are not returned.
                if (spliceEditor.isSplitEnabled()) {
                    int size2 = spliceEditor.getSubEditorCount();

                    for (int i = 0; i < size2; ++i) {
                        loadProxyBitmap(spliceEditor.getSubEditor(i));
                    }
                }

                return null;
            } else if (editorExtras != null && FileUtils.isFileExists(editorExtras.getFilePath())) {
                String filePath = editorExtras.getFilePath();
                Bitmap bitmap = editorExtras.getBitmap();
                // The proxy scale is cut to an int, so 2.5 becomes 2.
                int proxyValue = (int) editorExtras.getProxyScale();
                // A cached bitmap is reused unless it is missing or has been recycled.
                if (bitmap == null || bitmap.isRecycled()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    String strInputFilePath = editorExtras.getProxyPath();
                    // With no proxy path the compressed image is used instead, and the scale is
                    // forced to 1.
                    if (TextUtils.isEmpty(strInputFilePath)) {
                        strInputFilePath = editorExtras.getCompressPath();
                        proxyValue = 1;
                    }

                    // decodeFile returns null for an unreadable or missing file, and that null is
                    // then passed to setInputBitmap.
                    bitmap = BitmapFactory.decodeFile(strInputFilePath);
                }

                if (bitmap != null) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    new StringBuilder().append("The bitmap width = ").append(bitmapWidth)
                            .append(", height = ").append(bitmapHeight);
                }

                // The id is the original file path even when the pixels come from a proxy.
                // restoreProxy compares against this id.
                editor.setInputId(filePath);
                editor.setInputBitmap(bitmap, proxyValue);
                return bitmap;
            } else {
                return null;
            }
        }
    }


    /**
     * 当编辑器当前的输入不是原文件时，将其输入图片恢复为代理图片。
     */
    public static void restoreProxy(EffectEditor editor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{editor});
        } else {
            if (editor != null) {
                EditorExtras editorExtras = editor.getEditorExtras();
                String compressPath;
                if (editorExtras != null) {
                    compressPath = editorExtras.getCompressPath();
                    String proxyPath = editorExtras.getProxyPath();
                    String inputID = editor.getInput().getId();
                    if (!TextUtils.isEmpty(compressPath) && !TextUtils.isEmpty(proxyPath) && !TextUtils.isEmpty(inputID)) {
                        String filePath = editorExtras.getFilePath();
                        // Acts only when some other input replaced the original-file input.
                        // Resetting the id afterwards makes a repeated call do nothing.
                        if (!TextUtils.equals(inputID, filePath)) {
                            Bitmap proxyBit = BitmapFactory.decodeFile(proxyPath);
                            // The old texture is released before the new bitmap is set, so the
                            // previous input's texture is not left in place when it is replaced.
                            editor.releaseInputTexture();
                            editor.setInputBitmap(proxyBit, (int) editorExtras.getProxyScale());
                            editor.setInputId(filePath);
                        }
                    }
                }

            }
        }
    }
}
