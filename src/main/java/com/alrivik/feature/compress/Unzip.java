/*
 * Extracts entries from a zip archive with the zip4j library and reports progress, completion and
 * numeric error codes to the inherited listener. extract is the entry point: prepareExtract
 * cancels any running task, loads the entry list, and checks directory access and free space, then
 * the work branches on dirType into a single-entry extraction for Temp or a per-entry loop for
 * Informal and Formal. Every zip4j extraction runs in a background thread, so each call is
 * followed by a busy-wait on the shared ProgressMonitor, and handleProgress turns its final state
 * into listener calls. In the per-entry paths, entries already on disk with a matching size are
 * counted but not extracted again, and entries whose path resolves outside the output directory
 * are skipped or rejected.
 */
package com.alrivik.feature.compress;

import com.uc.util.base.file.FileUtils;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.compress.external.CompressFileInfo;
import com.alrivik.feature.compress.external.DecompressConstants;
import com.alrivik.feature.compress.external.DecompressParameters;
import com.alrivik.feature.compress.external.DirType;
import com.alrivik.feature.compress.external.IDecompressEngine;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

public class Unzip extends AbstractUnArchive implements IDecompressEngine {
    /**
     * Opened once in the constructor; it stays null if opening failed, which is why
     * isEncryptedFile, reset and stop check it before use.
     */
    private ZipFile zipFile;
    /**
     * Cache of the archive's headers; loadFileList fills it once and returns early afterwards, so
     * the archive's header list is read only once per instance.
     */
    private final List<FileHeader> fileHeaders = new ArrayList<>();

    public Unzip(String filePath) {
        super(filePath);
        try {
            zipFile = new ZipFile(filePath);
            zipFile.setCharset(DecompressConstants.CHARSET_ISO8859);
        } catch (Exception e) {
            // On failure the listener gets code 5 and zipFile remains null.
            listener.onException(5);
        }
    }

    /**
     * Canonicalises both paths so entry names such as ../x cannot escape outputPath; the target
     * must equal the base or start with the base plus a separator, so a base of /out does not
     * accept /outside. For example, outputPath /data/x/ with entry ../y resolves to /data/y and is
     * rejected. Any IOException while resolving counts as outside. outputPath is concatenated
     * directly with the entry name, so it must already end with a separator.
     */
    private static boolean isInsideOutputDir(String outputPath, String entryName) {
        try {
            String base = new File(outputPath).getCanonicalPath();
            String target = new File(outputPath + entryName).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * When preview is off and outputDir already exists, completion is reported with outputDir
     * right away and nothing is extracted; otherwise the single entry named by parameters.password
     * is extracted into outputPath.
     */
    private void extractToTemp(DecompressParameters parameters, String outputPath) throws ZipException {
        if (!parameters.showPreview && new File(parameters.outputDir).exists()) {
            List<String> imagePaths = new ArrayList<>();
            imagePaths.add(parameters.outputDir);
            listener.onComplete(imagePaths, 0);
            return;
        }
        // Returns at once because prepareExtract enabled run-in-thread; handleProgress below waits
        // for the task and reports the outcome.
        zipFile.extractFile(parameters.password, outputPath);
        List<String> imagePaths = new ArrayList<>();
        imagePaths.add(parameters.outputDir);
        handleProgress(zipFile.getProgressMonitor(), imagePaths, 0);
    }

    /**
     * Reports code 17 and returns false when outputPath is not accessible, or code 3 when free
     * space in the public download path is below totalSize; on success, parameters.outputDir is
     * set. prepare runs first so any earlier task is cancelled and the counters are reset before
     * previewCount is recomputed. getFileList runs only while fileList is empty, so an already
     * loaded list is reused.
     */
    private boolean prepareExtract(DecompressParameters parameters, String outputPath) {
        if (!FileUtils.isDirAccessableInV4_4(ContextManager.getApplicationContext(), outputPath)) {
            listener.onException(17);
            return false;
        }
        // Makes extractFile return immediately and work in a background thread, which is why every
        // extraction here is followed by a wait loop on the ProgressMonitor.
        zipFile.setRunInThread(true);
        prepare();
        if (!StringUtils.isEmpty(parameters.filePath)) {
            zipFile.setPassword(parameters.filePath.toCharArray());
        }
        if (fileList.size() == 0) {// 如果没有目录树，则需要获取源文件目录树
            getFileList(parameters.filePath);
        }
        previewCount = countFilesToExtract(parameters);
        if (!DecompressUtil.hasEnoughSpace(PathConfig.getPublicDownloadPath(), totalSize)) {
            listener.onException(3);
            return false;
        }
        parameters.outputDir = FileUtils.join(outputPath, parameters.password);
        return true;
    }

    /**
     * Busy-waits while the monitor is BUSY and counts one file each time the monitor shows 100
     * percent for a file name it has not counted yet. It stops waiting early once isStopped is
     * set. It returns true once it has reported an outcome: onComplete when processedCount reaches
     * previewCount with a SUCCESS result, or an error code for an ERROR result. It returns false
     * when more files remain.
     */
    private boolean handleProgress(ProgressMonitor progressMonitor, List<String> fileList, int outDirType) {
        String fileName = "";
        boolean isFileExtracted = false;
        while (progressMonitor.getState() == ProgressMonitor.State.BUSY) {
            if (progressMonitor.getFileName() != null && progressMonitor.getPercentDone() >= 100
                    && !fileName.equals(progressMonitor.getFileName())) {
                fileName = progressMonitor.getFileName();
                listener.onProgressChanged(++processedCount, previewCount);
                isFileExtracted = true;
            }
            if (isStopped()) {
                break;
            }
        }
        // Catches a task that finished before the loop ever saw it BUSY. For example, with
        // previewCount 3 and processedCount 2, a small file that completes instantly is READY,
        // SUCCESS and at 100 percent, so it is counted here, processedCount becomes 3, and
        // onComplete fires below.
        if (!isFileExtracted
                && progressMonitor.getState() == ProgressMonitor.State.READY
                && progressMonitor.getResult() == ProgressMonitor.Result.SUCCESS
                && progressMonitor.getPercentDone() >= 100) {
            listener.onProgressChanged(++processedCount, previewCount);
        }
        if (processedCount == previewCount
                && progressMonitor.getResult() == ProgressMonitor.Result.SUCCESS
                && progressMonitor.getPercentDone() >= 100) {
            listener.onComplete(fileList, outDirType);
            return true;
        } else if (progressMonitor.getResult() == ProgressMonitor.Result.ERROR) {
            if (progressMonitor.getException() instanceof ZipException) {
                handleError(((ZipException) progressMonitor.getException()));
            } else {
                // Errors that are not a ZipException map to code 7.
                listener.onException(7);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void prepare() {
        ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
        while (progressMonitor.getState() == ProgressMonitor.State.BUSY) {
            setStopped(true);
            progressMonitor.setCancelAllTasks(true);
        }
        reset();
    }

    @Override
    protected void extractOne(DecompressParameters parameters, CompressFileInfo fileInfo, String outputPath) {
        try {
            ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
            if (!isInsideOutputDir(outputPath, fileInfo.getFileName())) {
                throw new ZipException("illegal file name: " + fileInfo.getFileName());
            }
            // 文件存在，且大小一致，则不再解压
            String filePath = outputPath + fileInfo.getFileName();
            File extractedFile = new File(filePath);
            // Extraction is skipped when a file of the expected size is already present; for
            // example, a 2048-byte entry with a 2048-byte file on disk.
            if (!extractedFile.exists() || extractedFile.length() != fileInfo.getFileSize()) {
                zipFile.extractFile(fileInfo.getFileName(), outputPath);
                String fileName = "";
                // Waits for the background task so the entry is on disk when the method returns,
                // unless the engine was stopped.
                while (progressMonitor.getState() == ProgressMonitor.State.BUSY) {
                    if (progressMonitor.getFileName() != null
                            && progressMonitor.getPercentDone() >= 100
                            && !fileName.equals(progressMonitor.getFileName())) {
                        fileName = progressMonitor.getFileName();
                    }
                    if (isStopped()) {
                        break;
                    }
                }
            }
        } catch (ZipException e) {
            handleError(e);
        }
    }

    @Override
    protected boolean extractPreviewBatch(DecompressParameters parameters, List<CompressFileInfo> fileInfoList,
                                          List<String> tempPaths, int outType, String outputPath) {
        try {
            ProgressMonitor progressMonitor;
            String fileDestPath;
            for (CompressFileInfo cfi : fileInfoList) {
                if (!isInsideOutputDir(outputPath, cfi.getFileName())) {
                    continue;
                }
                // 解压到文件存储路径下
                fileDestPath = outputPath + cfi.getFileName();
                // 文件存在，且大小一致，则不重复解压，直接预览
                File extractedFile = new File(fileDestPath);
                if (extractedFile.exists() && extractedFile.length() == cfi.getFileSize()) {
                    if (++processedCount == previewCount) {
                        listener.onComplete(tempPaths, outType);
                    }
                } else {
                    zipFile.extractFile(cfi.getFileName(), outputPath);
                    progressMonitor = zipFile.getProgressMonitor();
                    handleProgress(progressMonitor, tempPaths, outType);
                }
            }
            return true;
        } catch (ZipException e) {
            handleError(e);
            return false;
        }
    }

    @Override
    protected boolean handleError(IOException e) {
        ZipException.Type errorType = ((ZipException) e).getType();
        if (ZipException.Type.WRONG_PASSWORD == errorType)
            listener.onException(2);
        else if (ZipException.Type.FILE_NOT_FOUND == errorType)
            listener.onException(4);
        else if (ZipException.Type.TASK_CANCELLED_EXCEPTION == errorType)
            listener.onException(9);
        else if (ZipException.Type.UNSUPPORTED_ENCRYPTION == errorType)
            listener.onException(17);
        else if (!DecompressUtil.hasEnoughSpace(PathConfig.getPublicDownloadPath(), totalSize))
            listener.onException(3);
        else
            listener.onException(5);
        return true;
    }

    @Override
    public void extract(DecompressParameters parameters) {
        try {
            String outputPath = parameters.buildOutputPath(getFile());
            if (!prepareExtract(parameters, outputPath)) return;
            // Stops here when the inherited preview interception handles the request.
            if (previewImagesIntercept(parameters)) return;
            // 解压到缓存路径下
            if (parameters.dirType == DirType.Temp) {
                extractToTemp(parameters, outputPath);
            }
            // 解压到文件存储路径下
            else if (parameters.dirType == DirType.Informal
                    || parameters.dirType == DirType.Formal) {
                // For Informal, only entries whose names start with upDir are extracted; upDir is
                // parameters.password, with a trailing separator added when fromDownload is set.
                // For Formal, upDir stays empty and every entry passes.
                boolean isApplicationDir = parameters.dirType == DirType.Informal;
                String upDir = "";
                if (isApplicationDir) {
                    upDir = parameters.fromDownload ? parameters.password + File.separator : parameters.password;
                }
                File extractedFile;
                for (CompressFileInfo cfi : fileList) {
                    // 解压到应用目录下需要判断是否为当前文件夹内文件
                    if ((!cfi.getFileName().startsWith(upDir) && parameters.dirType == DirType.Informal)
                            && parameters.dirType != DirType.Formal) {
                        continue;
                    }
                    if (cfi.isDirectory() || isStopped()) continue;
                    if (!isInsideOutputDir(outputPath, cfi.getFileName())) continue;
                    // 文件存在，且大小一致，则不再解压
                    extractedFile = new File(outputPath + cfi.getFileName());
                    // An entry already extracted is counted; if it is the last one expected,
                    // completion is reported and the method returns.
                    if (extractedFile.exists()
                            && extractedFile.length() == cfi.getFileSize()) {
                        if (++processedCount == previewCount) {
                            List<String> imagePaths = new ArrayList<>();
                            imagePaths.add(parameters.outputDir);
                            listener.onComplete(imagePaths, 0);
                            return;
                        }
                    } else {
                        zipFile.extractFile(cfi.getFileName(), outputPath);
                        List<String> imagePaths = new ArrayList<>();
                        imagePaths.add(parameters.outputDir);
                        // handleProgress returns true once completion or an error has been
                        // reported, and that ends the loop.
                        boolean isCompressComplete = handleProgress(zipFile.getProgressMonitor(), imagePaths, 0);
                        extractedFile = new File(outputPath + cfi.getFileName());
                        if (extractedFile.exists()) {
                            extractedFile.setLastModified(System.currentTimeMillis());
                        }
                        if (isCompressComplete) break;
                    }
                }
            }
        } catch (ZipException e) {
            handleError(e);
        } catch (Throwable e) {
            listener.onException(7);
        }
    }

    @Override
    protected void loadFileList(String archivePath) {
        // Returns at once while fileHeaders is non-empty, so headers are loaded a single time per
        // instance.
        if (fileHeaders.size() != 0) return;
        try {
            List<FileHeader> headers = zipFile.getFileHeaders();
            fileHeaders.addAll(headers);
            errorCount = fileHeaders.size();
            // The list is cleared first so that its contents are replaced, not appended to.
            fileList.clear();
            // errorCount is set to the header count and passed, with the archive-wide encryption
            // flag, to build the CompressFileInfo list.
            fileList.addAll(DecompressCoverUtil.fromZipHeaders(errorCount, fileHeaders, isEncryptedFile("")));
        } catch (ZipException e) {
            handleError(e);
        }
    }

    @Override
    public boolean isEncryptedFile(String fileName) {
        if (zipFile == null) {
            return false;
        }
        boolean isEncrypted = false;
        try {
            isEncrypted = zipFile.isEncrypted();
        } catch (ZipException ignored) {
        }
        return isEncrypted;
    }

    @Override
    public boolean isEncryptedHeader() {
        return false;
    }

    @Override
    public boolean previewImagesIntercept(DecompressParameters parameters) {
        return super.previewImagesIntercept(parameters);
    }

    @Override
    public void reset() {
        super.reset();
        if (zipFile != null)
            zipFile.getProgressMonitor().setCancelAllTasks(false);
    }

    @Override
    public void stop() {
        super.stop();
        if (zipFile != null)
            zipFile.getProgressMonitor().setCancelAllTasks(true);
    }
}
