/*
 * Describes one login or account-binding request for the statistics: an AccountDefine holds a
 * style, a call method, a LoginEntry and a BindEntry, each set once in the constructor and read
 * back through its getter. The two entry classes have public constructors as well as predefined
 * constants, so an entry id that is not listed here can still be created. LoginType names the
 * sign-in way on its own and is not held by AccountDefine.
 */
package com.alrivik.business.stat.ut;

/**
 * What a login or account binding asked for: how it is shown (style), how it was called (a message
 * or a page's JS), and the entries it is reported under. Its type parameters are the kinds of those
 * four values (AccountDefine<Style, CallMethod, LoginEntry, BindEntry>).
 */
public class AccountDefine<S extends AccountDefine.Style, C extends AccountDefine.CallMethod,
        L extends AccountDefine.LoginEntry, B extends AccountDefine.BindEntry> {
    /**
     * Because Style is an enum, the bound S extends Style admits only Style itself as the type
     * argument; the same holds for C and CallMethod.
     */
    public enum Style { DEFAULT, POPUP }

    public enum CallMethod { MSG, JS }

    /**
     * Each constant's name field holds a lowercase id that differs from Enum.name(): for WE_CHAT
     * the field is "wechat" while WE_CHAT.name() returns "WE_CHAT", so read the field when the
     * statistics value is wanted.
     */
    public enum LoginType {
        PHONE("phone"), OTHER_PHONE("other_phone"), WE_CHAT("wechat"), QQ("qq"), ALIPAY("alipay"), WEI_BO("weibo"),
        TAO_BAO("taobao"), DING_TALK("dingtalk");

        /** The sign-in way's name in the statistics. */
        public final String name;

        LoginType(String name) {
            this.name = name;
        }
    }

    /**
     * Neither entry class overrides equals, so two entries made with the same id are different
     * objects; match entries by entryId rather than by reference unless both are the shared
     * constants.
     */
    public static class LoginEntry {
        public static final LoginEntry USER_CENTER = new LoginEntry("user_center");
        public static final LoginEntry EXTERNAL_WEB = new LoginEntry("external_web");
        public static final LoginEntry QUARK_AI = new LoginEntry("quark_ai");
        public static final LoginEntry VIDEOPLAYER_AI_QUALITY = new LoginEntry("videoplayer_ai_quality");
        public static final LoginEntry VIDEOPLAYER_CLOUD = new LoginEntry("videoplayer_cloud");
        public static final LoginEntry VIDEOPLAYER_ACCELERATE = new LoginEntry("videoplayer_accelerate");
        public static final LoginEntry SEND_TEXT_TO_PC = new LoginEntry("send_text_to_pc");
        public static final LoginEntry HISTORY_ACCOUNT = new LoginEntry("history_account");
        public static final LoginEntry FAST_DOWNLOAD = new LoginEntry("fast_download");
        public static final LoginEntry CLOUDDRIVE_HOMEPAGE = new LoginEntry("clouddrive_homepage");
        public static final LoginEntry CLOUDDRIVE_DOWNLOAD_SAVEFILE = new LoginEntry("clouddrive_download_savefile");
        public static final LoginEntry CLOUDDRIVE = new LoginEntry("clouddrive");
        public static final LoginEntry BBD = new LoginEntry("bbd");
        public static final LoginEntry ASR_NOTE = new LoginEntry("asr_note");
        public static final LoginEntry AI_CHAT = new LoginEntry("ai_chat");

        public final String entryId;

        public LoginEntry(String entryId) {
            this.entryId = entryId;
        }
    }

    /**
     * Several ids repeat those of LoginEntry (external_web, history_account, clouddrive and
     * others), yet a BindEntry and a LoginEntry are never interchangeable types; PERSON and OTHERS
     * exist only here.
     */
    public static class BindEntry {
        public static final BindEntry PERSON = new BindEntry("person");
        public static final BindEntry EXTERNAL_WEB = new BindEntry("external_web");
        public static final BindEntry QUARK_AI = new BindEntry("quark_ai");
        public static final BindEntry VIDEOPLAYER_AI_QUALITY = new BindEntry("videoplayer_ai_quality");
        public static final BindEntry VIDEOPLAYER_CLOUD = new BindEntry("videoplayer_cloud");
        public static final BindEntry VIDEOPLAYER_ACCELERATE = new BindEntry("videoplayer_accelerate");
        public static final BindEntry OTHERS = new BindEntry("others");
        public static final BindEntry HISTORY_ACCOUNT = new BindEntry("history_account");
        public static final BindEntry FAST_DOWNLOAD = new BindEntry("fast_download");
        public static final BindEntry CLOUDDRIVE_HOMEPAGE = new BindEntry("clouddrive_homepage");
        public static final BindEntry CLOUDDRIVE_DOWNLOAD_SAVEFILE = new BindEntry("clouddrive_download_savefile");
        public static final BindEntry CLOUDDRIVE = new BindEntry("clouddrive");
        // a sign-in asked by the ASR note's import
        public static final BindEntry ASR_NOTE = new BindEntry("asr_note");

        public final String entryId;

        public BindEntry(String entryId) {
            this.entryId = entryId;
        }
    }

    /**
     * The fields are final and unchecked: a null passed to the constructor comes back as null from
     * its getter.
     */
    private final S style;
    private final C callMethod;
    private final L loginEntry;
    private final B bindEntry;

    public AccountDefine(S style, C callMethod, L loginEntry, B bindEntry) {
        this.style = style;
        this.callMethod = callMethod;
        this.loginEntry = loginEntry;
        this.bindEntry = bindEntry;
    }

    public S getStyle() {
        return style;
    }

    public C getCallMethod() {
        return callMethod;
    }

    public L getLoginEntry() {
        return loginEntry;
    }

    public B getBindEntry() {
        return bindEntry;
    }
}
