/*
 * Holds a mask as an ordered list of region descriptions and converts it to and from the effect
 * SDK's NvsMaskRegionInfo. Each RegionInfo owns a point list, an Ellipse2D, a Transform2D and a
 * Mirror, which are serializable local counterparts of the SDK's nested types and use
 * MeicamPosition2D in place of NvsPosition2D. setRegionInfo reads an SDK object field by field and
 * appends the copies to the list. getMaskRegionInfo walks the list through setRegionInfoList to
 * build a fresh SDK object, so the local list is the state both directions share. Every method,
 * nested ones included, first asks InstrumentAPI whether the class's $surgeonFlag supports its
 * numbered key; if so, it forwards its arguments to surgeon$dispatch and returns that result
 * instead of running its own body.
 */
package com.veltatix.engine.core.data.maskRegionInfo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.meicam.effect.sdk.NvsMaskRegionInfo;
import com.meicam.effect.sdk.NvsPosition2D;
import com.veltatix.engine.utils.DeepCopyUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 掩膜信息
 */
public class MeicamMaskRegionInfo implements Serializable, Cloneable {

    /**
     * Static hook checked at the top of every method of this class. The keys "1" to "8" are
     * matched per method, so a key must stay tied to the same method for dispatch to reach the
     * right handler.
     */
    private transient static ISurgeon $surgeonFlag;
    /**
     * Ordered regions, starting empty. The SDK object is built in this order. setRegionInfoArray
     * can replace the list with the caller's own list or with null. With null, getMaskRegionInfo
     * still returns an empty result, but add and remove would throw NullPointerException.
     */
    private List<RegionInfo> regionInfoArray = new ArrayList<>();

    static {
        // Runs once when the class is initialized and reports the class to ReportUtil under a
        // fixed numeric id.
        ReportUtil.addClassCallTime(564101098);
    }

    /**
     * Called only by getMaskRegionInfo. For each local region it builds a new SDK RegionInfo of
     * the same type, copies points, ellipse, transform and mirror into it, then appends it to the
     * target. Every position gets a new NvsPosition2D, so the SDK object holds no reference to
     * local MeicamPosition2D instances.
     */
    private void setRegionInfoList(NvsMaskRegionInfo nvsMaskRegionInfo) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, nvsMaskRegionInfo});
            return;
        }
        for (RegionInfo info : regionInfoArray) {
            NvsMaskRegionInfo.RegionInfo nvsRegionInfo = new NvsMaskRegionInfo.RegionInfo(info.getType());
            // The points list returned by the new SDK region is filled in place. Clearing it first
            // leaves exactly the local points, in their order.
            List<NvsPosition2D> nvsPositionList = nvsRegionInfo.getPoints();
            if (nvsPositionList.size() != 0) {
                nvsPositionList.clear();
            }
            List<MeicamPosition2D> meidCamPositionList = info.getPoints();
            for (MeicamPosition2D meicamPosition2D : meidCamPositionList) {
                NvsPosition2D nvsPosition2D = new NvsPosition2D(meicamPosition2D.x, meicamPosition2D.y);
                nvsPositionList.add(nvsPosition2D);
            }
            // The ellipse's center must be non-null. The default constructor gives (0,0), but
            // setCenter(null) would make this copy throw.
            NvsMaskRegionInfo.Ellipse2D e = nvsRegionInfo.getEllipse2D();
            Ellipse2D le = info.getEllipse2D();
            e.setA(le.getA());
            e.setB(le.getB());
            e.setTheta(le.getTheta());
            e.setCenter(new NvsPosition2D(le.getCenter().x, le.getCenter().y));

            // Anchor, scale and translation are all dereferenced without checks, so each must be
            // non-null. With the defaults the SDK region gets anchor (0,0), scale (1,1), rotation
            // 0 and translation (0,0).
            NvsMaskRegionInfo.Transform2D t = nvsRegionInfo.getTransform2D();
            Transform2D lt = info.getTransform2D();
            t.setAnchor(new NvsPosition2D(lt.getAnchor().x, lt.getAnchor().y));
            t.setRotation(lt.getRotation());
            t.setScale(new NvsPosition2D(lt.getScale().x, lt.getScale().y));
            t.setTranslation(new NvsPosition2D(lt.getTranslation().x, lt.getTranslation().y));

            // The mirror is copied only when both the SDK region and the local region have one. A
            // null local center leaves the SDK mirror's own center untouched.
            NvsMaskRegionInfo.Mirror m = nvsRegionInfo.getMirror();
            if (m != null) {
                MeicamMaskRegionInfo.Mirror lm = info.getMirror();
                if (lm != null) {
                    m.setTheta(lm.getTheta());
                    m.setDistance(lm.getDistance());

                    MeicamPosition2D pr = lm.getCenter();
                    if (pr != null) {
                        NvsPosition2D pi = new NvsPosition2D(pr.x, pr.y);
                        m.setCenter(pi);
                    }
                }
            }
            // Appended after all fields are set, so the SDK list keeps the same index for each
            // region as the local list.
            nvsMaskRegionInfo.addRegionInfo(nvsRegionInfo);
        }
    }

    /**
     * Stores the given object itself without copying. Null and repeated entries are accepted, and
     * later changes to the object show up in this mask.
     */
    public void addRegionInfo(RegionInfo regionInfo) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, regionInfo});
            return;
        }
        regionInfoArray.add(regionInfo);
    }

    /**
     * Returns the live list rather than a copy, so callers that change it change this mask
     * directly.
     */
    public List<RegionInfo> getLocalRegionInfoArray() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (List<RegionInfo>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return regionInfoArray;
    }

    /**
     * Each call builds a new SDK object from the current list, so later local edits do not reach
     * an object returned earlier. A null or empty list yields an SDK object with no regions.
     */
    public NvsMaskRegionInfo getMaskRegionInfo() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (NvsMaskRegionInfo) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        NvsMaskRegionInfo nvsMaskRegionInfo = new NvsMaskRegionInfo();
        if (regionInfoArray != null && regionInfoArray.size() > 0) {
            setRegionInfoList(nvsMaskRegionInfo);
        }
        return nvsMaskRegionInfo;
    }

    /**
     * Out-of-range indexes are ignored silently. A valid removal shifts later regions down by one,
     * so indexes held elsewhere may then point at a different region.
     */
    public void removeRegionInfoByIndex(int index) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, index});
            return;
        }
        if (index >= 0 && index < regionInfoArray.size()) {
            regionInfoArray.remove(index);
        }
    }

    /**
     * Appends converted copies of the SDK regions to the existing list without clearing it, so
     * calling it twice with the same input stores every region twice. A null argument or a null
     * SDK region list changes nothing. Regions are added through addRegionInfo, so key "3" of the
     * hook also applies to each one.
     */
    public void setRegionInfo(NvsMaskRegionInfo mRegionInfo) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, mRegionInfo});
            return;
        }
        if (mRegionInfo != null) {
            // This local variable shadows the field and holds the SDK's regions, not this object's
            // list.
            List<NvsMaskRegionInfo.RegionInfo> regionInfoArray = mRegionInfo.getRegionInfoArray();
            if (regionInfoArray != null) {
                for (NvsMaskRegionInfo.RegionInfo r : regionInfoArray) {
                    RegionInfo regionInfo = new RegionInfo(r.getType());
                    List<MeicamPosition2D> meicamPosition2DList = regionInfo.getPoints();
                    if (meicamPosition2DList.size() != 0) {
                        meicamPosition2DList.clear();
                    }
                    for (NvsPosition2D p : r.getPoints()) {
                        MeicamPosition2D pr = new MeicamPosition2D(p.x, p.y);
                        meicamPosition2DList.add(pr);
                    }

                    NvsMaskRegionInfo.Ellipse2D e = r.getEllipse2D();
                    Ellipse2D le = regionInfo.getEllipse2D();
                    le.setA(e.getA());
                    le.setB(e.getB());
                    le.setTheta(e.getTheta());
                    // The SDK ellipse's center is dereferenced directly and must be non-null.
                    le.setCenter(new MeicamPosition2D(e.getCenter().x, e.getCenter().y));

                    NvsMaskRegionInfo.Transform2D t = r.getTransform2D();
                    Transform2D lt = regionInfo.getTransform2D();
                    lt.setAnchor(new MeicamPosition2D(t.getAnchor().x, t.getAnchor().y));
                    lt.setRotation(t.getRotation());
                    lt.setScale(new MeicamPosition2D(t.getScale().x, t.getScale().y));
                    lt.setTranslation(new MeicamPosition2D(t.getTranslation().x, t.getTranslation().y));

                    // The local mirror comes from the new RegionInfo's default and is non-null
                    // unless the hook returns otherwise. The copy therefore depends mainly on the
                    // SDK region having a mirror. When it has none, the local mirror keeps center
                    // (0,0) and zero theta and distance.
                    NvsMaskRegionInfo.Mirror m = r.getMirror();
                    MeicamMaskRegionInfo.Mirror lm = regionInfo.getMirror();
                    if (m != null && lm != null) {
                        lm.setTheta(m.getTheta());
                        lm.setDistance(m.getDistance());

                        if (m.getCenter() != null) {
                            MeicamPosition2D pr = new MeicamPosition2D(m.getCenter().x, m.getCenter().y);
                            lm.setCenter(pr);
                        }
                    }
                    addRegionInfo(regionInfo);
                }
            }
        }
    }

    /**
     * Keeps the caller's list by reference, so the caller and this mask share it. Passing null is
     * allowed here.
     */
    public void setRegionInfoArray(List<RegionInfo> regionInfoArray) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, regionInfoArray});
            return;
        }
        this.regionInfoArray = regionInfoArray;
    }

    @Override
    public MeicamMaskRegionInfo clone() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (MeicamMaskRegionInfo) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return (MeicamMaskRegionInfo) DeepCopyUtil.deepClone(this);
    }

    /**
     * One mask region: an int type fixed at construction plus points, ellipse, transform and
     * mirror. These start as fresh non-null instances, so both converters can write into them
     * straight after construction. The type is passed unchanged to and from the SDK RegionInfo
     * constructor.
     */
    public static class RegionInfo implements Serializable, Cloneable {
        private transient static ISurgeon $surgeonFlag;
        private List<MeicamPosition2D> points = new ArrayList<>();
        private Mirror mirror = new Mirror();
        private Ellipse2D ellipse2d = new Ellipse2D();
        private Transform2D transform2d = new Transform2D();
        private int type;

        static {
            ReportUtil.addClassCallTime(1053956897);
        }

        /**
         * The getters return the live nested objects. The converters rely on this and fill a
         * region by setting fields on the returned objects.
         */
        public Ellipse2D getEllipse2D() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (Ellipse2D) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return ellipse2d;
        }

        public Mirror getMirror() {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                return (Mirror) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            }
            return mirror;
        }

        public List<MeicamPosition2D> getPoints() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (List<MeicamPosition2D>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return points;
        }

        public Transform2D getTransform2D() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (Transform2D) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return transform2d;
        }

        public int getType() {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue();
            }
            return type;
        }

        /**
         * The setters replace the reference without copying. A null ellipse or transform makes
         * setRegionInfoList throw, while a null mirror is skipped there.
         */
        public void setEllipse2D(Ellipse2D ellipse2d) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, ellipse2d});
                return;
            }
            this.ellipse2d = ellipse2d;
        }

        public void setMirror(Mirror mirror) {
            if (InstrumentAPI.support($surgeonFlag, "9")) {
                $surgeonFlag.surgeon$dispatch("9", new Object[]{this, mirror});
                return;
            }
            this.mirror = mirror;
        }

        public void setPoints(List<MeicamPosition2D> points) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this, points});
                return;
            }
            this.points = points;
        }

        public void setTransform2D(Transform2D transform2d) {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                $surgeonFlag.surgeon$dispatch("7", new Object[]{this, transform2d});
                return;
            }
            this.transform2d = transform2d;
        }

        public RegionInfo(int type) {
            this.type = type;
        }
    }

    /**
     * Local copy of the SDK ellipse fields. The no-argument constructor starts every number at
     * zero and the center at (0,0), so a new instance can be converted at once.
     */
    public static class Ellipse2D implements Serializable, Cloneable {
        private transient static ISurgeon $surgeonFlag;
        private MeicamPosition2D center;
        private float theta;
        private float b;
        private float a;

        static {
            ReportUtil.addClassCallTime(1770545107);
        }

        public Ellipse2D() {
            this.center = new MeicamPosition2D(0, 0);
            this.theta = 0.0f;
            this.b = 0.0f;
            this.a = 0.0f;
        }

        public float getA() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return ((Float) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).floatValue();
            }
            return a;
        }

        public float getB() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return ((Float) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).floatValue();
            }
            return b;
        }

        public MeicamPosition2D getCenter() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (MeicamPosition2D) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return center;
        }

        public float getTheta() {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                return ((Float) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).floatValue();
            }
            return theta;
        }

        public void setA(float a) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, a});
                return;
            }
            this.a = a;
        }

        public void setB(float b) {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                $surgeonFlag.surgeon$dispatch("7", new Object[]{this, b});
                return;
            }
            this.b = b;
        }

        public void setCenter(MeicamPosition2D center) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this, center});
                return;
            }
            this.center = center;
        }

        public void setTheta(float theta) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, theta});
                return;
            }
            this.theta = theta;
        }

        /**
         * Keeps the given center reference as is, so a null center here is stored and only fails
         * later when converted.
         */
        public Ellipse2D(MeicamPosition2D center, float a, float b, float theta) {
            this.center = center;
            this.a = a;
            this.b = b;
            this.theta = theta;
        }
    }

    /**
     * Local copy of the SDK mirror fields. The constructor sets the center to (0,0), and distance
     * and theta default to zero.
     */
    public static class Mirror implements Serializable, Cloneable {
        private transient static ISurgeon $surgeonFlag;
        private MeicamPosition2D center;
        private float distance;
        private float theta;

        static {
            ReportUtil.addClassCallTime(529724490);
        }

        public MeicamPosition2D getCenter() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (MeicamPosition2D) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return center;
        }

        public float getDistance() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return ((Float) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).floatValue();
            }
            return distance;
        }

        public float getTheta() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return ((Float) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).floatValue();
            }
            return theta;
        }

        public void setCenter(MeicamPosition2D center) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, center});
                return;
            }
            this.center = center;
        }

        public void setDistance(float distance) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, distance});
                return;
            }
            this.distance = distance;
        }

        public void setTheta(float theta) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, theta});
                return;
            }
            this.theta = theta;
        }

        public Mirror() {
            this.center = new MeicamPosition2D(0, 0);
        }
    }

    /**
     * Local copy of the SDK transform. The field initializers give anchor (0,0), scale (1,1),
     * rotation 0 and translation (0,0), which the no-argument constructor keeps.
     */
    public static class Transform2D implements Serializable, Cloneable {
        private transient static ISurgeon $surgeonFlag;
        private MeicamPosition2D anchor = new MeicamPosition2D(0, 0);
        private MeicamPosition2D scale = new MeicamPosition2D(1, 1);
        private float rotation = 0.0f;
        private MeicamPosition2D translation = new MeicamPosition2D(0, 0);

        static {
            ReportUtil.addClassCallTime(1331885441);
        }

        public MeicamPosition2D getAnchor() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (MeicamPosition2D) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return anchor;
        }

        public float getRotation() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return ((Float) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).floatValue();
            }
            return rotation;
        }

        public MeicamPosition2D getScale() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (MeicamPosition2D) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return scale;
        }

        public MeicamPosition2D getTranslation() {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                return (MeicamPosition2D) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            }
            return translation;
        }

        public void setAnchor(MeicamPosition2D anchor) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this, anchor});
                return;
            }
            this.anchor = anchor;
        }

        public void setRotation(float rotation) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, rotation});
                return;
            }
            this.rotation = rotation;
        }

        public void setScale(MeicamPosition2D scale) {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                $surgeonFlag.surgeon$dispatch("7", new Object[]{this, scale});
                return;
            }
            this.scale = scale;
        }

        public void setTranslation(MeicamPosition2D translation) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, translation});
                return;
            }
            this.translation = translation;
        }

        public Transform2D() {
        }

        /**
         * Stores the three position references as given, without copying or null checks.
         */
        public Transform2D(MeicamPosition2D anchor, MeicamPosition2D scale, float rotation, MeicamPosition2D translation) {
            this.anchor = anchor;
            this.scale = scale;
            this.rotation = rotation;
            this.translation = translation;
        }
    }
}
