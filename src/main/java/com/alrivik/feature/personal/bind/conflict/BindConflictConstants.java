/*
 * JSON key names read from the data object of a bind conflict response. The conflict_uid keys
 * serve phone binding (or a null account type), and the third_party_bind_uid keys serve any other
 * third-party binding.
 */
package com.alrivik.feature.personal.bind.conflict;

import org.jetbrains.annotations.NotNull;

/**
 * 第三方绑定冲突相关的常量定义
 * 集中管理绑定冲突信息的字段名称
 */
public final class BindConflictConstants {

    private BindConflictConstants() {}

    /**
     * 绑定冲突类型字段
     */
    @NotNull
    public static final String CONFLICT_UID_TYPE = "conflict_uid_type";

    /**
     * 绑定冲突 UID 昵称字段
     */
    @NotNull
    public static final String CONFLICT_UID_NICKNAME = "conflict_uid_nickname";

    /**
     * 绑定冲突 UID 头像字段
     */
    @NotNull
    public static final String CONFLICT_UID_AVATAR = "conflict_uid_avatar";

    @NotNull
    public static final String THIRD_PARTY_BIND_UID_NICKNAME = "third_party_bind_uid_nickname";

    @NotNull
    public static final String THIRD_PARTY_BIND_UID_AVATAR_URI = "third_party_bind_uid_avatar_uri";

    /**
     * The private constructor blocks any other instances, so this is the only one alongside the
     * static constants.
     */
    @NotNull
    public static final BindConflictConstants INSTANCE = new BindConflictConstants();
}
