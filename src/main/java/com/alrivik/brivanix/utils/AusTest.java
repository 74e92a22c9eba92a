/*
 * Runs an image test over the image files in a directory, one file at a time. In single mode each
 * file is handed to AUSJSUploadProcessor.l and the returned url is recorded. In batch mode each
 * file is scaled, compressed to JPEG and WEBP in color and in grayscale, and written under a
 * result folder on external storage. Either task handles one index, stores a Result at that index,
 * then reschedules itself with index + 1 until every file is done and the callback gets code 0
 * with the results array. A missing or non-directory path yields code -1 and null.
 */
package com.alrivik.brivanix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.uc.base.jssdk.JSApiResult;
import com.alrivik.services.cms.CmsUtils;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.brivanix.picspace.AUSJSUploadProcessor;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AusTest {

    private final File[] files;
    private final int limit;
    private final long maxFileSize;
    private final Result[] results;
    private CmsUtils.IDataCallBack<Result[]> callback;

    /**
     * When the path is not an existing directory, files and results stay null, and either task
     * answers the callback with -1 on its first run. Otherwise results has one slot per listed
     * image.
     */
    public AusTest(String mDirPath, long maxFileSize, int limit) {
        File dir = new File(mDirPath);
        this.limit = limit <= 0 ? 1024 : limit;
        if (dir.exists() && dir.isDirectory()) {
            files = dir.listFiles(f -> isImageFile(f));
            this.maxFileSize = maxFileSize;
            results = new Result[files.length];
        } else {
            files = null;
            this.maxFileSize = 0;
            results = null;
        }
    }

    /**
     * Its argument is the index of the file to handle. The next index is scheduled only inside the
     * upload callback, so the next upload starts only after the previous one answers.
     */
    private ThreadManager.RunnableEx<Integer> singleTask = new ThreadManager.RunnableEx<Integer>() {
        @Override
        public void run() {
            int index = getArg();
            if (files == null) {
                callback.onResult(-1, null);
                return;
            }
            if (files.length <= index) {
                callback.onResult(0, results);
                return;
            }
            try {
                JSONObject object = new JSONObject();
                object.put("maxFileSize",maxFileSize);
                object.put("filePath",files[index].getAbsoluteFile());
                AUSJSUploadProcessor.l(object, result -> {
                        Result item = new Result();
                        item.name = files[index].getName();
                        try {
                            // A status other than OK leaves success at its default of false, with
                            // no url.
                            if (result.getStatus() == JSApiResult.JsResultStatus.OK) {
                                String res = result.getResult();
                                JSONObject json = new JSONObject(res);
                                String url = json.optString("url");
                                if (TextUtils.isEmpty(url)) {
                                    item.success = false;
                                } else {
                                    item.success = true;
                                    item.url = url;
                                }
                            }
                            ToastManager.getInstance().showCommonToast(
                                    (item.success ? "成功" : "失败") + " " + item.name, 2000);
                        } catch (JSONException e) {
                            Should.n("", e);
                        }finally {
                            results[index] = item;
                            singleTask.setArg(index + 1);
                            ThreadManager.N(singleTask);
                        }
                });
            } catch (Exception ignore) {

            }
        }
    };

    /**
     * Chains by index the same way as singleTask. run builds four output paths per file and hands
     * the actual work to ThreadManager.j.
     */
    private ThreadManager.RunnableEx<Integer> batchTask = new ThreadManager.RunnableEx<Integer>() {
        @Override
        public void run() {
            int index = getArg();
            if (files == null) {
                callback.onResult(-1, null);
                return;
            }
            if (files.length <= index) {
                Log.e("AusTestLog", "useTime " + useTime + " -- useTimeY " + useTimeY);
                callback.onResult(0, results);
                return;
            }
            String srcPath = files[index].getAbsolutePath();
            String fileName = files[index].getName();
            // The name always contains a dot because isImageFile requires one, so lastIndexOf
            // never returns -1 here; photo.jpg becomes photo.
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            String basePath = Environment.getExternalStorageDirectory().getPath() + "/result/";
            String dstJpegPath = basePath + "/picspace_result/" + fileName + "-compress.jpg";
            String dstWebpPath = basePath + "/picspace_result_webp/" + fileName + "-compress.webp";
            String dstYJPegPath = basePath + "/picspace_result_y_jpeg/" + fileName + "-y.jpg";
            String dstYWebpPath = basePath + "/picspace_result_y_webp/" + fileName + "-y.webp";

            ThreadManager.j(() -> {
                compressOne(srcPath, dstJpegPath, dstWebpPath,
                        dstYJPegPath, dstYWebpPath, index);
            });
        }

        private void compressOne(String srcPath, String jpegPath, String webpPath,
                                 String yjpgPath, String ywebpPath, int index) {
            Result item = new Result();
            try {
                Bitmap bitmap = decodeScaled(srcPath);
                if (bitmap == null) {
                    throw new IOException("decode failed: " + srcPath);
                }
                long t1 = android.os.SystemClock.elapsedRealtime();
                byte[] jpegData = compressBitmap(bitmap, 75, Bitmap.CompressFormat.JPEG);
                // useTime sums only JPEG compression time and useTimeY only WEBP compression time,
                // both for the color image. start resets them and the final run logs them.
                useTime += (android.os.SystemClock.elapsedRealtime() - t1);
                FileUtils.d1(new File(jpegPath), jpegData);

                long t2 = android.os.SystemClock.elapsedRealtime();
                byte[] webpData = compressBitmap(bitmap, 75, Bitmap.CompressFormat.WEBP);
                useTimeY += (android.os.SystemClock.elapsedRealtime() - t2);
                FileUtils.d1(new File(webpPath), webpData);

                // The grayscale copy is compressed at the same quality 75 in both formats but is
                // not timed.
                Bitmap yBitmap = toGrayscale(bitmap);
                byte[] yjpgData = compressBitmap(yBitmap, 75, Bitmap.CompressFormat.JPEG);
                FileUtils.d1(new File(yjpgPath), yjpgData);
                byte[] ywebpData = compressBitmap(yBitmap, 75, Bitmap.CompressFormat.WEBP);
                FileUtils.d1(new File(ywebpPath), ywebpData);
                item.success = true;
                Log.e("AusTestLog", String.format("process --%d - jpeg: %d, webp: %d , yjpeg:%d , ywebp:%d )", index,
                        jpegData.length, webpData.length,
                        yjpgData.length, ywebpData.length));
            } catch (IOException e) {
                Should.l();
                item.success = false;
            } finally {
                results[index] = item;
                batchTask.setArg(index + 1);
                ThreadManager.N(batchTask);
            }
        }
    };

    /**
     * Static, so all instances share them. The values are milliseconds from elapsedRealtime.
     */
    public static long useTime = 0, useTimeY = 0;

    /**
     * Returns the encoded bytes in memory, where quality is the 0-100 value passed to
     * Bitmap.compress.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);
        return baos.toByteArray();
    }

    /**
     * Builds a new opaque bitmap of the same size and config, where each pixel's R, G and B all
     * equal 0.3R + 0.59G + 0.11B, truncated.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        int[] pixels = new int[width * height];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                int color = pixels[index];
                int r = (color & 0x00FF0000) >> 16;
                int g = (color & 0x0000FF00) >> 8;
                int b = (color & 0x000000FF);
                // E.g. r=200, g=100, b=50 gives 60 + 59 + 5.5 = 124.5, truncated to 124.
                int gray = (int) (r * 0.3 + g * 0.59 + b * 0.11);
                // Alpha is forced to 0xFF, so source transparency is dropped.
                pixels[index] = 0xFF000000 | (gray << 16) | (gray << 8) | gray;
            }
        }
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmpGrayscale;
    }

    /**
     * Scales the shorter side to 500 and keeps the aspect ratio with integer division: 2000x1000
     * becomes 1000x500, 1000x3000 becomes 500x1500, and square images become 500x500. Returns null
     * when the file cannot be decoded.
     */
    private Bitmap decodeScaled(String file) {
        Bitmap source = BitmapFactory.decodeFile(file);
        if (source == null) {
            return null;
        }
        if (source.getWidth() > source.getHeight()) {
            return Bitmap.createScaledBitmap(source, 500 * source.getWidth() / source.getHeight(), 500, false);
        } else {
            return Bitmap.createScaledBitmap(source, 500, 500 * source.getHeight() / source.getWidth(), false);
        }
    }

    /**
     * Matches when the lowercased name contains .jpg, .png or .jpeg anywhere, so a.jpg.bak also
     * passes.
     */
    private static boolean isImageFile(File f) {
        String name = f.getName().toLowerCase();
        return name.contains(".jpg") || name.contains(".png") || name.contains(".jpeg");
    }

    /**
     * Resets the static timers, keeps the callback for the tasks, and starts the chosen chain at
     * index 0. In batch mode, the result root and the four subfolders that compressOne writes into
     * are first passed to FileUtils.x and FileUtils.G0.
     */
    public void start(boolean batch, @NonNull CmsUtils.IDataCallBack<Result[]> cb) {
        useTime = 0;
        useTimeY = 0;
        this.callback = cb;
        if (batch) {
            String basePath = Environment.getExternalStorageDirectory().getPath() + "/result/";
            FileUtils.x(basePath);
            FileUtils.G0(basePath + "/picspace_result/");
            FileUtils.G0(basePath + "/picspace_result_webp/");
            FileUtils.G0(basePath + "/picspace_result_y_jpeg/");
            FileUtils.G0(basePath + "/picspace_result_y_webp/");
            batchTask.setArg(0);
            ThreadManager.N(batchTask);
        } else {
            singleTask.setArg(0);
            ThreadManager.N(singleTask);
        }
    }

    /**
     * There is one per file. name is the file name, url is set only for a successful upload, and
     * success stays false unless that file's step succeeded.
     */
    public static class Result {
        public boolean success;
        public String url;
        public String name;
    }
}
