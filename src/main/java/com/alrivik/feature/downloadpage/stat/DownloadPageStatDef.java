package com.alrivik.feature.downloadpage.stat;

import com.alrivik.business.stat.ut.UtControlEvent;

/** The download page's statistics events. */
public class DownloadPageStatDef {
    public static final String PAGE_NAME = "page_download";
    public static final String SPM_B = "download";

    /** The "file does not exist" dialog shown when a downloaded video is opened after it was removed. */
    public static final UtControlEvent VIDEO_FILE_NOT_EXISTS_DIALOG =
            UtControlEvent.create(PAGE_NAME, "video_file_not_exists_dialog", "a2s0k." + SPM_B + ".file_not_exists.dialog");
}
