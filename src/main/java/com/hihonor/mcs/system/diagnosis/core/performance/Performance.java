/*
 * Carries a set of Kind values that can cross process boundaries as a Parcelable. Callers chain
 * Builder.addKind and then call build(). The set travels through a Parcel as one serialized
 * object, read back by the Parcel constructor or by readFromParcel. equals and hashCode depend
 * only on which kinds are present, not on the order they were added.
 */
package com.hihonor.mcs.system.diagnosis.core.performance;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.EnumSet;

public class Performance implements Parcelable {
    public static final class Builder {
        public EnumSet<Kind> kinds = EnumSet.noneOf(Kind.class);

        static {
            ReportUtil.addClassCallTime(1899133227);
        }

        public Performance build() {
            // The new object shares this builder's set, so any kinds added after build() also
            // appear in it.
            return new Performance(this);
        }

        public Builder addKind(Kind kind) {
            kinds.add(kind);
            return this;
        }
    }

    public enum Kind {
        APP_STARTUP_SLOW,
        APP_SKIP_FRAME,
        FLING_JANK_FRAME,
        ANIMATION_JANK_FRAME,
        ACTIVITY_START_TIMEOUT
    }

    static {
        ReportUtil.addClassCallTime(1341403327);
    }

    private EnumSet<Kind> kindSet = EnumSet.noneOf(Kind.class);

    private Performance(Builder builder) {
        this.kindSet = builder.kinds;
    }

    public Performance(Parcel source) {
        // Reads what writeToParcel wrote, which must be the next value in the Parcel; the cast is
        // unchecked.
        kindSet = (EnumSet<Kind>)source.readSerializable();
    }

    public int describeContents() {
        return 0;
    }

    @Override public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Performance)) {
            return false;
        }
        Performance myPerformance = (Performance)other;
        // If the sizes are equal and every kind of the other set is present here, the two sets
        // hold the same kinds.
        if (kindSet.size() != myPerformance.getKinds().size()) {
            return false;
        }
        for (Kind itemKind : myPerformance.getKinds()) {
            if (!kindSet.contains(itemKind)) {
                return false;
            }
        }
        return true;
    }

    public EnumSet<Kind> getKinds() {
        return kindSet;
    }

    @Override
    public int hashCode() {
        int hashCode = 1;
        // EnumSet iterates in declaration order, so equal sets hash alike: {APP_SKIP_FRAME,
        // APP_STARTUP_SLOW} folds as 31*(31*1+h(APP_STARTUP_SLOW))+h(APP_SKIP_FRAME), whatever
        // order the kinds were added in.
        for (Kind item : getKinds()) {
            hashCode = 31 * hashCode + item.hashCode();
        }
        return hashCode;
    }

    public void readFromParcel(Parcel source) {
        kindSet = (EnumSet<Kind>)source.readSerializable();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(kindSet);
    }

    public static final Creator<Performance> CREATOR = new Creator<Performance>() {
        public Performance createFromParcel(Parcel source) {
            return new Performance(source);
        }

        public Performance[] newArray(int size) {
            return new Performance[size];
        }
    };
}
