package com.ucweb.common.util.file;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Files and directories: checks, reads, writes, copies and deletes. A read that fails gives
 * null (an empty array for {@link #readBytes(String, Context)}), a write or delete that fails
 * gives false; nothing is thrown to the caller.
 */
public class FileUtils {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isDirExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** Deletes the file, or the directory with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean makeDirs(String path) {
        return path != null && makeDirs(new File(path));
    }

    public static boolean makeDirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean createDir(String path) {
        return makeDirs(path);
    }

    public static boolean createDir(File dir) {
        return makeDirs(dir);
    }

    public static boolean ensureDir(String path) {
        return makeDirs(path);
    }

    /** Makes the file, empty, with its parent directories; true when it is there afterwards. */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        try {
            makeDirs(file.getParentFile());
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Makes the file of that path as createFile(File) does, and gives it; an IOException when it can't. */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        if (!createFile(file)) {
            throw new IOException("can't create " + path);
        }
        return file;
    }

    public static String combinePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    /** The name after the last '/'. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The name's part after its last dot, without the dot; "" when it has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** The file's length, 0 when it is missing. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** Free bytes on the storage that holds the path (or its nearest existing parent), -1 when unknown. */
    public static long getAvailableSpace(String path) {
        File file = path == null ? null : new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? -1L : file.getUsableSpace();
    }

    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long getTotalSize(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String formatFileSize(long bytes) {
        return Formatter.formatFileSize(ContextManager.getApplicationContext(), bytes);
    }

    /** A path in the app's own storage, which it reads without asking for a permission. */
    public static boolean isAccessibleWithoutPermission(String path) {
        if (path == null) {
            return false;
        }
        Context context = ContextManager.getApplicationContext();
        String file = new File(path).getAbsolutePath();
        File external = context.getExternalFilesDir(null);
        return file.startsWith(context.getFilesDir().getParent())
                || (external != null && file.startsWith(external.getParentFile().getAbsolutePath()));
    }

    public static byte[] readBytes(File file) {
        if (file == null) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static byte[] readBytes(String path) {
        return path == null ? null : readBytes(new File(path));
    }

    /** An absolute path's file, else the asset of that name; empty when neither can be read. */
    public static byte[] readBytes(String path, Context context) {
        byte[] bytes = null;
        if (path != null && path.startsWith("/")) {
            bytes = readBytes(path);
        } else if (path != null) {
            InputStream in = null;
            try {
                in = context.getAssets().open(path);
                bytes = readAll(in);
            } catch (IOException e) {
                bytes = null;
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
        return bytes != null ? bytes : new byte[0];
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The file's text as UTF-8, null when it can't be read. */
    public static String readFileToString(File file) {
        byte[] bytes = readBytes(file);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String readFileAsString(File file) {
        return readFileToString(file);
    }

    public static String readText(File file) {
        return readFileToString(file);
    }

    public static String readString(String path) {
        return path == null ? null : readFileToString(new File(path));
    }

    public static String[] readLines(String path) {
        try {
            List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
            return lines.toArray(new String[0]);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static boolean writeBytes(File file, byte[] data) {
        return writeBytes(file, data, false);
    }

    /** Writes (or, with {@code append}, adds) the bytes, making the parent directories. */
    public static boolean writeBytes(File file, byte[] data, boolean append) {
        if (file == null || data == null) {
            return false;
        }
        makeDirs(file.getParentFile());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /** Each line followed by a line break. */
    public static boolean writeLines(File file, String[] lines, boolean append) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        return writeBytes(file, text.toString().getBytes(StandardCharsets.UTF_8), append);
    }

    public static boolean copyFile(File source, File target) {
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        makeDirs(target.getParentFile());
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFileToDir(File source, String dir) {
        return source != null && copyFile(source, new File(dir, source.getName()));
    }

    /** Copies the asset of that name to the path. */
    public static boolean copyAssetFile(String assetPath, String targetPath) {
        InputStream in = null;
        try {
            in = ContextManager.getApplicationContext().getAssets().open(assetPath);
            return writeBytes(new File(targetPath), readAll(in), false);
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /** Moves the file to the path, copying it across storages when a rename can't. */
    public static boolean rename(File source, String targetPath) {
        if (source == null || targetPath == null) {
            return false;
        }
        File target = new File(targetPath);
        makeDirs(target.getParentFile());
        if (source.renameTo(target)) {
            return true;
        }
        return copyFile(source, target) && source.delete();
    }

    public static boolean moveFile(File source, String targetPath) {
        return rename(source, targetPath);
    }
}
