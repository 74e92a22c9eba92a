/*
 * Holds a location error code in a public field and offers a static lookup from status codes to
 * fixed Chinese messages. getStatusMessage delegates to lookupStatusMessage, which starts from
 * MSG_UNKNOWN and overwrites it inside a switch. Codes with no case keep that default:
 * ERROR_CODE_UNKNOWN (8) and anything outside 0 to 13. For example, 13 yields MSG_TIMEOUT, while
 * 8, -1 and 14 all yield MSG_UNKNOWN. The deprecated constructor is the only shown code that sets
 * errorCode, and deprecated OK shares the value 0 with LOCATION_SUCCESS.
 */
package com.tmall.wireless.location;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 定位状态
 */
public final class TMLocationStatus {

	/**
	 * Public and mutable; no code here checks that it holds one of the constants below.
	 */
	public int errorCode;

	/**
	 * OK shares the value 0, so both constants resolve to MSG_OK.
	 */
	public static final int LOCATION_SUCCESS = 0;

	public static final int ERROR_CODE_INVALID_PARAMETER = 1;
	public static final int ERROR_CODE_FAILURE_WIFI_INFO = 2;
	public static final int ERROR_CODE_FAILURE_LOCATION_PARAMETER = 3;
	public static final int ERROR_CODE_FAILURE_CONNECTION = 4;
	public static final int ERROR_CODE_FAILURE_PARSER = 5;
	public static final int ERROR_CODE_FAILURE_LOCATION = 6;
	public static final int ERROR_CODE_FAILURE_AUTH = 7;
	/**
	 * This code has no case in lookupStatusMessage; it reaches MSG_UNKNOWN only through the
	 * default.
	 */
	public static final int ERROR_CODE_UNKNOWN = 8;
	public static final int ERROR_CODE_FAILURE_INIT = 9;
	public static final int ERROR_CODE_SERVICE_FAIL = 10;
	public static final int ERROR_CODE_FAILURE_CELL = 11;
	public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
	public static final int ERROR_CODE_TIMEOUT = 13;

	/** @deprecated */
	@Deprecated
	public static final int OK = 0;

	/**
	 * Each message below is tied to one code in lookupStatusMessage; MSG_UNKNOWN is the fallback
	 * for every code with no case.
	 */
	public static final String MSG_OK = "定位成功";
	public static final String MSG_INIT_EXCE = "定位初始化时出现异常，请重新启动定位";
	public static final String MSG_STATION_ERROR = "定位时的基站信息错误";
	public static final String MSG_NO_STATION = "定位失败，由于仅扫描到单个wifi，且没有基站信息";
	public static final String MSG_REQPARAMTER_NULL = "获取到的请求参数为空，可能获取过程中出现异常。";
	public static final String MSG_CONNECTION_EXCE = "网络连接异常";
	public static final String MSG_PARSE_EXCE = "返回的XML格式错误，解析失败。";
	public static final String MSG_PARAMTER_NULL = "一些重要参数为空，如context";
	public static final String MSG_LOCATION_FAILURE = "由于结构体异常导致定位失败。";
	public static final String MSG_KEY_ERROR = "KEY建权失败";
	public static final String MSG_UNKNOWN = "Android exception通用错误";
	public static final String MSG_START_ERROR = "定位客户端启动失败，请检查AndroidManifest.xml文件中是否在正确位置配置了";
	public static final String MSG_TIMEOUT = "定位超时";
	public static final String MSG_NO_PERMISSION = "缺少定位权限";

	static {
		ReportUtil.addClassCallTime(1434786454);
	}

	/**
	 * 获取状态信息
	 * 
	 * @param status
	 * @return 状态信息
	 */
	public static String getStatusMessage(int status) {
		return lookupStatusMessage(status);
	}

	private static String lookupStatusMessage(int status) {
		// Starting from this default makes every unmatched status return MSG_UNKNOWN rather than
		// null.
		String msg = MSG_UNKNOWN;
		switch (status) {
		case ERROR_CODE_INVALID_PARAMETER:
			msg = MSG_PARAMTER_NULL;
			break;
		case ERROR_CODE_FAILURE_WIFI_INFO:
			// Code 2 takes MSG_NO_STATION, while code 11 below takes MSG_STATION_ERROR; the names
			// are close, so check the mapping before editing either.
			msg = MSG_NO_STATION;
			break;
		case ERROR_CODE_FAILURE_LOCATION_PARAMETER:
			msg = MSG_REQPARAMTER_NULL;
			break;
		case ERROR_CODE_FAILURE_CONNECTION:
			msg = MSG_CONNECTION_EXCE;
			break;
		case ERROR_CODE_FAILURE_INIT:
			msg = MSG_INIT_EXCE;
			break;
		case ERROR_CODE_FAILURE_LOCATION:
			msg = MSG_LOCATION_FAILURE;
			break;
		case ERROR_CODE_FAILURE_AUTH:
			msg = MSG_KEY_ERROR;
			break;
		case ERROR_CODE_FAILURE_PARSER:
			msg = MSG_PARSE_EXCE;
			break;
		case ERROR_CODE_SERVICE_FAIL:
			// Code 10 maps to the message about the AndroidManifest.xml configuration.
			msg = MSG_START_ERROR;
			break;
		case ERROR_CODE_FAILURE_CELL:
			msg = MSG_STATION_ERROR;
			break;
		case ERROR_CODE_FAILURE_LOCATION_PERMISSION:
			msg = MSG_NO_PERMISSION;
			break;
		case ERROR_CODE_TIMEOUT:
			msg = MSG_TIMEOUT;
			break;
		// Success is matched last, and no statement follows it, so omitting break here changes
		// nothing.
		case LOCATION_SUCCESS:
			msg = MSG_OK;
		}
		return msg;
	}

	/** @deprecated */
	@Deprecated
	public TMLocationStatus(int status) {
		// Stores the status as given, without checking it, so unknown codes are kept.
		errorCode = status;
	}
}
