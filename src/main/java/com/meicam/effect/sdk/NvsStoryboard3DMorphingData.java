/*
 * Holds morphing parameters as plain data: a list of named morph weights (MorphingInfo) and a list
 * of target levels (TargetLevelDesc). Each target level may carry one factor description that
 * pairs an operation code with a morph name. Every accessor in the outer class and in its nested
 * classes first offers the call to that class's own $surgeonFlag hook through
 * InstrumentAPI.support with a string key. It reads or writes the field only when the hook does
 * not take the call. The outer lists start empty and are replaced by reference, never copied, so a
 * caller that changes a returned list changes this object's state.
 */
package com.meicam.effect.sdk;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class NvsStoryboard3DMorphingData extends NvsArbitraryData {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Integer codes 0, 1 and 2 for the factor operation; setOpType in TargetLevelFactorDesc takes
     * a plain int and does not check it against these values.
     */
    public static final int FactorOperationType_None = 0;
    public static final int FactorOperationType_OneMinus = 1;
    public static final int FactorOperationType_Source = 2;

    static {
        // Runs once when the class is initialized, passing a fixed class-specific id to
        // ReportUtil; each nested class does the same with its own id.
        ReportUtil.addClassCallTime(470969729);
    }

    /**
     * One named morph with a weight; the weight is stored as given, with no range check.
     */
    public static class MorphingInfo{
        private static transient ISurgeon $surgeonFlag;
        private String name;
        private float weight;

        static {
            ReportUtil.addClassCallTime(1594127372);
        }

        /**
         * Leaves name null and weight 0.0f until the setters are called.
         */
        public MorphingInfo()
        {

        }

        public MorphingInfo(String name, float weight)
        {
            this.name = name;
            this.weight = weight;
        }

        public String getName() {
            // Reads the static hook into a local once, so the support check and the dispatch use
            // the same reference. Keys are per class: odd keys are getters and even keys are
            // setters.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return name;
        }

        public float getWeight() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                // The cast to Float unboxes the result, so a hook that takes key 3 must return a
                // non-null Float.
                return (Float) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return weight;
        }

        public void setName(String name) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                // The return skips the field write, so a hook that takes this key owns the update.
                surgeon.surgeon$dispatch("2", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public void setWeight(float weight) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                // The float is boxed to a Float so it can travel in the Object array.
                surgeon.surgeon$dispatch("4", new Object[]{this, weight});
                return;
            }
            this.weight = weight;
        }
    }
    /**
     * A named, weighted target level that may hold one factor description; with no explicit
     * constructor, name starts null, weight 0.0f and the factor description null.
     */
    public static class TargetLevelDesc{
        /**
         * Pairs an int operation code with a morph name; its $surgeonFlag and dispatch keys are
         * separate from those of the enclosing classes.
         */
        public static class TargetLevelFactorDesc{
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(1939304506);
            }

            public TargetLevelFactorDesc()
            {

            }
            /**
             * Stores opType as given, with no check against the FactorOperationType constants.
             */
            public TargetLevelFactorDesc(int opType, String morphName) {
                this.opType = opType;
                this.morphName = morphName;
            }

            private int opType;//operator
            private String morphName;//morph name

            public String getMorphName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
                }
                return morphName;
            }

            public int getOpType() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    // The result is cast to Integer and then unboxed to int, so a hook handling
                    // key 1 must return an Integer.
                    return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return opType;
            }

            public void setMorphName(String morphName) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, morphName});
                    return;
                }
                this.morphName = morphName;
            }

            public void setOpType(int opType) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, opType});
                    return;
                }
                this.opType = opType;
            }

        };

        private static transient ISurgeon $surgeonFlag;
        private String name;//level name
        private TargetLevelFactorDesc mTargetLevelFactorDesc;
        private float weight;//target level weight

        static {
            ReportUtil.addClassCallTime(1480935849);
        }

        public String getName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return name;
        }

        /**
         * Returns the held reference, or null if setTargetLevelFactorDesc was never called.
         */
        public TargetLevelFactorDesc getTargetLevelFactorDesc() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (TargetLevelFactorDesc) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return mTargetLevelFactorDesc;
        }

        public float getWeight() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Float) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return weight;
        }

        public void setName(String name) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        /**
         * Keeps the passed object itself, so later changes made through the caller's reference
         * show up here.
         */
        public void setTargetLevelFactorDesc(TargetLevelFactorDesc mTargetLevelFactorDesc) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, mTargetLevelFactorDesc});
                return;
            }
            this.mTargetLevelFactorDesc = mTargetLevelFactorDesc;
        }

        public void setWeight(float weight) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, weight});
                return;
            }
            this.weight = weight;
        }
    };
    /**
     * Both lists start as empty ArrayLists, so a fresh instance returns empty lists, not null,
     * until a setter replaces them.
     */
    private List<MorphingInfo> mMorphingInfoList = new ArrayList<>();
    private List<TargetLevelDesc> mTargetLevelDescList = new ArrayList<>();

    /**
     * Returns the live list; adding to it or removing from it changes this object's contents.
     */
    public List<MorphingInfo> getMorphingInfoList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<MorphingInfo>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mMorphingInfoList;
    }
    public List<TargetLevelDesc> getTargetLevelDescList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List<TargetLevelDesc>) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mTargetLevelDescList;
    }

    /**
     * Replaces the list reference without copying; passing null makes getMorphingInfoList return
     * null afterwards.
     */
    public void setMorphingInfoList(List<MorphingInfo> mMorphingInfoList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, mMorphingInfoList});
            return;
        }
        this.mMorphingInfoList = mMorphingInfoList;
    }
    public void setTargetLevelDescList(List<TargetLevelDesc> mTargetLevelDescList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, mTargetLevelDescList});
            return;
        }
        this.mTargetLevelDescList = mTargetLevelDescList;
    }
}
