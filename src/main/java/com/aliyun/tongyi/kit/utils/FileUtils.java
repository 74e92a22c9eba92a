/*
 * Helpers for files in app-specific external storage: creating and removing folders, naming
 * temporary files, deleting by File, path or content URI, reading and writing whole files, and
 * turning arbitrary strings into file names. createTempFile and clearTempDirectory build the same
 * folder path, a hidden root plus an optional module subfolder, so files named by one are removed
 * by the other. All methods are static and keep no state. Most report failure through a return
 * value or a log line instead of throwing, while readLines and writeLines pass IOException to the
 * caller.
 */
package com.aliyun.tongyi.kit.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    // 临时文件夹的根目录名称
    private static final String TEMPORARY_DIR = ".TongYiTemporary";

    // 创建文件夹
    public static int createDirectory(String path) {

        File dir = new File(path);

        // Returns 1 when anything already exists at the path, even a plain file. It returns 0 when
        // mkdirs built the folder with any missing parents, and -1 when creation fails.
        if (dir.exists()) {
            return 1;
        }

        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        if (dir.mkdirs()) {
            return 0;
        }

        Log.e(TAG, "create directory [ " + path + " ] failed");
        return -1;

    }

    /***
     * 创建临时文件
     * @param subDir  临时文件夹的子目录名，用于区分业务模块
     * @param filePrefix 生成文件前缀
     * @param fileSuffix 生成文件后缀
     */
    public static File createTempFile(Context context, String subDir, String filePrefix, String fileSuffix) {
        // Only the File object and its folders are produced, and no file is written here. The name
        // is prefix, then the current time in milliseconds, then suffix, so "rec_" and ".wav" give
        // rec_<millis>.wav.
        String dirName = TEMPORARY_DIR;

        if (!TextUtils.isEmpty(subDir)) {
            dirName = TEMPORARY_DIR + File.separator + subDir;
        }

        File emediaDir = context.getExternalFilesDir("");
        File tempDir = new File(emediaDir.getAbsolutePath(), dirName);

        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        String fileName = filePrefix + System.currentTimeMillis() + fileSuffix;
        return new File(tempDir.getAbsolutePath(), fileName);
    }


    /**
     * Returns false for a null or missing file, otherwise the result of File.delete.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Behaves like deleteFile, with a null path treated as a missing file.
     */
    public static boolean deleteFileByPath(String path) {
        File file = null;
        if(path != null){
            file = new File(path);
        }
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    // 递归删除指定文件夹
    public static void deleteDirectory(File folder) {
        if (folder != null && folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                // Entries go first because File.delete refuses a folder that still has children.
                // An entry that cannot be removed leaves its parent folder in place as well.
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else {
                        file.delete();
                    }
                }
            }
            folder.delete();
        }
    }

    public static void deleteFileOrUri(Context context, String path) {
        try {
            if(isContentUri(path)) {
                context.getContentResolver().delete(Uri.parse(path), null, null);
                TLogger.info(TAG, "deleteFile path isContent: " + path);
            } else {
                File file = new File(path);
                if(file.exists()) {
                    boolean result = file.delete();
                    TLogger.info(TAG, "deleteFile: " + path + ", result: " + result);
                } else {
                    TLogger.info(TAG, "deleteFile fail, not exist: " + path);
                }
            }
        } catch (Exception ex) {
            TLogger.error(TAG, "deleteFile error: " + ex.getMessage() + ", path: " + path);
        }
    }

    /***
     * 清理临时文件夹
     * @param subDir  临时文件夹的子目录名，用于区分业务模块。为空时，删除临时文件夹总目录
     */
    public static void clearTempDirectory(Context context, String subDir) {
        String dirName = TEMPORARY_DIR;

        // An empty or null subDir clears the whole temp root, which follows the same layout
        // createTempFile builds.
        if (!TextUtils.isEmpty(subDir)) {
            dirName = TEMPORARY_DIR + File.separator + subDir;
        }

        File emediaDir = context.getExternalFilesDir("");
        File tempDir = new File(emediaDir.getAbsolutePath(), dirName);

        deleteDirectory(tempDir);
    }

    public static boolean isContentUri(String path) {
        if(TextUtils.isEmpty(path)){
            return false;
        }
        // This is a case-sensitive prefix check only.
        return path.startsWith("content://");
    }

    public static byte[] readBytes(File file) {
        byte[] result = null;
        // null is returned for a missing file, a short read or an IOException, so callers must
        // check the result.
        if(file == null || !file.exists()){
            TLogger.info(TAG, "File does not exist or is null");
            return result;
        }
        try (FileInputStream fin = new FileInputStream(file)) {
            //将文件读入字节数组fin_bytes
            int length = (int) file.length();
            byte[] fin_bytes = new byte[length];
            int st = fin.read(fin_bytes);
            if (st != length) {
                TLogger.error(TAG, "Could not completely read file " + file.getName());
                return result;
            }
            fin.close();
            result = fin_bytes;
        } catch (IOException e) {
            TLogger.error(TAG, "Could not read file " + file.getName());
        }
        return result;
    }

    /**
     * readLine strips line terminators, and an empty file gives an empty array. Failures to open
     * or read reach the caller as IOException.
     */
    public static String[] readLines(File file) throws IOException {
        // 使用ArrayList来存储每一行的字符串
        List<String> lines = new ArrayList<>();
        BufferedReader br = null;
        try {
            // 使用BufferedReader逐行读取文件内容
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            // 确保BufferedReader被关闭
            if (br != null) {
                br.close();
            }
        }
        return lines.toArray(new String[0]);
    }

    /**
     * 清理文件路径
     * @param filePath 文件路径
     * @return 替换后的路径
     */
    public static String sanitizePath(String filePath) {
        // 将 ../、冒号和空白字符替换为下划线
        String sanitizedPath = filePath.replaceAll("\\.\\./", "_")
                .replaceAll("[:\\s]", "_");
        // For example, a/../b:c d becomes a/_b_c_d. Other slashes stay, and a null path throws.
        return sanitizedPath;
    }

    /**
     * 获取安全的文件名
     * @param filePath 文件路径
     * @return 路径最后一段中 ".." 和 "/" 替换为下划线后的文件名
     */
    public static String getSafeFileName(String filePath) {
        String[] keywords = {"..", "/"};
        // split drops trailing empty segments, so a/b/ yields b, and a segment such as ..x turns
        // into _x.
        String[] splitArr = filePath.split("/");
        String fileName = splitArr[splitArr.length - 1];
        for (String keyword : keywords) {
            fileName = fileName.replace(keyword, "_");
        }
        return fileName;
    }


    /**
     * 写入行
     * @param file 文件
     * @param lines 行数据
     * @throws IOException 出现异常
     */
    public static void writeLines(File file, List<String> lines) throws IOException {
        FileWriter fw = null;
        try {
            // false truncates any existing content. Every line, the last one included, is followed
            // by the platform line separator.
            fw = new FileWriter(file, false);
            for (String line : lines) {
                fw.write(line);
                fw.write(System.lineSeparator());
            }
        } finally {
            if (fw != null) {
                fw.close();
            }
        }
    }

    /**
     * The last segment of a path, usable as a file name: characters a file name can't hold become
     * "_", so the name can't leave the folder it is put in.
     */
    public static String sanitizeFilename(String name) {
        if (name == null) {
            return "_";
        }
        // lastIndexOf gives -1 when there is no slash, so the whole name is kept. Example:
        // dir/a:b?.txt becomes a_b_.txt.
        String last = name.substring(name.lastIndexOf('/') + 1);
        String clean = last.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        // An empty segment such as the one left by dir/, and the names . and .., all become _
        // because they would not name a file inside the folder.
        return clean.isEmpty() || ".".equals(clean) || "..".equals(clean) ? "_" : clean;
    }
}
