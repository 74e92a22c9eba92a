// Stand-in for the account SDK's kinds of a third-party token (com.uc.base.account.service.account.login):
// what a bind is asked with. No token is ever issued here (nobody signs in).
package com.uc.base.account.service.account.login;

public enum TokenTypeEnum {
    ACCESS_TOKEN, AUTH_CODE
}
