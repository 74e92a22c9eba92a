/*
 * Implements INetworkHelper as one shared instance that passes each query straight to the Network
 * and NetworkUtil utilities. Each method first offers its call to the static surgeon when
 * InstrumentAPI reports support for that method's id. In that case it returns the surgeon's result
 * instead.
 */
package com.alrivik.business.us.adapter.network;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.business.interfaces.INetworkHelper;
import com.ucweb.common.util.network.Network;
import com.ucweb.common.util.network.NetworkUtil;

public class NetworkHelper implements INetworkHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1185800943);
        ReportUtil.addClassCallTime(969455772);
    }

    /**
     * This is the only instance, since the private constructor below blocks any others.
     */
    public static final NetworkHelper INSTANCE = new NetworkHelper();

    private NetworkHelper() {
    }

    @Override
    public boolean isNetworkActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return NetworkUtil.isNetworkActive();
    }

    @Override
    public boolean isNetworkConnected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return Network.isConnected();
    }

    @Override
    public boolean isWifiNetwork() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return NetworkUtil.isWifi();
    }

    @Override
    public String getCurrentApn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        String apn = Network.getApnName();
        // The "no_network" marker from Network becomes an empty string, so callers see "" instead
        // of that marker. Every other name is returned as is.
        return "no_network".equals(apn) ? "" : apn;
    }

    @Override
    public int getCurrentApnType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Unlike the name above, the int type code is returned from Network without any mapping.
        return Network.getApnType();
    }

    @Override
    public boolean hasProxyForCurApn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return Network.hasProxy();
    }
}
