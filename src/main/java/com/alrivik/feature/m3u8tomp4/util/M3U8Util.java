package com.alrivik.feature.m3u8tomp4.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * The m3u8 tools' helpers.
 */
public class M3U8Util {
    private static final String PLAYLIST_HEADER = "#EXTM3U";

    /**
     * Whether a path names an m3u8 playlist: its extension is .m3u8 or .m3u; with checkContent,
     * the file must also be there and start with the playlist header.
     */
    public static boolean isM3U8File(String path, boolean checkContent) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (!lower.endsWith(".m3u8") && !lower.endsWith(".m3u")) {
            return false;
        }
        if (!checkContent) {
            return true;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String first = reader.readLine();
            return first != null && first.trim().startsWith(PLAYLIST_HEADER);
        } catch (IOException e) {
            return false;
        }
    }
}
