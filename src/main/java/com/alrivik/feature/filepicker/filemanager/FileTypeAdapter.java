/*
 * Maps a file name or URL to a small byte type code by matching its lowercased ending against
 * fixed suffix groups. A URL first has its query string cut off, then goes through the same name
 * matching. The first group that matches decides the result, and anything unmatched is
 * TYPE_UNKOWN.
 */
package com.alrivik.feature.filepicker.filemanager;

import com.ucweb.common.util.string.StringUtils;

import java.util.Locale;

public class FileTypeAdapter {

    /**
     * 根据URL获取文件扩展名，根据扩展名判断文件类型，返回FileType值，同getTypeByFileName
     */
    public static Byte getTypeByUrl(String host) {

        // Input that StringUtils.isEmpty reports as empty returns 0, the TYPE_UNKOWN code, before
        // any query stripping or suffix check.
        if (StringUtils.isEmpty(host))
            return (byte) 0;

        int index = host.indexOf("?");
        String path = index > -1 ? host.substring(0, index) : host;
        return getTypeByFileName(path);
    }

    /**
     * 根据文件名判断文件类型，返回FileType值
     */
    public static Byte getTypeByFileName(String fileName) {

        // Lowercasing makes the suffix checks case-insensitive. A null name throws
        // NullPointerException here, so callers must pass a non-null string.
        fileName = fileName.toLowerCase(Locale.getDefault());

        // Groups are tested in order and the first match returns, so a suffix belongs to one group
        // only; for example "a.tar.bz2" ends with ".bz2" and gives TYPE_COMPRESSFILE (7).
        if (fileName.endsWith(".apk") || fileName.endsWith(".jar")
                || fileName.endsWith(".jad") || fileName.endsWith(".sisx")) {
            return FileType.TYPE_APK;

        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".wmv")
                || fileName.endsWith(".rm") || fileName.endsWith(".rmvb")
                || fileName.endsWith(".mpeg") || fileName.endsWith(".mpg")
                || fileName.endsWith(".avi") || fileName.endsWith(".mov")
                || fileName.endsWith(".asf") || fileName.endsWith(".3gp")
                || fileName.endsWith(".flv") || fileName.endsWith(".mkv")
                || fileName.endsWith(".f4v") || fileName.endsWith(".vob")
                || fileName.endsWith(".swf") || fileName.endsWith(".vdat")
                || fileName.endsWith(".m3u8")) {
            return FileType.TYPE_VIDEO;

        } else if (fileName.endsWith(".mp3") || fileName.endsWith(".wma")
                || fileName.endsWith(".wav") || fileName.endsWith(".ape")
                || fileName.endsWith(".ogg") || fileName.endsWith(".acc")
                || fileName.endsWith(".aac")
                || fileName.endsWith(".flac") || fileName.endsWith(".mmf")
                || fileName.endsWith(".amr")) {
            return FileType.TYPE_AUDIO;

        } else if (fileName.endsWith(".png") || fileName.endsWith(".jpg")
                || fileName.endsWith(".jpeg") || fileName.endsWith(".gif")
                || fileName.endsWith(".tif") || fileName.endsWith(".bmp")) {
            return FileType.TYPE_IMAGE;

        } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")
                || fileName.endsWith(".chm") || fileName.endsWith(".txt")
                || fileName.endsWith(".xls") || fileName.endsWith(".docx")
                || fileName.endsWith(".pdf") || fileName.endsWith(".ppt")
                || fileName.endsWith(".xlsx") || fileName.endsWith(".pptx")
                || fileName.endsWith(".epub")
                || fileName.endsWith(".mht")
                || fileName.endsWith(".html") || fileName.endsWith(".xhtml")) {
            return FileType.TYPE_DOCUMENT;

        } else if (fileName.endsWith(".rar") || fileName.endsWith(".zip")
                || fileName.endsWith(".7z") || fileName.endsWith(".iso")
                || fileName.endsWith(".bz2") || fileName.endsWith(".7-zip")) {

            return FileType.TYPE_COMPRESSFILE;


        } else if (fileName.endsWith(".uct") || fileName.endsWith(".ucw")) {
            return FileType.TYPE_WALLPAPER;
        } else if (fileName.endsWith(".torrent")) {
            return FileType.TYPE_BT;
        }

        // Reached for names with no listed ending, such as "notes.md" or "archive.tar", which both
        // give 0.
        return FileType.TYPE_UNKOWN;
    }

    /**
     * These codes are not the same table as StaticConstant.FileType. Values 0 to 7 agree, but 8 to
     * 10 name different types there, so never mix bytes from the two.
     */
    public static class FileType {
        public static final byte TYPE_UNKOWN = 0;
        public static final byte TYPE_APK = 1;
        public static final byte TYPE_VIDEO = 2;
        public static final byte TYPE_AUDIO = 3;
        public static final byte TYPE_IMAGE = 4;
        public static final byte TYPE_DOCUMENT = 5;
        public static final byte TYPE_WALLPAPER = 6;
        public static final byte TYPE_COMPRESSFILE = 7;
        public static final byte TYPE_LANGUAGE = 8;
        public static final byte TYPE_BT = 9;
        public static final byte TYPE_UCOTHER = 10;
    }

}
