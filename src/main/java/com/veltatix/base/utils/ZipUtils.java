package com.veltatix.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks downloaded material packages. */
public final class ZipUtils {

    private ZipUtils() {
    }

    /** Unpacks the zip file into the folder and gives the files written; entries leaving the folder are skipped. */
    public static List<File> unzipFile(File zipFile, File destDir) throws IOException {
        List<File> files = new ArrayList<>();
        if (zipFile == null || destDir == null) {
            return files;
        }
        String destPath = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                files.add(out);
            }
        }
        return files;
    }
}
