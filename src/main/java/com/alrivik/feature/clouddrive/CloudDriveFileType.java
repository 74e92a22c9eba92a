package com.alrivik.feature.clouddrive;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alrivik.feature.filepicker.filemanager.FileTypeAdapter;
import com.alrivik.ui.resource.ResHelper;

/** The cloud drive's file kinds and their icons: a file's kind by its extension, or a message's (LINK, QLINK, CONTENT). */
public final class CloudDriveFileType {
    private CloudDriveFileType() {
    }

    /** The icon of the kind: an extension ("pdf", "mp4" ...), or LINK (a web link), QLINK (a document link), CONTENT (a text). */
    public static Drawable getDrawable(String type) {
        return ResHelper.getDrawable(getIconName(type));
    }

    static String getIconName(String type) {
        if (TextUtils.isEmpty(type)) {
            return "share_file_others.png";
        }
        switch (type) {
            case "LINK":
                return "share_file_link.png";
            case "QLINK":
                return "share_file_doc.png";
            case "CONTENT":
                return "share_file_txt.png";
            default:
                break;
        }
        switch (FileTypeAdapter.getTypeByFileName("." + type)) {
            case FileTypeAdapter.FileType.TYPE_APK:
                return "share_file_app.png";
            case FileTypeAdapter.FileType.TYPE_VIDEO:
                return "share_file_video.png";
            case FileTypeAdapter.FileType.TYPE_AUDIO:
                return "share_file_music.png";
            case FileTypeAdapter.FileType.TYPE_IMAGE:
                return "share_file_pic.png";
            case FileTypeAdapter.FileType.TYPE_DOCUMENT:
                return "share_file_document.png";
            case FileTypeAdapter.FileType.TYPE_COMPRESSFILE:
                return "share_file_zip.png";
            default:
                return "share_file_others.png";
        }
    }
}
