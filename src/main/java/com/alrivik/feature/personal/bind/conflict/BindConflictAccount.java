package com.alrivik.feature.personal.bind.conflict;

import com.uc.base.account.service.account.login.ThirdPartyAccountEnum;

import org.json.JSONArray;

/**
 * The account that a phone number or third-party account is already bound to, as a bind conflict
 * answer names it (BindConflictResponseHelper): its nickname, avatar and kind of account, the
 * accounts bound to it and what the bind was asked with.
 */
public class BindConflictAccount {
    private String nickname;
    private String avatarUrl;
    private String accountTypeName;
    private ThirdPartyAccountEnum accountEnum;
    private BindConflictParam param;
    private JSONArray conflictBindList;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public void setAccountEnum(ThirdPartyAccountEnum accountEnum) {
        this.accountEnum = accountEnum;
    }

    public void setParam(BindConflictParam param) {
        this.param = param;
    }

    public BindConflictParam getParam() {
        return param;
    }

    public void setConflictBindList(JSONArray conflictBindList) {
        this.conflictBindList = conflictBindList;
    }

    public JSONArray getConflictBindList() {
        return conflictBindList;
    }

    /** The name the dialogs show: the nickname, else the kind of account. */
    public String getDisplayName() {
        return nickname != null && !nickname.isEmpty() ? nickname : accountTypeName;
    }

    /** The kind of account (phone number, WeChat ...), as the statistics name it. */
    public String getAccountType() {
        return accountEnum != null ? accountEnum.name() : accountTypeName;
    }

    /** The phone number the bind was asked for (the bind's account id when it binds a phone), if any. */
    public String getPhone() {
        return (accountEnum == null || accountEnum == ThirdPartyAccountEnum.PHONE) && param != null
                ? param.getAccountId() : null;
    }
}
