/*
 * Reads the language and country of the first entry in the default LocaleList, the user's top
 * preferred locale.
 */
package com.ucweb.common.util.lang;

import android.os.LocaleList;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LocaleUtil {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1543311657);
  }

  public static String getLanguage2(){
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      return (String) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
    }
    // LocaleList exists from Android API level 24, so this method needs that level at runtime.
    return LocaleList.getDefault().get(0).getLanguage();
  }

  public static String getCountry2(){
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (String) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
    }
    // Gives the region code such as "US", or an empty string when the locale has no country.
    return LocaleList.getDefault().get(0).getCountry();
  }

}
