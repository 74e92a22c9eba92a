/*
 * Carries a list of ImageInfo items and an int handle type through an Android Parcel.
 * writeToParcel writes the typed list and then the int, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so both methods must change
 * together.
 */
package com.veltatix.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PictureSelectionParam implements Parcelable {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_REPLACE = 1;
    public static final String PARAM = "_flutter_result_";
    private List<ImageInfo> images;
    /**
     * TYPE_ADD and TYPE_REPLACE are the values defined for this field, but the setter stores any
     * int without checking it.
     */
    private int handleType;

    public PictureSelectionParam() {

    }

    public int getHandleType() {
        return handleType;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.images);
        dest.writeInt(this.handleType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected PictureSelectionParam(Parcel in) {
        // A null list passed to writeTypedList reads back here as null, not as an empty list, so
        // getImages may return null.
        this.images = in.createTypedArrayList(ImageInfo.CREATOR);
        this.handleType = in.readInt();
    }

    public static final Creator<PictureSelectionParam> CREATOR = new Creator<PictureSelectionParam>() {
        @Override
        public PictureSelectionParam createFromParcel(Parcel source) {
            return new PictureSelectionParam(source);
        }

        @Override
        public PictureSelectionParam[] newArray(int size) {
            return new PictureSelectionParam[size];
        }
    };
}
