/*
 * Turns a JSON string from a JS API call into a statistics report and answers with a JSApiResult
 * whose data is a {"result": code} object. dispatchTrack parses the string, reads funcId, logkey
 * and url, and turns the remaining keys into a string map. funcId "2001" is treated as a page
 * view: it builds a page object, records it in a shared static list of recent pages, and updates
 * PageStateHelper and the page properties. Any other funcId becomes a custom event through
 * StatAgent, and only if a logkey is present.
 */
package com.alrivik.feature.minigame.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.JSApiResult;
import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.string.StringUtils;
import com.alrivik.business.stat.PageStateHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.IUtStatPage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTrackAPIHelper {

  static {
    ReportUtil.addClassCallTime(1169869508);
  }

  /**
   * 返回值
   */
  private static final String RESULT_KEY = "result"; // 返回结果Key
  /**
   * 结果码
   */
  private static final String CODE_SUCCESS = "0"; // 成功
  private static final String CODE_ERROR_NO_FUNC_ID = "1"; // 无功能Id
  private static final String CODE_ERROR_EXCEPTION = "2"; // 发生异常
  private static final String CODE_FAILURE = "1"; // 失败
  private static final String CODE_DEFAULT =  "0";


  private static final String FUNC_ID_KEY = "funcId"; // 功能Id的Key
  private static final String FUNC_TYPE_KEY = "functype"; // 功能类型的Key
  private static final String FUNC_ID_PAGE_STAT = "2001"; // 页面统计的功能号

  /**
   * functype is the only key kept out of the reported parameters; funcId, logkey and url stay in
   * the map.
   */
  private static final List<String> EXCLUDED_KEYS = Arrays.asList(FUNC_TYPE_KEY);

  // 最近上报的页面记录
  private static final LinkedList<IUtStatPage> RECENT_PAGES = new LinkedList<>();

  /**
   * Outcomes: empty or unparsable input gives INVALID_PARAM with an empty string. A missing funcId
   * gives UNKNOWN_ERROR with result "1". An exception while tracking gives UNKNOWN_ERROR with
   * result "2". Success gives OK with result "0".
   */
  public static JSApiResult dispatchTrack(String param) {

    if (TextUtils.isEmpty(param)) {
      return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
    }

    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(param);
    } catch (JSONException e) {
      return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
    }
    try {
      // 1.获取必要参数
      String funcId = jsonObject.optString(FUNC_ID_KEY);
      if (StringUtils.isEmpty(funcId)) {
        return new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, buildResultJson(CODE_ERROR_NO_FUNC_ID));
      }
      // optString returns "" for missing keys, so logKey and spm are never null.
      String logKey = jsonObject.optString("logkey");
      String spm = jsonObject.optString("url");
      Map<String, String> paramsMap = extractParams(jsonObject);

      if (FUNC_ID_PAGE_STAT.equals(funcId)) { // 页面进入
        return trackPageStat(spm, paramsMap);
      } else {
        return trackCustomEvent(funcId, logKey, spm, paramsMap);
      }
    } catch (Exception e) {
      return new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, buildResultJson(CODE_ERROR_EXCEPTION));
    }
  }

  private static JSONObject buildResultJson(final String code) {
    JSONObject result = new JSONObject();
    try {
      result.put(RESULT_KEY, code);
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
    }
    return result;
  }

  private static JSApiResult trackCustomEvent(String funcId, String logKey, String spm,
      Map<String, String> paramsMap) {
    // A missing logkey returns the same code "1" that is used for a missing funcId.
    if (com.ucweb.common.util.string.StringUtils.isEmpty(logKey)) { // 无 logKey 不上报
      return new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, buildResultJson(CODE_ERROR_NO_FUNC_ID));
    }
    // funcId is turned into an int here; the url value is passed as the first argument.
    StatAgent.trackCustomEvent(spm, com.ucweb.common.util.string.StringUtils.parseInt(funcId),
        logKey, "", "", "", paramsMap);
    return new JSApiResult(JSApiResult.JsResultStatus.OK, buildResultJson(CODE_SUCCESS));
  }

  /**
   * 页面统计
   *
   * @param spm 页面url
   * @param paramsMap 入参
   * @return JSApiResult
   */
  private static JSApiResult trackPageStat(String spm, Map<String, String> paramsMap) {

    String spmCnt = paramsMap.get("spm-cnt");
    String spmCnt2 = "";
    if (!com.ucweb.common.util.string.StringUtils.isEmpty(spmCnt)) {
      // Keeps the first two dot-separated fields of spm-cnt, so "a.b.c.d" becomes "a.b". A value
      // with a single field, such as "a", leaves the page spm as "".
      String[] fields = spmCnt.split("\\.");
      if (fields != null && fields.length >= 2) {
        spmCnt2 = fields[0] + "." + fields[1];
      }
    }
    String spmCntFinal = spmCnt2;
    // The anonymous page object captures the trimmed spm and the url value, which serves as the
    // page name.
    IUtStatPage pv = new IUtStatPage() {
      @Override
      public String getSpm() {
        return spmCntFinal;
      }

      @Override
      public String getPageName() {
        return spm;
      }
    };
    final int MAX_PREFIX = 4;
    final LinkedList<IUtStatPage> mRecentPage = RECENT_PAGES;
    // The oldest entry is dropped only when the list already holds five pages, so it grows to at
    // most five entries.
    if (mRecentPage.size() > MAX_PREFIX) {
      mRecentPage.remove(0);
    }
    mRecentPage.add(pv);
    boolean skipPage = com.ucweb.common.util.string.StringUtils.isEmpty(paramsMap.get("_skippage")) ? false
        : true;
    PageStateHelper.updatePage(pv);
    // The whole parameter map is passed along, including funcId and url.
    StatAgent.updatePageProperties(pv, paramsMap);
    return new JSApiResult(JSApiResult.JsResultStatus.OK, buildResultJson(CODE_SUCCESS));
  }

  /**
   * 从jsonObject 中读取各key的值并转为字符串，functype 及空值丢弃。
   * <p>
   *
   * @param jsonObject 待抽取的对象
   * @return 非空的参数
   */
  @NonNull
  private static Map<String, String> extractParams(@NonNull JSONObject jsonObject) {
    Map<String, String> params = new HashMap<>();
    {
      Iterator<String> keysIterator = jsonObject.keys();
      while (keysIterator.hasNext()) {
        String key = keysIterator.next();
        if (EXCLUDED_KEYS.contains(key)) {
          continue;
        }
        // optString turns values that are not strings into their string form; values that turn
        // into empty strings are left out.
        String value = jsonObject.optString(key);
        if (!StringUtils.isEmpty(value) ) {
            params.put(key, value);
        }
      }
    }

    return params;
  }
}
