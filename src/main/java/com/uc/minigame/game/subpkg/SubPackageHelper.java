/*
 * Resolves mini-game sub-packages against a JSON array read from the SDK service's sub-package
 * config string. Every lookup re-reads and re-parses that config through
 * generateSubPackageCMSItemList. findMatchGameItem then picks the first entry whose game_id
 * matches case-insensitively. buildUCacheBundleBySubGameId copies a matched "sub" entry's
 * non-empty fields onto a bundle, and findMainIdByGameId maps an id to its entry's main_game_id.
 * Ids with no entry pass through both unchanged.
 */
package com.uc.minigame.game.subpkg;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.ucache.MiniGameBundle;
import com.uc.minigame.util.MiniGameLog;

import java.util.List;

/**
 * 小游戏分包帮助类
 *
 */
public class SubPackageHelper {

    static {
        ReportUtil.addClassCallTime(1171375362);
    }

    /**
     * 适配cms分包配置：若本次加载的是分包，则用分包配置中的非空字段替换bundle中的业务信息
     * @param miniGameId  小游戏id ,这里可能是主包id, 也可能是分包id
     * @param miniGameBundle  需要修改的小游戏bundle
     * @return modified MiniGameBundle
     */
    public static MiniGameBundle buildUCacheBundleBySubGameId(String miniGameId, MiniGameBundle miniGameBundle) {
        // The bundle is modified in place and the same object is returned. Nothing changes when no
        // entry matches, when package_type is empty, or when it is anything other than exactly
        // "sub". That comparison is case-sensitive, unlike the id match.
        GameSubPackageItem gameSubPackageItem = findMatchGameItem(miniGameId);
        if (gameSubPackageItem != null) {
            // 如果小游戏id在配置中,那么先判断他是主包还是分包,然后再处理
            String packageType = gameSubPackageItem.package_type;
            if (!TextUtils.isEmpty(packageType)) {
                if (TextUtils.equals(packageType, "sub")) {
                    // 代表是分包,那么把分包的信息替换主包中
                    if (!TextUtils.isEmpty(gameSubPackageItem.game_id)) {
                        // Each field is copied only when non-empty, so unset fields keep the main
                        // package's values. For example, an entry with only game_id and app_id set
                        // changes just those two bundle values.
                        miniGameBundle.setGameId(gameSubPackageItem.game_id);
                    }
                    if (!TextUtils.isEmpty(gameSubPackageItem.game_name)) {
                        miniGameBundle.setGameName(gameSubPackageItem.game_name);
                    }
                    if (!TextUtils.isEmpty(gameSubPackageItem.game_icon)) {
                        miniGameBundle.setGameIcon(gameSubPackageItem.game_icon);
                    }
                    if (!TextUtils.isEmpty(gameSubPackageItem.game_des)) {
                        miniGameBundle.setGameDes(gameSubPackageItem.game_des);
                    }
                    if (!TextUtils.isEmpty(gameSubPackageItem.client_id)) {
                        miniGameBundle.setClientId(gameSubPackageItem.client_id);
                    }

                    if (!TextUtils.isEmpty(gameSubPackageItem.app_id)) {
                        miniGameBundle.setAppId(gameSubPackageItem.app_id);
                    }
                    if (!TextUtils.isEmpty(gameSubPackageItem.pangolin_reward_id)) {
                        // The pangolin ids go to the bundle's TT setters and the huicuan ids to
                        // its HC setters.
                        miniGameBundle.setTTRewardId(gameSubPackageItem.pangolin_reward_id);
                    }
                    if (!TextUtils.isEmpty(gameSubPackageItem.pangolin_banner_id)) {
                        miniGameBundle.setTTBannerId(gameSubPackageItem.pangolin_banner_id);
                    }
                    if (!TextUtils.isEmpty(gameSubPackageItem.huicuan_reward_id)) {
                        miniGameBundle.setHCRewardId(gameSubPackageItem.huicuan_reward_id);
                    }
                    if (!TextUtils.isEmpty(gameSubPackageItem.huicuan_banner_id)) {
                        miniGameBundle.setHCBannerId(gameSubPackageItem.huicuan_banner_id);
                    }
                }
            }
        } else {
            //否则都是主包 不用处理
        }
        return miniGameBundle;
    }


    /**
     * 根据子包id找到主包id
     * @param miniGameId  可能是主包id, 也可能是子包id
     * @return  主包id  如果找到就放回主包id  否则就返回原本id
     */
    public static String findMainIdByGameId(String miniGameId) {
        // When the matched entry has a non-empty main_game_id, that value is returned. For an
        // entry with game_id "s1" and main_game_id "m1", passing "S1" returns "m1". An id with no
        // entry, or an entry with an empty main_game_id, comes back as passed, including null.
        GameSubPackageItem item = findMatchGameItem(miniGameId);
        if (item != null) {
            String mainGameId = item.main_game_id;
            if (!TextUtils.isEmpty(mainGameId)) {
                return mainGameId;
            }
        }
        return miniGameId;
    }

    /**
     * 根据小游戏id,找到cms中对应的子包item对象
     * @param mSubGameId 小游戏id（忽略大小写匹配）
     * @return 匹配的item，找不到返回null
     */
    public static GameSubPackageItem findMatchGameItem(String mSubGameId) {
        // The config is parsed anew on each call, so a changed service config is seen by the next
        // lookup without any cache to clear.
        List<GameSubPackageItem> list = generateSubPackageCMSItemList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GameSubPackageItem item = list.get(i);
                if (item != null) {
                    String gameId = item.game_id;
                    // Null entries and entries with an empty game_id are skipped. equalsIgnoreCase
                    // returns false for a null argument, so a null id never matches. When two
                    // entries share an id, the earlier one in the array wins.
                    if (!TextUtils.isEmpty(gameId) && gameId.equalsIgnoreCase(mSubGameId)) {
                        // 代表找到了对应的信息
                        return item;
                    }
                }
            }
        }
        // Null covers no config, an empty array and no matching entry alike.
        return null;
    }


    /**
     * 获取小游戏子包信息(cms)
     */
    public static List<GameSubPackageItem> generateSubPackageCMSItemList() {
        String subPackageMsg = MiniGameSDK.getInstance().getMiniGameService().getSubPackageConfig();
        List<GameSubPackageItem> result = null;
        if (!TextUtils.isEmpty(subPackageMsg)) {
            // fastjson maps each array element to GameSubPackageItem by the JSONField names. An
            // empty config string yields null rather than an empty list. Malformed JSON makes
            // parseArray throw out of this method and out of every lookup above.
            result = JSON.parseArray(subPackageMsg, GameSubPackageItem.class);
        }
        // The whole parsed list is logged on every lookup through GameSubPackageItem.toString.
        MiniGameLog.d("SubPackageHelper generateSubPackageCMSItemList result: " + result);
        return result;
    }

    /**
     *
     * 子包解析类
     *
     */
    public static class GameSubPackageItem {

        /**
         * Public fields bound to the config's snake_case keys. Each is a string that stays null
         * when its key is missing, which is why callers test each one with TextUtils.isEmpty.
         */
        @JSONField(name = "game_id")
        public String game_id; // 小游戏id

        @JSONField(name = "game_name")
        public String game_name;

        @JSONField(name = "game_icon")
        public String game_icon;

        @JSONField(name = "game_des")
        public String game_des;

        /**
         * Read only by findMainIdByGameId, where a non-empty value replaces the looked-up id.
         */
        @JSONField(name = "main_game_id")
        public String main_game_id;  // 主包小游戏id

        /**
         * Only the exact value "sub" triggers field copying in buildUCacheBundleBySubGameId.
         */
        @JSONField(name = "package_type")
        public String package_type;

        @JSONField(name = "client_id")
        public String client_id;

        @JSONField(name = "app_id")
        public String app_id;

        @JSONField(name = "pangolin_reward_id")
        public String pangolin_reward_id;
        @JSONField(name = "pangolin_banner_id")
        public String pangolin_banner_id;

        @JSONField(name = "huicuan_reward_id")
        public String huicuan_reward_id;
        @JSONField(name = "huicuan_banner_id")
        public String huicuan_banner_id;

        static {
            ReportUtil.addClassCallTime(1470321853);
        }

        @Override
        public String toString() {
            // Feeds the list log line in generateSubPackageCMSItemList; null fields print as null
            // inside the quotes.
            return "GameSubPackageItem{" +
                    "game_id='" + game_id + '\'' +
                    ", game_name='" + game_name + '\'' +
                    ", game_icon='" + game_icon + '\'' +
                    ", game_des='" + game_des + '\'' +
                    ", main_game_id='" + main_game_id + '\'' +
                    ", package_type='" + package_type + '\'' +
                    ", client_id='" + client_id + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", pangolin_reward_id='" + pangolin_reward_id + '\'' +
                    ", pangolin_banner_id='" + pangolin_banner_id + '\'' +
                    ", huicuan_reward_id='" + huicuan_reward_id + '\'' +
                    ", huicuan_banner_id='" + huicuan_banner_id + '\'' +
                    '}';
        }
    }


}
