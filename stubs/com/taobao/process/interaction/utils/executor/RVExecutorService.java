// Stand-in for the process-interaction SDK's executor service interface (utils.executor), absent from
// the first commit: the one call that ExecutorImpl implements.
package com.taobao.process.interaction.utils.executor;

import java.util.concurrent.Executor;

public interface RVExecutorService {
    Executor getExecutor(ExecutorType type);
}
