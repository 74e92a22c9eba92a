/*
 * Turns profile records from three response types (invite list, profile list, home template) into
 * one CameoRole, and builds fixed list entries such as create, delete, invite, placeholders,
 * divider and upload that carry little more than a role type and a label. Each converter replaces
 * null fields with empty strings, zero or a default flag. Each one stores a thumbnail URL resized
 * to 300 through SimpleImgHelper in avatar and keeps the unresized URL in originAvatar. The
 * extension functions at the end classify roles and compare them by type and profile id.
 */
package com.bririlin.kmp_ai_studio.cameo.bean

import com.bririlin.kmp.base.account.AccountService
import com.bririlin.kmp_ai_studio.cameo.http.data.InviteProfileItem
import com.bririlin.kmp_ai_studio.cameo.http.data.ProfileItem
import com.bririlin.kmp_ai_studio.cameo.util.CameoStrConst
import com.bririlin.kmp_ai_studio.cameo.util.SimpleImgHelper
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateCameoProfile

/**
 * 分身角色数据类，用于统一不同接口返回的角色数据
 */
data class CameoRole(
    // 角色类型
    val roleType: RoleType,
    // 用户 ucid
    val ucid: String = "",
    // 作者 id
    val authorId: String = "",
    // 分身 id
    val cameoProfileId: String = "",
    // 分身链接
    val cameoProfileUrl: String = "",
    // 名称
    val name: String = "",
    // 名称全拼
    val pinyinName: String = "",
    // 头像（处理后的小图）
    val avatar: String = "",
    // 头像（原图）
    val originAvatar: String = "",
    // 是否需要模糊处理
    val avatarNeedFuzzy: Boolean = false,
    // 粉丝数量
    val fansCount: Long = 0,
    // 身份类型
    val identityType: String = "",
    // 分身类型
    val profileType: String = "",
    // 创建时间
    val createTime: Long = 0,
    // 更新时间
    val updateTime: Long = 0,
    // 是否不可使用
    val canNotUse: Boolean = false,
    // 是否可替换
    val canReplace: Boolean = true
) {
    companion object {
        /**
         * 从 InviteProfileItem 创建 CameoRole，头像取缩略图
         */
        fun fromInviteProfile(type: RoleType, profile: InviteProfileItem): CameoRole {
            // Invite records carry no fan count, pinyin, link or timestamps, so those keep their
            // constructor defaults, and canNotUse stays false.
            val ucid = profile.ucid ?: ""
            val authorId = profile.authorId ?: ""
            val cameoProfileId = profile.cameoProfileId ?: ""
            val name = profile.nickName ?: ""
            // 头像缩略图
            val avatar = SimpleImgHelper.getResizedUrl(profile.avatar, getAvatarSize()) ?: ""
            // The raw URL is kept here separately, so originAvatar does not depend on whatever the
            // resize helper returns.
            val originAvatar = profile.avatar ?: ""
            val profileType = profile.profileType ?: ""
            val identityType = profile.identityType ?: ""

            return CameoRole(
                roleType = type,
                ucid = ucid,
                authorId = authorId,
                cameoProfileId = cameoProfileId,
                name = name,
                avatar = avatar,
                originAvatar = originAvatar,
                identityType = identityType,
                profileType = profileType,
                canReplace = true
            )
        }

        /**
         * 从 ProfileItem 创建 CameoRole
         * needCheckBlocked 为 true 时要求：id 不为空 + blocked = 0
         */
        fun fromProfileItem(type: RoleType, profile: ProfileItem?, needCheckBlocked: Boolean = true): CameoRole? {
            // A null profile returns null before the blocked check runs, whatever needCheckBlocked
            // is.
            val profile = profile ?: return null
            // With the check on, a profile passes only when blocked is 0 and the id is non-empty,
            // so blocked = 1 or an empty id returns null. With the check off, every non-null
            // profile passes.
            if (!needCheckBlocked || (profile.blocked == 0 && !profile.cameoProfileId.isNullOrEmpty())) {
                val ucid = profile.ucid ?: ""
                val authorId = profile.authorId ?: ""
                val cameoProfileId = profile.cameoProfileId ?: ""
                val cameoProfileUrl = profile.cameoProfileUrl ?: ""
                // The display name prefers name and falls back to nickName, then to an empty
                // string.
                val name = profile.name ?: profile.nickName ?: ""
                val pinyinName = profile.pinyinName ?: ""
                // The thumbnail is built from the resolved avatar rather than profile.avatar, so
                // for ME with generateType 1 it is the resized account avatar.
                val avatar = SimpleImgHelper.getResizedUrl(resolveAvatarUrl(type, profile), getAvatarSize()) ?: ""
                val originAvatar =
                    resolveAvatarUrl(
                        type,
                        profile
                    )
                        ?: ""
                val fansCount = profile.fansCount ?: 0L
                val identityType = profile.identityType ?: ""
                val profileType = profile.profileType ?: ""
                val createTime = profile.createTime ?: 0L
                val updateTime = profile.updateTime ?: 0L
                // This is true for any non-zero blocked value, which can only get this far when
                // needCheckBlocked is false; with the check on it is always false.
                val canNotUse = profile.blocked != 0

                return CameoRole(
                    roleType = type,
                    ucid = ucid,
                    authorId = authorId,
                    cameoProfileId = cameoProfileId,
                    cameoProfileUrl = cameoProfileUrl,
                    name = name,
                    pinyinName = pinyinName,
                    avatar = avatar,
                    originAvatar = originAvatar,
                    avatarNeedFuzzy = false,
                    fansCount = fansCount,
                    identityType = identityType,
                    profileType = profileType,
                    createTime = createTime,
                    updateTime = updateTime,
                    canNotUse = canNotUse,
                    canReplace = true
                )
            }
            // Reached only when the blocked or id check rejects the profile.
            return null
        }

        /**
         * 从 ASHomeIdeaTemplateCameoProfile 创建 CameoRole
         */
        fun fromTemplateProfile(type: RoleType, profile: ASHomeIdeaTemplateCameoProfile): CameoRole {
            // 角色基础信息填充
            val ucid = profile.ucid ?: ""
            // Template profiles have no link, pinyin, fans or timestamps, so those are filled with
            // empty or zero values below.
            val authorId = profile.authorId ?: ""
            val cameoProfileId = profile.cameoProfileId ?: ""
            val userName = profile.nickName ?: ""
            val userAvatar = SimpleImgHelper.getResizedUrl(profile.avatar, getAvatarSize()) ?: ""
            val rawAvatar = profile.avatar ?: ""
            val identityType = profile.identityType ?: ""
            val profileType = profile.profileType ?: ""
            // A missing canReplace counts as replaceable.
            val canReplace = profile.canReplace ?: true

            // canNotUse reverses canAccess: false gives true, true gives false, and null gives
            // false.
            return CameoRole(
                roleType = type,
                ucid = ucid,
                authorId = authorId,
                cameoProfileId = cameoProfileId,
                cameoProfileUrl = "",
                name = userName,
                pinyinName = "",
                avatar = userAvatar,
                originAvatar = rawAvatar,
                avatarNeedFuzzy = false,
                fansCount = 0,
                identityType = identityType,
                profileType = profileType,
                createTime = 0,
                updateTime = 0,
                canNotUse = profile.canAccess?.let { !it } ?: false,
                canReplace = canReplace
            )
        }

        /**
         * 根据角色类型获取原始头像
         */
        private fun resolveAvatarUrl(
            type: RoleType,
            profile: ProfileItem?
        ): String? {
            // 我的分身且 generateType 为 1 时使用登录账号头像
            if (type == RoleType.ME && profile?.generateType == 1) {
                // When logged out this returns null with no fallback to profile.avatar, so both
                // avatar fields end up as empty strings.
                return getLoginAvatarUrl()
            }
            // Every other case uses the profile's own avatar, which may be null.
            return profile?.avatar
        }

        /**
         * 头像尺寸
         */
        private fun getAvatarSize(): Int {
            // One fixed size shared by all three converters, so every thumbnail is requested at
            // 300.
            return 300
        }

        /**
         * 获取角色分类代码
         */
        fun getRoleCode(role: CameoRole?) =
            when (role?.roleType) {
                // Only these four types get their own codes. Any other type, or a null role, falls
                // to "0".
                RoleType.ME -> "1"
                RoleType.CREATE_ME -> "2"
                RoleType.INVITE_PLACEHOLDER -> "3"
                RoleType.PIC_UPLOAD -> "4"
                else -> "0"
            }

        /**
         * 已登录时返回账号头像，否则为 null
         */
        fun getLoginAvatarUrl(): String? {
            return if (AccountService.isLogin()) {
                AccountService.getAvatarUrl()
            } else {
                null
            }
        }

        /**
         * Mirrors getLoginAvatarUrl: it returns the account nickname only while logged in and null
         * otherwise.
         */
        fun getLoginNickName(): String? {
            return if (AccountService.isLogin()) {
                AccountService.getNickName()
            } else {
                null
            }
        }

        /**
         * 创建分身角色
         */
        fun newCreateRole() = CameoRole(
            roleType = RoleType.CREATE_ME,
            name = "创建分身"
        )

        /**
         * 删除分身角色
         */
        fun newDeleteRole() = CameoRole(
            roleType = RoleType.DELETE_ME,
            name = "删除我"
        )

        /**
         * 邀请其他人
         */
        fun newInviteOtherRole(): CameoRole {
            // Like the create and delete entries, this has empty ucid, authorId and profile id, so
            // hasName returns false for it.
            return CameoRole(
                roleType = RoleType.INVITE_OTHER,
                name = "邀请好友"
            )
        }

        /**
         * TA 占位
         */
        fun newTaPlaceholderRole(): CameoRole {
            // Both placeholder factories use the same type and cameoProfileId "invitee", so
            // isSameRole treats the TA and 你 placeholders as equal even though their authorId and
            // name differ.
            return CameoRole(
                roleType = RoleType.INVITE_PLACEHOLDER,
                authorId = "TA",
                cameoProfileId = "invitee",
                name = "TA"
            )
        }

        /**
         * 你 占位
         */
        fun newYouPlaceholderRole(): CameoRole {
            return CameoRole(
                roleType = RoleType.INVITE_PLACEHOLDER,
                authorId = "你",
                cameoProfileId = "invitee",
                name = "你"
            )
        }

        /**
         * 分割线
         */
        fun newDividerRole(): CameoRole {
            // A divider has an empty name and id and only marks a separation by its type.
            return CameoRole(
                roleType = RoleType.DIVIDER
            )
        }

        /**
         * 上传图片
         */
        fun newPicUploadRole(): CameoRole {
            // The label comes from CameoStrConst rather than a literal, unlike the other entries.
            return CameoRole(
                roleType = RoleType.PIC_UPLOAD,
                name = CameoStrConst.Create.getUploadButtonText()
            )
        }
    }
}

/**
 * This tests cameoProfileId, not name, so the create entry with its label returns false, while the
 * placeholders with id "invitee" return true.
 */
fun CameoRole.hasName(): Boolean = cameoProfileId.isNotEmpty()

fun CameoRole.isMe(): Boolean = roleType == RoleType.ME

/**
 * Invite placeholders are grouped with real ME and OTHER roles here.
 */
fun CameoRole.isMeOrOther(): Boolean =
    roleType == RoleType.ME || roleType == RoleType.OTHER || roleType == RoleType.INVITE_PLACEHOLDER

/**
 * Only type and profile id are compared, so ucid, name and avatar are ignored, and two entries of
 * the same type with empty ids count as the same.
 */
fun CameoRole.isSameRole(role: CameoRole): Boolean =
    role.roleType == this.roleType && role.cameoProfileId == this.cameoProfileId
