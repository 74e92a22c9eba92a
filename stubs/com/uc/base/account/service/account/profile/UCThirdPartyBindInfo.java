// Stand-in for the account SDK's record of a third-party account bound to the signed-in account
// (com.uc.base.account.service.account.profile). Nobody signs in here, so none is ever bound.
package com.uc.base.account.service.account.profile;

public class UCThirdPartyBindInfo {
    public String platform;
    public String nickname;
}
