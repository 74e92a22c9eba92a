package com.ucweb.common.util.compress;

import com.ucweb.common.util.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks zip archives. */
public class ZipUtil {
    /**
     * Unpacks the archive into the directory (made when missing); true when every entry came out.
     * An entry whose name would leave the directory ("../") stops the unpacking; an archive that
     * can't be read or written out throws.
     */
    public static boolean unzip(String zipPath, String targetDir) throws IOException {
        File root = new File(targetDir);
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IOException("can't make " + targetDir);
        }
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(root, entry.getName());
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                copy(in, out, buffer);
            }
            return true;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * The archive's entries as paths relative to its root, without unpacking: its folders (also
     * those that only its files' paths name) when withFolders, its files when withFiles.
     */
    public static List<File> listEntries(String zipPath, boolean withFolders, boolean withFiles) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                String name = entry.getName();
                if (withFolders) {
                    for (int i = name.indexOf('/'); i > 0; i = name.indexOf('/', i + 1)) {
                        names.add(name.substring(0, i));
                    }
                }
                if (withFiles && !entry.isDirectory()) {
                    names.add(name);
                }
            }
        } finally {
            IOUtils.closeQuietly(in);
        }
        List<File> entries = new ArrayList<>();
        for (String name : names) {
            entries.add(new File(name));
        }
        return entries;
    }

    private static void copy(InputStream in, File target, byte[] buffer) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
