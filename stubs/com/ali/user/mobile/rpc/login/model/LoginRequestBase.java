// Stand-in for the sign-in SDK's LoginRequestBase (com.ali.user.mobile.rpc.login.model): the base
// of its sign-in requests.
package com.ali.user.mobile.rpc.login.model;

public class LoginRequestBase extends MemberRequestBase {
}
