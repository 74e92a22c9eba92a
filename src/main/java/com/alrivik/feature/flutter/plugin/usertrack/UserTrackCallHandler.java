/*
 * Receives Flutter method calls and forwards each one to a single FlutterUserTrackModule, after
 * unpacking the call's arguments. The module is created with the handler, so entered-page state
 * lasts across calls on that handler. Each recognised method replies true once the module call
 * returns, and any other method name gets an error reply.
 */
package com.alrivik.feature.flutter.plugin.usertrack;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class UserTrackCallHandler implements MethodChannel.MethodCallHandler {

    /*$$
[{"v":3, "type":"param", "tag_id":1733554152}
,{"v":3, "type":"param", "tag_id":891579524}
]$$*/

private FlutterUserTrackModule module;

public UserTrackCallHandler() {
    module = new FlutterUserTrackModule();
}

@Override
public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    String methodName = call.method;
    switch (methodName) {
        case COMMIT_UT : {
            String type = call.argument("type");
            // The eventId argument is unboxed into an int, so the call must carry it.
            int eventId = call.argument("eventId");
            String pageName = call.argument("pageName");
            // comName reaches commitUt as its control-name argument, and arg1, arg2 and arg3 fill
            // the next three slots in that order.
            String spm = call.argument("comName");
            String arg4Name = call.argument("arg1");
            String arg4Value = call.argument("arg2");
            String arg3 = call.argument("arg3");
            Map<String, String> args = call.argument("params");
            module.commitUt(type, eventId, pageName, spm, arg4Name, arg4Value, arg3, args);
            replySuccess(result);
        } break;
        case COMMIT_ADVANCE : {
            String pageName = call.argument("pageName");
            // As with commitut, eventId must be present or unboxing fails.
            int eventId = call.argument("eventId");
            String arg1 = call.argument("arg1");
            String arg2 = call.argument("arg2");
            String arg3 = call.argument("arg3");
            Map<String, String> args = call.argument("params");
            module.trackCustomAdvance(pageName, eventId, arg1, arg2, arg3, args);
            replySuccess(result);
        } break;
        case PAGE_APPEAR : {
            // The module does nothing for pageAppear, but the call still replies success.
            module.pageAppear();
            replySuccess(result);
        } break;
        case PAGE_DISAPPEAR : {
            module.pageDisappear();
            replySuccess(result);
        } break;
        case SKIP_PAGE : {
            module.skipPage2();
            replySuccess(result);
        } break;
        case UPDATE_PAGE_PROP : {
            String pageName = call.argument("pageName");
            // Must equal the spm-cnt given when the page was entered, or the module ignores the
            // update.
            String spm = call.argument("spm");
            Map<String, String> args = call.argument("params");
            module.updatePageProp(pageName, spm, args);
            replySuccess(result);
        } break;
        case UPDATE_PAGE_UT_PARAM: {
            String utParamJson = call.argument("utParamJson");
            module.updatePageUtparam2(utParamJson);
            replySuccess(result);
        } break;
        case UPDATE_NEXT_PAGE_UT_PARAM: {
            String utParamJson = call.argument("utParamJson");
            module.updateNextPageUtparam2(utParamJson);
            replySuccess(result);
        } break;
        case UPDATE_NEXT_PAGE_Prop: {
            Map<String, String> args = call.argument("params");
            module.updateNextPageProp(args);
            replySuccess(result);
        }
        break;
        default:
            // The error code and message are fixed strings, and the details are an empty JSON
            // object.
            result.error("Invalid methodName",
                    "methodName should be commitut/customAdvance/pageAppear/pageDisAppear/skipPage/updatePageUtparam/updateNextPageUtparam",
                    "{}");
            break;
    }
}

/**
 * Replies true whatever the module did, since the module methods return no outcome.
 */
private void replySuccess(MethodChannel.Result result) {
    result.success(true);
}

/**
 * Method names matched against call.method, one case each in onMethodCall. PAGE_DISAPPEAR is
 * spelled pageDisAppear with a capital A, and the Dart side must send it exactly so.
 */
public static final String PAGE_APPEAR = "pageAppear";
public static final String PAGE_DISAPPEAR = "pageDisAppear";
public static final String SKIP_PAGE = "skipPage";
public static final String COMMIT_UT = "commitut";
public static final String COMMIT_ADVANCE = "customAdvance";
public static final String UPDATE_PAGE_PROP = "updatePageProp";

public static final String UPDATE_PAGE_UT_PARAM = "updatePageUtparam";

public static final String UPDATE_NEXT_PAGE_UT_PARAM = "updateNextPageUtparam";

public static final String UPDATE_NEXT_PAGE_Prop = "updateNextPageProp";

/**
 * Channel name for these user-tracking calls.
 */
public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/ut";

}
