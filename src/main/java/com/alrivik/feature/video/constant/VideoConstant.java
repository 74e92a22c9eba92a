package com.alrivik.feature.video.constant;

/**
 * The player's shared kinds: how a player shows (shell mode), what business opened it (b_type with
 * its sub type b_stype) and from where (play from).
 */
public class VideoConstant {

    /** How the shell player shows: in its page, full screen, as a floating little/audio window or cast. */
    public enum ShellMode {
        Mini, FullScreen, Little, Audio, Cast
    }

    /** Where a floating player floats: over the app's own window, or over the system (overlay permission). */
    public enum ShellFloatingType {
        OverApp, OverSystem
    }

    public enum VideoScaleMode {
        FIT, FIT_WITH_CROPPING
    }

    public enum VideoViewType {
        APOLLO, SYSTEM
    }

    public enum PlayerModule {
        PLAYER_MODULE_COMMON_VIDEO, PLAYER_MODULE_MINI_SERIES
    }

    /** The issues a user may report after a cast; ISSUE_OTHER asks for the user's own words. */
    public enum ProjectionFeedbackItemInfo {
        ISSUE_NO_DEVICE, ISSUE_CAST_FAILED, ISSUE_PLAY_STUCK, ISSUE_OTHER
    }

    /** The business (b_type) and its sub type (b_stype), which the stats and the play history carry. */
    public enum BTypeNew {
        COMMON_DEFAULT(1, 100),
        COMMON_FILEMGR(1, 101),
        COMMON_M3U8TOMP4(1, 102),
        COMMON_M(1, 103),
        WEB_CORE(2, 200),
        WEB_SNIFF(2, 201),
        CLOUD_DRIVE_GROUP_PLAY(3, 300),
        THIRD_PARTY_DEFAULT(4, 400),
        NOVEL_VIDEO(5, 500),
        MINI_SERIES_FEED(6, 600),
        MINI_SERIES_EPISODE(6, 601),
        CHAT_NATIVE(7, 700);

        private static final int TYPE_WEB = 2;
        private static final int TYPE_CLOUD = 3;

        private final int type;
        private final int subType;

        BTypeNew(int type, int subType) {
            this.type = type;
            this.subType = subType;
        }

        public int getType() {
            return type;
        }

        public int getSubType() {
            return subType;
        }

        /** The sub type identifies the business: it is the value b_stype carries. */
        public int getValue() {
            return subType;
        }

        public boolean isWeb() {
            return type == TYPE_WEB;
        }

        public boolean isCloud() {
            return type == TYPE_CLOUD;
        }

        /** The business's id as the shell carries it (its b_stype). */
        public int getBizId() { return subType; }

        /** The business of a b_stype; an unknown one is COMMON_DEFAULT. */
        public static BTypeNew fromValue(int subType) {
            for (BTypeNew b : values()) {
                if (b.subType == subType) {
                    return b;
                }
            }
            return COMMON_DEFAULT;
        }
    }

    /** The entry that started a play. */
    public enum PlayFrom {
        FROM_DEFAULT(0),
        FROM_WEB_BUILTIN(1),
        FROM_WEB_SNIFF(2),
        FROM_WEB_PLAYLIST(3),
        FROM_WEB_PLAY_HISTORY(4),
        FROM_WEB_DOWNLOAD(5),
        FROM_WEB_QUALITY(6),
        FROM_CLOUD_SAVETO_IMM(10),
        FROM_CLOUD_PLAYLIST_AUTO(11),
        FROM_CLOUD_PLAYLIST_MANUAL(12),
        FROM_CLOUD_JS_API(13),
        FROM_CLOUD_PREVIEW_SAVED(14),
        FROM_CLOUD_RESOLUTION_CHANGE(15),
        FROM_THIRD_PARTY(20),
        FROM_NOVEL_VIDEO(21),
        FROM_MINI_SERIES(22),
        FROM_CHAT_NATIVE(23);

        public final int value;

        PlayFrom(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
