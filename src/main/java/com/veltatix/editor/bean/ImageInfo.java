/*
 * Carries a picture between screens as a Parcelable. The parcel constructor reads the fields in
 * the same order that writeToParcel writes them, and CREATOR builds instances from a parcel.
 * copyFromExtra instead builds one from an editor's saved extras.
 */
package com.veltatix.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltatix.engine.bean.EditorExtras;

/**
 * A picture handed to the editor: its file, the id it is known by, and what the stats report of
 * it (title, format, size in bytes, tag, where it came from and how the drive files it).
 */
public class ImageInfo implements Parcelable {

    private String fileId;
    private String filePath;
    private String imageTag;
    private String title;
    private String format;
    private long size;
    private String fileSource;
    private String fileStruct;

    public ImageInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; reordering only one side shifts every
     * later field, and the one long among the strings would be read from the wrong place.
     */
    protected ImageInfo(Parcel in) {
        fileId = in.readString();
        filePath = in.readString();
        imageTag = in.readString();
        title = in.readString();
        format = in.readString();
        size = in.readLong();
        fileSource = in.readString();
        fileStruct = in.readString();
    }

    /** The picture an editor was opened on, as its saved extras describe it. */
    public static ImageInfo copyFromExtra(EditorExtras extras) {
        // A null extras gives an info with every string null and size 0.
        ImageInfo info = new ImageInfo();
        if (extras != null) {
            // The extras give no tag or size, so imageTag stays null and size stays 0.
            info.fileId = extras.getId();
            info.filePath = extras.getFilePath();
            info.title = extras.getTitle();
            info.format = extras.getFormat();
            info.fileSource = extras.getFileSource();
            info.fileStruct = extras.getFileStruct();
        }
        return info;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImageTag() {
        return imageTag;
    }

    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    public String getTitle() {
        return title;
    }

    public String getFormat() {
        return format;
    }

    public long getSize() {
        return size;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getFileStruct() {
        return fileStruct;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(filePath);
        dest.writeString(imageTag);
        dest.writeString(title);
        dest.writeString(format);
        dest.writeLong(size);
        dest.writeString(fileSource);
        dest.writeString(fileStruct);
    }

    /**
     * Parcelable needs this to rebuild instances when a parcel is read.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            // The array holds nulls until it is filled from the parcel.
            return new ImageInfo[size];
        }
    };
}
