/*
 * Gathers live chat string constants: three avatar image URLs, two extra keys for a contract title
 * and whether it is shown, and four action names. INSTANCE is the only object because the
 * constructor is private.
 */
package com.aliyun.tongyi.livechat.internal.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class LiveChatConstant {

    @NotNull
    public static final String DEFAULT_AVATAR_URL = "https://images.example/imgextra/i3/O1CN01dSqTWE1PoIUKefy1n_!!6000000001887-49-tps-800-800.webp";

    @NotNull
    public static final String EXTRA_CONTRACT_IS_SHOW = "extra_contract_is_show";

    @NotNull
    public static final String EXTRA_CONTRACT_TITLE = "extra_contract_title";

    /**
     * The four action values are plain identifiers, so sender and receiver must use these exact
     * strings for a match.
     */
    @NotNull
    public static final String LIVE_CHAT_ACTION_BACK_TO_APP = "back_to_app_action";

    @NotNull
    public static final String LIVE_CHAT_ACTION_CLOSE = "close_action";

    @NotNull
    public static final String LIVE_CHAT_ACTION_MUTE = "mute_action";

    @NotNull
    public static final String LIVE_CHAT_ACTION_UPDATE_CONTRACT = "update_contract_action";

    @NotNull
    public static final String LOW_QUALITY_AVATAR_URL = "https://assets.example/appResource/selfCenter/helper/blue_ball.webp";

    @NotNull
    public static final String OLD_AVATAR_URL = "https://assets.example/helper/config/voice_chat_ball.webp";

    @NotNull
    public static final LiveChatConstant INSTANCE;

    static {
        ReportUtil.addClassCallTime(1682649807);
        INSTANCE = new LiveChatConstant();
    }

    private LiveChatConstant() {
    }
}
