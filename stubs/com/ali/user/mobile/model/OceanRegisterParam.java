// Stand-in for the sign-in SDK's OceanRegisterParam (com.ali.user.mobile.model): what a sign-up
// step is started with.
package com.ali.user.mobile.model;

public class OceanRegisterParam {
}
