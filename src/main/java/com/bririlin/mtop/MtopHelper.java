package com.bririlin.mtop;

import com.ucweb.common.util.ContextManager;

import mtopsdk.mtop.intf.Mtop;

/** The browser's own instance of the mtop gateway SDK (MtopConst.INSTANCE_QUARK). */
public class MtopHelper {
    public static Mtop getMtop() {
        return Mtop.instance(MtopConst.INSTANCE_QUARK, ContextManager.getApplicationContext());
    }
}
