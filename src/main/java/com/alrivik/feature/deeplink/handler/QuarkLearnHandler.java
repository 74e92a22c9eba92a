/*
 * Turns a learn-business deep link into a request to open the Flutter video player page. handle
 * accepts only the videoplay module. It builds a parameter map with a fixed immersive, landscape
 * view mode plus the course, tracking and referer values copied from the link. It then serializes
 * the map with Gson, URL-encodes it, appends it to the player URI as qk_params and dispatches
 * MSG_OPEN_FLUTTER_APP. Any other module, or an empty course_info, leaves the link unhandled.
 */
package com.alrivik.feature.deeplink.handler;

import com.google.gson.Gson;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class QuarkLearnHandler implements IDeepHandler {

    /**
     * Public base URI for this business; VIDEOPLAY_URL extends it with the module and tech
     * parameters.
     */
    public static final String DEEP_LINK = "http://www.app.example?qk_biz=learn";

    private static final String LOG_TAG = "QuarkLearnHandler";

    // 视频播放页（Flutter）URI
    private static final String VIDEOPLAY_URL = "http://www.app.example?qk_biz=learn&qk_module=videoplay&qk_tech=flutter";

    // deeplink - module视频播放
    private static final String MODULE_VIDEOPLAY = "videoplay";

    // deepLink参数键
    // 课程信息
    private static final String COURSE_INFO_KEY = "course_info";

    // UT公参数据
    private static final String UT_COMMON_PARAMS_KEY = "ut_common_params";

    // 上游参数
    private static final String REFERER_KEY = "referer";

    @Override
    public boolean handle(DeepLink deepLink) {
        // The module must match videoplay exactly; any other module skips to return false without
        // logging.
        if (StringUtils.equals(deepLink.getModule(), MODULE_VIDEOPLAY)) {
            Map<String, Object> qkParams = new HashMap<>();
            Map<String, Object> flutterViewMode = new HashMap<>();
            flutterViewMode.put("immerse", true);
            flutterViewMode.put("landscape", true);
            qkParams.put("flutter_view_mode", flutterViewMode);

            String courseInfo = deepLink.getParam(COURSE_INFO_KEY, "");
            String utCommonParams = deepLink.getParam(UT_COMMON_PARAMS_KEY, "");
            String referer = deepLink.getParam(REFERER_KEY, "");
            // Only course_info is required. Each lookup defaults to an empty string, so missing
            // tracking or referer values are still put into the map as empty strings.
            if (StringUtils.isNotEmpty(courseInfo)) {
                qkParams.put(COURSE_INFO_KEY, courseInfo);
                qkParams.put(UT_COMMON_PARAMS_KEY, utCommonParams);
                qkParams.put(REFERER_KEY, referer);

                ULog.i(LOG_TAG, "course_info=" + courseInfo);
                ULog.i(LOG_TAG, "ut_common_params=" + utCommonParams);
                ULog.i(LOG_TAG, "referer=" + referer);

                // Example: course_info "c1" with the other two absent gives JSON holding
                // flutter_view_mode {immerse: true, landscape: true}, course_info "c1",
                // ut_common_params "" and referer "". HashMap fixes no key order.
                String qkParamsStr = new Gson().toJson(qkParams);
                String qkParamsEncStr = URLCodec.encode(qkParamsStr);

                String finaleUrl = URLUtil.addParam(VIDEOPLAY_URL,
                        "qk_params", qkParamsEncStr);

                MsgDispatcher.getInstance().sendMessageObject(MessageDef.MSG_OPEN_FLUTTER_APP, finaleUrl);
                return true;
            } else {
                ULog.e(LOG_TAG, "course_info is empty");
            }
        }

        return false;
    }

    /**
     * Returns 0, as ReadingTabHandler does; the other handlers here return 1.
     */
    @Override
    public int getUIType() {
        return 0;
    }

}
