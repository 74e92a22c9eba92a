// Stand-in for the Mega ability SDK's AbilityCallback (com.alibaba.ability.callback): where an
// ability hands its caller the result of a call, finished or failed.
package com.alibaba.ability.callback;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.FinishResult;

public interface AbilityCallback {
    void finishCallback(FinishResult result);

    void errorCallback(ErrorResult result);
}
