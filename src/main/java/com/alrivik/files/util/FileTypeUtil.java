/*
 * Maps a file to a FileEnum.FileType by the lower-cased text after the last dot of its name,
 * checked against fixed extension sets in a set order: apk first, then image, video, audio,
 * document and archive, and other when none match. The File overload also returns dir for a
 * directory and unknow for null. The String overload looks only at the name, so a directory path
 * is typed by its name alone.
 */
package com.alrivik.files.util;

import com.alrivik.files.db.FileEnum;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** A file's kind (FileEnum.FileType) by its extension; a folder is dir. */
public class FileTypeUtil {
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList("mp4", "mkv", "avi", "mov", "flv", "rmvb", "rm", "3gp", "wmv", "ts", "m3u8", "webm", "m4v"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList("mp3", "wav", "aac", "flac", "m4a", "ogg", "amr", "wma", "ape"));
    private static final Set<String> DOC = new HashSet<>(Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "epub", "wps", "csv", "md"));
    private static final Set<String> ARCHIVE = new HashSet<>(Arrays.asList("zip", "rar", "7z", "tar", "gz", "bz2", "xz"));

    public static FileEnum.FileType getFileType(File file) {
        if (file == null) {
            return FileEnum.FileType.unknow;
        }
        if (file.isDirectory()) {
            return FileEnum.FileType.dir;
        }
        return getFileType(file.getName());
    }

    public static FileEnum.FileType getFileType(String path) {
        if (path == null) {
            return FileEnum.FileType.unknow;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // A name with no dot, or one ending in a dot, gets an empty extension and so other.
        // Example: "/sdcard/Photo.JPG" gives "jpg" and image, and "backup.tar.gz" gives "gz" and
        // arc.
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if ("apk".equals(ext)) {
            return FileEnum.FileType.app;
        } else if (IMAGE.contains(ext)) {
            return FileEnum.FileType.image;
        } else if (VIDEO.contains(ext)) {
            return FileEnum.FileType.video;
        } else if (AUDIO.contains(ext)) {
            return FileEnum.FileType.audio;
        } else if (DOC.contains(ext)) {
            return FileEnum.FileType.doc;
        } else if (ARCHIVE.contains(ext)) {
            return FileEnum.FileType.arc;
        }
        return FileEnum.FileType.other;
    }
}
