/*
 * A field-only container for a node's parsed constant data: expression nodes keyed by long, enum
 * tables, constant attributes, an animation string, a per-language JSON map and a border JSON.
 * There are no methods.
 */
package com.taobao.android.dinamicx.widget;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.DXExprNode;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx_smooth_butter.DXConstAttribute;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DXNodeConstantProperty {

  DXLongSparseArray<DXExprNode> dataParsersExprNode;

  DXLongSparseArray<DXExprNode> mCodeMap;

  DXLongSparseArray<DXExprNode> eventHandlersExprNode;

  DXLongSparseArray<Map<String, Integer>> enumMap;

  DXLongSparseArray<DXConstAttribute> constAttribute;

  String animation;

  /**
   * Marked volatile, so a new map assigned on one thread is seen by other threads without locking.
   */
  volatile Map<String, JSONObject> languageMap;

  JSONObject tborderJson;

  static {
    ReportUtil.addClassCallTime(1406257764);
  }
}
