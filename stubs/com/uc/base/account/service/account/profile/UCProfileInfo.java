// Stand-in for the UC account SDK's profile of a signed-in account (com.uc.base.account): its uid,
// nickname, phone number (and so whether a phone is bound), avatars and how it signed in, with no
// Taobao or Alipay binding. No account server answers here: the profile that AccountManager hands
// on holds the signed-in uid alone, the rest stays unset.
package com.uc.base.account.service.account.profile;

public class UCProfileInfo {
    private String nickname;
    private String telePhoneNumber;
    private boolean mobileBind;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTelePhoneNumber() {
        return telePhoneNumber;
    }

    public void setTelePhoneNumber(String telePhoneNumber) {
        this.telePhoneNumber = telePhoneNumber;
        this.mobileBind = telePhoneNumber != null && !telePhoneNumber.isEmpty();
    }

    public boolean isMobileBind() {
        return mobileBind;
    }

    private String uid;
    private String avatarUrl;
    private String unauditedAvatarUrl;
    private String loginFrom;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar_url() {
        return avatarUrl;
    }

    /** The avatar uploaded last, before the account server has checked it. */
    public String getUnaudited_avatar_url() {
        return unauditedAvatarUrl;
    }

    /** How the account signed in (phone, a third party ...). */
    public String getLoginFrom() {
        return loginFrom;
    }

    /** Whether a Taobao or Alipay account is bound; the profile holds no bindings here. */
    public boolean isTaoBaoBind() {
        return false;
    }

    public boolean isAliPayBind() {
        return false;
    }
}
