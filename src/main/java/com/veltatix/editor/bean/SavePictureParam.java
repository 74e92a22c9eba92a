/*
 * Bundles a list of ImageInfo items with a map of string statistics parameters so both can pass
 * through a Parcel. PARAM is the key string kept with the class. CREATOR rebuilds an instance
 * through the protected constructor, which reads the list first and the map second.
 */
package com.veltatix.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class SavePictureParam implements Parcelable {
    private List<ImageInfo> images;
    public static final String PARAM = "save_picture";
    private Map<String, String> statParams;

    public SavePictureParam() {

    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public Map<String, String> getStatParams() {
        return statParams;
    }

    public void setImages(List<ImageInfo> imageBeans) {
        this.images = imageBeans;
    }

    public void setStatParams(Map<String, String> statParams) {
        this.statParams = statParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The image list and the stat parameters go into the parcel. The Parcel constructor must read exactly what
        // is written here, in the same order.
        dest.writeTypedList(images);
        dest.writeMap(statParams);
    }

    protected SavePictureParam(Parcel in) {
        this.images = in.createTypedArrayList(ImageInfo.CREATOR);
        // readHashMap returns an untyped map, so this assignment to Map<String, String> is
        // unchecked. The String class loader is enough because the map was written with only
        // String keys and values.
        this.statParams = in.readHashMap(String.class.getClassLoader());
    }

    public static final Creator<SavePictureParam> CREATOR = new Creator<SavePictureParam>() {
        @Override
        public SavePictureParam createFromParcel(Parcel source) {
            return new SavePictureParam(source);
        }

        @Override
        public SavePictureParam[] newArray(int size) {
            return new SavePictureParam[size];
        }
    };
}
