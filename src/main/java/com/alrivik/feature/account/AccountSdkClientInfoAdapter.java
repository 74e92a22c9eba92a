/*
 * Supplies the account SDK, through the ClientInfoAdapter interface, with client and device
 * details. These are a fixed client ID and product string, the local IP and MAC from HardwareUtil,
 * Build.MODEL, and the SN, UTDID and language tag from their providers, plus an extras map. IMEI,
 * IMSI, game ID, network type, SSID, BSSID and network ID are all returned as the shared empty
 * value. Each getter first checks InstrumentAPI for its own key and, when supported, returns
 * surgeon$dispatch's result cast to the getter's type instead.
 */
package com.alrivik.feature.account;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.account.service.account.util.ClientInfoAdapter;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.business.us.usmodel.UsSPModel;
import com.alrivik.config.LanguageUtil;
import com.alrivik.feature.anticheat.UmidProvider;
import com.alrivik.model.UcParamExpandUtil;
import com.ucweb.common.util.device.HardwareUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.HashMap;

public class AccountSdkClientInfoAdapter implements ClientInfoAdapter {

    private static transient ISurgeon $surgeonFlag;
    private static final String clientId = "258";
    /**
     * Shared return value of every getter that reports nothing for its field.
     */
    private static final String emptyValue = "";

    static {
        ReportUtil.addClassCallTime(1357746299);
        ReportUtil.addClassCallTime(85697796);
    }

    @Override
    public String getClientID() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return clientId;
    }

    @Override
    public String getLocalIpAddress() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return HardwareUtil.getLocalIpAddress();
    }

    @Override
    public String getImei() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // No device lookup happens here; the constant is returned whatever the device has.
        return emptyValue;
    }

    @Override
    public String getImsi() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return emptyValue;
    }

    @Override
    public String getSn() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        // Read from the UsSPModel singleton on every call; nothing is cached in this class.
        return UsSPModel.getInstance().getSn();
    }

    @Override
    public String getprd() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        // Fixed product identifier, not read from any configuration.
        return "qwen";
    }

    @Override
    public String getModel() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return Build.MODEL;
    }

    @Override
    public String getMac() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return HardwareUtil.getMacAddress();
    }

    @Override
    public String getUtdid() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return UUIDProvider.getUtdid();
    }

    @Override
    public String getGameID() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        // Like getImei, this and the network getters below return the constant without any lookup.
        return emptyValue;
    }

    @Override
    public String getNetType() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return emptyValue;
    }

    @Override
    public String getSSID() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return emptyValue;
    }

    @Override
    public String getBSSID() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return emptyValue;
    }

    @Override
    public String getNetID() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return emptyValue;
    }

    @Override
    public String lang() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return LanguageUtil.getLanguageTag();
    }

    /**
     * 通知账号sdk客户端扩展的数据
     */
    @Override
    public HashMap<String, String> getExtras() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        HashMap<String, String> unitMap = new HashMap<>();
        // Reads the parameter list from ProcessSafeSPUtil under the account-center key, passing
        // "dt" as the default value.
        String utParams = ProcessSafeSPUtil.getString("cms_account_center_uc_params", "dt");
        if (TextUtils.isEmpty(utParams)) {
            // This early return also skips the umid entry added at the end, so an empty stored
            // value yields an empty map rather than one holding only umid.
            return unitMap;
        }
        String param = "uc_param_str=" + utParams;
        // The list is expanded as a single uc_param_str pair, with the three boolean flags passed
        // as they stand. The result is then treated as an &-separated list of key=value pairs.
        String synStr = UcParamExpandUtil.expandUcParams(param, true, false, true);
        if (!TextUtils.isEmpty(synStr)) {
            // Any exception while splitting is swallowed; pairs already put stay in the map and
            // umid is still added below.
            try {
                String[] paramList = synStr.split("&");
                for (String paramItem : paramList) {
                    if (!TextUtils.isEmpty(paramItem) && paramItem.contains("=")) {
                        // String.split drops trailing empty parts but keeps extra ones, so
                        // "a=1&b=2=3&c=" gives [a,1], [b,2,3] and [c], and only a→1 passes the
                        // length check. "=x" passes with an empty key.
                        String[] units = paramItem.split("=");
                        if (units.length == 2) {
                            // A key repeated in the list keeps its last value.
                            unitMap.put(units[0], units[1]);
                        }
                    }
                }
            } catch (Exception ignore) {

            }

        }
        // Put last, so it replaces any umid key that came from the expanded parameters.
        unitMap.put("umid", UmidProvider.getUmid());
        return unitMap;
    }
}
