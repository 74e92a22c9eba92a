/*
 * Static helpers that decode bitmaps from a file path or a stream, write a bitmap as a PNG file,
 * and close a Closeable while ignoring IOException. Both decode methods turn a thrown exception
 * into a null result. decodeBitmapStream and saveBitmapAsPng close their stream through
 * closeQuietly.
 */
package com.bririlin.quaramera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 常用方法集合
 */
public class MiscUtil {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1312692912);
    }

    /**
     * 从文件路径解码 ARGB_8888 位图
     *
     * @param path 文件路径
     * @return bitmap，失败时为 null
     */
    public static Bitmap decodeBitmapFile(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{path});
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds true, decodeFile only fills options.outWidth and outHeight
            // without allocating pixels. The same options object is then switched back to a full
            // decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // ARGB_8888 stores 4 bytes per pixel, so a 1000x1000 image takes about 4 MB.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Besides the exception path, decodeFile itself can return null for an unreadable
            // file.
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取输入流中的图像
     *
     * @param stream 输入流
     * @return bitmap
     */
    public static Bitmap decodeBitmapStream(InputStream stream) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{stream});
        }
        try {
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed in every case, including success, so the caller must not read
            // from it afterwards.
            closeQuietly(stream);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{closeable});
            return;
        }
        // A null argument is ignored.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // intentional ignore exceptions
            }
        }
    }


    /**
     * 保存 Bitmap 成为图片
     *
     * @param bitmap 位图
     * @param file   存储文件
     */
    public static void saveBitmapAsPng(Bitmap bitmap, File file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{bitmap, file});
            return;
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90 for this format;
            // its boolean result is not checked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
            // Closing here lets a flush failure surface as an exception. finally closes the stream
            // on paths where an exception skipped this line.
            output.close();
        } catch (Exception e) {
            //ignore
        } finally {
            closeQuietly(output);
        }
    }
}
