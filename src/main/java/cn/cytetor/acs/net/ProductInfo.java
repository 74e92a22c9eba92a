/*
 * Holds product and build descriptors read from an Android Bundle and flattens them into one
 * backtick-separated key=value string. The constructor copies each recognised Bundle string over
 * its field's default only when that string is non-null, and it takes acsVersion from
 * ACS.getVersion(). serialize then writes the fields in a fixed order under short keys.
 * WaReportChannel places this string at the head of its upload payload, and it reads utdid and
 * acsVersion from this object for its URL.
 */
package cn.cytetor.acs.net;

import android.os.Bundle;

import cn.cytetor.acs.ACS;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProductInfo {
	public static final String SD_KEY = "psd";
	public static final String BCH_KEY = "bch";
	public static final String EQUALS = "=";
	/**
	 * Separator between key=value pairs in serialize; values are inserted exactly as stored, with
	 * no escaping.
	 */
	public static final String BACKTICK = "`";
	public static final String FR_KEY = "pfr";
	public static final String VER_KEY = "pve";
	public static final String BID_KEY = "pbi";
	public static final String PFID_KEY = "pfi";
	public static final String BSEQ_KEY = "pse";
	public static final String CH_KEY = "pch";
	public static final String PRD_KEY = "ppr";
	public static final String LANG_KEY = "pla";
	public static final String BTYPE_KEY = "pbt";
	public static final String BMODE_KEY = "pbm";
	public static final String SVER_KEY = "psv";
	public static final String UTDID_KEY = "put";
	/**
	 * These defaults stay in place when the Bundle lacks the matching key: platform starts as
	 * "android" and the other Bundle-backed fields start empty.
	 */
	public String platform = "android";
	public String version = "";
	public String bid = "";
	public String pfid = "";
	public String bseq = "";
	public String channel = "";
	public String bizChannel = "";
	public String product = "";
	public String language = "";
	public String bizType = "";
	public String bizMode = "";
	public String sdkVersion = "";
	public String utdid = "";
	/**
	 * Set only from ACS.getVersion() in the constructor, never from the Bundle, and it has no
	 * default.
	 */
	public String acsVersion ;

	static {
		ReportUtil.addClassCallTime(890326700);
	}

	/**
	 * Produces pfr=<platform>`pve=<version>`...`psd=<acsVersion>, with no leading or trailing
	 * backtick. For example, platform "android" with an empty version gives a string that begins
	 * "pfr=android`pve=`". A null acsVersion appears as the text "null" through string
	 * concatenation.
	 */
	public String serialize() {
		return FR_KEY + EQUALS + platform + BACKTICK + VER_KEY + EQUALS
				+ version + BACKTICK + BID_KEY + EQUALS + bid + BACKTICK
				+ PFID_KEY + EQUALS + pfid + BACKTICK + BSEQ_KEY + EQUALS
				+ bseq + BACKTICK + CH_KEY + EQUALS + channel + BACKTICK
				+ BCH_KEY + EQUALS + bizChannel + BACKTICK + PRD_KEY + EQUALS
				+ product + BACKTICK + LANG_KEY + EQUALS + language + BACKTICK
				+ BTYPE_KEY + EQUALS + bizType + BACKTICK + BMODE_KEY + EQUALS
				+ bizMode + BACKTICK + SVER_KEY + EQUALS + sdkVersion + BACKTICK
				+ UTDID_KEY + EQUALS + utdid + BACKTICK + SD_KEY + EQUALS
				+ acsVersion;
	}

	public String getUtdid(){
		return utdid;
	}
	/**
	 * Bundle keys differ from the serialized keys, so "fr" becomes pfr and "ver" becomes pve; only
	 * bch uses the same name in both. extras must be non-null, because getString is called on it
	 * directly.
	 */
	public ProductInfo(Bundle extras) {
		this.acsVersion = ACS.getVersion();
		if (extras.getString("utdid") != null) {
			this.utdid = extras.getString("utdid");
		}
		if (extras.getString("fr") != null) {
			this.platform = extras.getString("fr");
		}
		if (extras.getString("ver") != null) {
			this.version = extras.getString("ver");
		}
		if (extras.getString("bid") != null) {
			this.bid = extras.getString("bid");
		}
		if (extras.getString("pfid") != null) {
			this.pfid = extras.getString("pfid");
		}
		if (extras.getString("bseq") != null) {
			this.bseq = extras.getString("bseq");
		}
		if (extras.getString("ch") != null) {
			this.channel = extras.getString("ch");
		}
		if (extras.getString(BCH_KEY) != null) {
			this.bizChannel = extras.getString(BCH_KEY);
		}
		if (extras.getString("prd") != null) {
			this.product = extras.getString("prd");
		}
		if (extras.getString("lang") != null) {
			this.language = extras.getString("lang");
		}
		if (extras.getString("btype") != null) {
			this.bizType = extras.getString("btype");
		}
		if (extras.getString("bmode") != null) {
			this.bizMode = extras.getString("bmode");
		}
		if (extras.getString("sver") != null) {
			this.sdkVersion = extras.getString("sver");
		}
	}
}
