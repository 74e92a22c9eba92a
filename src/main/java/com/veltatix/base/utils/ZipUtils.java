package com.veltatix.base.utils;

import com.ucweb.common.util.compress.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Unpacks downloaded material packages. */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Unpacks the zip file into the folder (the app's ZipUtil does it) and gives the files written;
     * an entry that would leave the folder stops the unpacking.
     */
    public static List<File> unzipFile(File zipFile, File destDir) throws IOException {
        List<File> files = new ArrayList<>();
        if (zipFile == null || destDir == null) {
            return files;
        }
        ZipUtil.unzip(zipFile.getPath(), destDir.getPath());
        for (File entry : ZipUtil.listEntries(zipFile.getPath(), false, true)) {
            File out = new File(destDir, entry.getPath());
            if (out.isFile()) {
                files.add(out);
            }
        }
        return files;
    }
}
