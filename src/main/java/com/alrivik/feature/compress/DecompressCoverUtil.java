/*
 * Converts archive headers into CompressFileInfo entries and arranges those entries for browsing.
 * fromRarHeaders and fromZipHeaders produce a flat list indexed by archive position. buildFileList
 * nests that list into a tree of children lists through addNode, while buildTreeNodes turns it
 * into a map from each directory path to its direct children through addNodeToMap. Both builders
 * split each name on File.separator, drop a directory's trailing separator and keep one node per
 * directory path, creating a synthetic directory node when an entry appears before its parent.
 * Each method first hands the call to $surgeonFlag's dispatch when that flag supports its key.
 */
package com.alrivik.feature.compress;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.compress.external.CompressFileInfo;
import com.alrivik.feature.compress.rar.RarArchiveFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.model.FileHeader;

public class DecompressCoverUtil {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1594990983);
    }

    /**
     * Nodes are changed in place: directory entries get their fileName replaced by the last
     * segment, so the same objects also change in the caller's list.
     */
    static List<CompressFileInfo> buildFileList(List<CompressFileInfo> files) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{files});
        }
        List<CompressFileInfo> fileList = new ArrayList<>();
        // Shared across all entries, so every directory path maps to a single node, whether it
        // came from the archive or was created on the way.
        Map<String, CompressFileInfo> pathNodeMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            CompressFileInfo fileInfo = files.get(i);
            String path = fileInfo.getFileName();
            if (fileInfo.isDirectory() && StringUtils.isNotEmpty(path)) {
                if (path.endsWith(File.separator)) {
                    path = path.substring(0, path.length() - File.separator.length());
                }
            }
            // String.split treats the separator as a regular expression and drops trailing empty
            // strings; a name with a leading separator yields an empty first segment.
            List<String> dirs = Arrays.asList(path.split(File.separator));
            addNode(fileList, dirs, pathNodeMap, fileInfo, "", 0, i);
        }
        return fileList;
    }

    // Inserts the entry into a nested list tree, creating missing directory nodes on the way
    static void addNode(List<CompressFileInfo> fileList, List<String> pathSegs, Map<String, CompressFileInfo> pathNodeMap, CompressFileInfo fileInfo, String parent, int level, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{fileList, pathSegs, pathNodeMap, fileInfo, parent, level, index});
            return;
        }
        // At the last segment. Worked example for entries a/b.txt then a/: the first creates a
        // synthetic directory a with size 0, time 0 and index 0, and adds b.txt beneath it. The
        // second finds a in pathNodeMap, copies its own encrypted flag, time and index onto that
        // node, and is not added again.
        if (pathSegs.size() == level + 1) {
            if (fileInfo.isDirectory()) {
                String path = parent + pathSegs.get(level);
                if (pathNodeMap.get(path) != null) {
                    CompressFileInfo existInfo = pathNodeMap.get(path);
                    existInfo.setEncrypted(fileInfo.isEncrypted());
                    existInfo.setLastModifiedTime(fileInfo.getLastModifiedTime());
                    existInfo.setIndex(fileInfo.getIndex());
                    return;
                }
                fileInfo.setPath(path);
                String pathSegment = pathSegs.get(pathSegs.size() - 1);
                fileInfo.setFileName(pathSegment);
                fileInfo.setDisplayName(pathSegment);
                pathNodeMap.put(path, fileInfo);
                fileList.add(fileInfo);
            } else {
                // Files keep their full name and take only the last segment as display name; two
                // files with the same name are both added.
                String pathSegment = pathSegs.get(pathSegs.size() - 1);
                fileInfo.setDisplayName(pathSegment);
                fileList.add(fileInfo);
            }
        } else {
            String path = parent + pathSegs.get(level);
            CompressFileInfo compressFileInfo = pathNodeMap.get(path);
            if (compressFileInfo == null) {
                // A directory not yet seen is created from the current segment and the entry's
                // loop index, and it takes the entry's encrypted flag.
                compressFileInfo = new CompressFileInfo(pathSegs.get(level), 0, 0, index);
                compressFileInfo.setDirectory(true);
                compressFileInfo.setPath(path);
                compressFileInfo.setEncrypted(fileInfo.isEncrypted());
                compressFileInfo.setDisplayName(pathSegs.get(level));
                fileList.add(compressFileInfo);
                pathNodeMap.put(path, compressFileInfo);
            }
            // Recurses into the directory's own children list with the parent path plus separator,
            // so for segments a and b the next path is a/b.
            addNode(compressFileInfo.getChildren(), pathSegs, pathNodeMap, fileInfo, path + File.separator, level + 1, index);
        }
    }

    // Inserts the entry into a map of directory path to its direct children
    static void addNodeToMap(Map<String, Map<String, CompressFileInfo>> fileTreeNode, List<String> pathSegs, CompressFileInfo fileInfo,
                             String rootName, String path, int level, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{fileTreeNode, pathSegs, fileInfo, rootName, path, level, index});
            return;
        }
        // Trace for a/b.txt with root /: level 0 adds directory node a under key / and an empty
        // map under key a. Level 1 then puts a/b.txt under key a.
        if (pathSegs.size() == level + 1) {
            Map<String, CompressFileInfo> nodes;
            if (StringUtils.isEmpty(path)) {
                nodes = fileTreeNode.get(rootName);
            } else {
                nodes = fileTreeNode.get(path);
            }
            // Maps are created on demand and stored back at the end of this branch, so a parent
            // with no earlier entry still gets one.
            if (nodes == null) {
                nodes = new HashMap<>();
            }
            String subPath;
            if (StringUtils.isEmpty(path)) {
                subPath = pathSegs.get(level);
            } else {
                subPath = path + File.separator + pathSegs.get(level);
            }
            if (fileInfo.isDirectory()) {
                if (nodes.get(subPath) != null) {
                    CompressFileInfo compressFileInfo = nodes.get(subPath);
                    compressFileInfo.setEncrypted(fileInfo.isEncrypted());
                    compressFileInfo.setLastModifiedTime(fileInfo.getLastModifiedTime());
                    compressFileInfo.setIndex(fileInfo.getIndex());
                    nodes.put(subPath, compressFileInfo);
                } else {
                    fileInfo.setPath(subPath);
                    String pathSegment = pathSegs.get(pathSegs.size() - 1);
                    fileInfo.setFileName(pathSegment);
                    fileInfo.setDisplayName(pathSegment);
                    nodes.put(subPath, fileInfo);
                }
                // Every directory also gets its own key, so asking for an empty directory yields
                // an empty map rather than null.
                if (!fileTreeNode.containsKey(subPath)) {
                    fileTreeNode.put(subPath, new HashMap<String, CompressFileInfo>());
                }
            } else {
                String pathSegment = pathSegs.get(pathSegs.size() - 1);
                fileInfo.setDisplayName(pathSegment);
                // A file with the same full path replaces the earlier one, unlike in addNode,
                // where both are kept.
                nodes.put(subPath, fileInfo);
            }
            if (StringUtils.isEmpty(path)) {
                fileTreeNode.put(rootName, nodes);
            } else {
                fileTreeNode.put(path, nodes);
            }
        } else {
            Map<String, CompressFileInfo> nodes;
            if (StringUtils.isEmpty(path)) {
                nodes = fileTreeNode.get(rootName);
            } else {
                nodes = fileTreeNode.get(path);
            }
            if (nodes == null) {
                nodes = new HashMap<>();
            }
            String currentPath;
            if (StringUtils.isEmpty(path)) {
                currentPath = pathSegs.get(level);
            } else {
                currentPath = path + File.separator + pathSegs.get(level);
            }
            // Only the first entry under a directory creates its synthetic node; later entries
            // leave that node's encrypted flag and index as they are.
            if (!nodes.containsKey(currentPath)) {
                CompressFileInfo compressFileInfo = new CompressFileInfo(pathSegs.get(level), 0, 0, index);
                compressFileInfo.setDirectory(true);
                compressFileInfo.setPath(currentPath);
                compressFileInfo.setEncrypted(fileInfo.isEncrypted());
                compressFileInfo.setDisplayName(pathSegs.get(level));
                nodes.put(currentPath, compressFileInfo);
                if (!fileTreeNode.containsKey(currentPath)) {
                    fileTreeNode.put(currentPath, new HashMap<String, CompressFileInfo>());
                }
            }
            if (StringUtils.isEmpty(path)) {
                fileTreeNode.put(rootName, nodes);
            } else {
                fileTreeNode.put(path, nodes);
            }

            addNodeToMap(fileTreeNode, pathSegs, fileInfo, rootName, currentPath, level + 1, index);
        }
    }

    /**
     * Children are keyed by full path, for example a/b.txt, while top-level entries are stored
     * under the key File.separator.
     */
    static Map<String, Map<String, CompressFileInfo>> buildTreeNodes(List<CompressFileInfo> files) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Map) surgeon.surgeon$dispatch("5", new Object[]{files});
        }
        Map<String, Map<String, CompressFileInfo>> fileTreeNode = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            CompressFileInfo fileInfo = files.get(i);
            String path = fileInfo.getFileName();
            if (fileInfo.isDirectory() && StringUtils.isNotEmpty(path)) {
                if (path.endsWith(File.separator)) {
                    path = path.substring(0, path.length() - File.separator.length());
                }
            }
            List<String> dirs = Arrays.asList(path.split(File.separator));
            String rootName = File.separator;
            addNodeToMap(fileTreeNode, dirs, fileInfo, rootName, "", 0, i);
        }
        return fileTreeNode;
    }

    /**
     * Reads the first totalCount headers, so a totalCount above headers.size() throws
     * IndexOutOfBoundsException. Null headers are logged and skipped, which leaves the list
     * shorter while index keeps each entry's archive position.
     */
    public static List<CompressFileInfo> fromRarHeaders(int totalCount, List<RarArchiveFile> headers) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{totalCount, headers});
        }
        List<CompressFileInfo> fileList = new ArrayList<>();
        for (int i = 0; i < totalCount; i++) {
            RarArchiveFile fileHeader = headers.get(i);
            if (fileHeader == null) {
                System.out.println("fileHeader is invalid!");
                continue;
            }
            String fileName = fileHeader.getName();
            CompressFileInfo fileInfo = new CompressFileInfo(fileName, fileHeader.getSize(), fileHeader.getTime(), i);
            fileInfo.setDirectory(fileHeader.isDirectory());
            fileInfo.setPath(fileName);
            fileInfo.setEncrypted(fileHeader.isEncrypted());
            fileList.add(fileInfo);
        }
        return fileList;
    }

    /**
     * Sizes are uncompressed, and times come from zip4j's epoch form of the last-modified time.
     */
    public static List<CompressFileInfo> fromZipHeaders(int totalCount, List<FileHeader> headers, boolean isEncryptedHeader) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List) surgeon.surgeon$dispatch("2", new Object[]{totalCount, headers, isEncryptedHeader});
        }
        List<CompressFileInfo> fileList = new ArrayList<>();
        for (int i = 0; i < totalCount; i++) {
            FileHeader fileHeader = headers.get(i);
            String fileName = fileHeader.getFileName();
            CompressFileInfo fileInfo = new CompressFileInfo(fileName, fileHeader.getUncompressedSize(), fileHeader.getLastModifiedTimeEpoch(), i);
            fileInfo.setDirectory(fileHeader.isDirectory());
            fileInfo.setPath(fileName);
            // Directory entries take the archive-wide header-encryption flag instead of their own,
            // while files report their own encryption.
            fileInfo.setEncrypted(fileHeader.isDirectory() ? isEncryptedHeader : fileHeader.isEncrypted());
            fileList.add(fileInfo);
        }
        return fileList;
    }
}
