/*
 * Groups the cameo feature's user-facing text, plus a few text builders, into nested objects by
 * screen: creation, result detail, invitation, re-edit, search and video selection. Most members
 * are compile-time constants. The functions and the computed property build their text at call
 * time. Two of them, getCreateTypeText and uploadButtonText, defer to CameoCMSHelper, so their
 * output follows whatever that helper returns. Nothing here holds mutable state, so members can be
 * read in any order.
 */
package com.bririlin.kmp_ai_studio.cameo.util

import com.bririlin.kmp_ai_studio.cameo.CameoCMSHelper

object CameoStrConst {
    object Create {
        /**
         * A number rather than text. Here it serves only as the default argument of
         * getInputOverLimitTip, so a call with no argument reports a limit of 1000.
         */
        const val INPUT_OVER_LIMIT = 1000

        const val USER_LIST_HOT_ERROR_GUIDE_TEXT = "加载失败，请刷新重试"
        const val USER_LIST_SEARCH_ERROR_GUIDE_TEXT = "暂无相关结果"

        const val USER_LIST_CREATE_ME_TIPS = "还没分身？演不了，马上创建！"

        const val CAMEO_SECONDARY_CREATION_PANEL_TITLE = "替换分身或修改剧情"
        const val CAMEO_SECONDARY_CREATION_PANEL_TITLE2 = "描述你想怎么修改剧情"
        const val CAMEO_SECONDARY_CREATION_GENERATE = "生成"
        const val CAMEO_SECONDARY_CREATION_REPLACE = "替换"
        const val CAMEO_SECONDARY_CREATION_START_GENERATE = "开始生成"

        const val CREATE_CAMEO_ROLE_REPLACE_MY_IMAGE = "我的图片"
        const val CREATE_CAMEO_ROLE_REPLACE_MY_VIDEO = "我的视频"

        const val CREATE_CHARACTER_GUIDE_TEXT = "创建分身，填剧本，立马开演"
        const val CREATE_CHARACTER_CHOOSE_GUIDE_TEXT = "选分身，填剧本，立马开演"

        const val CREATE_CAMEO_FILTER_ADVICE_ALL = "选择面部清晰的照片或视频"
        const val CREATE_CAMEO_FILTER_ADVICE_IMAGE = "选择面部清晰的人物或宠物照片"
        const val CREATE_CAMEO_FILTER_ADVICE_VIDEO = "选择面部清晰的人物或宠物视频"
        const val CREATE_CAMEO_DEFAULT_QUERY = "帮我生成视频，剧本为"
        const val CREATE_REMAKE_DEFAULT_QUERY = "帮我翻拍视频，修改内容为"
        const val CREATE_REMAKE_DEFAULT_QUERY_2 = "用参考图改视频"
        const val CREATE_DEFAULT_QUERY_DIVIDER = "："
        const val CREATE_CAMEO_ROLE_REPLACE = " 换成 "
        const val CREATE_CAMEO_BUTTON_TEXT_DELETE_ME = "删除我"
        const val CREATE_CAMEO_BUTTON_TEXT_PIC_UPLOAD = "上传图片"
        const val CREATE_CAMEO_BUTTON_TEXT_PIC_UPLOAD_VIDEO = "上传图片或视频"
        const val CREATE_CAMEO_BUTTON_TEXT_SEARCH_ROLE = "搜索分身"
        const val CREATE_CAMEO_BUTTON_TEXT_INVITE_OTHER = "邀请好友"
        const val CREATE_CAMEO_BUTTON_TEXT_CREATE_ME = "创建分身"
        const val CREATE_CAMEO_IMAGE_ROLE = "自定义角色"

        const val TOAST_TOO_MANY_CHARACTERS = "哎呀，不能再增加角色啦"
        const val TOAST_NO_INPUT_FAIL = "请填写剧本"
        const val TOAST_NO_INPUT_FAIL_2 = "请上传参考图或描述修改内容"
        const val TOAST_CHECK_PLACEHOLDER = "请填入剧本的角色"
        const val TOAST_UPLOADING_OR_FAIL = "图片上传未完成，请稍后重试"
        const val TOAST_NO_PROFILE_FAIL = "该用户暂未创建AI分身"
        const val TOAST_PROFILE_INVALID_FAIL = "该用户AI分身不可用"
        const val TOAST_NO_REPLACE_OR_INPUT_FAIL = "请替换分身或描述修改内容"
        const val TOAST_CREDIT_LIMIT_FAIL = "今日次数已用完，请明天再来吧"
        const val TOAST_NETWORK_FAIL = "网络异常，请稍后重试"
        const val TOAST_CREATE_FAIL = "生成失败，请重试"
        const val TOAST_UPLOAD_FAIL = "图片上传失败，请重试"
        const val TOAST_SUGGEST_SINGLE_PIC = "建议上传单人或单宠物照片"


        fun getMultiSelectTip(pickCount: Int): String {
            return "哎呀，不能再多选啦，试着打字说呢"
        }
        /**
         * Inserts the given limit into the message. Passing 500 puts 500 in the text, and omitting
         * the argument puts in INPUT_OVER_LIMIT.
         */
        fun getInputOverLimitTip(limit:Int = INPUT_OVER_LIMIT):String {
            return "字数超过${limit}字上限"
        }

        /**
         * Passes straight through to CameoCMSHelper, so the label for each CreateType comes from
         * that helper, not from a constant in this object.
         */
        fun getCreateTypeText(createType:CreateType):String {
            return CameoCMSHelper.getCreateTypeText(createType)
        }

        /**
         * The getter runs on every read and is not cached, so a change in
         * CameoCMSHelper.isVideoUploadEnabled() shows up on the next read. True picks the
         * image-or-video label and false picks the image-only label.
         */
        val uploadButtonText: String
            get() {
                return if (CameoCMSHelper.isVideoUploadEnabled())
                    CREATE_CAMEO_BUTTON_TEXT_PIC_UPLOAD_VIDEO
                else
                    CREATE_CAMEO_BUTTON_TEXT_PIC_UPLOAD
            }

        /**
         * Values of this enum are what getCreateTypeText receives to choose a label.
         */
        enum class CreateType {
            DO_SAME_SECONDARY_CREATION, // 一键同款
            CAMEO_SECONDARY_CREATION, // 换人再创作
            CREATION, // 创作
        }

        enum class InputSource {
            CAMEO_EXPAND_INPUT, // 合拍展开输入框
        }
    }

    /**
     * 合拍结果页
     */
    object Detail {
        const val CAMEO_SHARE_TITLE_DEFAULT = "这个视频脑洞太大了，快来千问看看！"

    }

    /**
     * 合拍邀请
     */
    object Invite {
        /**
         * INVITE_BUSINESS_CODE below holds the same value but is a separate constant, so changing
         * one leaves the other as it is.
         */
        const val INVITE_SHARE_CODE = "qianwen_cameo"

        const val INVITE_RANDOM_SCRIPT = "随机剧本"

        const val INVITEE_TITLE_TEXT = "邀请你一起合拍"
        const val INVITEE_SUMMARY_TEXT = "即刻出镜，一起解锁神级名场面！"
        const val INVITEE_BUTTON_TEXT = "快速参与"
        const val INVITE_BUSINESS_CODE = "qianwen_cameo"

        const val INVITE_BUTTON_TEXT = "立即邀请"
        const val INVITE_RANDOM_LOADING = "生成中"
        const val INVITE_BUTTON_LOADING = "请等待"
        const val SHARE_CONTENT = "过来呀！快来一起玩！"

        const val INVITE_FRIEND_TIPS = "邀请成功后，合拍视频可在对话中查看"
        const val INVITE_FRIEND_TO_CAMEO = "邀请朋友一起演"
        const val INVITE_FRIEND_TO_CAMEO_NEW_YEAR = "邀请好友合拍赢现金"

        const val USER_LIST_EMPTY_INVITE_GUIDE_TEXT = "快！快摇人一起玩儿！"
        const val USER_LIST_EMPTY_INVITE_NEW_YEAR_GUIDE_TEXT = "邀请好友合拍赢现金"

        const val INVITE_U_TOKEN_TITLE = "共享口令已复制"
        /**
         * Unlike the other members, this is a key name rather than display text.
         * INVITE_U_TOKEN_PREFIX_VALUE is the text that goes with it.
         */
        const val INVITE_U_TOKEN_PREFIX_KEY = "utokenPrefix"
        const val INVITE_U_TOKEN_PREFIX_VALUE = "复制内容打开千问app"
        const val INVITE_U_TOKEN_TO_WECHAT = "去微信粘贴给好友"

        const val TOAST_GET_INVITE_INFO_FAIL = "网络异常，请稍后重试"
        const val TOAST_CAN_NOT_INVITE_SELF = "不能邀请自己"
        const val TOAST_INVITE_FAIL = "网络异常，请稍后重试"
        const val TOAST_INVITEE_SUCCESS = "分享成功，好友接受后您将在对话中收到提醒"

        const val INVITE_DEFAULT_QUERY = "帮我生成合拍视频"
        /**
         * The name is placed directly before INVITEE_TITLE_TEXT with no separator, so any spacing
         * must already be in inviteeName.
         */
        fun getInviteeTitleText(inviteeName: String): String {
            return "${inviteeName}${INVITEE_TITLE_TEXT}"
        }
        /**
         * Names longer than 10 characters are cut to their first 10 characters and "..." is
         * appended. A 12-character name therefore shows 10 characters plus "...", while a name of
         * exactly 10 characters is kept whole. Length is measured by String.length.
         */
        fun getInviterQueryText(inviterNickName:String):String {
            val invitee = if (inviterNickName.length > 10)
                "${inviterNickName.substring(0, 10)}..."
            else
                inviterNickName
            return "帮我生成和${invitee}的合拍视频"
        }

    }

    /**
     * 合拍重新编辑
     */
    object ReEdit {
        const val TOAST_LOADING = "数据加载中"
        const val TOAST_CAN_NOT_EDIT = "因用户设置，暂不支持重新生成"
        const val TOAST_ERROR = "获取数据失败，请重试"
    }

    /**
     * 搜索
     */
    object Search {
        // 搜索框 占位文本
        const val SEARCH_CAMEO_INPUT_BOX_HINT_TEXT = "搜索用户"

    }

    object VideoConfig {
        /**
         * A format pattern with two %d slots, filled in order with the shortest and longest clip
         * lengths. For example, String.format with 3 and 10 yields text starting "3-10s".
         */
        const val CLIP_DURATION_TIP_FORMAT = "%d-%ds的正脸视频"
        const val FORMAT_TIP_DEFAULT = "暂不支持该格式的视频"
        const val RESOLUTION_TIP_DEFAULT = "暂不支持该分辨率的视频"
        /**
         * The size stated in this text is fixed in the string and is not tied to any numeric
         * constant in this object.
         */
        const val SIZE_TIP_DEFAULT = "请选择小于1GB的视频"
    }

}
