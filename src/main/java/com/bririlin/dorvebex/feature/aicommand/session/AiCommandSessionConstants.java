/*
 * Declares the key names for AI command session parameters as String constants on a class with a
 * single INSTANCE and a private constructor, with no logic of its own.
 */
package com.bririlin.dorvebex.feature.aicommand.session;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiCommandSessionConstants {

    @NotNull
    public static final String PARAMS_TYPE_INTENT_NAME = "intentName";

    @NotNull
    public static final String PARAMS_TYPE_INTENT_TYPE = "intentType";

    @NotNull
    public static final String PARAMS_TYPE_USER_MSG_SENT = "userMsgSent";

    @NotNull
    public static final String PARAMS_TYPE_IMAGE_SIZE = "imageSize";

    @NotNull
    public static final String PARAMS_TYPE_BASE64 = "base64";

    @NotNull
    public static final String PARAMS_TYPE_PROMPT = "prompt";

    @NotNull
    public static final String PARAMS_TYPE_CANCEL_FLAG = "cancelFlag";

    //用户问答消息Id
    @NotNull
    public static final String PARAMS_TYPE_USER_QUERY_MSG_ID = "userMessageId";

    //用户post的图片关联的消息Id
    @NotNull
    public static final String PARAMS_TYPE_USER_ASSOCIATED_MSG_ID = "userAssociatedMessageId";

    //用户占位消息Id
    @NotNull
    public static final String PARAMS_TYPE_PLACEHOLDER_MSG_ID = "placeholderMsgId";

    @NotNull
    public static final String PARAMS_TYPE_IMAGE_URL = "imageUrl";

    @NotNull
    public static final String PARAMS_TYPE_FAIL_TYPE = "failType";

    /**
     * Unlike the camelCase keys above, this value is snake_case ("task_step"), so a key built by
     * following the camelCase pattern would not match it.
     */
    @NotNull
    public static final String PARAMS_TYPE_TASK_STEP = "task_step";

    static {
        // Runs once at class initialization; because every key is a constant variable, code that
        // only reads keys gets them inlined and does not trigger this block.
        ReportUtil.addClassCallTime(472972846);
    }

    @NotNull
    public static final AiCommandSessionConstants INSTANCE = new AiCommandSessionConstants();

    private AiCommandSessionConstants() {

    }
}
