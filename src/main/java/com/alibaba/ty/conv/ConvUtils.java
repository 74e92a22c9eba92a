/*
 * Copies bundled asset files and folders into an app-private model directory, and offers helpers
 * that convert audio samples and measure their level. copyAssetsData builds the target path with
 * getModelPath, which joins the app files directory and the static targetDataDir. It then compares
 * the assets_version in the bundled conversation.json with the version saved in SharedPreferences.
 * Only when they differ, or when the copied conversation.json is absent, does it read
 * ty_copylist.txt and copy each listed entry recursively through copyFileOrDir and copyAsset. A
 * call to setTargetDataDir affects only copies made after it, because every call rebuilds the
 * path.
 */
package com.alibaba.ty.conv;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConvUtils {

    private static final String TAG = "ConvUtils";

    /**
     * Subdirectory under the app files directory that getModelPath appends. It is shared by all
     * callers and changed only through setTargetDataDir.
     */
    private static String targetDataDir = "conv_my";

    /**
     * Reads the whole bundled conversation.json in 4096-byte chunks and returns its assets_version
     * string. It returns null on any failure, such as a missing asset, invalid JSON or a missing
     * key.
     */
    private static String getAssetsVersion(Context context) {
        String version = null;

        try {
            InputStream is = context.getAssets().open("conversation.json");
            int size;
            byte[] buffer = new byte[4096];
            StringBuffer jsonBuf = new StringBuffer();
            while ((size = is.read(buffer)) > 0) {
                jsonBuf.append(new String(buffer, 0, size, "utf-8"));
            }
            is.close();

            JSONObject jobj = new JSONObject(jsonBuf.toString());
            version = jobj.getString("assets_version");
        } catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return version;
    }

    // Copy assets files to the model dir
    public static synchronized boolean copyAssetsData(Context context) {
        // Create model dir in the app files folder.
        String modelPath = getModelPath(context);
        // The model directory must exist before copying, because copyAsset cannot create a file
        // whose parent directory is absent; mkdirs does nothing if the directory already exists.
        File modelDir = new File(modelPath);
        modelDir.mkdirs();

        // A null version here still leads to a copy, because shouldUpdateAssetsData compares the
        // saved string with null and gets false.
        String assetsVersion = getAssetsVersion(context);

        AssetManager assetManager = context.getApplicationContext().getAssets();

        SharedPreferences sharePre = context.getSharedPreferences("AliSR", Context.MODE_PRIVATE);
        // The check happens inside this synchronized method, so concurrent callers cannot both
        // pass it and copy the same files at once.
        if (ConvUtils.shouldUpdateAssetsData(sharePre, assetsVersion, context)) {
            List<String> copyList = ConvUtils.getCopyList(assetManager);

            if (!ConvUtils.copyList(assetManager, copyList, modelPath)) {
                return false;
            }
            // The version is stored only after every item has copied, so a failed or partial copy
            // is retried on the next call.
            sharePre.edit().putString("version", assetsVersion).apply();
        }
        return true;
    }

    // Copy assets file to an explicit path
    public static synchronized boolean copyAssetsToExplicitPath(Context context, String explicitPath) {
        AssetManager assetManager = context.getApplicationContext().getAssets();

        // Unlike copyAssetsData, this copies unconditionally on every call and never reads or
        // writes the stored version.
        List<String> copyList = ConvUtils.getCopyList(assetManager);

        if (!ConvUtils.copyList(assetManager, copyList, explicitPath)) {
            return false;
        }
        return true;
    }

    public static synchronized boolean setExternalAssetFile(Context context, String name) {
        String modelPath = getModelPath(context);
        AssetManager assetManager = context.getApplicationContext().getAssets();
        // The name may be a single asset file or an asset folder, which is copied recursively
        // under the model directory using the same relative path.
        return copyFileOrDir(assetManager, name, modelPath + "/" + name);
    }    

    /**
     * Reading file content of assets files
     */
    public static String readContent(Context context, String file) {
        // Reads one byte at a time. toString decodes the bytes with the platform default charset.
        // Any failure is logged and gives null.
        try (InputStream instream = context.getAssets().open(file)) {
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            int ch = 0;
            while ((ch = instream.read()) != -1) {
                outstream.write(ch);
            }
            String configs = outstream.toString();
            return configs;

        } catch (Exception e) {
            Log.e(TAG, "read asset file error , " + file + " , " + e.toString());
            return null;
        }
    }

    /**
     * Returns true when the copied conversation.json is missing or the stored version differs from
     * the bundled one. For example, a stored "1.0" against a bundled "1.1" gives true.
     */
    private static boolean shouldUpdateAssetsData(SharedPreferences sharedPrefs, String assetsVersion,
                                                  Context context) {
        String modelPath = getModelPath(context);
        String filePath = modelPath + "/conversation.json";
        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        }

        // On first run nothing is stored, so "default" is compared and normally mismatches, which
        // forces a copy.
        String oldVersion = sharedPrefs.getString("version", "default");
        return !oldVersion.equals(assetsVersion);
    }

    /**
     * Set data basedir for copying assets
     *
     * @return true if data dir is set properly; false otherwise.
     */
    public static boolean setTargetDataDir(String path) {
        // An empty path is rejected and leaves the old value in place; a null path throws
        // NullPointerException.
        if (path.length() == 0) {
            return false;
        }
        targetDataDir = path;
        return true;
    }

    /**
     * Get the absolute path to model dirs
     *
     * @return target absolute path
     */
    public static String getModelPath(Context context) {
        // The application context is used so that any Context passed in gives the same files
        // directory.
        Context appCtx = context.getApplicationContext();
        return appCtx.getFilesDir().toString() + "/" + targetDataDir;
    }

    /**
     * Returns the asset paths listed in ty_copylist.txt, one per line, skipping blank lines and
     * lines whose first non-space character is #. If the list cannot be read, the error is logged
     * and whatever was read so far is returned, possibly an empty list.
     */
    public static List<String> getCopyList(AssetManager assetManager) {
        List<String> copyList = new ArrayList<>();
        BufferedReader reader = null;
        final String copyListFilename = "ty_copylist.txt";
        try {
            reader = new BufferedReader(new InputStreamReader(assetManager.open(copyListFilename)));

            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().startsWith("#") )
                    continue;
                if (line.trim().isEmpty())
                    continue;
                // The untrimmed line is kept, so surrounding spaces become part of the asset path.
                copyList.add(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "Abort reading copy list file", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Fail to close copy list file", e);
                }
            }
        }
        return copyList;
    }

    /**
     * Copies each entry to targetBase plus its own relative path and stops at the first failure.
     * An empty list returns true.
     */
    public static boolean copyList(AssetManager assetManager, List<String> copyList, String targetBase) {
        boolean result = true;
        for (String copyItem : copyList) {
            result = copyFileOrDir(assetManager, copyItem, targetBase + "/" + copyItem);
            if (!result) break;
        }

        return result;
    }

    /**
     * Copies one asset path to targetPath. If the path lists no children it is treated as a file;
     * otherwise the target directory is created and each child is copied recursively, stopping at
     * the first failure. Any exception gives false.
     */
    private static boolean copyFileOrDir(AssetManager assetManager, String copyItem, String targetPath) {
        try {
            // AssetManager.list returns an empty array for a plain file, and that is what tells
            // files from folders here.
            String assets[] = assetManager.list(copyItem);
            boolean result = true;
            if (assets.length == 0) {
                // is file
                result &= copyAsset(assetManager, copyItem, targetPath);
                return result;
            } else {
                // folder
                File dir = new File(targetPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                for (int i = 0; i < assets.length; ++i) {
                    if (!assets[i].equals("") && assets[i] != null) {
                        // The asset path and the target path are extended in step, so the folder
                        // layout is mirrored under targetPath.
                        result = copyFileOrDir(assetManager, copyItem + "/" + assets[i], targetPath + "/" + assets[i]);
                        if (!result) return result;
                    }
                }
                return result;
            }
        } catch (Exception e) {
            Log.e(TAG, "Abort copying asset files", e);
            return false;
        }
    }

    /**
     * Public entry that resolves the AssetManager from the application context before delegating
     * to the private overload.
     */
    public static boolean copyAsset(Context context, String filename, String dest) {
        AssetManager assetManager = context.getApplicationContext().getAssets();
        return copyAsset(assetManager, filename, dest);
    }

    /**
     * Copies one asset file to dest, overwriting existing content. It returns false, after
     * logging, if the asset cannot be opened or the parent directory of dest is missing.
     */
    private static boolean copyAsset(AssetManager assetManager, String filename, String dest) {
        if (filename.length() > 0) {
            // Asset paths are relative to the assets root, so a leading slash is dropped: "/a.txt"
            // opens "a.txt".
            if (filename.charAt(0) == '/') {
                filename = filename.substring(1);
            }
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = assetManager.open(filename);
            File des_file = new File(dest);
            // createNewFile throws IOException when the parent directory does not exist, which
            // lands in the catch and returns false.
            des_file.createNewFile();
            os = new FileOutputStream(dest);
            copyFile(is, os);
            os.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Abort copying asset files from [" + filename + "] to [" + dest + "]", e);
            return false;
        } finally {
            // Both streams are closed in finally on success and on failure; a close error is only
            // logged and does not change the returned value.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "" + e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
    }

    /**
     * Streams all bytes in 1 KB blocks until end of input. It neither flushes nor closes either
     * stream; the caller does that.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Packs 16-bit samples into little-endian bytes, two per sample. For example 0x1234 becomes
     * 0x34, 0x12. A null or empty array gives null rather than an empty array.
     */
    public static byte[] getBytes(short[] sData) {
        if (sData == null)
            return null;

        int len = sData.length;
        if (len == 0)
            return null;

        byte[] data = new byte[len * 2];
        int idx = 0;
        for (int i = 0; i < len; i++) {
            data[idx] = (byte) (sData[i] & 0xff);
            idx++;
            data[idx] = (byte) ((sData[i] >> 8) & 0xff);
            idx++;
        }
        return data;
    }

    /**
     * Returns a 0 to 100 level from the largest absolute sample value.
     */
    public static int getVoiceVolume(short[] sData) {
        short peak = 0;
        int len = sData.length;
        for (int i = 0; i < len; i++) {
            int value = sData[i];
            if (value < 0) {
                value = -value;
            }
            short abs = (short) value;
            if (abs > peak) {
                peak = abs;
            }
        }

        // Scale the peak amplitude down and cap it at 100.
        short level = (short) (peak >> 7);
        // Only peaks of 12928 or more (level 101 and up) reach the cap. For example a peak of 6400
        // gives 50, and 32767 gives 255, which is capped to 100.
        if (level > 100)
            return 100;

        return level;
    }
    
    /**
     * Reads the bytes as little-endian 32-bit integers. Trailing bytes that do not fill a whole
     * int are ignored, so 10 bytes give 2 ints.
     */
    public static int[] bytesToInts(byte[] buffer) {
        IntBuffer intBuf =
                ByteBuffer.wrap(buffer)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .asIntBuffer();
        int[] array = new int[intBuf.remaining()];
        intBuf.get(array);
        return array;
    }    

    /**
     * Level in dB: 10 * log10(mean of squared samples). For example, every sample at 1000 gives an
     * energy of 1e6, which returns 60. With six or more channels, index 5 of each frame is read;
     * with fewer, the first channel of each frame.
     * All-zero input gives log10(0) = -Infinity, which casts to Integer.MIN_VALUE. A channel of 0
     * throws ArithmeticException.
     */
    public static int getVoiceVolume(byte[] sData, int channel) {
        int[] idata = bytesToInts(sData);
        // Number of whole frames; leftover ints that do not fill a frame are skipped. For example
        // 10 ints with 4 channels give 2 frames.
        int len = idata.length / channel;
        long sum = 0;
        for (int i = 0; i < len; i++) {
            int data;
            if (channel > 5) {
                data = idata[i * channel + 5];
            } else {
                data = idata[i * channel];
            }

            // Each square is widened to long before multiplying, so a single square of a
            // full-range int does not overflow.
            sum += (long) data * data;
        }

        double energy = (double) sum/(double) len;

        return (int)((Math.log10(energy) * 10)); 
    }

    /**
     * A name ending in "/" counts as a folder; every other name counts as a file.
     */
    private static boolean isFile(String copyItem) {
        return !copyItem.endsWith("/");
    }

    /**
     * Debug mode is on only while a file named AliSROpenDebugMode exists at the root of external
     * storage.
     */
    public static boolean shouldDebug() {
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/AliSROpenDebugMode";
        return new File(path).exists();
    }    

    /**
     * Lists the asset names under path; an IOException is logged and gives null.
     */
    private static String[] getFileNames(Context context, String path) {
        String[] list = null;
        try {
            list = context.getAssets().list(path);
        } catch (IOException e) {
            Log.e(TAG, "getFileNames: list ", e);
        }
        return list;
    }

    /**
     * Limits v to the range from min to max: clamp(5, 0, 3) gives 3, clamp(-1, 0, 3) gives 0, and
     * clamp(2, 0, 3) gives 2.
     */
    public static float clamp(float v, float min, float max) {
        return v < max ? v > min ? v : min : max;
    }

    /**
     * Same limiting as the float version: values at or below min give min, and values at or above
     * max give max.
     */
    public static int clamp(int v, int min, int max) {
        return v < max ? v > min ? v : min : max;
    }    
}
