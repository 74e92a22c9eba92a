/*
 * Carries a set of power and thermal kinds as a Parcelable. A Builder collects kinds and hands its
 * own set to the private constructor, while CREATOR, the Parcel constructor and readFromParcel
 * restore the set that writeToParcel stores as one serialized EnumSet. Equality and hashing depend
 * only on which kinds the set holds.
 */
package com.hihonor.mcs.system.diagnosis.core.powerthermal;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.EnumSet;

public class PowerThermal implements Parcelable {
    private EnumSet<Kind> kindSet = EnumSet.noneOf(Kind.class);

    static {
        ReportUtil.addClassCallTime(319718968);
    }

    public static final Parcelable.Creator<PowerThermal> CREATOR = new Parcelable.Creator<PowerThermal>() {
        @Override
        public PowerThermal createFromParcel(Parcel source) {
            return new PowerThermal(source);
        }

        @Override
        public PowerThermal[] newArray(int size) {
            return new PowerThermal[size];
        }
    };

    /**
     * PowerThermal kindSet
     */
    public enum Kind {
        /**
         * Power excessive drain
         */
        POWER_EXCESSIVE_DRAIN
    }

    /**
     * PowerThermal Builder
     */
    public static final class Builder {
        /**
         * Public and mutable: kinds added here after build still appear in objects already built
         * from this builder, since the constructor keeps this set rather than a copy.
         */
        public EnumSet<Kind> kinds = EnumSet.noneOf(Kind.class);

        static {
            ReportUtil.addClassCallTime(78514955);
        }

        /**
         * Add enumeration information
         *
         * @param kind Enumeration value in PowerThermal
         * @return Builder
         */
        public Builder addKind(Kind kind) {
            // Adding a kind already present leaves the set as it was; returning this allows
            // chained calls.
            this.kinds.add(kind);
            return this;
        }

        /**
         * Build PowerThermal
         *
         * @return new PowerThermal
         */
        public PowerThermal build() {
            return new PowerThermal(this);
        }

    }

    public PowerThermal(Parcel in) {
        // Reads exactly the one value writeToParcel writes, so the two must change together; the
        // cast is unchecked.
        kindSet = (EnumSet<Kind>) in.readSerializable();
    }

    private PowerThermal(Builder builder) {
        this.kindSet = builder.kinds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(kindSet);
    }

    /**
     * PowerThermal readFromParcel
     *
     * @param source Parcel
     */
    public void readFromParcel(Parcel source) {
        this.kindSet = (EnumSet<Kind>) source.readSerializable();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PowerThermal)) {
            return false;
        }

        PowerThermal rs = (PowerThermal) object;
        // Equal sizes plus each of the other's kinds being present here means equal sets; a
        // one-kind set compared with an empty one stops at this size check.
        if (this.kindSet.size() != rs.getKinds().size()) {
            return false;
        }
        for (Kind kind : rs.getKinds()) {
            if (!this.kindSet.contains(kind)) {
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
        int hash = 1;

        // EnumSet iterates in declaration order, so equal sets fold the same kinds in the same
        // order; an empty set hashes to 1.
        for (Kind n : getKinds()) {
            hash = hash * 31 + n.hashCode();
        }
        return hash;
    }
}
