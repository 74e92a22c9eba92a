/*
 * Decides whether a scene may be shown in the current window and reports the verdict through a
 * MatchCallBack rather than a return value. match first handles missing arguments, then runs a
 * page check on the current window, and runs a navigation count check only if that passes. Each
 * stage answers by calling the next stage's callback, so the count request is sent only after a
 * page match. The page check reads the scene's page, host and host_rule fields, and the count
 * check reads navi_count_limit. Failures carry a short reason string, and host mismatches also
 * carry the URL and the pattern that were compared.
 */
package com.alrivik.perception.base;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.perception.base.stat.RTStatDef;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowSceneMatcher{
    /**
     * Bit flags combined in pageState: STATE_MATCH allows the home page and STATE_NOT_MATCH allows
     * a web page.
     */
    private static final int STATE_MATCH = 1;
    private static final int STATE_NOT_MATCH = 1 << 1;
    /**
     * Outcome handed to callbacks; reason, curUrl and hostMatch are set only on some failures and
     * stay null on a match.
     */
    public static class SceneMatchResult{
        @Deprecated
        boolean deprecatedFlag;
        public boolean isMatch;
        public String reason;

        public String curUrl;
        public String hostMatch;

        @Override
        public String toString() {
            return "{isMath=" + isMatch + ", reason='" + reason + "', curUrl='" + curUrl + "', hostMatch='" + hostMatch + "'}";
        }
    }

    public interface MatchCallBack{
        void onResult(SceneMatchResult result);
    }

    /**
     * A null callback means nothing is reported, and a null scene counts as a match with no
     * conditions.
     */
    public void match(final AbsWindowManager windowManager, final CustomExtra.ShowScene scene, final MatchCallBack callBack){
        if(windowManager==null||callBack==null){
            if(callBack!=null){
                SceneMatchResult sceneMatchResult = new SceneMatchResult();
                sceneMatchResult.isMatch = false;
                sceneMatchResult.reason = "parameters error";
                callBack.onResult(sceneMatchResult);
            }
            return;
        }
        if(scene==null){
            final SceneMatchResult result = new SceneMatchResult();
            result.isMatch = true;
            callBack.onResult(result);
            return;
        }

        matchPage(windowManager, scene, result -> onPageMatched(callBack, scene, result));
    }

    private void onPageMatched(MatchCallBack callBack, CustomExtra.ShowScene scene, SceneMatchResult result){
        if(!result.isMatch){
            callBack.onResult(result);
            return;
        }

        matchNaviLimit(scene, callBack);
    }

    private void matchPage(@NonNull AbsWindowManager windowManager, @NonNull CustomExtra.ShowScene scene, @NonNull MatchCallBack callBack){
        SceneMatchResult result = new SceneMatchResult();
        // -1 has every bit set, so an empty page or "*" lets both home and web windows through.
        // Example: page "page_home" gives 0|1 = 1, which passes at home but fails the web check
        // below, since 1 & 2 is 0.
        int pageState = -1;
        if(!TextUtils.isEmpty(scene.page)&&!TextUtils.equals(scene.page,"*")){
            pageState = 0;
            if(scene.page.contains(RTStatDef.ARG1_PAGE_HOME_SHOW)){
                pageState |= STATE_MATCH;
            }
            if(scene.page.contains(RTStatDef.ARG1_PAGE_WEB_LOAD)){
                pageState |= STATE_NOT_MATCH;
            }
        }

        final AbsWindow curWindow = windowManager.getCurrentWindow();
        // Any window other than a WebWindow fails; the reason gives its page name when it reports
        // one, else null.
        if(!(curWindow instanceof WebWindow)){
            result.isMatch = false;
            result.reason = "page_not_match: "+((curWindow instanceof IUtStatPage)?((IUtStatPage) curWindow).getPageName():null);
            callBack.onResult(result);
            return;
        }

        // The home page decision ends here; the host rules below apply only to web pages.
        if(((WebWindow) curWindow).isInHomePage()){
            if((pageState&STATE_MATCH)!=0){
                result.isMatch = true;
            }
            else{
                result.isMatch = false;
                result.reason = "not show in home : "+scene.page;
            }
            callBack.onResult(result);
            return;
        }
        if((pageState&STATE_NOT_MATCH)==0){
            result.isMatch = false;
            result.reason = "not show in web : "+scene.page;
            callBack.onResult(result);
            return;
        }
        // No host means any web page passes.
        if(TextUtils.isEmpty(scene.host)){
            result.isMatch = true;
            callBack.onResult(result);
            return;
        }

        String curUrl = curWindow.getUrl();
        //正则匹配
        if (TextUtils.equals("regular", scene.host_rule)) {
            boolean isMatch;
            try {
                Pattern pattern = Pattern.compile(scene.host);
                Matcher matcher = pattern.matcher(curUrl);
                isMatch = matcher.matches();
                if (isMatch) {
                    result.isMatch = true;
                } else {
                    result.isMatch = false;
                    result.reason = "not show in regular web ";
                    result.curUrl = curUrl;
                    result.hostMatch = scene.host;
                }
                callBack.onResult(result);
            } catch (Throwable throwable) {
                Log.e("scene_rmb", "regular match error :" + scene.host, throwable);
                result.isMatch = false;
                result.reason = "regular error";
                result.hostMatch = scene.host;
                callBack.onResult(result);
            }
        } else {
            // Otherwise host is a plain prefix of the URL; an empty URL cannot be checked and
            // fails.
            if (!TextUtils.isEmpty(curUrl)) {
                if (curUrl.startsWith(scene.host)) {
                    result.isMatch = true;
                } else {
                    result.isMatch = false;
                    result.reason = "url not start with";
                    result.curUrl = curUrl;
                    result.hostMatch = scene.host;
                }

                callBack.onResult(result);
            } else {
                result.isMatch = false;
                result.reason = "unknown";
                callBack.onResult(result);
            }
        }
    }

    private void matchNaviLimit(CustomExtra.ShowScene scene, @NonNull MatchCallBack callBack){
        // -1 turns the count check off.
        if(scene.navi_count_limit==-1){
            final SceneMatchResult result = new SceneMatchResult();
            result.isMatch = true;
            callBack.onResult(result);
            return;
        }

        checkNaviCount(scene, match -> onNaviCountChecked(callBack,match));
    }

    private void checkNaviCount(@NonNull CustomExtra.ShowScene scene, @NonNull ValueCallback<Boolean> callback){
        // Any other non-positive limit also passes without asking for the count.
        if(scene.navi_count_limit<=0){
            callback.onReceiveValue(true);
            return;
        }

        // The current navigation count is requested by message, and the reply arrives in the
        // ValueCallback.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_NAVIGATION_COUNT, 0, (ValueCallback<Integer>) number -> onNaviCountReceived(scene, callback, number));
    }

    private static void onNaviCountReceived(CustomExtra.ShowScene scene, ValueCallback callback, Integer integer){
        // Only a count strictly below the limit passes: with limit 3, count 2 passes and count 3
        // fails.
        if (integer < scene.navi_count_limit) {
            callback.onReceiveValue(true);
        } else {
            callback.onReceiveValue(false);
        }
    }

    /**
     * Builds a fresh result, so a pass here carries no reason.
     */
    private static void onNaviCountChecked(MatchCallBack callBack, Boolean match){
        final ShowSceneMatcher.SceneMatchResult result = new ShowSceneMatcher.SceneMatchResult();
        if (match) {
            result.isMatch = true;
            callBack.onResult(result);
        } else {
            result.isMatch = false;
            result.reason = "over navi limit";
            callBack.onResult(result);
        }
    }
}
