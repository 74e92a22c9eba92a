/*
 * Holds the shared upgrade constants: product names, response keys, display styles, modes, flags,
 * result codes, check triggers and so-library check outcomes. Its only code is a static block that
 * reports the class load.
 */
package com.ucweb.upgrade;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UpgradeConstDef {
	public static final String PRODUCT_APOLLO_SO = "ApolloSo";
	public static final String PRODUCT_UCNEWSAPP = "------";

	public static final String VERIFY_HOST = "VerifyHost";
	public static final String UPGRADE_IS_RET_FORCE = "7D48CDD87986AC412509473EBF60A7D8"; 
	public static final String UPGRADE_RESPONSE_KEY_HIDE_REDPOINT = "hide_redpoint"; 
    public static final String UPGRADE_RESPONSE_KEY_APPSTORE_PKG_NAME = "apkstore_pkname";
	
	/**
	 * The display style values are not consecutive (0, 3, 4), so they should not be treated as a
	 * range.
	 */
	public final static int UPGRADE_DISPLAY_STYLE_1_DIALOG = 0;
    public final static int UPGRADE_DISPLAY_STYLE_2_DIALOG = 3;
    public final static int UPGRADE_DISPLAY_STYLE_REDPOINT_WITHOUT_DIALOG = 4;

	public final static int UPGRADE_MODE_NORMAL = 0;
	public final static int UPGRADE_MODE_SILENT = 1;
	
	public final static int UPGRADE_MATCH_TYPE_NORMAL = 0;
	
	/**
	 * These flags are held as strings "0" and "1", unlike the int mode constants above.
	 */
	public static final String NORMAL_UPGRADE_FLAG = "0";
	public static final String SAFE_UPGRADE_FLAG = "1";

	/**
	 * The result codes are 1, 4 and 3, so their order in the file does not follow their values.
	 */
	public static final int UPGRADE_REUSLT_HAS_NEW_VER = 1;
	public static final int UPGRADE_RESULT_COMPOMENT = 4; 
	public static final int UPGRADE_RESULT_IS_FORCE = 3; 

	public final static  int UPGRADE_CHECK_MANUAL = 0;
	public final static int UPGRADE_CHECK_AUTO = 1;
	
	public final static  int TYPE_UPGRADE_OPEN_URL = 1;
	
	public final static int  SO_UPGRADE_CHECK_SUCCEED = 1;
	public final static int  SO_UPGRADE_CHECK_FAILED = 2;

	static {
		// Runs once, when the class is first initialized, and registers it through
		// ReportUtil.addClassCallTime.
		ReportUtil.addClassCallTime(706432994);
	}
}
