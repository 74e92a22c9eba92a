/*
 * Turns an ad SDK's numeric id into a short source name. The id is first mapped to its AdSDKType:
 * TT, GDT, HC and HONGSHUN give "tt", "txgdt", "hc" and "hongshun", so a GDT id yields "txgdt",
 * and any other type gives "unknown".
 */
package com.uc.minigame.ad.mixedad;

import com.uapp.adversdk.export.AdSDKType;

public class MiniGameMixedAdHelper {

    private static final String TAG = "MiniGameMixedAdHelper";


    static String convertSDKIdToName(int sdkId) {
        String sourceName = "unknown";
        switch (AdSDKType.getTypeByValue(sdkId)) {
            case TT:
                sourceName = "tt";
                break;
            case GDT:
                sourceName = "txgdt";
                break;
            case HC:
                sourceName = "hc";
                break;
            case HONGSHUN:
                sourceName = "hongshun";
                break;
            default:
                sourceName = "unknown";
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("convertSDKIdToName ").append(sourceName);
        return sourceName;
    }

}
