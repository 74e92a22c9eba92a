/*
 * Copies bundled assets into app storage, builds and prepares paths under the app's internal and
 * external files directories, stores the benchmark preset and result integers in a private
 * preferences file, and reads the JSON benchmark config from assets. All methods are static and
 * hold no in-memory state. Persistent state lives only in the files and in the "llvo" preferences
 * file. The record-path getters empty the shared recording folder before returning a fresh
 * timestamped name, so a caller should take a new path only once its previous recording is no
 * longer needed. Most I/O failures are swallowed and surface as null or an empty string.
 */
package com.renvino.media.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Benchmark工具类
 */

public class FileUtils {
    // 保存在ApplicationContext中的路径名
    public static final String BENCHMARK_FILENAME = "benchmark.mp4";
    public static final String BENCHMARK_TEST_FILENAME = "test.mp4";
    public static final String LLVO_MEDIA_PATH = "llvo";
    public static final String LLVO_MEDIA_AUDIO_RECORD_PATH = "audiorecord";
    public static final String LLVO_MEDIA_AUDIO_RECORD_FILENAME_SUFFIX = ".aac";

    // 配置文件名及SharedPreference中的键名
    public static final String BENCHMARK_CONFIGNAME = "benchmark_config.json";
    public static final String BENCHMARK_ENCODE_RESULT = "benchmark_encode_result";
    public static final String BENCHMARK_ENCODE_PRESET = "benchmark_encode_preset_new";

    // 从APK中拷贝测试文件到ContextPath
    public static String copyAssetsToContextDir(Context context) {
        // Stays null, and is returned as null, if opening the asset or any read or write throws.
        String filePath = null;

        try {
            // The asset is opened before the target is touched, so a missing asset leaves any
            // existing copy in place.
            InputStream inputStream = context.getAssets().open(BENCHMARK_FILENAME);

            // 如果存在则删除
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + BENCHMARK_FILENAME);
            // Any existing copy is removed so that each call recopies the asset from the APK
            // rather than reusing an older file.
            if (file.exists())
                file.delete();

            // After the delete this condition normally holds, so the copy runs. It is skipped only
            // if the old file survives deletion with a non-zero length.
            if (file.exists() == false || file.length() == 0) {
                FileOutputStream outputStream = new FileOutputStream(file);

                int byteCount = 0;
                byte[] buffer = new byte[1024];

                // Copies in 1024-byte chunks until read returns -1 at the end of the asset. A
                // 3000-byte asset takes writes of 1024, 1024 and 952 bytes.
                while((byteCount = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteCount);
                }

                outputStream.flush();

                inputStream.close();
                outputStream.close();
            }

            // An absolute path under getFilesDir, such as <filesDir>/benchmark.mp4.
            filePath = file.getAbsolutePath();
        }
        catch (IOException e) {

        }

        return filePath;
    }

    // 从APK中拷贝测试文件到ContextPath
    public static String copyAssetsToContextDir(Context context, String filename) {
        String filePath = null;

        try {
            // Follows the same steps as the no-argument overload, but the asset name also becomes
            // the path relative to the files directory. A name containing a slash therefore needs
            // that subfolder to exist already; otherwise the output stream fails and null is
            // returned.
            InputStream inputStream = context.getAssets().open(filename);

            // 如果存在则删除
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + filename);
            if (file.exists())
                file.delete();

            if (file.exists() == false || file.length() == 0) {
                FileOutputStream outputStream = new FileOutputStream(file);

                int byteCount = 0;
                byte[] buffer = new byte[1024];

                while((byteCount = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteCount);
                }

                outputStream.flush();

                inputStream.close();
                outputStream.close();
            }

            filePath = file.getAbsolutePath();
        }
        catch (IOException e) {

        }

        return filePath;
    }

    // 获取测试视频地址
    public static String getBenchmarkTestPath(Context context) {
        // Only builds the path; the file is neither checked nor created here.
        File path = new File(context.getFilesDir().getAbsolutePath() + File.separator + BENCHMARK_TEST_FILENAME);
        return path.getAbsolutePath();
    }

    /**
     * Recursively copies an asset file or asset folder into desAbsolutePath, keeping the asset's
     * last path segment as its name at the destination.
     */
    public static void copyAssetsDirToSDCard(Context context, String assetPath, String desAbsolutePath) {
        try {
            String[] list = context.getAssets().list(assetPath);
            // AssetManager.list returns an empty array for a plain file, so an empty list is
            // treated as a single file to copy.
            if(list.length == 0) {
                InputStream in = context.getAssets().open(assetPath);
                byte[] buffer = new byte[1024];
                // Takes the part after the last '/', so "models/a.bin" gives "a.bin". With no '/',
                // lastIndexOf is -1 and the whole path is kept.
                String filename = assetPath.substring(assetPath.lastIndexOf('/') + 1);
                File file = new File(desAbsolutePath + File.separator + filename);
                // An existing destination file is left untouched, so later changes to the asset
                // are not copied over it.
                if(!file.exists()) {
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    int len = 0;

                    while((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }

                    out.flush();
                    in.close();
                    out.close();
                } else {
                    in.close();
                }
            }
            else {
                String newPath = "";
                // Uses the same last-segment rule as for files: "data/models" becomes "models".
                newPath = assetPath.contains("/") ? assetPath.substring(assetPath.lastIndexOf('/') + 1) : assetPath;
                File f = new File(desAbsolutePath + File.separator + newPath);
                if(!f.exists())
                    f.mkdirs();

                // Each child recurses with the joined asset path and the new folder as its
                // destination. For example, assetPath "models" listing "a.bin" into /x creates
                // /x/models and copies the file to /x/models/a.bin.
                for(String p : list) {
                    copyAssetsDirToSDCard(context, assetPath + File.separator + p, desAbsolutePath + File.separator + newPath);
                }
            }
        }
        catch (Exception e) {
        }
    }

    // 保存一次校测的预设档次
    public static void setBenchmarkPreset(Context context, int preset) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously before returning; its success flag is ignored.
        editor.putInt(BENCHMARK_ENCODE_PRESET, preset);
        editor.commit();
    }

    // 获取校测的预设档次
    public static int getBenchmarkPreset(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // -1 means no preset has been saved yet.
        return preferences.getInt(FileUtils.BENCHMARK_ENCODE_PRESET, -1);
    }

    public static int getBenchmarkResult(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Defaults to 0 when no result has been saved, unlike the preset's -1.
        int encodePipelineConfig = preferences.getInt(FileUtils.BENCHMARK_ENCODE_RESULT, 0);
        return encodePipelineConfig;
    }

    // 保存校测结果
    public static void setBenchmarkResult(Context context, int result) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(BENCHMARK_ENCODE_RESULT, result);
        editor.commit();
    }


    private static SharedPreferences getSharedPreferences(Context context) {
        // Both benchmark values share this private preferences file named "llvo".
        return context.getSharedPreferences("llvo", Context.MODE_PRIVATE);
    }

    public static String getLLVORootPath(Context context) {
        // Points into the app-specific external files directory, as <externalFilesDir>/llvo.
        final String path = context.getExternalFilesDir("").getAbsolutePath() + File.separator + FileUtils.LLVO_MEDIA_PATH;

        File dir = new File(path);
        // Created on demand so callers can write into the returned path directly.
        if(dir.exists() == false)
            dir.mkdirs();

        return dir.getAbsolutePath();
    }

    public static String getLLVOAudioRecordRootPath(Context context) {
        final String sdCardRootAbsolutePath = getLLVORootPath(context);
        File dir = new File(sdCardRootAbsolutePath + File.separator + LLVO_MEDIA_AUDIO_RECORD_PATH);
        if(dir.exists() == false)
            dir.mkdirs();

        return dir.getAbsolutePath();
    }

    public static String getAudioRecordPath(Context context) {
        final String rootPath = getLLVOAudioRecordRootPath(context);
        File root = new File(rootPath);
        // Passing true empties the folder but keeps it, so every earlier recording there, audio or
        // video, is deleted on each call.
        deleteFile(root, true);
        if(root.exists() == false)
            root.mkdirs();
        // The name is the current time in milliseconds plus .aac; the file itself is not created
        // here.
        final String filepath = rootPath + File.separator + System.currentTimeMillis() + LLVO_MEDIA_AUDIO_RECORD_FILENAME_SUFFIX;
        return (new File(filepath)).getAbsolutePath();
    }

    public static String getVideoRecordPath(Context context) {
        // Uses the same audiorecord folder as getAudioRecordPath, so calls to either one clear the
        // other's output.
        final String rootPath = getLLVOAudioRecordRootPath(context);
        File root = new File(rootPath);
        deleteFile(root, true);
        if(root.exists() == false)
            root.mkdirs();
        // Uses the same millisecond naming, with an .mp4 suffix.
        final String filepath = rootPath + File.separator + System.currentTimeMillis() + ".mp4";
        return (new File(filepath)).getAbsolutePath();
    }

    // 目录内容总是删除；isIncludefolder为false时目录本身也会被删除
    public static void deleteFile(File file, boolean isIncludefolder) {
        if (file.isDirectory()) {
            // Children are recursed with true, so nested subfolders are emptied but kept; only the
            // top folder can be removed.
            File[] files = file.listFiles();
            for(int i=0; i<files.length; i++) {
                deleteFile(files[i], true);
            }
            if(!isIncludefolder) {
                file.delete();
            }
        }
        else {
            if (file.exists())
                file.delete();
        }
    }

    public static String join(String dir, String filename) {
        // If one part is null or empty, the other is returned unchanged; if both are empty,
        // filename is returned.
        if(TextUtils.isEmpty(dir))
            return filename;
        if(TextUtils.isEmpty(filename))
            return dir;

        final String separator = File.separator;

        String output = dir;
        // Exactly one trailing and one leading separator are stripped. "a/" and "/b" give "a/b",
        // but "a//" and "b" give "a//b".
        if(dir.endsWith(separator)) {
            output = dir.substring(0, dir.length()-1);
        }
        if(filename.startsWith(separator)) {
            filename = filename.substring(1);
        }
        output = output + separator + filename;
        return output;
    }

    public static String getAssetsConfig(Context context){
        StringBuilder buffer = new StringBuilder();

        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(BENCHMARK_CONFIGNAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String s;
            // readLine drops line terminators, so the lines are concatenated with no newlines.
            // This suits JSON but merges any line-based content.
            while ((s = reader.readLine()) != null) {
                buffer.append(s);
            }
            reader.close();
        } catch (IOException e) {
        }
        // Empty when the config asset is missing or unreadable. If reading fails midway, the text
        // already read is kept.
        return buffer.toString();
    }

}
