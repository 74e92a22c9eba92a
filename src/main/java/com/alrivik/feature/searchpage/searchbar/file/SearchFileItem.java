package com.alrivik.feature.searchpage.searchbar.file;

import com.alrivik.aiuploader.fileupload.entity.FileFormat;
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem;
import com.bririlin.skbase.data.MellaZoJumpData;

import java.util.HashMap;
import java.util.Map;

/**
 * A file in the search bar's file list: where it is, its format and title, where it was picked
 * (data source, picture source, trigger), what it is for (its type such as "ai_image" and its upload
 * scene such as "material"), the check result (an error code of SearchFileItemKt, 0 when it may be
 * sent) and its upload's state and progress.
 */
public class SearchFileItem extends KmpAiSearchFileItem {
    public static final int FILE_TYPE_PHOTO = 1;
    public static final int FILE_TYPE_DOC = 2;
    public static final int FILE_TYPE_ADD_FILE = 3;

    /** Upload states: waiting or uploading, failed, deleting, deleted with failure, done. */
    public static final int UPLOAD_STATE_UPLOADING = 0;
    public static final int UPLOAD_STATE_DELETING = -1;
    public static final int UPLOAD_STATE_DELETE_FAILED = -2;
    public static final int UPLOAD_STATE_FAILED = 3;
    public static final int UPLOAD_STATE_SUCCEED = 8;

    private boolean local;
    private final long fileSize;
    private String format;
    private final String title;
    private String mimeType = "";
    private String dataSource = "";
    private String pictureSource = "";
    private String from = "";
    private String fileId = "";
    private String type = "";
    private String uploadScene = "";
    private String source = "";
    private int errorCode = SearchFileItemKt.FILE_STATUS_OK;
    private int uploadStatus = UPLOAD_STATE_UPLOADING;
    private int progress;
    private boolean selected = true;
    private boolean pendingStat = true;
    private boolean aiVideo;
    private boolean retried;
    private boolean original;
    private boolean deleteDisabled;
    private boolean headFrame;
    private boolean tailFrame;
    private String previewUrl;
    private MellaZoJumpData mellaZoJumpData;
    private final Map<String, String> statParams = new HashMap<>();

    public SearchFileItem(String filePath, boolean isLocal, long fileSize, String format, String title) {
        setFilePath(filePath == null ? "" : filePath);
        this.local = isLocal;
        this.fileSize = fileSize;
        this.format = format == null ? "" : format;
        this.title = title == null ? "" : title;
    }

    public int getFileType() {
        return getFileFormat().isImage() ? FILE_TYPE_PHOTO : FILE_TYPE_DOC;
    }

    @Override
    public FileFormat getFileFormat() {
        return FileFormat.of(format);
    }

    /** The format's name as the stats give it ("pdf", "jpg" ...). */
    public String getFileTypeName() {
        return getFileFormat() == FileFormat.UNKNOWN ? format : getFileFormat().name().toLowerCase();
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public boolean isLocalFile() {
        return local;
    }

    /** The path on this device, or "" for a file that is only on the cloud drive. */
    public String getLocalFilePath() {
        return local ? getFilePath() : "";
    }

    /** What tells one picked file from another in the bar: where it is (with the cloud file id beside it). */
    public String getUniqueKey() {
        return getFilePath();
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format == null ? "" : format;
    }

    public String getExtension() {
        return format;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getFileName() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType == null ? "" : mimeType;
    }

    /** "camera", "album" or "sample": where the file was taken from. */
    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /** Which picker the file came through (full, bottom or float album ...). */
    public String getPictureSource() {
        return pictureSource;
    }

    public void setPictureSource(String pictureSource) {
        this.pictureSource = pictureSource;
    }

    /** One of ImagePickerData's FROM_ values. */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The cloud drive's id of the file, "" for a local one. */
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /** What the file is for ("ai_image", "ai_writer"), "" for a plain search. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBizType() {
        return type;
    }

    public String getUploadScene() {
        return uploadScene;
    }

    public void setUploadScene(String uploadScene) {
        this.uploadScene = uploadScene;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Passed the size, format and readability checks. */
    public boolean isValid() {
        return errorCode == SearchFileItemKt.FILE_STATUS_OK;
    }

    public boolean isUploadable() {
        return isValid();
    }

    /** A valid file of this device that is not uploaded yet. */
    public boolean isNeedUpload() {
        return isValid() && local && uploadStatus != UPLOAD_STATE_SUCCEED;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public int getUploadState() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @Override
    public void setUploadState(int uploadState) {
        this.uploadStatus = uploadState;
    }

    public boolean isUploadComplete() {
        return uploadStatus == UPLOAD_STATE_SUCCEED || uploadStatus == UPLOAD_STATE_FAILED;
    }

    public boolean isUploadSuccess() {
        return uploadStatus == UPLOAD_STATE_SUCCEED;
    }

    public boolean isUploadFailed() {
        return uploadStatus == UPLOAD_STATE_FAILED;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Its upload's result is still to be reported (once). */
    public boolean isPendingStat() {
        return pendingStat;
    }

    public void setPendingStat(boolean pendingStat) {
        this.pendingStat = pendingStat;
    }

    public boolean isAiVideo() {
        return aiVideo;
    }

    public void setAiVideo(boolean aiVideo) {
        this.aiVideo = aiVideo;
    }

    public boolean getRetried() {
        return retried;
    }

    public void setRetried(boolean retried) {
        this.retried = retried;
    }

    /** To be sent as it is, without compression. */
    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public Map<String, String> getStatParams() {
        return statParams;
    }

    /** Its delete button takes no tap (the file is in use). */
    public boolean isDeleteDisabled() {
        return deleteDisabled;
    }

    public void setDeleteDisabled(boolean deleteDisabled) {
        this.deleteDisabled = deleteDisabled;
    }

    /** An AI video's first or last frame. */
    public boolean isHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(boolean headFrame) {
        this.headFrame = headFrame;
    }

    public boolean isTailFrame() {
        return tailFrame;
    }

    public void setTailFrame(boolean tailFrame) {
        this.tailFrame = tailFrame;
    }

    /** A smaller picture shown in its place while the AI picture panel uses it. */
    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /** When the file was put in the search bar (ms). */
    private long addTime;

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /** The AI picture request it was picked for (a cloud drive picture's addresses, its material). */
    public MellaZoJumpData getMellaZoJumpData() {
        return mellaZoJumpData;
    }

    public void setMellaZoJumpData(MellaZoJumpData mellaZoJumpData) {
        this.mellaZoJumpData = mellaZoJumpData;
    }
}
