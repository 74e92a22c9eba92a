/*
 * Decides whether a URL's host is allowed by a list of host rules, and opens the browser activity
 * on a given URL. isHostInList pulls the host out of the URL and checks it against each rule with
 * matchHost. launchBrowser starts the activity and then hands the URL over separately, through a
 * LOAD_URL message.
 */
package com.alrivik.feature.minigame.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.net.URLUtil;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.List;

/**
 * NavigatorHelper 辅助操作
 */
public class NavigatorHelper {

  static {
    ReportUtil.addClassCallTime(544273465);
  }

  /**
   * 判断host是否符合配置的规则
   * 1.*匹配所有host
   * 2. a.com 匹配等于a.com的主机
   * 3. .a.com 匹配以.a.com结尾的主机(a.com的子域名)
   */
  public static boolean matchHost(String host, String hostRule) {
    if (host==null||hostRule==null){
      return false;
    }
    // Example: for the rule ".uc.cn", the host "m.uc.cn" matches through endsWith, but "uc.cn"
    // does not, because it is neither equal to the rule nor ends with it.
    return "*".equals(hostRule)||
        host.equals(hostRule)||
        (hostRule.startsWith(".")&&host.endsWith(hostRule));

  }

  /**
   * 判断host是否在webConfig中
   */
  public static boolean isHostInList(List<String> webConfig, String url){
    // If no host can be taken from the URL and it comes back null, matchHost returns false for
    // every rule.
    String host = URLUtil.getHostFromUrl(url);
    //未配置时默认按 ".uc.cn" 规则匹配
    if(webConfig == null){
      return matchHost(host, ".uc.cn");
    }
    // An empty list matches nothing, unlike a null list, which falls back to the default rule.
    for(String h : webConfig){
      if(matchHost(host, h)){
        return true;
      }
    }
    return false;
  }

  /**
   * 启动浏览器并加载指定 url
   */
  public static void launchBrowser(Activity context, String initialUrl) {
    if(!TextUtils.isEmpty(initialUrl)) {
      // The intent does not carry the URL; it only brings BrowserActivity up as a main launcher
      // entry.
      Intent intent = new Intent(context, BrowserActivity.class);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setAction(Intent.ACTION_MAIN);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      context.startActivity(intent);
      // 通知启动页面,加载页面 url
      UrlLoadParam loadParam = new UrlLoadParam();
      // The URL reaches the page through this message instead. Nothing at all happens when the URL
      // is null or empty.
      loadParam.url=initialUrl;
      MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL,loadParam);
    }
  }
}
