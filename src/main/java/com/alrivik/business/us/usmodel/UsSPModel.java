package com.alrivik.business.us.usmodel;

import com.alrivik.business.us.usitem.UsConstDef;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * What the user-service (us) server handed the client, as kept in the preferences under its item's
 * key: its serial number (sn), empty until the server has given one.
 */
public class UsSPModel {
    private static final UsSPModel INSTANCE = new UsSPModel();

    public static UsSPModel getInstance() {
        return INSTANCE;
    }

    public String getSn() {
        return ProcessSafeSPUtil.getString(UsConstDef.KEY_SN, "");
    }
}
