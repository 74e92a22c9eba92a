// Stand-in for the sign-in SDK's RpcResponse (com.ali.user.mobile.rpc): the base of its server
// answers, typed by the data they carry.
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {
}
