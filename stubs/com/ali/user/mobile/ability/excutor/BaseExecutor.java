// Stand-in for the sign-in SDK's BaseExecutor (com.ali.user.mobile.ability.excutor): the base of
// its sign-in steps, typed by the parameters they take.
package com.ali.user.mobile.ability.excutor;

public class BaseExecutor<T extends ExecutorParams> {
}
