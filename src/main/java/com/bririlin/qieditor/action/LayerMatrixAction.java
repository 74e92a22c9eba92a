/*
 * Records a layer transform change as a before-and-after matrix pair, so undo can apply one side
 * and redo the other.
 */
package com.bririlin.qieditor.action;

import android.graphics.Matrix;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LayerMatrixAction extends ContentAction {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Both matrices are kept by reference, not copied, so a later change to a passed Matrix also
     * changes what undo or redo applies.
     */
    private final Matrix oldMatrix;
    private final Matrix newMatrix;

    static {
        ReportUtil.addClassCallTime(89860419);
    }

    public LayerMatrixAction(String content, Matrix oldMatrix, Matrix newMatrix) {
        super(content);
        this.oldMatrix = oldMatrix;
        this.newMatrix = newMatrix;
    }

    @Override
    public String getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        // Each method in this class checks the hook with its own key ("1", "2" or "3" here) before
        // falling back to the field.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "LayerMatrixAction";
    }

    public Matrix getOldMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Matrix) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return oldMatrix;
    }

    public Matrix getNewMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Matrix) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return newMatrix;
    }
}
