/*
 * Holds scene-animation data: a list of per-layer animation states, plus an int that selects what
 * happens when an animation is not found. AnimStateInfo records, for one layer id, the current
 * animation's name, start time and offset time. It also records the previous animation's name,
 * start, stop and offset times. Nothing here computes or links these values; they are only stored
 * and returned. Every accessor first offers its call to its class's own $surgeonFlag hook under a
 * string key and falls back to the field only when the hook does not take it. Lists are held by
 * reference, never copied.
 */
package com.meicam.effect.sdk;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class NvsStoryboard3DSceneAnimData extends NvsArbitraryData{
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Values for animUnfoundBehavior; setAnimUnfoundBehavior stores any int without checking it
     * against these two.
     */
    public static final int ANIM_UNFOUND_BEHAVIOR_DEFAULT = 0; // Default
    public static final int ANIM_UNFOUND_BEHAVIOR_DONT_RENDER = 1; // Don't render

    static {
        // Runs once at class initialization, handing a fixed class id to ReportUtil; AnimStateInfo
        // does the same with its own id.
        ReportUtil.addClassCallTime(1792100868);
    }

    /**
     * State of one layer's animation: current and previous name, start time and offset, plus the
     * previous stop time. Every time is a long and is never checked for order or sign.
     */
    public static class AnimStateInfo {
        private static transient ISurgeon $surgeonFlag;
        // Layer id.
        private String layerId;
        // Animation name.
        private String animName;
        // Start timestamp of animation playback.
        private long animStartTime;
        // Offset timestamp of animation playback.
        private long animOffsetTime;

        // Start timestamp of the previous animation.
        private long lastAnimStartTime;
        // Stop timestamp of the previous animation.
        private long lastAnimStopTime;
        // Name of the previous animation.
        private String lastAnimName;
        // previous offset timestamp of animation playback.
        private long lastAnimOffsetTime;

        static {
            ReportUtil.addClassCallTime(1553345035);
        }

        /**
         * layerId, animName and lastAnimName stay null; the explicit zeros repeat Java's default
         * for long fields.
         */
        public AnimStateInfo()
        {
            animStartTime  = 0;
            animOffsetTime = 0;
            lastAnimStartTime   = 0;
            lastAnimStopTime    = 0;
            lastAnimOffsetTime  = 0;
        }

        /**
         * animStartTime arrives as an int and is widened to long, so a start beyond 2147483647
         * cannot be passed here; use the long constructor or setAnimStartTime for such a value.
         * lastAnimName stays null.
         */
        public AnimStateInfo(String layerId, String animName, int animStartTime)
        {
            animOffsetTime = 0;
            lastAnimStartTime   = 0;
            lastAnimStopTime    = 0;
            lastAnimOffsetTime  = 0;

            this.layerId   = layerId;
            this.animName  = animName;
            this.animStartTime = animStartTime;
        }
        /**
         * Sets the current and previous animation fields except the two offsets, which start at 0.
         * For example, ("L1", "walk", 1000, 0, 1000, "idle") stores walk starting at 1000 and idle
         * as the previous animation from 0 to 1000.
         */
        public AnimStateInfo(String layerId, String animName, long animStartTime, long lastAnimStartTime, long lastAnimStopTime, String lastAnimName)
        {
            animOffsetTime = 0;
            lastAnimOffsetTime = 0;

            this.layerId = layerId;
            this.animName = animName;

            this.animStartTime = animStartTime;
            this.lastAnimStartTime = lastAnimStartTime;
            this.lastAnimStopTime = lastAnimStopTime;
            this.lastAnimName = lastAnimName;
        }

        public String getAnimName() {
            // Each accessor reads the static hook once into a local; keys run from 1 to 16, odd
            // for getters and even for setters, and the hook's result is cast to the return type.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return animName;
        }

        public long getAnimOffsetTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                // The result is cast to Long and then unboxed, so a hook handling key 7 must
                // return a Long.
                return (Long) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return animOffsetTime;
        }

        public long getAnimStartTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Long) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return animStartTime;
        }

        public String getLastAnimName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
            }
            return lastAnimName;
        }

        public long getLastAnimOffsetTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (Long) surgeon.surgeon$dispatch("13", new Object[]{this});
            }
            return lastAnimOffsetTime;
        }

        public long getLastAnimStartTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
            }
            return lastAnimStartTime;
        }

        public long getLastAnimStopTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (Long) surgeon.surgeon$dispatch("11", new Object[]{this});
            }
            return lastAnimStopTime;
        }

        public String getLayerId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return layerId;
        }

        public void setAnimName(String animName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, animName});
                return;
            }
            this.animName = animName;
        }

        public void setAnimOffsetTime(long animOffsetTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                // The long argument is boxed to Long to fit the Object array; the return after the
                // dispatch leaves the field untouched.
                surgeon.surgeon$dispatch("8", new Object[]{this, animOffsetTime});
                return;
            }
            this.animOffsetTime = animOffsetTime;
        }

        public void setAnimStartTime(long animStartTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, animStartTime});
                return;
            }
            this.animStartTime = animStartTime;
        }

        /**
         * setAnimName does not move the old name here; each previous-animation field changes only
         * through its own setter or a constructor.
         */
        public void setLastAnimName(String lastAnimName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon.surgeon$dispatch("16", new Object[]{this, lastAnimName});
                return;
            }
            this.lastAnimName = lastAnimName;
        }

        public void setLastAnimOffsetTime(long lastAnimOffsetTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon.surgeon$dispatch("14", new Object[]{this, lastAnimOffsetTime});
                return;
            }
            this.lastAnimOffsetTime = lastAnimOffsetTime;
        }

        public void setLastAnimStartTime(long lastAnimStartTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this, lastAnimStartTime});
                return;
            }
            this.lastAnimStartTime = lastAnimStartTime;
        }

        public void setLastAnimStopTime(long lastAnimStopTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon.surgeon$dispatch("12", new Object[]{this, lastAnimStopTime});
                return;
            }
            this.lastAnimStopTime = lastAnimStopTime;
        }

        public void setLayerId(String layerId) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, layerId});
                return;
            }
            this.layerId = layerId;
        }
    }

    // Animation state information.
    private List<AnimStateInfo> mAnimStateInfos = new ArrayList<>();
    /**
     * Starts at 0 (ANIM_UNFOUND_BEHAVIOR_DEFAULT), so a fresh instance uses the default behaviour
     * until setAnimUnfoundBehavior is called.
     */
    private int animUnfoundBehavior = ANIM_UNFOUND_BEHAVIOR_DEFAULT;

    /**
     * The field initializer's empty ArrayList is created first and then replaced by the given
     * reference. Passing null therefore leaves getAnimStateInfos returning null, and any other
     * list is shared with the caller, not copied.
     */
    public NvsStoryboard3DSceneAnimData(List<AnimStateInfo> animStateInfos)
    {
        mAnimStateInfos = animStateInfos;
    }

    /**
     * Keeps the empty list from the field initializer and the default behaviour value.
     */
    public NvsStoryboard3DSceneAnimData()
    {
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this object.
     */
    public List<AnimStateInfo> getAnimStateInfos() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<AnimStateInfo>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mAnimStateInfos;
    }

    public int getAnimUnfoundBehavior() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return animUnfoundBehavior;
    }

    /**
     * Replaces the reference without copying; null is stored as given.
     */
    public void setAnimStateInfos(List<AnimStateInfo> animStateInfos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animStateInfos});
            return;
        }
        this.mAnimStateInfos = animStateInfos;
    }

    /**
     * The int is boxed to Integer for the hook; the key 3 getter casts the hook's result back to
     * Integer, so a hook must return one.
     */
    public void setAnimUnfoundBehavior(int animUnfoundBehavior) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, animUnfoundBehavior});
            return;
        }
        this.animUnfoundBehavior = animUnfoundBehavior;
    }
}
