/*
 * Carries one decompress request as public fields and works out where its entries are extracted.
 * buildOutputPath takes the archive's base name and places it under the archive folder of the
 * public download path, choosing the folder by dirType.
 */
package com.alrivik.feature.compress.external;

import com.uc.util.base.file.FileUtils;
import com.uc.util.base.file.MimeTypeUtility;
import com.alrivik.config.PathConfig;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;

  public class DecompressParameters {
    public String filePath;
    public String fileName;
    public long fileSize;
    public String password;
    public boolean showPreview;
    public Runnable callback;
    public String outputDir;
    /**
     * Starts as Temp, so buildOutputPath picks the hidden temporary folder unless a caller changes
     * it.
     */
    public DirType dirType = DirType.Temp;
    public int uid;
    public boolean fromDownload;

    public String buildOutputPath(String path) {
        String name = DecompressAssistant.getBaseName(path);
        // With base name "photos", Temp gives .../.Decompress/tmp/photos/, Formal gives
        // .../photos/, and any other DirType gives .../photos_ExtractedDir/; an empty name returns
        // the parent folder itself, and every result ends in a separator.
        switch (dirType) {
            case Temp:
                String outputPath =  PathConfig.getPublicDownloadPath() + File.separator + "QuarkArchive/.Decompress/tmp/";
                return StringUtils.isNotEmpty(name) ? outputPath + name + File.separator : outputPath;
            case Formal:
                String outputPath1 =  PathConfig.getPublicDownloadPath() + File.separator + "QuarkArchive/";
                return StringUtils.isNotEmpty(name) ? outputPath1 + name + File.separator: outputPath1;
            default:
                return StringUtils.isNotEmpty(name) ? PathConfig.getPublicDownloadPath() + File.separator
                        + "QuarkArchive/" + name
                        + "_ExtractedDir"+ File.separator : PathConfig.getPublicDownloadPath() + File
                        .separator + "QuarkArchive/";
        }
    }

    public String getPassword() {
        return password;
    }

    public String getFileExtension() {
        // Takes the extension from fileName, not filePath, using element 1 of the split as the
        // name.
        String[] name = FileUtils.splitFileName(fileName);
        return MimeTypeUtility.getFileExtensionFromFileName(name[1]);
    }
    public long getFileSize() {
        return fileSize;
    }

    /**
     * The entry of the archive that the task opens: the Flutter page's call (CompressPlugin) passes
     * it in the password's place.
     */
    public String getCurrentFile() {
        // Reads the same field as getPassword, so setting one value sets both.
        return password;
    }

    /**
     * Whether that entry is a folder: passed in fromDownload's place.
     */
    public boolean isFolder() {
        // Backed by the same field as fromDownload; setting either sets the other.
        return fromDownload;
    }

    /**
     * The folder under which the archive's entries are extracted for this task.
     */
    public String getExtractRootPath(String archivePath) {
        return buildOutputPath(archivePath);
    }
}
