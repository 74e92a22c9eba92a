/*
 * Maps integer location-source codes 1 to 7 to fixed Chinese description strings.
 * getLocationMessage delegates to the switch in lookupLocationMessage, and any code outside the
 * table falls back to the same text as code 7.
 */
package com.tmall.wireless.location;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 定位结果的方式
 */
public final class TMLocationProvider {

	/*
	 * 供区分的定位结果表示标志
	 */
	// 当前定位结果为GPS定位
	public static final int LOCATION_TYPE_GPS = 1;
	// 智能检测位置无变化，返回上次定位结果
	public static final int LOCATION_TYPE_FAST = 2;
	// 用相同的请求返回上次定位结果
	public static final int LOCATION_TYPE_SAME_REQ = 3;
	// 返回缓存定位结果
	public static final int LOCATION_TYPE_FIX_CACHE = 4;
	// 从Wifi信息定位中返回定位结果
	public static final int LOCATION_TYPE_WIFI = 5;
	// 从基站定位中返回定位结果
	public static final int LOCATION_TYPE_CELL = 6;
	// 高德定位结果
	public static final int LOCATION_TYPE_AMAP = 7;

	// 定位返回数据类型值对应附带解释
	public static final String MSG_LAST_LOCATION = "智能检测位置无变化，返回上次定位结果";
	/**
	 * Each of these messages is returned for one code in lookupLocationMessage; MSG_AMAP is also
	 * returned for unknown codes.
	 */
	public static final String MSG_GPS = "GPS定位";
	public static final String MSG_WIFI = "Wifi定位";
	public static final String MSG_CACHE_LOCATION = "缓存定位";
	public static final String MSG_BASE_STATION = "基站定位";
	public static final String MSG_LAST_NET_LOCATION = "与上次定位的请求串相似度高(WIFI或者基站)";
	public static final String MSG_AMAP = "补偿定位";

	static {
		ReportUtil.addClassCallTime(1050943068);
	}

	/**
	 * 获取当前定位的信息
	 * 
	 * @param provider
	 * @return 当前定位的信息
	 */
	public static String getLocationMessage(int provider) {
		// Never returns null, because unknown codes fall back to a message.
		return lookupLocationMessage(provider);
	}

	/**
	 * Get the message representing a location provider
	 * 
	 * @param provider
	 * @return Message representing location provider
	 */
	private static String lookupLocationMessage(int provider) {

		switch (provider) {
		case LOCATION_TYPE_GPS:
			return MSG_GPS;
		case LOCATION_TYPE_FAST:
			return MSG_LAST_LOCATION;
		case LOCATION_TYPE_SAME_REQ:
			// Code 3 takes MSG_LAST_NET_LOCATION; MSG_LAST_LOCATION belongs to code 2.
			return MSG_LAST_NET_LOCATION;
		case LOCATION_TYPE_FIX_CACHE:
			return MSG_CACHE_LOCATION;
		case LOCATION_TYPE_WIFI:
			return MSG_WIFI;
		case LOCATION_TYPE_CELL:
			return MSG_BASE_STATION;
		case LOCATION_TYPE_AMAP:
			return MSG_AMAP;
		}
		// Unlisted codes such as 0 or 8 reach this line, so their message matches code 7 exactly,
		// and the message alone cannot tell them apart.
		return MSG_AMAP;
	}
}
