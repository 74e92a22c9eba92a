/*
 * Operations an archive engine offers: inspecting encryption and entries, building a name-keyed
 * entry tree, extracting per DecompressParameters, resetting or stopping, and reporting to one
 * listener.
 */
package com.alrivik.feature.compress.external;

import java.util.List;
import java.util.Map;

public interface IDecompressEngine {

    boolean isEncryptedHeader();

    String getFile();

    boolean isEncryptedFile(String file);

    List<CompressFileInfo> getFileList(String compressFilePath);

    Map<String, CompressFileInfo> getTreeNodes(String filePath, String pwd);

    void extract(DecompressParameters params);

    boolean previewImagesIntercept(DecompressParameters params);

    void reset();

    void stop();

    void setListener(IDecompressListener listener);

}
