/*
 * Static helpers for a desktop widget SDK: brand and Android version checks, returning to the
 * launcher, building launch intents with tagged URLs, and looking up widget ids in
 * AppWidgetManager or in the widget data list held by WidgetDataManager. Pin support is decided in
 * layers: isPinWidgetSupported needs Android 8.0, system pin support and isManufacturerSupported.
 * isManufacturerSupported needs isDetailPageAvailable, which on Mi-family devices asks a MIUI
 * content provider. Several methods take the application context from WidgetSDK, so the SDK must
 * provide it before they are called. The class holds no mutable state.
 */
package com.bririlin.desktop_widget.util;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bririlin.desktop_widget.WidgetSDK;
import com.bririlin.desktop_widget.core.WidgetDataManager;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.net.URLUtil;
import com.uc.util.base.string.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WidgetUtil {
	private static final String TAG = "WidgetUtil";

	public static void goToHomeScreen(Context context) {
		if (context == null) {
			return;
		}
		// ACTION_MAIN with CATEGORY_HOME resolves to the launcher. NEW_TASK is required because
		// the given context may not be an activity.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	public static boolean shouldGoH5Guide() {
		// The result depends only on brand and SDK level, so calling it repeatedly gives the same
		// answer on one device.
		ULog.i("QuarkDeskTopWidget", "WidgetInstallManager, shouldGoH5Guide brand=" + WidgetUtil.getBrand() + ",model=" + WidgetUtil.getModel() + ",osVersion=" + WidgetUtil.getOsVersion());
		// brands outside every known group always use the H5 guide
		if (!WidgetUtil.isMiBrand() && !WidgetUtil.isOppoBrand() && !WidgetUtil.isVivoBrand() && !WidgetUtil.isHuaweiBrand() && !WidgetUtil.isSamsungBrand()
				&& !WidgetUtil.isGoogleBrand()) {
			return true;
		}
		// Because && binds tighter than ||, this is four cases: Xiaomi below Android 11, any vivo
		// device, Redmi below Android 10, and the Oppo family below Android 10. For example, a
		// Redmi on Android 9 gets true, while a Mi-family device on Android 11 that is not Redmi
		// falls through to false.
		if (WidgetBrandUtil.isXiaomi() && !WidgetUtil.isAndroid11OrLater() || WidgetUtil.isVivoBrand() || WidgetBrandUtil.isRedmi() && !WidgetUtil.isAndroid10OrLater() || WidgetUtil.isOppoBrand() && !WidgetUtil.isAndroid10OrLater()) {
			return true;
		}
		return false;
	}

	public static String appendQueryParam(String url, String query, String val) {
		// With replace set to true, the parameter is appended even when the url already has it, so
		// the url can then carry that key twice.
		return WidgetUtil.appendQueryParamChecked(url, query, val, true);
	}

	/**
	 * Appends query=val before any fragment. When replace is false the parameter is
	 * only appended if the url does not already carry it.
	 */
	public static String appendQueryParamChecked(String url, String query, String val, boolean replace) {
		if (StringUtils.isEmpty(url) || StringUtils.isEmpty(query)) {
			return url;
		}
		// A null or empty url, or an empty key, is returned unchanged. A null val is written as an
		// empty value such as "b=".
		String url2 = url;
		String tag = null;
		boolean addTag = false;

		int pos = url2.indexOf("#");
		// pos > 0 means a '#' at index 0 is not split off and stays in the query part. For
		// example, "a?x=1#f" with b=2 gives "a?x=1&b=2#f".
		if (pos > 0) {
			tag = url2.substring(pos);
			url2 = url2.substring(0, pos);
			addTag = true;
		}
		if (url2.indexOf("?") < 0) {
			// When there is no '?', the parameter starts the query whatever the replace flag says.
			url2 = url2 + "?" + query + "=" + (val == null ? "" : val);
		} else if (replace || !URLUtil.hasParam(url2, query)) {
			url2 = url2 + "&" + query + "=" + (val == null ? "" : val);
		}
		if (addTag) {
			url2 = url2 + tag;
		}
		return url2;
	}

	public static boolean isWidgetIdBound(ComponentName componentName, int widgetId) {
		if (componentName == null) {
			return false;
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetSDK.getAppContext());
		int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);
		if (widgetIds == null) {
			return false;
		}
		// The widget counts as bound only if the system still lists its id for this provider
		// component. Ids held only in local data do not count.
		WidgetLogUtil.logMessage("checkWidgetIdSystem component: " + componentName.getClassName() + ",widgetId: " + widgetId + ",appWidgetIds: " + Arrays.toString(widgetIds));
		for (int id : widgetIds) {
			if (id == widgetId) {
				return true;
			}
		}
		return false;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static Intent buildWidgetIntent(String actionUrl, String type_id, String businesstype) {
		if (TextUtils.isEmpty(actionUrl)) {
			return null;
		}
		// is_desktop_widget is added first, so it opens the query with '?' and the business and
		// type_id parameters follow with '&'. A null businesstype or type_id yields an empty
		// value, not a missing key.
		String actionUrl2 = WidgetUtil.appendQueryParam(actionUrl, "is_desktop_widget", "1");
		actionUrl2 = WidgetUtil.appendQueryParam(actionUrl2, "business", businesstype);
		actionUrl2 = WidgetUtil.appendQueryParam(actionUrl2, "type_id", type_id);

		Intent intent = new Intent();
		// The intent has no action or component, so only its data URI decides which activity
		// handles it. CLEAR_TOP reuses an existing instance of that activity in the task.
		intent.setData(Uri.parse(actionUrl2));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getWidgetIdByReceiver(Class<?> cls) {
		ComponentName componentName = new ComponentName(WidgetSDK.getAppContext(), cls);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetSDK.getAppContext());
		int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);
		if (widgetIds != null && widgetIds.length > 0) {
			WidgetLogUtil.logMessage("WidgetUtil, getWidgetIdByWidgetReceiver " + Arrays.toString(widgetIds));
			// Only the first id is returned when several instances exist. 0 is
			// AppWidgetManager.INVALID_APPWIDGET_ID, meaning no instance is placed.
			return widgetIds[0];
		}
		return 0;
	}

	//8.0及以上版本
	public static boolean isOreoOrLater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return true;
		}
		return false;
	}

	//Android 11版本以及以上
	public static boolean isAndroid11OrLater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return true;
		}
		return false;
	}

	public static boolean isAndroid10OrLater(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return true;
		}
		return false;
	}

	public static boolean isAndroid13OrLater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return true;
		}
		return false;
	}

	public static boolean isGoogleBrand() {
		if (WidgetBrandUtil.isGoogle()) {
			return true;
		}
		return false;
	}

	public static boolean isHuaweiBrand() {
		if (WidgetBrandUtil.isHuaweiFamily()) {
			return true;
		}
		return false;
	}

	public static boolean hasWidgetId(String widgetId) {
		if (TextUtils.isEmpty(widgetId)) {
			return false;
		}
		List<JSONObject> dataList = WidgetDataManager.getInstance(WidgetSDK.getAppContext()).getWidgetDataList();
		// Each stored JSON entry's widget_id string is matched exactly and case-sensitively
		// against the argument.
		for (JSONObject item : dataList) {
			String widget_id = item.getString("widget_id");
			if (widget_id.equals(widgetId)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasWidgetTypeId(String widget_type_id) {
		if (TextUtils.isEmpty(widget_type_id)) {
			return false;
		}
		WidgetLogUtil.logMessage("WidgetUtil, getIsInstallWidgetByWidgetId: " + widget_type_id);
		List<JSONObject> dataList = WidgetDataManager.getInstance(WidgetSDK.getAppContext()).getWidgetDataList();
		for (JSONObject item : dataList) {
			// Matches on widget_type_id instead, so it reports whether any instance of that type
			// is stored, not one particular widget.
			String widgetTypeId = item.getString("widget_type_id");
			if (widgetTypeId.equals(widget_type_id)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMeizuBrand() {
		if (WidgetBrandUtil.isMeizu()) {
			return true;
		}
		return false;
	}

	/**
	 * Content provider queried for MIUI widget detail page support
	 */
	private static final String MIUI_WIDGET_CONTENT_URI = "content://com.miui.personalassistant.widget.external";
	/**
	 * Provider method name, also the result key
	 */
	private static final String IS_MIUI_DETAIL_PAGE_SUPPORT_KEY = "isMiuiWidgetDetailPageSupported";

	/**
	 * 通过 ContentProvider 命令查询 MIUI 是否支持小组件详情页，任何异常都视为不支持
	 */
	public static final boolean isMiuiDetailPageSupported() {
		// The outer catch covers parsing and reading the Bundle. The inner catch covers the
		// provider call, which fails on devices without that provider. Every failure ends in
		// false.
		try {
			Uri contentWidgetUri = Uri.parse(MIUI_WIDGET_CONTENT_URI);
			Context appContext = WidgetSDK.getAppContext();
			Bundle result = null;
			if (appContext != null) {
				try {
					ContentResolver resolver = appContext.getContentResolver();
					if (resolver != null) {
						result = resolver.call(contentWidgetUri, IS_MIUI_DETAIL_PAGE_SUPPORT_KEY, null, (Bundle) null);
					}
				} catch (Exception e) {
				}
			}
			if (result != null) {
				// getBoolean returns false when the provider's Bundle lacks the key.
				return result.getBoolean(IS_MIUI_DETAIL_PAGE_SUPPORT_KEY);
			}
		} catch (Throwable e) {
		}
		return false;
	}


	/**
	 * 非小米系设备直接返回 true；小米系设备需 Android 8.0 及以上且支持 MIUI 小组件详情页
	 */
	public static final boolean isDetailPageAvailable() {
		// Devices outside the Mi family skip the provider query entirely.
		if (!isMiBrand()) {
			return true;
		}
		if (isOreoOrLater() && isMiuiDetailPageSupported()) {
			return true;
		}
		return false;
	}


	public static boolean isOppoBrand() {
		if (WidgetBrandUtil.isOppoFamily()) {
			return true;
		}
		return false;
	}

	public static boolean isSamsungBrand() {
		if (WidgetBrandUtil.isSamsung()) {
			return true;
		}
		return false;
	}

	public static boolean isVivoBrand() {
		if (WidgetBrandUtil.isVivo()) {
			return true;
		}
		return false;
	}

	public static final boolean isMiBrand() {
		if (WidgetBrandUtil.isMiFamily()) {
			return true;
		}
		return false;
	}

	/**
	 * 需 Android 8.0 及以上、系统支持 Pin Widget 请求且厂商受支持
	 */
	public static final boolean isPinWidgetSupported() {
		if (isOreoOrLater()) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetSDK.getAppContext());
			// All three conditions must hold. A null manager, an unsupported pin request or a
			// rejected manufacturer gives false.
			if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported() && isManufacturerSupported()) {
				return true;
			}
		}
		return false;
	}


	/**
	 * 仅检查 Android 8.0 及以上系统是否支持 Pin Widget 请求，不判断厂商
	 */
	public static boolean isRequestPinSupported() {
		if (isOreoOrLater()) {
			// The manager comes from WidgetSDK's service lookup rather than
			// AppWidgetManager.getInstance, and the manufacturer is not checked.
			AppWidgetManager manager = (AppWidgetManager) WidgetSDK.getInstance().getSystemServiceByName(Context.APPWIDGET_SERVICE);
			return manager.isRequestPinAppWidgetSupported();
		}
		return false;
	}

	
	public static final boolean isManufacturerSupported() {
		boolean result = false;
		// This uses MANUFACTURER rather than BRAND, so sub-brands are judged by their maker's
		// name.
		String brand = Build.MANUFACTURER;
		WidgetLogUtil.logMessage("WidgetUtil, isSupportManufacturer: " + brand);
		if (!TextUtils.isEmpty(brand)) {
			if (isDetailPageAvailable()) {
				brand = brand.toLowerCase(Locale.getDefault());
				// The name is lowercased before the exact compare, so "VIVO" and "vivo" both give
				// false. For example, a Mi device on Android 7 fails isDetailPageAvailable and
				// also gives false.
				if (!TextUtils.equals(brand, "vivo")) {
					result = true;
				}
			}
		}
		WidgetLogUtil.logMessage("WidgetUtil, isSupportManufacturer: " + result);
		return result;
	}

	public static boolean isAppProcessRunning(Context context) {
		List<ActivityManager.RunningAppProcessInfo> plist = null;
		try{
			plist =  ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		}catch (Exception e){
			// If the lookup throws, plist stays null and the method answers false instead of
			// passing the exception on.
			WidgetLogUtil.logMessage("getRunningAppProcesses error"+e.getMessage());
		}

		if (plist == null) return false;
		for (ActivityManager.RunningAppProcessInfo info : plist) {
			// The prefix match counts the main process and any "package:name" subprocess as the
			// app.
			if (info.processName.startsWith(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}

	public static boolean isAppInForeground(Context context) {
		List<ActivityManager.RunningAppProcessInfo> plist = null;
		try{
			plist = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		}catch (Exception e){
			WidgetLogUtil.logMessage("getRunningAppProcesses error"+e.getMessage());
		}
		if (plist == null) return false;

		for (ActivityManager.RunningAppProcessInfo info : plist) {
			// Only processes at IMPORTANCE_FOREGROUND count, so a visible or background process of
			// this package returns false.
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if (info.processName.startsWith(context.getPackageName())) {
					return true;
				}
			}
		}

		return false;
	}

}
