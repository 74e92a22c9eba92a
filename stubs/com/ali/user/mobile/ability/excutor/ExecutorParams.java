// Stand-in for the sign-in SDK's ExecutorParams (com.ali.user.mobile.ability.excutor): the base of
// the parameters its sign-in steps take.
package com.ali.user.mobile.ability.excutor;

public class ExecutorParams {
}
