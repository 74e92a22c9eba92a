/*
 * Serves as a base archive engine for the archive at file. It caches the flat entry list in
 * fileList, which loadFileList fills on first demand, and a per-directory map that
 * DecompressCoverUtil.buildTreeNodes builds from that list. The stopped flag is set by stop and
 * cleared by reset along with the progress counters; it lets extraction loops quit between
 * entries. previewImagesIntercept handles opening one image into a temporary directory by
 * extracting its sibling images, the nearest three first. Each method except the constructor and
 * isWithinDirectory first hands the call to $surgeonFlag's dispatch when that flag supports the
 * method's key.
 */
package com.alrivik.feature.compress;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.file.FileUtils;
import com.uc.util.base.file.MimeTypeUtility;
import com.alrivik.feature.compress.external.CompressFileInfo;
import com.alrivik.feature.compress.external.DecompressParameters;
import com.alrivik.feature.compress.external.DirType;
import com.alrivik.feature.compress.external.IDecompressEngine;
import com.alrivik.feature.compress.external.IDecompressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class AbstractUnArchive implements IDecompressEngine {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts as a NullDecompressListener rather than null, so an object is in place before
     * setListener is called.
     */
    protected IDecompressListener listener = new NullDecompressListener();
    private String file;
    protected final List<CompressFileInfo> fileList = new ArrayList<>();
    /**
     * Maps a directory path to its direct children, keyed by their full path; root entries sit
     * under File.separator.
     */
    private final Map<String, Map<String, CompressFileInfo>> treeNodes = new HashMap<>();
    /**
     * Atomic so that a stop called from another thread is seen by a running extraction loop
     * between entries.
     */
    private volatile AtomicBoolean stopped = new AtomicBoolean(false);
    protected int processedCount = 0;
    protected int errorCount;
    /**
     * Number of images the first preview batch covers, at most 3; see previewImagesIntercept.
     */
    protected int previewCount = 0;
    /**
     * Bytes expected for the current extraction; countFilesToExtract accumulates it and reset
     * zeroes it.
     */
    protected long totalSize = 0;

    static {
        ReportUtil.addClassCallTime(271231995);
        ReportUtil.addClassCallTime(33024760);
    }

    public AbstractUnArchive(String file) {
        this.file = file;
    }

    @Override
    public void setListener(IDecompressListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        stopped.set(true);
    }

    protected boolean isStopped() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return stopped.get();
    }

    protected void setStopped(boolean stopped) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, stopped});
            return;
        }
        this.stopped.set(stopped);
    }

    @Override
    public boolean isEncryptedHeader() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return false;
    }

    @Override
    public String getFile() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return file;
    }

    @Override
    public List<CompressFileInfo> getFileList(String rootPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List) surgeon.surgeon$dispatch("4", new Object[]{this, rootPath});
        }
        // An empty list counts as not yet loaded, so an archive with no entries calls loadFileList
        // again on every call.
        if (fileList.size() != 0) {
            return fileList;
        }
        if (this.fileList.size() == 0) {
            loadFileList(rootPath);
        }
        return fileList;
    }

    /**
     * Returns the children of path from the cached map, or null when path is not a directory key.
     */
    @Override
    public Map<String, CompressFileInfo> getTreeNodes(String rootPath, String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Map) surgeon.surgeon$dispatch("7", new Object[]{this, rootPath, path});
        }
        // Once built, the map is reused, so later changes to fileList are not reflected while
        // treeNodes holds entries.
        if (treeNodes.size() != 0) {
            return treeNodes.get(path);
        }
        if (this.treeNodes.size() == 0) {
            getFileList(rootPath);
        }
        // With no entries the map stays empty, and the next call tries to build it again.
        if (this.fileList.size() > 0) {
            treeNodes.clear();
            treeNodes.putAll(DecompressCoverUtil.buildTreeNodes(fileList));
        }
        return treeNodes.get(path);
    }

    protected void loadFileList(String rootPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, rootPath});
        }
    }

    @Override
    public boolean isEncryptedFile(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, fileName});
        }
        return false;
    }

    /**
     * Clears progress and the stop flag so the engine can run again; errorCount, fileList and
     * treeNodes keep their values.
     */
    @Override
    public void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.processedCount = 0;
        this.previewCount = 0;
        this.totalSize = 0;
        this.stopped.set(false);
    }

    @Override
    public void extract(DecompressParameters param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, param});
        }
    }

    protected void prepare() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
        }
    }

    protected void extractOne(DecompressParameters param, CompressFileInfo fileInfo, String previewImgRootPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, param, fileInfo, previewImgRootPath});
        }
    }

    protected boolean handleError(IOException e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, e});
        }
        return false;
    }

    /**
     * Returns true when the opened file is an image and at least one sibling image was queued,
     * whatever extractPreviewBatch reports. It returns false for any other dir type, for a
     * non-image, or when no sibling qualifies.
     */
    @Override
    public boolean previewImagesIntercept(DecompressParameters param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, param});
        }
        // Only DirType.Temp requests are intercepted; every other dir type returns false here.
        if (param.dirType != DirType.Temp) {
            return false;
        }

        String fileExtensionFromFileName = MimeTypeUtility.getFileExtensionFromFileName(param.getCurrentFile());
        String mimeTypeFromString = MimeTypeUtility.getInstance().getMimeTypeFromString(param.getCurrentFile());
        boolean imageAndCanOpenedByUC = MimeTypeUtility.isImageAndCanOpenedByUC(fileExtensionFromFileName, mimeTypeFromString);
        if (!imageAndCanOpenedByUC) {
            return false;
        }
        String currentDir = FileUtils.getDirectoryPath(param.getCurrentFile());
        // A file at the archive root has no directory, and using the empty string lets it match
        // root-level siblings below.
        if (currentDir == null) {
            currentDir = "";
        }

        String uncompressImgRootPath = param.getExtractRootPath(getFile());
        List<CompressFileInfo> needPreviewImages = new ArrayList<>();
        List<String> targetList = new ArrayList<>();
        // Stays 0 when the opened file itself is filtered out, so the batch then centres on the
        // first sibling.
        int currentIndex = 0;
        // Collect the images that share the directory of the opened image
        for (CompressFileInfo fileInfo : fileList) {
            if (fileInfo.isDirectory()) {
                continue;
            }
            String dir = FileUtils.getDirectoryPath(fileInfo.getFileName());
            if (dir == null) {
                dir = "";
            }
            if (currentDir.equals(dir)) {
                String extension = MimeTypeUtility.getFileExtensionFromFileName(fileInfo.getFileName());
                String mime = MimeTypeUtility.getInstance().getMimeTypeFromString(fileInfo.getFileName());
                if (MimeTypeUtility.isImageAndCanOpenedByUC(extension, mime)) {
                    String targetPath = FileUtils.join(uncompressImgRootPath, fileInfo.getFileName());
                    // Skips entries whose name would resolve outside the extraction root, for
                    // example a name starting with ../ .
                    if (!isWithinDirectory(uncompressImgRootPath, targetPath)) {
                        continue;
                    }
                    needPreviewImages.add(fileInfo);
                    targetList.add(targetPath);
                    if (fileInfo.getFileName().equals(param.getCurrentFile())) {
                        currentIndex = needPreviewImages.size() - 1;
                    }
                }
            }
        }
        if (needPreviewImages.size() > 0) {
            // previewCount is the smaller of the sibling count and 3.
            if (needPreviewImages.size() <= 3) {
                previewCount = needPreviewImages.size();
            } else {
                previewCount = 3;
            }

            if (needPreviewImages.size() <= 3) {
                this.extractPreviewBatch(param, needPreviewImages, targetList, currentIndex, uncompressImgRootPath);
            } else {
                // Extract the current image and two neighbours first, the rest afterwards
                List<CompressFileInfo> files = new ArrayList<>();
                files.add(needPreviewImages.get(currentIndex));
                // With more than 3 siblings both neighbours exist. At index 0 the batch is 0, 1,
                // 2; at the last index n-1 it is n-1, n-2, n-3; elsewhere it is i, i-1, i+1.
                if (currentIndex == 0) {
                    files.add(needPreviewImages.get(currentIndex + 1));
                    files.add(needPreviewImages.get(currentIndex + 2));
                } else if (currentIndex == needPreviewImages.size() - 1) {
                    files.add(needPreviewImages.get(currentIndex - 1));
                    files.add(needPreviewImages.get(currentIndex - 2));
                } else {
                    files.add(needPreviewImages.get(currentIndex - 1));
                    files.add(needPreviewImages.get(currentIndex + 1));
                }

                // The remaining siblings are extracted only when this batch reports success.
                boolean success = this.extractPreviewBatch(param, files, targetList, currentIndex, uncompressImgRootPath);
                if (success) {
                    this.extractNeighbors(param, needPreviewImages, currentIndex, uncompressImgRootPath);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Compares canonical paths, so .. and symbolic links are resolved first. A null root is read
     * as the empty path, and a null target or an IOException gives false.
     */
    private static boolean isWithinDirectory(String rootPath, String targetPath) {
        if (targetPath == null) {
            return false;
        }
        try {
            String root = new File(rootPath == null ? "" : rootPath).getCanonicalPath();
            String target = new File(targetPath).getCanonicalPath();
            // Appending the separator keeps /a/bc from counting as inside /a/b, while a target
            // equal to the root itself still passes.
            String prefix = root.endsWith(File.separator) ? root : root + File.separator;
            return target.equals(root) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // Extracts the remaining images outward from the current one, alternating left and right
    private void extractNeighbors(DecompressParameters param, List<CompressFileInfo> files, int currentIndex, String previewImgRootPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, param, files, currentIndex, previewImgRootPath});
            return;
        }
        int i = currentIndex;
        int j = currentIndex;
        // Trace for 6 images with current index 2: the first round extracts 1 and 3, the next 0
        // and 4, then only 5. The loop ends once i reaches 0 and j reaches the last index.
        while (i > 0 || j < files.size() - 1) {
            // Checked once per round, so a stop requested mid-round still lets up to two more
            // extractions run.
            if (isStopped()) {
                return;
            }
            if (i > 0) {
                extractOne(param, files.get(--i), previewImgRootPath);
            }
            if (j < files.size() - 1) {
                extractOne(param, files.get(++j), previewImgRootPath);
            }
        }
    }

    protected boolean extractPreviewBatch(DecompressParameters param, List<CompressFileInfo> fileInfos, List<String> targetPaths,
                            int currentIndex, String previewImgRootPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this, param, fileInfos, targetPaths, currentIndex, previewImgRootPath});
        }
        return false;
    }

    /**
     * Returns how many files the request will write and puts their uncompressed bytes into
     * totalSize; the Formal and default branches add to its current value rather than replace it.
     */
    protected int countFilesToExtract(DecompressParameters param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this, param});
        }
        int fileCount = 1;
        // A temporary extraction counts as one file. totalSize is replaced by the matching entry's
        // size, and is left as it was when no entry has the current name.
        if (param.dirType == DirType.Temp) {
            for (CompressFileInfo fileInfo : fileList) {
                if (Objects.equals(fileInfo.getFileName(), param.getCurrentFile())) {
                    this.totalSize = fileInfo.getFileSize();
                    break;
                }
            }
        } else if (param.dirType == DirType.Formal) {
            // For DirType.Formal every non-directory entry counts.
            fileCount = 0;
            for (CompressFileInfo fileInfo : fileList) {
                if (!fileInfo.isDirectory()) {
                    fileCount++;
                    this.totalSize += fileInfo.getFileSize();
                }
            }
        } else {
            fileCount = 0;
            String fileNameWithPath = param.getCurrentFile();
            if (param.isFolder()) {
                // The trailing separator restricts the prefix test to entries inside the folder:
                // for folder docs, the prefix docs/ accepts docs/a.txt but not docsx/b.txt.
                fileNameWithPath = param.getCurrentFile() + File.separator;
            }
            // A single file matches by exact name, so the count is 0 when no entry has that name.
            for (CompressFileInfo fileInfo : fileList) {
                if (!fileInfo.isDirectory()) {
                    if (param.isFolder()
                            && fileInfo.getFileName().startsWith(fileNameWithPath)) {
                        fileCount++;
                        this.totalSize += fileInfo.getFileSize();
                    } else if (!param.isFolder()
                            && fileInfo.getFileName().equals(fileNameWithPath)) {
                        fileCount++;
                        this.totalSize += fileInfo.getFileSize();
                    }

                }
            }
        }
        return fileCount;
    }
}
