/*
 * Extracts RAR archives through RarArchive and reports results to the inherited listener.
 * extract() checks the output directory and free space, loads the entry list if it is empty, then
 * extracts either one named entry (Temp) or every entry accepted by shouldExtractEntry, and
 * finally reports completion unless stopped. Each write target is checked with isWithinDir against
 * the canonical output directory, and existing files of matching size are skipped. Extraction
 * callbacks set the processing flag, and prepare() keeps requesting a stop while it is set, so a
 * new run waits for the previous one to let go.
 */
package com.alrivik.feature.compress;

import com.uc.util.base.file.FileUtils;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.compress.external.CompressFileInfo;
import com.alrivik.feature.compress.external.DecompressParameters;
import com.alrivik.feature.compress.external.DirType;
import com.alrivik.feature.compress.external.IDecompressEngine;
import com.alrivik.feature.compress.rar.RarArchive;
import com.alrivik.feature.compress.rar.RarArchiveFile;
import com.alrivik.feature.compress.rar.UnRarCallback;
import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Unrar extends AbstractUnArchive implements IDecompressEngine {

    /**
     * handleError compares IOException messages against these strings to choose the error code it
     * passes to the listener.
     */
    private static final String ERROR_CODE_0 = "0";
    private static final String ERROR_CODE_10 = "10";
    private static final String ERROR_CODE_11 = "11";
    private static final String ERROR_CODE_12 = "12";
    private static final String ERROR_CODE_13 = "13";
    private static final String ERROR_CODE_14 = "14";
    private static final String ERROR_CODE_15 = "15";
    private static final String ERROR_CODE_16 = "16";
    private static final String ERROR_CODE_17 = "17";
    private static final String ERROR_CODE_18 = "18";
    private static final String ERROR_CODE_19 = "19";
    private static final String ERROR_CODE_20 = "20";
    private static final String ERROR_CODE_21 = "21";
    private static final String ERROR_CODE_22 = "22";
    private static final String ERROR_CODE_23 = "23";
    private static final String ERROR_CODE_24 = "24";

    /**
     * Holds the entries from the last successful listFiles call and is rebuilt by loadFileList.
     */
    private final List<RarArchiveFile> archiveFiles = new ArrayList<>();
    private RarArchive archive;
    /**
     * Shared between the extraction callbacks, extract's finally block and prepare(), which spins
     * while it is true.
     */
    private AtomicBoolean processing = new AtomicBoolean(false);

    /**
     * If RarArchive cannot open the file, archive stays null and code 5 is reported;
     * isEncryptedFile and isEncryptedHeader then return false.
     */
    public Unrar(String filePath) {
        super(filePath);
        try {
            archive = new RarArchive(filePath);
        } catch (Exception e) {
            listener.onException(5);
        }
    }

    /**
     * Builds the callbacks passed to RarArchive: a password request is answered with filePath, and
     * on stop targetPath is deleted.
     */
    private UnRarCallback createCallback(String filePath, String dir, String targetPath) {
        return new UnRarCallback() {
            @Override
            public void processData(ByteBuffer buffer, int size) {
                // processing stays true while data flows and is cleared on each file success, on
                // stop or when extract ends. prepare() waits on this flag.
                processing.compareAndSet(false, true);
            }

            @Override
            public void processSuccess(String s, boolean isDir) {
                if (isDir) {
                    return;
                }
                // Only files are counted, so processedCount can be compared with previewCount.
                processedCount++;

                // update last modified time of the extracted file
                File targetFile = new File(dir + s);
                // The extracted file's timestamp is only touched when its resolved path is inside
                // dir.
                if (isWithinDir(dir, targetFile) && targetFile.exists()) {
                    targetFile.setLastModified(System.currentTimeMillis());
                }
                listener.onProgressChanged(processedCount, previewCount);
                // Clearing the flag after each file lets a waiting prepare() proceed between
                // files.
                processing.compareAndSet(true, false);
            }

            @Override
            public String needPassword() {
                return filePath;
            }

            @Override
            public boolean stopProcessData() {
                // On stop, the partial target is deleted, the flag is cleared so prepare() stops
                // spinning, and code 9 is reported; the returned value is the stop answer given to
                // the archive.
                if (isStopped()) {
                    // delete entry upon task canceled
                    FileUtils.delete(targetPath);
                    processing.set(false);
                    listener.onException(9);
                }
                return isStopped();
            }

            @Override
            public void close() {

            }
        };
    }

    /**
     * Temp mode: if no preview is wanted and outputDir already exists, completion is reported
     * without extracting. If outputDir escapes dir, a secure exception is raised. Otherwise the
     * entry whose name is held in parameters.password is extracted.
     */
    private void extractTempFile(DecompressParameters parameters, String dir) throws IOException {
        if (!parameters.showPreview && new File(parameters.outputDir).exists()) {
            List<String> outPutPaths = new ArrayList<>();
            outPutPaths.add(parameters.outputDir);
            listener.onComplete(outPutPaths, 0);
        } else if (!isWithinDir(dir, new File(parameters.outputDir))) {
            listener.onSecureException(parameters.password, parameters.outputDir, dir);
        } else {
            archive.extractByNameTo(parameters.password, dir, createCallback(parameters.filePath, dir, parameters.outputDir), createCallback(parameters.filePath, dir, parameters.outputDir));
        }
    }

    /**
     * The order matters: the access check comes first, then prepare() stops any running extraction
     * and resets state. outputDir is set from dir and password, the list is loaded only when
     * empty, and previewCount is set before free space is checked against totalSize.
     */
    private boolean prepareExtraction(DecompressParameters parameters, String dir) {
        if (!FileUtils.isDirAccessableInV4_4(ContextManager.getContext(), dir)) {
            listener.onException(17);
            return false;
        }
        prepare();
        parameters.outputDir = FileUtils.join(dir, parameters.password);
        if (fileList.size() == 0) {
            getFileList(parameters.filePath);
        }
        previewCount = countFilesToExtract(parameters);
        if (!DecompressUtil.hasEnoughSpace(PathConfig.getPublicDownloadPath(), totalSize)) {
            listener.onException(3);
            return false;
        }
        return true;
    }

    /**
     * Formal extracts every non-directory entry. Otherwise, fromDownload matches by folder prefix:
     * with prefix "docs/", "docs/a.txt" passes and "docs2/a.txt" does not. Without fromDownload
     * the name must equal the prefix exactly.
     */
    private boolean shouldExtractEntry(DecompressParameters parameters, String dirPrefix, String dir, RarArchiveFile entry) {
        if (entry.isDirectory()) {
            return false;
        }
        boolean shouldExtract = parameters.dirType == DirType.Formal ||
                (parameters.fromDownload ? entry.getName().startsWith(dirPrefix) : entry.getName().equals(dirPrefix));
        if (shouldExtract) {
            File file = new File(dir + entry.getName());
            if (!isWithinDir(dir, file)) {
                // An escaping entry is reported and skipped, but the rest of the filtered
                // extraction continues.
                listener.onSecureException(entry.getName(), file.getPath(), dir);
                return false;
            }
            // An existing file of the same size counts as processed without being extracted again.
            if (file.exists() && file.length() == entry.getSize()) {
                processedCount++;
                return false;
            }
        }
        return shouldExtract;
    }

    /**
     * Canonical paths resolve ".." and symlinks. With dir "/out", the entry "../etc/x" resolves to
     * "/etc/x", which lacks the prefix "/out/" and gives false. The added separator stops
     * "/out2/x" from matching "/out". An IOException gives false, so the path is treated as
     * outside.
     */
    private static boolean isWithinDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void prepare() {
        // Busy-waits without sleeping, repeatedly setting stopped until a callback or extract's
        // finally block clears processing.
        while (processing.get()) {
            setStopped(true);
        }
        reset();
    }

    @Override
    protected void extractOne(DecompressParameters parameters, CompressFileInfo fileInfo, String dir) {
        try {
            String outputPath = FileUtils.join(dir, fileInfo.getPath());
            File outputFile = new File(outputPath);
            if (!isWithinDir(dir, outputFile)) {
                listener.onSecureException(fileInfo.getPath(), outputPath, dir);
                return;
            }
            if (outputFile.exists() && outputFile.length() == fileInfo.getFileSize()) {
                return;
            }
            archive.extractByNameTo(fileInfo.getPath(), dir, createCallback(parameters.filePath, dir, outputPath), createCallback(parameters.filePath, dir, outputPath));
        } catch (IOException e) {
            handleError(e);
        }
    }

    @Override
    protected boolean extractPreviewBatch(DecompressParameters parameters, List<CompressFileInfo> batchPreviewPaths, List<String> pathsOfBatch, int index, String dir) {
        try {
            for (CompressFileInfo fileInfo : batchPreviewPaths) {
                String outputPath = FileUtils.join(dir, fileInfo.getPath());
                File outputFile = new File(outputPath);
                if (!isWithinDir(dir, outputFile)) {
                    listener.onSecureException(fileInfo.getPath(), outputPath, dir);
                    return false;
                }
                if (outputFile.exists() && outputFile.length() == fileInfo.getFileSize()) {
                    processedCount++;
                } else {
                    archive.extractByNameTo(fileInfo.getPath(), dir, createCallback(parameters.filePath, dir, outputPath), createCallback(parameters.filePath, dir, outputPath));
                }

                if (processedCount == previewCount) {
                    listener.onComplete(pathsOfBatch, index);
                }
            }
            return true;
        } catch (IOException e) {
            handleError(e);
            return false;
        }
    }

    @Override
    protected boolean handleError(IOException e) {
        // Maps messages as follows: "24" gives 2; "12", "13" or "14" give 5; "11" gives 3; "22"
        // gives 1. Any other message gives 3 if space is short, otherwise 8, except "21", which
        // reports nothing. The method always returns true.
        if (ERROR_CODE_24.equals(e.getMessage())) {
            listener.onException(2);
        } else if (ERROR_CODE_12.equals(e.getMessage()) ||
                ERROR_CODE_13.equals(e.getMessage()) ||
                ERROR_CODE_14.equals(e.getMessage())) {
            listener.onException(5);
        } else if (ERROR_CODE_11.equals(e.getMessage())) {
            listener.onException(3);
        } else if (ERROR_CODE_22.equals(e.getMessage())) {
            listener.onException(1);
        } else if (!DecompressUtil.hasEnoughSpace(PathConfig.getPublicDownloadPath(), totalSize)) {
            listener.onException(3);
        } else if (!ERROR_CODE_21.equals(e.getMessage())) {
            listener.onException(8);
        }
        return true;
    }

    @Override
    public void extract(DecompressParameters parameters) {
        try {
            String dir = parameters.buildOutputPath(getFile());
            if (!prepareExtraction(parameters, dir)) {
                return;
            }

            // When the base class takes over image preview, extraction ends here without a
            // completion report.
            if (previewImagesIntercept(parameters)) {
                return;
            }

            switch (parameters.dirType) {
                case Temp:
                    extractTempFile(parameters, dir);
                    break;
                default:
                    // A trailing separator makes the prefix match only entries inside that folder.
                    String dirPrefix = parameters.fromDownload ? parameters.password + File.separator : parameters.password;
                    archive.extractFiltered(dir, entry -> shouldExtractEntry(parameters, dirPrefix, dir, entry),
                            createCallback(parameters.filePath, dir, parameters.outputDir),
                            createCallback(parameters.filePath, dir, parameters.outputDir));
                    break;
            }

            // Completion reports outputDir as the single path with index 0; a stopped run has
            // already reported code 9 from stopProcessData.
            if (!isStopped()) {
                List<String> outPutPaths = new ArrayList<>();
                outPutPaths.add(parameters.outputDir);
                listener.onComplete(outPutPaths, 0);
            }
        } catch (IOException e) {
            handleError(e);
        } catch (Throwable throwable) {
            // Failures other than IOException are reduced to code 7.
            listener.onException(7);
        } finally {
            // A file that failed midway never reports success, so the flag is cleared here too.
            processing.set(false);
        }
    }

    @Override
    protected void loadFileList(String filePath) {
        // errorCount holds the entry count of the last successful listing, so once it is set,
        // later calls do not list again.
        if (errorCount > 0) {
            return;
        }
        try {
            Iterable<RarArchiveFile> allFiles = archive.listFiles(new UnRarCallback() {
                @Override
                public void processData(ByteBuffer buffer, int size) {

                }

                @Override
                public void processSuccess(String fileName, boolean isDir) {

                }

                @Override
                public String needPassword() {
                    // A null filePath reports code 1 but is still returned to the archive.
                    if (null == filePath) {
                        listener.onException(1);
                    }
                    return filePath;
                }

                @Override
                public boolean stopProcessData() {
                    return isStopped();
                }

                @Override
                public void close() {

                }
            });
            archiveFiles.clear();
            int count = 0;
            errorCount = 0;
            for (RarArchiveFile rarArchiveFile : allFiles) {
                archiveFiles.add(rarArchiveFile);
                count++;
            }

            // An empty archive reports 5 and leaves fileList and errorCount at 0, so a later call
            // lists again.
            if (count == 0) {
                listener.onException(5);
            } else {
                errorCount = count;
                if (count > 0) {
                    fileList.clear();
                    fileList.addAll(DecompressCoverUtil.fromRarHeaders(errorCount, archiveFiles));
                }
            }
        } catch (IOException e) {
            handleError(e);
        } catch (Throwable throwable) {
            listener.onException(7);
        }
    }

    @Override
    public boolean isEncryptedFile(String filePath) {
        if (archive == null) {
            return false;
        }
        if (fileList.size() > 0) {
            return fileList.get(0).isEncrypted();
        }
        List<CompressFileInfo> fileInfos = getFileList(filePath);
        if (fileInfos.size() > 0) {
            return fileInfos.get(0).isEncrypted();
        }
        return false;
    }

    @Override
    public boolean isEncryptedHeader() {
        if (archive == null) {
            return false;
        }
        try {
            // Asks the archive whether its headers are encrypted; an IOException is read as not
            // encrypted.
            return archive.isEncrypted();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean previewImagesIntercept(DecompressParameters parameters) {
        return super.previewImagesIntercept(parameters);
    }

    @Override
    public void reset() {
        // The flag is cleared after the base reset so that a following prepare() does not wait.
        super.reset();
        processing.set(false);
    }
}
