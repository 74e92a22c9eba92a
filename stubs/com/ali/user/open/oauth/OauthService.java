// Stand-in for the account SDK's OauthService (com.ali.user.open.oauth): third-party account
// authorisation, looked up through AliMemberSDK.
package com.ali.user.open.oauth;

public interface OauthService {
}
