package com.alrivik.feature.aistudio.data;

import com.bririlin.skbase.aioss.AIOssCallbackResponse;

/**
 * What the AI studio's picture page (AIStudioController, MSG_OPEN_AI_STUDIO_PAGE) works on: the
 * picture's address, whether it comes from the cloud drive, the function (biz type 1: expand,
 * "AI扩图"; 2: definition, "AI变高清"), where it was picked and the page's entry and source.
 */
public class AiStudioRouteData {
    public static final int BIZ_TYPE_EXPAND = 1;
    public static final int BIZ_TYPE_HD = 2;

    private final String fileUrl;
    private final boolean fromCloudDrive;
    private final int bizType;
    private final String thumbnailUrl;
    private final String source;
    private final boolean showMaterial;
    private AIOssCallbackResponse uploadResponse;
    private String entry;
    private String from;
    private boolean loadFailed;
    private String compositionId;
    private boolean cloudSave;

    /** An empty route: the image editor's own default config, with no picture yet. */
    public AiStudioRouteData() {
        this(null, false, 0, null, null, false);
    }

    public AiStudioRouteData(String fileUrl, boolean fromCloudDrive, int bizType, String thumbnailUrl, String source,
                             boolean showMaterial) {
        this.fileUrl = fileUrl;
        this.fromCloudDrive = fromCloudDrive;
        this.bizType = bizType;
        this.thumbnailUrl = thumbnailUrl;
        this.source = source;
        this.showMaterial = showMaterial;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /** The picture the image editor opens on. */
    public String getUrl() {
        return fileUrl;
    }

    public String getSource() {
        return source;
    }

    /** The editor's saved composition to load its history from; empty for a new edit. */
    public String getCompositionId() {
        return compositionId;
    }

    public void setCompositionId(String compositionId) {
        this.compositionId = compositionId;
    }

    /** Whether the editor saves its result to the cloud drive rather than the album. */
    public boolean isCloudSave() {
        return cloudSave;
    }

    public void setCloudSave(boolean cloudSave) {
        this.cloudSave = cloudSave;
    }

    public boolean isFromCloudDrive() {
        return fromCloudDrive;
    }

    public boolean isLocalImage() {
        return !fromCloudDrive;
    }

    public String getBizType() {
        return String.valueOf(bizType);
    }

    /** The page's mode: "1" expand, "2" definition. */
    public String getGenType() {
        return String.valueOf(bizType);
    }

    public boolean isExpand() {
        return bizType == BIZ_TYPE_EXPAND;
    }

    public boolean isHd() {
        return bizType == BIZ_TYPE_HD;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isShowMaterial() {
        return showMaterial;
    }

    public AIOssCallbackResponse getUploadResponse() {
        return uploadResponse;
    }

    /** The answer of the picture's upload (a picture from the device), once it came. */
    public void setUploadResponse(AIOssCallbackResponse uploadResponse) {
        this.uploadResponse = uploadResponse;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }
}
