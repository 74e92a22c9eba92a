/*
 * Holds the set of stability fault kinds a caller wants, as an EnumSet of Kind values that can
 * cross processes in a Parcel. An instance comes either from Builder, which collects kinds with
 * addKind, or from CREATOR and readFromParcel, which read back the set that writeToParcel stored
 * as a Serializable. equals and hashCode depend only on the set's contents.
 */
package com.hihonor.mcs.system.diagnosis.core.stability;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.EnumSet;

@SuppressWarnings("unused")
public class Stability implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates, leaving every
     * slot null.
     */
    public static final Creator<Stability> CREATOR = new Creator<>() {
        @Override
        public Stability createFromParcel(Parcel in) {
            return new Stability(in);
        }

        @Override
        public Stability[] newArray(int size) {
            return new Stability[size];
        }
    };
    private EnumSet<Kind> kindSet = EnumSet.noneOf(Stability.Kind.class);

    static {
        ReportUtil.addClassCallTime(643649944);
    }

    public Stability(Parcel in) {
        kindSet = (EnumSet<Kind>) in.readSerializable();
    }

    /**
     * Keeps the builder's own set rather than a copy, so later addKind calls on the same Builder
     * also change this Stability.
     */
    private Stability(Builder builder) {
        this.kindSet = builder.kinds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Stability)) {
            return false;
        }

        Stability stability = (Stability) obj;

        // Equal size plus every kind of the other set present here means equal sets; for example
        // {ANR, CRASH} equals {CRASH, ANR}, while {ANR} against {ANR, KILLED} fails on size.
        if (this.kindSet.size() != stability.getKinds().size()) {
            return false;
        }

        for (Kind kind : stability.getKinds()) {
            if (!this.kindSet.contains(kind)) {
                return false;
            }
        }
        return true;
    }

    public EnumSet<Kind> getKinds() {
        return this.kindSet;
    }

    @Override
    public int hashCode() {
        // EnumSet iterates in declaration order, so equal sets fold the same kinds in the same
        // order and get the same hash; an empty set hashes to 1.
        int result = 1;
        for (Kind element : this.getKinds()) {
            result = 31 * result + element.hashCode();
        }
        return result;
    }

    public void readFromParcel(Parcel in) {
        this.kindSet = (EnumSet<Kind>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel out, int paramInt) {
        out.writeSerializable(this.kindSet);
    }

    public enum Kind {
        ANR,
        CRASH,
        TOMBSTONE,
        FDLEAK,
        MEMORYLEAK,
        THREADLEAK,
        KILLED
    }

    @SuppressWarnings("unused")
    public static class Builder {
        public EnumSet<Kind> kinds = EnumSet.noneOf(Kind.class);

        static {
            ReportUtil.addClassCallTime(2030223880);
        }

        public Stability build() {
            return new Stability(this);
        }

        public Builder addKind(Kind kind) {
            kinds.add(kind);
            return this;
        }
    }
}
