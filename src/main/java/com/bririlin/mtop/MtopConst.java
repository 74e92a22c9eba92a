/*
 * Names the mtop instance tags and app key. Five names are literals. INS_NAME_HAVANA_TAOBAO and
 * INS_NAME_INSIDE come from Site.getMtopInstanceTag during class loading, so they are not
 * compile-time constants, and reading either one loads this class and runs its static block.
 */
package com.bririlin.mtop;

import com.ali.user.open.core.Site;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MtopConst {
  public static final String INS_NAME_TAOBAO = "TAOBAO";
  public static final String INS_NAME_HAVANA_TAOBAO;
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String INS_NAME_ELEME = "MTOP_ID_ELEME";
  public static final String INS_NAME_INSIDE;

  public static final String INSTANCE_INNER = "INNER";
  public static final String INSTANCE_QUARK = "quark";

  static {
    ReportUtil.addClassCallTime(1977108445);
    INS_NAME_HAVANA_TAOBAO = Site.getMtopInstanceTag("taobao");
    INS_NAME_INSIDE = Site.getMtopInstanceTag("alipay");
  }
}
