package com.uc.framework.fileupdown.download.utils;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import java.io.File;
import java.util.List;
import java.util.Set;

/** The downloads' file names. */
public class DownloadFileUtils {
    /**
     * Gives each record a name no other file of its directory has (neither on disk nor among the
     * taken paths): "a.txt" becomes "a(1).txt", "a(2).txt" ...; the new paths join the taken ones.
     */
    public static void rename(List<FileDownloadRecord> records, Set<String> takenPaths) {
        for (FileDownloadRecord record : records) {
            String name = record.getFileName();
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            String candidate = name;
            for (int i = 1; new File(record.getFilePath(), candidate).exists()
                    || takenPaths.contains(new File(record.getFilePath(), candidate).getPath()); i++) {
                candidate = base + "(" + i + ")" + ext;
            }
            record.setFileName(candidate);
            takenPaths.add(new File(record.getFilePath(), candidate).getPath());
        }
    }
}
