/*
 * Runs a protected model operation through the implementation module fetched from the manager.
 * Native memory addresses and lengths pass through untouched, and the implementation's failure
 * exception becomes the caller-facing EdgeException.
 */
package com.alipay.blueshield;

import com.alipay.edge.face.EdgeException;
import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.BlueShieldManager;

public class ModelProtectModule implements IModelProtectModule {

    private com.ant.blueshield.stx.IModelProtectModule implModule;

    public ModelProtectModule(BlueShieldManager blueShieldManager) {
        implModule = (com.ant.blueshield.stx.IModelProtectModule) blueShieldManager.getModule(com.ant.blueshield.stx.IModelProtectModule.class);
    }


    @Override
    public int nnSecRunStee(long opDataAddr, long oprDataLen, int opName, long modelSrcData, int modelLen, long inputData, int inputLen, long outData, int expectOutputLen) throws EdgeException {

        try {
            return implModule.nnSecRunStee(opDataAddr, oprDataLen, opName, modelSrcData, modelLen, inputData, inputLen, outData, expectOutputLen);
        } catch (BlueShieldException e) {
            throw new EdgeException(e.getErrorCode(), e.getErrorMessage());
        }
    }
}
