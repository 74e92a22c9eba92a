/*
 * Mutable holder for what a bind conflict flow carries along: account id, nickname and avatar,
 * bind type and source, a conflict token with its token type, and a callback for bind info. Every
 * field starts null and may stay null. Nothing here checks that the fields agree with each other.
 * BindConflictResponseHelper hands the object, unchanged, to the conflict account it posts.
 */
package com.alrivik.feature.personal.bind.conflict;

import android.webkit.ValueCallback;

import com.uc.base.account.service.account.login.TokenTypeEnum;
import com.uc.base.account.service.account.profile.UCThirdPartyBindInfo;

import org.jetbrains.annotations.Nullable;

/**
 * 参数封装类
 * 用于封装绑定冲突处理所需的参数，便于管理和传递
 */
public final class BindConflictParam {

    @Nullable
    private String accountId;

    @Nullable
    private String nickname;

    @Nullable
    private String avatarUrl;

    @Nullable
    private String bindType;

    @Nullable
    private String bindFrom;

    /**
     * Set independently of tokenType, so one of the pair can be null while the other is set.
     */
    @Nullable
    private String conflictToken;

    @Nullable
    private TokenTypeEnum tokenType;

    /**
     * Callback that takes a UCThirdPartyBindInfo. This class only stores it and never calls it.
     */
    @Nullable
    private ValueCallback<UCThirdPartyBindInfo> bindInfoCallback;

    /**
     * Each getter and setter is plain field access with no copying or validation, so null passes
     * through in both directions.
     */
    public final @Nullable String getAccountId() {
        return accountId;
    }

    public final @Nullable String getNickname() {
        return nickname;
    }

    public final @Nullable String getAvatarUrl() {
        return avatarUrl;
    }

    public final @Nullable String getBindFrom() {
        return bindFrom;
    }

    public final @Nullable ValueCallback<UCThirdPartyBindInfo> getBindInfoCallback() {
        return bindInfoCallback;
    }

    public final @Nullable String getConflictToken() {
        return conflictToken;
    }

    public final @Nullable String getBindType() {
        return bindType;
    }

    public final @Nullable TokenTypeEnum getTokenType() {
        return tokenType;
    }

    public final void setAccountId(@Nullable String accountId) {
        this.accountId = accountId;
    }

    public final void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    public final void setAvatarUrl(@Nullable String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setBindFrom(@Nullable String bindFrom) {
        this.bindFrom = bindFrom;
    }

    public final void setBindInfoCallback(@Nullable ValueCallback<UCThirdPartyBindInfo> bindInfoCallback) {
        this.bindInfoCallback = bindInfoCallback;
    }

    public final void setConflictToken(@Nullable String conflictToken) {
        this.conflictToken = conflictToken;
    }

    public final void setBindType(@Nullable String bindType) {
        this.bindType = bindType;
    }

    public final void setTokenType(@Nullable TokenTypeEnum tokenType) {
        this.tokenType = tokenType;
    }
}
