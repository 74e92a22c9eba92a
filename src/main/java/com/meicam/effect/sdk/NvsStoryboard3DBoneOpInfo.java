package com.meicam.effect.sdk;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Hashtable;

/**
 * Bone operation information of a 3D storyboard
 **/
public class NvsStoryboard3DBoneOpInfo extends NvsArbitraryData {
    /**
     * Read into a local on each call; when support() accepts a method's key, that method's own
     * body is skipped entirely.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(649222140);
    }

    /**
     *  This is used to get bone operation information
     * */
    @SuppressWarnings("unchecked")
    public Hashtable<String, BoneOpInfo> getBoneOpInfoHashtable() {
        ISurgeon surgeon = $surgeonFlag;
        // Keys "1" and "2" belong to this class's getter and setter; BoneOpInfo has its own flag
        // and reuses the same strings independently.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Hashtable<String, BoneOpInfo>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The live table is returned, not a copy, so changes made by the caller change this
        // object.
        return mBoneOpInfoHashtable;
    }

    /**
     * This is used to set bone operation information
     * @param boneOpInfoHashtable Hashtable about bone operation information.
     */
    public void setBoneOpInfoHashtable(Hashtable<String, BoneOpInfo> boneOpInfoHashtable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, boneOpInfoHashtable});
            return;
        }
        // Stored by reference without checks; passing null makes the getter return null.
        this.mBoneOpInfoHashtable = boneOpInfoHashtable;
    }

    /**
     * Starts empty so the getter has a table to return before any setter call.
     */
    private Hashtable<String, BoneOpInfo> mBoneOpInfoHashtable = new Hashtable<>();

    //The information of a single bone
    static public class BoneOpInfo {
        /**
         * Keys pair up per property: odd for the getter and the next even number for its setter
         * (name 1/2, scale 3/4, rotation 5/6, translation 7/8).
         */
        private static transient ISurgeon $surgeonFlag;
        /** The name of the bone */
        private String name;
        /** The 3D scaling coefficient of the bone */
        private NvsPosition3D scale3D = new NvsPosition3D(1.0f, 1.0f, 1.0f);
        /** The 3D rotation angle of the bone*/
        private NvsPosition3D rotation3D = new NvsPosition3D(0f, 0f, 0f);
        /** The distance of the bone in 3D */
        private NvsPosition3D translation3D = new NvsPosition3D(0f, 0f, 0f);

        static {
            ReportUtil.addClassCallTime(74333545);
        }

        /**
         * This is used to get the name of the bone
         */
        public String getName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return name;
        }

        /**
         * This is used to get bone 3D rotation angles
         */
        public NvsPosition3D getRotation3D() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (NvsPosition3D) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            // Returns the stored instance, so changing its fields changes this bone; rotation and
            // translation both start at zero.
            return rotation3D;
        }

        /**
         * This is used to get the 3D scaling factor of the bone
         */
        public NvsPosition3D getScale3D() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (NvsPosition3D) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // Defaults to (1, 1, 1), which leaves the bone's size unchanged until set.
            return scale3D;
        }

        /**
         * This is used to get the distance of the bone in 3D
         */
        public NvsPosition3D getTranslation3D() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (NvsPosition3D) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return translation3D;
        }

        /**
         * This is used to set the name of the bone
         * @param name The bone name
         */
        public void setName(String name) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, name});
                return;
            }
            // Any value, including null, is stored unchanged.
            this.name = name;
        }

        /**
         * This is used to set the bone 3D rotation angle.
         */
        public void setRotation3D(NvsPosition3D rotation3D) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, rotation3D});
                return;
            }
            this.rotation3D = rotation3D;
        }

        /**
         * This is used to set the 3D scaling factor of the bone, the initial value is (1.0f, 1.0f, 1.0f).
         */
        public void setScale3D(NvsPosition3D scale3D) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, scale3D});
                return;
            }
            this.scale3D = scale3D;
        }

        /**
         * This is used to set the distance of the bone in 3D
         */
        public void setTranslation3D(NvsPosition3D translation3D) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, translation3D});
                return;
            }
            this.translation3D = translation3D;
        }
    }

}
