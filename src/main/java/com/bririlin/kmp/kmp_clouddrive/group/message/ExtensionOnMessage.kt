/*
 * Turns group-chat MessageData into display strings: the shown text, a summary with a role prefix,
 * the member a message is about, and bracketed type labels for file messages. getMessageSummary
 * calls getMessageText and isCurrentUserInvolved. The file branches call getFileTypeLabel, which
 * combines categoryCodes, mapCategoryCode and categoryLabel. The current user is read from
 * AccountService.uid and compared against member uids.
 */
package com.bririlin.kmp.kmp_clouddrive.group.message

import com.bririlin.kmp.base.account.AccountService
import com.bririlin.kmp.kmp_clouddrive.base.model.ContentType
import com.bririlin.kmp.kmp_clouddrive.base.model.fileGetFileType
import com.bririlin.kmp.kmp_clouddrive.share.model.MemberModel
import com.bririlin.kmp.kmp_clouddrive.share.model.MessageData

// 根据计算后的分类码获取显示文本
fun categoryLabel(code: Int): String {
    // Codes 6, 7, 9, 10 and any other unlisted code all fall through to "文件".
    return when (code) {
        1 -> "视频"
        2 -> "音频"
        3 -> "图片"
        4 -> "文档"
        5 -> "种子"
        8 -> "安装包"
        0 -> "文件夹"
        else -> "文件"
    }
}

// 云盘文件类型转换为分类码
fun mapCategoryCode(category: Int) = when (category) {
    // Maps a cloud-drive file type to a categoryLabel code. For example, type 3 gives code 1,
    // which shows as "视频". Type 6 gives 7 and unknown types give 6, and both show as "文件".
    0 -> 0
    3 -> 1
    4 -> 2
    2 -> 3
    5 -> 4
    7 -> 5
    6 -> 7
    else -> 6
}

fun getFileTypeLabel(category: Int?, fileType: Int?, fileName: String? = ""): String {
    // A null category or fileType, or a null or empty name, gives "文件" right away. A non-zero
    // category is passed to categoryLabel without remapping.
    if (category == null || fileType == null || fileName.isNullOrEmpty()) return "文件"
    // 有分类时直接使用分类
    if (category != 0) return categoryLabel(category)
    // 根据文件名后缀
    if (fileName.isNotEmpty()) {
        val type = fileGetFileType(fileName)
        // The file-name suffix is resolved to a ContentType, and then to a code through
        // categoryCodes.
        val fileCode = categoryCodes[type] ?: 0
        // Only a suffix classed as OTHERS (code 6) defers to fileType. For example, fileType 3
        // maps to 1, which shows "视频". Otherwise the suffix decides, so IMAGE gives 3, which shows
        // "图片".
        return if (fileCode == 6 && fileType != 0) {
            categoryLabel(mapCategoryCode(fileType))
        } else {
            categoryLabel(fileCode)
        }
    }
    // 根据云盘文件类型
    return if (fileType != 0) categoryLabel(mapCategoryCode(fileType)) else "文件"
}

/**
 * ARCHIVE (7), AI_COURSE (9) and AI_NOTE (10) have no categoryLabel case, so they render as "文件".
 */
val categoryCodes = mapOf(
    ContentType.VIDEO to 1,
    ContentType.AUDIO to 2,
    ContentType.IMAGE to 3,
    ContentType.DOC to 4,
    ContentType.MAGNET to 5,
    ContentType.ARCHIVE to 7,
    ContentType.OTHERS to 6,
    ContentType.AI_COURSE to 9,
    ContentType.AI_NOTE to 10
)

/**
 * 获取群成员的显示名
 * 1.当uid为当前用户时，使用"您"
 */
fun getMemberDisplayName(user: MemberModel): String {
    // 使用"您"
    if ((AccountService.uid ?: "") == user.uid) return "您"
    return user.nickname
}

/**
 * 判断消息是否为当前用户参与主体
 */
val MessageData.isCurrentUserInvolved: Boolean
    get() {
        // A missing uid becomes empty, and the next line returns false so it cannot match an empty
        // sender uid.
        val currentUserId = AccountService.uid ?: ""
        if (currentUserId.isEmpty()) return false
        return when (msgType) {
            // Text and file types compare against sender.uid. Type 30003 also counts a sender with
            // an empty uid. All other types use senderUid.
            0, 30000, 30005 -> currentUserId == sender?.uid
            // 发送者uid为空时也视为当前用户
            30003 -> currentUserId == sender?.uid || sender?.uid?.isEmpty() == true
            else -> currentUserId == senderUid
        }
    }

// 获取消息展示内容
fun MessageData.getMessageText(): String =
    when (msgType) {
        // 普通文本
        0 -> content.trimStart()
        -1 -> content.replace("\\n", "\n")

        // 成员加入群聊,加入方式
        10003 -> {
            // A missing joinMember yields empty text, which getMessageSummary turns into the
            // placeholder.
            val attach = joinMember ?: return ""
            val createMode = joinMode
            // joinMode 0, 1 and 2 pick the QR-code, link and password wording, naming the same
            // member twice. Any other value uses the raw nickname.
            if (createMode == 0) {
                "${getMemberDisplayName(attach)}通过扫描${getMemberDisplayName(attach)}的二维码加入群聊"
            } else if (createMode == 1) {
                "${getMemberDisplayName(attach)}通过${getMemberDisplayName(attach)}分享的群链接加入群聊"
            } else if (createMode == 2) {
                "${getMemberDisplayName(attach)}通过${getMemberDisplayName(attach)}分享的口令加入群聊"
            } else {
                "${attach.nickname}通过搜索加入群聊"
            }
        }

        // 成员被移出/主动退出群聊
        10002 -> {
            // leaveType 0 reads as leaving by choice; any other value reads as being removed.
            val attach = targetMember ?: return ""
            "${getMemberDisplayName(attach)}已${if (leaveType == 0) "退出" else "被移出"}群聊"
        }

        // 群主设置/移除管理员
        30002 -> {
            val attach = targetMember ?: return ""
            // roleOperation 0 means made admin; any other value means admin removed.
            if (roleOperation == 0) {
                "群主将${getMemberDisplayName(attach)}设置为群管理员"
            } else {
                "群主已移除${getMemberDisplayName(attach)}管理员身份"
            }
        }

        // 群名称修改
        30001 -> if (reviewStatus == 0) {
            // Only reviewStatus 0 builds the change text. Any other value shows the rejection text
            // without needing targetMember.
            val attach = targetMember ?: return ""
            "${attach.nickname}已修改群名称为\"${groupName}\""
        } else {
            "群昵称审核不通过"
        }

        // 群头像修改
        30004 -> if (reviewStatus == 0) {
            val attach = targetMember ?: return ""
            "${attach.nickname}已修改群头像"
        } else {
            "群头像审核不通过"
        }

        // 文件
        30000 -> {
            // 多个文件显示：文件名+多个文件
            if (fileList.isNotEmpty()) {
                // One file shows its label and name. Two or more show the first name plus "等多个文件".
                if (fileList.size == 1) {
                    val firstItem = fileList.first()
                    "[${
                        getFileTypeLabel(
                            firstItem.category,
                            firstItem.fileType,
                            firstItem.fileName
                        )
                    }] ${firstItem.fileName}"
                } else {
                    "${fileList.first().fileName}等多个文件"
                }
            } else {
                // An empty file list falls back to the raw content.
                content
            }
        }
        // 单个文件卡片
        30003 -> {
            val file = cardFile
            if (file != null) {
                "[${getFileTypeLabel(file.category, file.fileType, file.fileName)}] ${file.fileName}"
            } else {
                content
            }
        }
        // 取第一个文件展示
        30005 -> {
            val firstItem = fileList.firstOrNull()
            if (firstItem != null) {
                "[${
                    getFileTypeLabel(
                        firstItem.category,
                        firstItem.fileType,
                        firstItem.fileName
                    )
                }] ${firstItem.fileName}"
            } else {
                content
            }
        }

        else -> "暂不支持该消息类型展示，请升级到最新版本"
    }

// 获取消息摘要，其他成员的普通消息和文件消息加上身份前缀
fun MessageData.getMessageSummary(role: Int = 0): String {
    val text = getMessageText()
    // Empty text, such as from a missing member, shows the placeholder with no prefix.
    if (text.isEmpty()) return "快开始分享文件吧"
    var rolePrefix = ""
    if (!isCurrentUserInvolved) {
        val type = msgType
        // The prefix is added only to other members' text and file messages. Role 9999998 adds the
        // admin prefix, 9999999 adds the owner prefix, and any other role adds nothing.
        if (type == 0 || type == 30000) {
            when (role) {
                9999998 -> rolePrefix = "管理员："
                9999999 -> rolePrefix = "群主："
            }
        }
    }
    return rolePrefix + text
}

// 获取消息的成员
fun MessageData.getMessageMember(): MemberModel? {
    // Type 24 has no getMessageText case, so its text is the unsupported notice, but its
    // targetMember is still returned.
    return when (msgType) {
        // 文本消息/文件消息
        -1, 0, 30000, 30005 -> sender
        // 成员身份消息/系统审核消息
        24, 30001, 30002, 30004 -> targetMember
        else -> null
    }
}
