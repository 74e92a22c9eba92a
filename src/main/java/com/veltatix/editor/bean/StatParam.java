/*
 * Wraps a JSONObject so it can pass through a Parcel. Parcel has no JSONObject type, so
 * writeToParcel writes the object's JSON text and the Parcel constructor parses that text back
 * into a new JSONObject.
 */
package com.veltatix.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StatParam implements Parcelable {

    private JSONObject mJSONObject;

    public StatParam() {

    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public void setJSONObject(JSONObject JSONObject) {
        mJSONObject = JSONObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null object is written as a null string, which readString returns as null on the other
        // side, so mJSONObject stays null.
        dest.writeString(this.mJSONObject == null ? null : this.mJSONObject.toString());
    }

    protected StatParam(Parcel in) {
        String json = in.readString();
        if (json != null) {
            try {
                this.mJSONObject = new JSONObject(json);
            } catch (JSONException e) {
                // Text that fails to parse also leaves the object null instead of throwing, so
                // callers of getJSONObject must handle null either way.
                this.mJSONObject = null;
            }
        }
    }

    public static final Parcelable.Creator<StatParam> CREATOR = new Parcelable.Creator<StatParam>() {
        @Override
        public StatParam createFromParcel(Parcel source) {
            return new StatParam(source);
        }

        @Override
        public StatParam[] newArray(int size) {
            return new StatParam[size];
        }
    };
}
