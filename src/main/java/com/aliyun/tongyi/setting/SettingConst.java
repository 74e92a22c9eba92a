package com.aliyun.tongyi.setting;

import com.aliyun.tongyi.Constants;
import com.aliyun.tongyi.network.NetworkConst;

/**
 * Addresses of the settings APIs, on the mobile host that NetworkConst picks for the environment.
 */
public class SettingConst {
    /** The user's value of a settings group (such as the voice broadcast type). */
    public static final String URL_USER_TIBRE_AND_PLAY_VALUE = NetworkConst.BASE_MOBILE_URL + "/v3/getUserConf";
    /** The voices of a source ("source": official or custom), POST. */
    public static final String URL_TIBRE_ALL_TYPE = NetworkConst.BASE_MOBILE_URL + "/v3/getConfByType";
    /** Every value of a settings group ("groupCode", such as the voice broadcast types), POST. */
    public static final String URL_TIBRE_ALL = NetworkConst.BASE_MOBILE_URL + "/v3/getConfByGroup";
    /** Saves the user's value of a settings group ("groupCode", "code", "userId"), POST. */
    public static final String URL_SAVE_PLAY_VOICE = NetworkConst.BASE_MOBILE_URL + "/v3/saveUserConf";
    /** The characters the voice chat offers and the one the user chose (GET). */
    public static final String URL_SETTING_CHARACTER_CONFIG = NetworkConst.BASE_MOBILE_URL_V2 + "/setting/character/config";
    /** Saves the user's character choice (POST {"code": ...}). */
    public static final String URL_SETTING_UPDATE_CHARACTER = NetworkConst.BASE_MOBILE_URL_V2 + "/setting/character/update";
    /** The user's space page; it carries a query string, so callers append "&name=value". */
    public static final String MY_SPACE_URL = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-assets/space?inFullScreen=1";
    /** The settings page's web pages, in the form of the app's other "mine-" pages (no address for them is given elsewhere). */
    public static final String URL_ABOUT = Constants.BASE_PHA_URL + "/mine-about?pha=false&useForcedDark=true&hideNavBar=false";
    public static final String URL_ACCOUNT = Constants.BASE_PHA_URL + "/mine-account?pha=false&useForcedDark=true&hideNavBar=false";
    public static final String PERSON_LIST_URL = Constants.BASE_PHA_URL + "/mine-person-list?pha=false&useForcedDark=true&hideNavBar=false";
    public static final String THIRD_LIST_URL = Constants.BASE_PHA_URL + "/mine-third-list?pha=false&useForcedDark=true&hideNavBar=false";
    public static final String PAGE_FONT_ADJUST_URL = Constants.BASE_PHA_URL + "/mine-font-adjust?pha=false&useForcedDark=true&hideNavBar=false";
    /** The feedback page the app keeps in Constants. */
    public static final String MINE_BENEFIT_URL = Constants.BASE_PHA_URL + "/mine-benefit?pha=false&useForcedDark=true&hideNavBar=false";

    public static final String MY_HOME_URL = Constants.BASE_PHA_URL + "/home";

    /** The page font page, opened at the font size given, told the key its choice is kept under. */
    public static String getPageFontSizeUrl(String fontSize, String shareKey) {
        return PAGE_FONT_ADJUST_URL + "&fontSize=" + fontSize + "&shareKey=" + shareKey;
    }

    public static final String URL_FEEDBACK_SUGGESTIONS = Constants.URL_FEEDBACK;
    /** Which settings entries (such as "privacy") carry a new-content dot: POST {"items": [...]}. */
    public static final String URL_PRIVACY_DOT_INFO = NetworkConst.BASE_MOBILE_URL_V2 + "/api/setting/dot/info";
}
