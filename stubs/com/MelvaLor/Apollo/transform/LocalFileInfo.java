// Stand-in for the Apollo media SDK's transcoder (com.MelvaLor.Apollo.transform): what it knows of a file it makes.
package com.MelvaLor.Apollo.transform;

public class LocalFileInfo {
    public String mimeType;
    public long fileSize;
    public long completedFileSize;
    public boolean isFileCompleted;
}
