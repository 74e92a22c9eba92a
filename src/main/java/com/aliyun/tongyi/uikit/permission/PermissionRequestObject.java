/*
 * Carries one permission request (permission names, request code, icon id, title, tips and
 * spmName) and copies it through an Android Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order: permission count, the array when the count is positive, requestCode,
 * iconDrawableId, title, tips. equals and hashCode cover those same five values. spmName is
 * neither compared nor parcelled, so it reads back as null.
 */
package com.aliyun.tongyi.uikit.permission;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;

public class PermissionRequestObject implements Parcelable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Parcel readers use this to rebuild instances through the protected Parcel constructor.
     * newArray returns an array filled with nulls.
     */
    public static final Parcelable.Creator<PermissionRequestObject> CREATOR = new Parcelable.Creator<PermissionRequestObject>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public PermissionRequestObject createFromParcel(Parcel source) {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "1") ? (PermissionRequestObject) iSurgeon.surgeon$dispatch("1", new Object[]{this, source}) : new PermissionRequestObject(source);
        }

        @Override
        public PermissionRequestObject[] newArray(int size) {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "2") ? (PermissionRequestObject[]) iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(size)}) : new PermissionRequestObject[size];
        }
    };
    public String[] permissions;
    public int requestCode;
    public int iconDrawableId;
    public String title;
    public String tips;
    public String spmName;

    static {
        ReportUtil.addClassCallTime(295568331);
    }

    /**
     * Leaves permissions, title, tips and spmName null and both ints 0, so callers fill the public
     * fields directly.
     */
    public PermissionRequestObject() {
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this, o})).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            // Comparing getClass rather than using instanceof means a subclass instance never
            // equals a PermissionRequestObject.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PermissionRequestObject that = (PermissionRequestObject) o;
            if (this.requestCode == that.requestCode && this.iconDrawableId == that.iconDrawableId && Arrays.equals(this.permissions, that.permissions) && TextUtils.equals(this.title, that.title) && TextUtils.equals(this.tips, that.tips)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        String[] permissionArray = this.permissions;
        // Folds the fields with multiplier 31 in the order permissions, requestCode,
        // iconDrawableId, title, tips, treating null as 0 and letting int overflow wrap. For
        // example, with null array and strings, requestCode 1 and iconDrawableId 2: (0*31+1)*31+2
        // = 33, then (33*31+0)*31 = 31713, plus 0 for tips.
        int hashCode = ((((permissionArray != null ? Arrays.hashCode(permissionArray) : 0) * 31) + this.requestCode) * 31) + this.iconDrawableId;
        String titleValue = this.title;
        int hashCode2 = (hashCode * 31 + (titleValue != null ? titleValue.hashCode() : 0)) * 31;
        String tipsValue = this.tips;
        return hashCode2 + (tipsValue != null ? tipsValue.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "2") ? ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        String[] permissionArray = this.permissions;
        // Null and empty arrays both write a count of 0, and the reader then leaves permissions
        // null, so an empty array comes back as null.
        if (permissionArray == null || permissionArray.length == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(permissionArray.length);
            // The explicit count lets the reader size its array first. writeStringArray also
            // writes its own length prefix, which readStringArray reads and checks against that
            // array.
            dest.writeStringArray(this.permissions);
        }
        dest.writeInt(this.requestCode);
        dest.writeInt(this.iconDrawableId);
        dest.writeString(this.title);
        dest.writeString(this.tips);
    }

    protected PermissionRequestObject(Parcel in) {
        // A count of 0 or less skips the array read entirely, matching the writer, which writes no
        // array after a 0 count.
        int length = in.readInt();
        if (length > 0) {
            this.permissions = new String[length];
            in.readStringArray(this.permissions);
        }
        this.requestCode = in.readInt();
        this.iconDrawableId = in.readInt();
        this.title = in.readString();
        this.tips = in.readString();
    }
}
