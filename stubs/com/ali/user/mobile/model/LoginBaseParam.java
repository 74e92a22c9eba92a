// Stand-in for the sign-in SDK's LoginBaseParam (com.ali.user.mobile.model): what a sign-in step
// is started with.
package com.ali.user.mobile.model;

public class LoginBaseParam {
}
