// Stand-in for the sign-in SDK's MemberRequestBase (com.ali.user.mobile.rpc.login.model): the base
// of its account requests.
package com.ali.user.mobile.rpc.login.model;

public class MemberRequestBase {
}
