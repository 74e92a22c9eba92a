// Stand-in for the UC module framework's callback (com.uc.base.module.service.ICallback), absent from
// the first commit: the answer of an asynchronous service call, handed over as a Result.
package com.uc.base.module.service;

public interface ICallback<T> {
    void onResult(Result<T> result);
}
