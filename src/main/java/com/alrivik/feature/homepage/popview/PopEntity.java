/*
 * Identifies one bottom pop by its type and optional id, and carries a mutable priority that the
 * pop controller compares. equals and hashCode use only type and id. An entity therefore stays
 * findable as a map key after setPriority, and two entities that differ only in priority count as
 * the same pop.
 */
package com.alrivik.feature.homepage.popview;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

public class PopEntity {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Priority levels spaced by 100; under the default rule a larger value outranks, and on show
     * dismisses, a smaller one.
     */
    public static final int PRIORITY_LOCAL = 100;
    public static final int PRIORITY_RECOVERY = 200;
    public static final int PRIORITY_TOOLBAR_TIPS = 300;
    public static final int PRIORITY_INTEGRATE_CARD = 400;
    public static final int PRIORITY_TOOLBAR_CONTINUE = 500;

    /**
     * The constructor does not set this, so it is 0 until setPriority is called, below every
     * PRIORITY_ constant.
     */
    private int priority;
    private final Type mType;
    private final String mId;

    static {
        ReportUtil.addClassCallTime(732640136);
    }

    public enum Type {
        Recovery,
        ToolbarTips,
        IntegrateCard,
        ToolbarContinue,
        Local
    }

    /**
     * id may be null; two entities of the same type with null ids are equal.
     */
    public PopEntity(Type type, @Nullable String id) {
        mType = type;
        mId = id;
    }

    public String getId() {
        // Each accessor first offers the call to the static hook under its own key and returns the
        // hook's result when it is supported.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mId;
    }

    public int getPriority() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return priority;
    }

    public Type getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Type) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mType;
    }

    public void setPriority(int priority) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, priority});
            return;
        }
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, o});
        }
        if (this == o) return true;
        if (!(o instanceof PopEntity)) return false;
        PopEntity entity = (PopEntity) o;
        return mType == entity.mType && Objects.equals(mId, entity.mId);
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Kept consistent with equals: priority is left out of both, so the hash does not change
        // when priority does.
        return Objects.hash(mType, mId);
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return "PopEntity{" +
                "mType=" + mType +
                ", mPriority=" + priority +
                ", mId='" + mId + '\'' +
                '}';
    }
}
