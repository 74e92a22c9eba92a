/*
 * Holds one view transform as a translation, a uniform scale factor and a rotation, and combines
 * such values in place. accumulate and subtract fold another transform's translation and scale
 * into this one and leave rotation alone, while isRotationChanged compares only the rotation of
 * two instances. Each method first checks the static surgeon hook for its own key and, when
 * InstrumentAPI.support accepts it, passes the call and its arguments to that hook and skips the
 * body.
 */
package com.aliyun.tongyi.widget.img.homing;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

public class IMGHoming {
    private static transient ISurgeon $surgeonFlag;
    public float translateX;
    public float translateY;
    public float scaleFactor;
    public float rotation;

    static {
        ReportUtil.addClassCallTime(18440348);
    }

    public IMGHoming(float translateX, float translateY, float scaleFactor, float rotation) {
        this.translateX = translateX;
        this.translateY = translateY;
        this.scaleFactor = scaleFactor;
        this.rotation = rotation;
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, so rotations NaN
     * and NaN count as unchanged, while 0.0f and -0.0f count as changed.
     */
    public static boolean isRotationChanged(IMGHoming p, IMGHoming q) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{p, q});
        }
        return Float.compare(p.rotation, q.rotation) != 0;
    }

    public void setAll(float translateX, float translateY, float scaleFactor, float rotation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, translateX, translateY, scaleFactor, rotation});
            return;
        }
        this.translateX = translateX;
        this.translateY = translateY;
        this.scaleFactor = scaleFactor;
        this.rotation = rotation;
    }

    public void accumulate(IMGHoming other) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, other});
            return;
        }
        // Scale compounds by multiplication and translation adds, so (x 10, y 5, scale 2)
        // accumulating (3, -1, 1.5) gives (13, 4, 3.0); rotation is kept as it was.
        this.scaleFactor *= other.scaleFactor;
        this.translateX += other.translateX;
        this.translateY += other.translateY;
    }

    public void subtract(IMGHoming other) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, other});
            return;
        }
        this.scaleFactor *= other.scaleFactor;
        this.translateX -= other.translateX;
        this.translateY -= other.translateY;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return "IMGHoming{" +
                "x=" + translateX +
                ", y=" + translateY +
                ", scale=" + scaleFactor +
                ", rotate=" + rotation +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, o});
        }
        // The exact class check makes subclass instances unequal to this class, and fields are
        // then compared with Float.compare to match hashCode.
        if (o == null || getClass() != o.getClass()) return false;
        IMGHoming other = (IMGHoming) o;
        return Float.compare(translateX, other.translateX) == 0 && Float.compare(translateY, other.translateY) == 0 && Float.compare(scaleFactor, other.scaleFactor) == 0 && Float.compare(rotation, other.rotation) == 0;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Objects.hash boxes each float, and Float.hashCode agrees with Float.compare equality, so
        // equal instances hash alike. Because all four fields are public and mutable, changing one
        // alters the hash of an instance already stored in a hash-based collection.
        return Objects.hash(translateX, translateY, scaleFactor, rotation);
    }
}
