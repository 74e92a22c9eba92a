/*
 * Describes which resource kinds (CPU, memory, temperature, IO) are of interest, as a Parcelable
 * set. A Builder gathers kinds and passes its own EnumSet to the private constructor;
 * writeToParcel stores that set as one serialized value, which CREATOR, the Parcel constructor and
 * readFromParcel read back. Two Resources are equal, and hash alike, exactly when they hold the
 * same kinds.
 */
package com.hihonor.mcs.system.diagnosis.core.pressure;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.EnumSet;

/**
 * Resource
 */
public class Resource implements Parcelable {
    private EnumSet<Kind> kindSet = EnumSet.noneOf(Kind.class);

    static {
        ReportUtil.addClassCallTime(201620168);
    }

    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel source) {
            return new Resource(source);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    /**
     * Resource Kind
     */
    public enum Kind {
        /**
         * ResourceKind: CPU
         */
        RESOURCE_CPU,
        /**
         * ResourceKind: RAM
         */
        RESOURCE_MEMORY,
        /**
         * ResourceKind: Temperature
         */
        RESOURCE_TEMPERATURE,
        /**
         * ResourceKind: IO
         */
        RESOURCE_IO
    }

    /**
     * Resource Builder
     */
    public static final class Builder {
        /**
         * Public and mutable: kinds added after build still show up in Resources built from this
         * builder, since the set is shared, not copied.
         */
        public EnumSet<Kind> kinds = EnumSet.noneOf(Kind.class);

        static {
            ReportUtil.addClassCallTime(485483133);
        }

        /**
         * add Resource Kind
         *
         * @param kind Enumeration value of Resource
         * @return builder
         */
        public Builder addKind(Kind kind) {
            // Duplicate kinds are absorbed by the set; adding RESOURCE_CPU twice leaves one
            // element.
            kinds.add(kind);
            return this;
        }

        /**
         * build Resource
         *
         * @return new Resource
         */
        public Resource build() {
            return new Resource(this);
        }
    }

    /**
     * Resource Constructor
     *
     * @param in Parcel
     */
    public Resource(Parcel in) {
        // Must read exactly the one value writeToParcel writes; the cast is unchecked.
        kindSet = (EnumSet<Kind>) in.readSerializable();
    }

    private Resource(Builder builder) {
        kindSet = builder.kinds;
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
     * Resource readFromParcel
     *
     * @param source Parcel
     */
    public void readFromParcel(Parcel source) {
        kindSet = (EnumSet<Kind>) source.readSerializable();
    }

    /**
     * equal Resource
     *
     * @param object object to compare with
     * @return boolean
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Resource)) {
            return false;
        }
        Resource rs = (Resource) object;
        // Size check plus containment of each of the other's kinds gives set equality regardless
        // of insertion order: {RESOURCE_CPU, RESOURCE_IO} equals {RESOURCE_IO, RESOURCE_CPU},
        // while {RESOURCE_CPU} against {RESOURCE_CPU, RESOURCE_IO} fails here on size 1 versus 2.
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

    /**
     * get ResourceKind set
     *
     * @return the resource kinds
     */
    public EnumSet<Kind> getKinds() {
        // Returns the live set, so changing it changes this object's equality and hash.
        return kindSet;
    }

    /**
     * compute ResourceKind hash
     *
     * @return hash
     */
    @Override
    public int hashCode() {
        int hash = 1;
        // Iteration follows declaration order, so equal sets give equal hashes; no kinds gives 1,
        // one kind gives 31 plus that kind's hash.
        for (Resource.Kind n : getKinds()) {
            hash = hash * 31 + n.hashCode();
        }
        return hash;
    }
}
